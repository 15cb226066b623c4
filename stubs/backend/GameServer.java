/*
 * Stand-in for the app's backend (a game's server), which no registry serves: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver, any free port), state in memory, seeded from
 * stubs/backend/seed.json. RestService reaches it through the system property "backend.url".
 * It serves the seeded users' pictures itself: the seed's "{server}" stands for its own address, and
 * /pictures/NAME answers the placeholder PNG stubs/backend/pictures/NAME (a solid colour; paler when blurred).
 * Each area of the app registers its endpoints from its own class (Accounts, Registration, Matchmaking,
 * Games, Scores, Chats, SettingsApi); answers are computed from what was sent and what is stored.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

    public interface Endpoint {
        ObjectNode answer(Map<String, String> params) throws Exception;
    }

    public static final ObjectMapper JSON = new ObjectMapper();
    public static final String SEED = "stubs/backend/seed.json";

    /** The whole state: the seed's arrays ("users", "categories", "questions", ...) as they change. */
    public final ObjectNode db;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();

    /** Starts a server seeded from SEED and points the app's RestService at it. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        System.setProperty("backend.url", server.url());
        return server;
    }

    /** A server seeded from the seed's text, in which "{server}" stands for the server's own address. */
    public GameServer(String seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.db = (ObjectNode) JSON.readTree(seed.replace("{server}", url()));
        Accounts.register(this);
        Registration.register(this);
        Matchmaking.register(this);
        Games.register(this);
        Scores.register(this);
        Chats.register(this);
        SettingsApi.register(this);
        http.createContext("/", this::handle);
        http.createContext("/pictures/", this::picture);
        http.start();
    }

    public void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        ObjectNode answer;
        try {
            Map<String, String> params = new HashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Endpoint endpoint = routes.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                status = 404;
                answer = error("404", "no such endpoint");
            } else {
                synchronized (db) {
                    answer = endpoint.answer(params);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = error("500", String.valueOf(e));
        }
        byte[] body = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void picture(HttpExchange exchange) throws IOException {
        byte[] body = Files.readAllBytes(Paths.get("stubs/backend/pictures", new File(exchange.getRequestURI().getPath()).getName()));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers shared by the endpoint classes ----

    public ArrayNode table(String name) {
        if (!db.has(name)) {
            db.putArray(name);
        }
        return (ArrayNode) db.get(name);
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public ObjectNode find(String table, String field, String value) {
        for (JsonNode row : table(table)) {
            if (row.has(field) && row.get(field).asText().equals(value)) {
                return (ObjectNode) row;
            }
        }
        return null;
    }

    /** The user whose token this is, or null. */
    public ObjectNode userByToken(String token) {
        return find("users", "token", token);
    }

    /** A new id for the table: one more than the highest numeric id (under the given field). */
    public String nextId(String table, String field) {
        int max = 0;
        for (JsonNode row : table(table)) {
            max = Math.max(max, row.path(field).asInt());
        }
        return String.valueOf(max + 1);
    }

    public static ObjectNode ok() {
        return JSON.createObjectNode().put("error", false);
    }

    public static ObjectNode error(String code, String message) {
        return JSON.createObjectNode().put("error", true).put("error_code", code).put("error_message", message)
                .put("message", message);
    }
}
