// Stand-in for the app's REST API server (which cannot be had here): a small in-memory HTTP server
// for the endpoints in data/api/ApiService.kt, written only from the app's own callers and models.
package com.example.progress_pulse_compose_app.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every answer is {"data": ..., "message": "...", "status": n} with the HTTP code equal to status.
 * Writes answer data {"info": ...}; errors answer data {"error": ...} (the specific lookups answer
 * data {"list": []} instead). Items are kept per user uid; all state lives in memory and is guarded
 * by this object's monitor, so concurrent requests are safe.
 */
public final class ApiServer {
    private static final int MAX_BODY = 1 << 20;
    private static final int MAX_MILESTONES = 1000;
    private static final Set<String> PATHS = Set.of("/api/signup", "/api/habits", "/api/tasks",
            "/api/tasks/list", "/api/tasks/archived/list", "/api/habits/archive",
            "/api/habits/complete", "/api/habits/activity", "/api/tasks/complete",
            "/api/tasks/specific", "/api/habits/specific");

    /** One habit or task of one user. */
    private static final class Item {
        String id, uid, type, name;
        long createdAt, lastActivity;
        int completed, total;
        boolean[] milestones; // tasks only
        boolean archived, finished;
    }

    /** An error answer: HTTP code and message. */
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Map<String, Item>> items = new HashMap<>(); // uid -> id -> item
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port; port 0 picks any free port (see {@link #port()}). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        ApiServer s = start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + s.port() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await(); // runs until killed
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String method = ex.getRequestMethod();
        int code = 200;
        JsonObject data;
        String message;
        try {
            if (!PATHS.contains(path)) throw new Fail(404, "no such endpoint: " + path);
            if (!method.equals("POST") && !(method.equals("PUT") && path.equals("/api/tasks")))
                throw new Fail(405, "method " + method + " not allowed on " + path);
            JsonObject body = readBody(ex);
            synchronized (this) {
                data = route(method, path, body);
            }
            message = "success";
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
            data = new JsonObject();
            if (path.endsWith("/specific")) data.add("list", new JsonArray());
            else data.addProperty("error", message);
        } catch (RuntimeException e) {
            code = 500;
            message = "internal error: " + e;
            data = new JsonObject();
            data.addProperty("error", message);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("message", message);
        answer.addProperty("status", code);
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readNBytes(MAX_BODY + 1);
        }
        if (raw.length > MAX_BODY) throw new Fail(413, "body too large");
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new Fail(400, "body must be a JSON object");
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Fail) throw e;
            throw new Fail(400, "body is not valid JSON");
        }
    }

    /** Runs one request against the store; the caller holds the monitor. */
    private JsonObject route(String method, String path, JsonObject b) {
        String key = method + " " + path;
        switch (key) {
            case "POST /api/signup": {
                String uid = text(b, "uid", true);
                JsonObject user = new JsonObject();
                user.addProperty("uid", uid);
                user.addProperty("name", text(b, "name", false));
                user.addProperty("email", text(b, "email", false));
                user.addProperty("createdAt", b.has("createdAt") && !b.get("createdAt").isJsonNull()
                        ? number(b, "createdAt") : 0L);
                boolean known = users.put(uid, user) != null;
                return info(known ? "user updated" : "user created");
            }
            case "POST /api/habits":
            case "POST /api/tasks": {
                boolean task = path.equals("/api/tasks");
                String uid = text(b, "uid", true);
                String name = text(b, "name", true);
                Item it = new Item();
                if (task) {
                    long count = number(b, "milestoneCount");
                    if (count < 1 || count > MAX_MILESTONES)
                        throw new Fail(400, "milestoneCount must be 1.." + MAX_MILESTONES);
                    it.total = (int) count;
                    it.milestones = new boolean[it.total];
                }
                it.id = UUID.randomUUID().toString().replace("-", "");
                it.uid = uid;
                it.type = task ? "task" : "habit";
                it.name = name;
                it.createdAt = it.lastActivity = System.currentTimeMillis();
                items.computeIfAbsent(uid, u -> new LinkedHashMap<>()).put(it.id, it);
                return info(it.type + " added: " + it.id);
            }
            case "POST /api/tasks/list":
            case "POST /api/tasks/archived/list": {
                boolean archivedList = path.contains("archived");
                JsonArray list = new JsonArray();
                for (Item it : items.getOrDefault(text(b, "uid", true), Map.of()).values()) {
                    if (it.finished) continue;
                    if (archivedList ? it.archived && it.type.equals("habit") : !it.archived)
                        list.add(toJson(it));
                }
                JsonObject data = new JsonObject();
                data.add("habitsList", list);
                return data;
            }
            case "POST /api/habits/archive": {
                Item it = open(b, "habitId", "habit");
                JsonElement status = b.get("status");
                if (status == null || !status.isJsonPrimitive() || !status.getAsJsonPrimitive().isBoolean())
                    throw new Fail(400, "status must be true or false");
                it.archived = status.getAsBoolean();
                return info(it.archived ? "habit archived" : "habit unarchived");
            }
            case "POST /api/habits/complete": {
                open(b, "habitId", "habit").finished = true;
                return info("habit completed");
            }
            case "POST /api/habits/activity": {
                Item it = open(b, "habitId", "habit");
                it.completed++;
                it.lastActivity = System.currentTimeMillis();
                return info("habit activity updated");
            }
            case "PUT /api/tasks": {
                Item it = open(b, "taskId", "task");
                long n = number(b, "milestone");
                if (n < 1 || n > it.total)
                    throw new Fail(400, "milestone must be 1.." + it.total);
                it.milestones[(int) n - 1] = true;
                int done = 0;
                for (boolean m : it.milestones) if (m) done++;
                it.completed = done;
                it.lastActivity = System.currentTimeMillis();
                return info("milestone " + n + " done (" + done + "/" + it.total + ")");
            }
            case "POST /api/tasks/complete": {
                open(b, "taskId", "task").finished = true;
                return info("task completed");
            }
            case "POST /api/tasks/specific":
            case "POST /api/habits/specific": {
                boolean task = path.startsWith("/api/tasks");
                Item it = find(b, task ? "taskId" : "habitId", task ? "task" : "habit");
                JsonArray list = new JsonArray();
                list.add(toJson(it));
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
            default:
                throw new Fail(404, "no such endpoint: " + key);
        }
    }

    /** The user's item of this type named by the id field, or a 404. */
    private Item find(JsonObject b, String idField, String type) {
        String uid = text(b, "uid", true);
        String id = text(b, idField, true);
        Item it = items.getOrDefault(uid, Map.of()).get(id);
        if (it == null || !it.type.equals(type)) throw new Fail(404, "no " + type + " " + id + " for this user");
        return it;
    }

    /** Like find, but the item must not be completed yet (409 otherwise). */
    private Item open(JsonObject b, String idField, String type) {
        Item it = find(b, idField, type);
        if (it.finished) throw new Fail(409, type + " " + it.id + " is already completed");
        return it;
    }

    private static JsonObject toJson(Item it) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", it.id);
        o.addProperty("uid", it.uid);
        o.addProperty("type", it.type);
        o.addProperty("name", it.name);
        o.addProperty("createdAt", it.createdAt);
        o.addProperty("lastActivity", it.lastActivity);
        o.addProperty("completed", it.completed);
        o.addProperty("total", it.total);
        if (it.milestones != null) {
            JsonArray ms = new JsonArray();
            for (boolean m : it.milestones) ms.add(m);
            o.add("milestones", ms);
        }
        return o;
    }

    private static JsonObject info(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("info", text);
        return o;
    }

    /** A string field; a required one must be present and not blank. */
    private static String text(JsonObject b, String field, boolean required) {
        JsonElement e = b.get(field);
        if (e == null || e.isJsonNull()) {
            if (required) throw new Fail(400, field + " is required");
            return "";
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString())
            throw new Fail(400, field + " must be a string");
        String s = e.getAsString();
        if (required && s.isBlank()) throw new Fail(400, field + " must not be blank");
        return s;
    }

    /** A whole-number field that must be present. */
    private static long number(JsonObject b, String field) {
        JsonElement e = b.get(field);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber())
            throw new Fail(400, field + " must be a number");
        JsonPrimitive p = e.getAsJsonPrimitive();
        try {
            return p.getAsBigDecimal().longValueExact();
        } catch (ArithmeticException | NumberFormatException x) {
            throw new Fail(400, field + " must be a whole number");
        }
    }
}
