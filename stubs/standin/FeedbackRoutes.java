package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feedback server: {@code POST /feedback} stores a message (package, content,
 * contact, time) and answers its number; {@code GET /feedback?package=} lists the messages stored
 * for that app, oldest first.
 */
final class FeedbackRoutes {
    private final List<Map<String, Object>> messages = new ArrayList<>();

    private FeedbackRoutes() {
    }

    static void register(StandInServer s) {
        FeedbackRoutes routes = new FeedbackRoutes();
        s.route("/feedback", routes::handle);
    }

    private synchronized Object handle(StandInServer.Request r) {
        if (r.method.equals("POST")) {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new IllegalArgumentException("empty feedback");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", messages.size() + 1);
            m.put("package", r.param("package"));
            m.put("content", content);
            m.put("contact", r.param("contact") == null ? "" : r.param("contact"));
            m.put("time", System.currentTimeMillis());
            messages.add(m);
            return Map.of("status", 200, "id", m.get("id"));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (r.param("package") == null || r.param("package").equals(m.get("package"))) {
                found.add(m);
            }
        }
        return Map.of("status", 200, "list", found);
    }
}
