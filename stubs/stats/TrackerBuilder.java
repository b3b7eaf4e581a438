package stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builder (not served here): builds the map of values a
 * tracker is given.
 */
public class TrackerBuilder {
    private final Map<String, String> values = new HashMap<>();

    public Map<String, String> build() {
        return new HashMap<>(values);
    }
}
