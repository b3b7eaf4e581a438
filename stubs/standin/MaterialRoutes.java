package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The CalraVio material server's routes on the stand-in server: keeps the sections (each with its
 * materials) stored under a type key, in the order they were stored, and returns them.
 * POST /materials with a JSON body {"type": key, "section": {...}} stores one section;
 * GET /materials?type=key lists the sections of that key; DELETE /materials?type=key drops them.
 */
final class MaterialRoutes {

    private final Map<String, List<JsonObject>> sections = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    static void register(StandInServer server) {
        MaterialRoutes routes = new MaterialRoutes();
        server.route("/materials", routes::handle);
    }

    private synchronized Object handle(StandInServer.Request request) {
        if (request.method.equals("POST")) {
            JsonObject body = gson.fromJson(request.body, JsonObject.class);
            String type = body.get("type").getAsString();
            JsonObject section = body.getAsJsonObject("section");
            sections.computeIfAbsent(type, k -> new ArrayList<>()).add(section);
            return section;
        }
        String type = request.param("type");
        if (type == null || type.isEmpty()) {
            throw new IllegalArgumentException("type missing");
        }
        if (request.method.equals("DELETE")) {
            List<JsonObject> removed = sections.remove(type);
            return Map.of("success", removed != null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", new ArrayList<>(sections.getOrDefault(type, new ArrayList<>())));
        return result;
    }
}
