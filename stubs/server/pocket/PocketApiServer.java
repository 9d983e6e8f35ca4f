// Stand-in for the Pocket API (a server that can't be reached here): local HTTP, state in memory,
// seeded from seed.json beside this file. Request token, an authorization page that approves the
// token and redirects to the given URI, access token for an approved code, and add item; each
// reply carries the user's X-Limit-User-* headers, and errors their X-Error-Code and X-Error.
package server.pocket;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.twitter.TwitterApiServer;

public class PocketApiServer implements AutoCloseable {
    private final HttpServer server;
    private final String username;
    private final Set<String> requestTokens = new HashSet<>();
    private final Set<String> approved = new HashSet<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final List<Map<String, String>> items = new ArrayList<>();
    private final int rateLimit;
    private int used;

    public PocketApiServer() throws IOException {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                PocketApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        username = seed.get("username").getAsString();
        rateLimit = seed.get("rate_limit").getAsInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address for pocket.api.url. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The items added so far, each as the form fields it came with. */
    public synchronized List<Map<String, String>> items() {
        return new ArrayList<>(items);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = TwitterApiServer.form(exchange.getRequestURI().getRawQuery());
        form.putAll(TwitterApiServer.form(new String(TwitterApiServer.readAll(exchange), StandardCharsets.UTF_8)));
        if (path.equals("/auth/authorize")) {
            if (!requestTokens.contains(form.get("request_token"))) {
                error(exchange, 400, 138, "Invalid request token.");
                return;
            }
            approved.add(form.get("request_token"));
            // Approves the token at once and redirects, with no page for the user, and
            // redirect_uri is not checked here.
            exchange.getResponseHeaders().set("Location", form.get("redirect_uri"));
            TwitterApiServer.reply(exchange, 302, "text/html", new byte[0]);
            return;
        }
        if (form.getOrDefault("consumer_key", "").isEmpty()) {
            error(exchange, 400, 138, "Missing consumer key.");
            return;
        }
        // Only the user limit headers are sent; the real API also sends X-Limit-Key-* headers for
        // the consumer key.
        exchange.getResponseHeaders().set("X-Limit-User-Limit", String.valueOf(rateLimit));
        exchange.getResponseHeaders().set("X-Limit-User-Remaining", String.valueOf(Math.max(rateLimit - ++used, 0)));
        // Always 3600, though used never resets, where the real API sends the seconds left until
        // the user's limit resets.
        exchange.getResponseHeaders().set("X-Limit-User-Reset", "3600");
        if (used > rateLimit) {
            error(exchange, 403, 152, "User rate limit exceeded.");
            return;
        }
        JsonObject body = new JsonObject();
        switch (path) {
            case "/v3/oauth/request":
                String code = UUID.randomUUID().toString();
                requestTokens.add(code);
                body.addProperty("code", code);
                break;
            case "/v3/oauth/authorize":
                if (!approved.remove(form.get("code"))) {
                    error(exchange, 403, 158, "User rejected code.");
                    return;
                }
                String token = UUID.randomUUID().toString();
                accessTokens.add(token);
                body.addProperty("access_token", token);
                body.addProperty("username", username);
                break;
            case "/v3/add":
                if (!accessTokens.contains(form.get("access_token"))) {
                    error(exchange, 401, 107, "Consumer key/access token mismatch.");
                    return;
                }
                if (form.getOrDefault("url", "").isEmpty()) {
                    error(exchange, 400, 180, "Missing url.");
                    return;
                }
                items.add(form);
                JsonObject item = new JsonObject();
                item.addProperty("item_id", String.valueOf(items.size()));
                item.addProperty("normal_url", form.get("url"));
                body.add("item", item);
                body.addProperty("status", 1);
                break;
            default:
                error(exchange, 404, 0, "Not found.");
                return;
        }
        // Always JSON, where the real OAuth endpoints answer form-encoded unless the request sends
        // X-Accept: application/json.
        TwitterApiServer.reply(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        exchange.getResponseHeaders().set("X-Error-Code", String.valueOf(code));
        exchange.getResponseHeaders().set("X-Error", message);
        TwitterApiServer.reply(exchange, status, "text/plain", message.getBytes(StandardCharsets.UTF_8));
    }
}
