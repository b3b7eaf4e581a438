/*
 * Keeps uploaded records only in an in-memory map under one lock, keyed by a random 32-hex-digit
 * id in upload order, so nothing outlasts the process. A login gives every record stored with an
 * empty token the posted token, even an empty one. A listing filters by token and optional type,
 * pages from 1, and attaches each record's paid services by id.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The record server's routes on the stand-in server: stores the person records the app uploads
 * (per user token, "" for none) and returns them with the services their paid orders bought
 * (PayRoutes), counts, deletes and hands them over at login.
 */
final class RecordRoutes {

    private static final class Stored {
        String token;
        String type;
        String channel;
        JsonObject record;
    }

    private final Map<String, Stored> records = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    static void register(StandInServer server) {
        RecordRoutes routes = new RecordRoutes();
        server.route("/records", routes::handle);
    }

    private synchronized Object handle(StandInServer.Request request) {
        String rest = request.path.substring("/records".length());
        if (rest.equals("/count")) {
            return Map.of("count", count(request.param("id"), request.param("token")));
        }
        if (rest.equals("/login") && request.method.equals("POST")) {
            String token = text(gson.fromJson(request.body, JsonObject.class), "token");
            for (Stored s : records.values()) {
                if (s.token.isEmpty()) {
                    s.token = token;
                }
            }
            return Map.of("success", !token.isEmpty());
        }
        if (rest.startsWith("/") && request.method.equals("DELETE")) {
            return Map.of("success", records.remove(rest.substring(1)) != null);
        }
        if (rest.isEmpty() && request.method.equals("POST")) {
            JsonObject body = gson.fromJson(request.body, JsonObject.class);
            Stored s = new Stored();
            s.token = text(body, "token");
            s.type = text(body, "type");
            s.channel = text(body, "channel");
            s.record = body.getAsJsonObject("record");
            String id = UUID.randomUUID().toString().replace("-", "");
            s.record.addProperty("id", id);
            records.put(id, s);
            return Map.of("id", id);
        }
        if (rest.isEmpty() && request.method.equals("GET")) {
            String token = request.params.getOrDefault("token", "");
            String type = request.param("type");
            int page = Integer.parseInt(request.params.getOrDefault("page", "1"));
            int size = Integer.parseInt(request.params.getOrDefault("size", "100"));
            List<JsonObject> list = new ArrayList<>();
            for (Stored s : records.values()) {
                if (s.token.equals(token) && (type == null || type.equals(s.type))) {
                    s.record.add("services", PayRoutes.servicesOf(s.record.get("id").getAsString()));
                    list.add(s.record);
                }
            }
            int from = Math.min(list.size(), (page - 1) * size);
            return Map.of("list", list.subList(from, Math.min(list.size(), from + size)));
        }
        throw new IllegalArgumentException("no record route for " + request.method + " " + request.path);
    }

    private int count(String id, String token) {
        int n = 0;
        for (Map.Entry<String, Stored> e : records.entrySet()) {
            if ((id == null || id.equals(e.getKey())) && (token == null || token.equals(e.getValue().token))) {
                n++;
            }
        }
        return n;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
