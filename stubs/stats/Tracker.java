package stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (not served here). Plain: keeps what it is given and
 * sends nothing.
 */
public class Tracker {
    private final Map<String, String> config = new HashMap<>();
    private boolean enabled;
    private boolean reportUncaught;
    private String userId;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReportUncaught(boolean reportUncaught) {
        this.reportUncaught = reportUncaught;
    }

    public void setConfig(Map<String, String> values) {
        config.clear();
        config.putAll(values);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
