// Stand-in for the Twitter REST API (a server that can't be reached here): local HTTP, state in
// memory, seeded from seed.json beside this file. It answers the calls the app makes: xAuth
// sign-in, home and mentions timelines, the user's lists and a list's statuses, status update,
// retweet, favorite, user show, and media files (solid PNGs of the colour and size in their name).
package server.twitter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TwitterApiServer implements AutoCloseable {
    private static final Pattern MEDIA = Pattern.compile("/media/([0-9A-Fa-f]{6})-(\\d+)x(\\d+).*");
    private static final Pattern RETWEET = Pattern.compile("/1.1/statuses/retweet/(\\d+).json");

    private final HttpServer server;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> tweets = new LinkedHashMap<>();
    private final Map<Long, JsonObject> lists = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, List<Long>> favorites = new HashMap<>();
    private long nextId = 9000;

    public TwitterApiServer() throws IOException {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                TwitterApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("tweets")) tweets.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("lists")) lists.put(id(e), e.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in a slash, for twitter.api.url. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The tweets as the server holds them now, by id. */
    public synchronized JsonObject tweet(long id) {
        return tweets.get(id);
    }

    public synchronized boolean isFavorited(long userId, long tweetId) {
        return favorites.getOrDefault(userId, new ArrayList<>()).contains(tweetId);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * No x-rate-limit headers are sent and no limit is ever reached here, unlike the real API.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            query.putAll(form(new String(readAll(exchange), StandardCharsets.UTF_8)));
        }
        Matcher media = MEDIA.matcher(path);
        if (media.matches()) {
            reply(exchange, 200, "image/png", png(media.group(1),
                    Integer.parseInt(media.group(2)), Integer.parseInt(media.group(3))));
            return;
        }
        // Signs in from the username alone: unlike real xAuth, no password is read and the
        // request's OAuth signature is not checked.
        if (path.equals("/oauth/access_token")) {
            JsonObject user = byScreenName(query.get("x_auth_username"));
            if (user == null) {
                reply(exchange, 401, "text/plain", "Invalid user".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, id(user));
            reply(exchange, 200, "application/x-www-form-urlencoded", ("oauth_token=" + token
                    + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + id(user)
                    + "&screen_name=" + user.get("screen_name").getAsString()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Long me = user(exchange);
        if (me == null) {
            json(exchange, 401, error(89, "Invalid or expired token."));
            return;
        }
        Matcher retweet = RETWEET.matcher(path);
        // No upper bound is applied, where the real timelines return at most 200 tweets per call.
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        Long maxId = query.containsKey("max_id") ? Long.valueOf(query.get("max_id")) : null;
        Long sinceId = query.containsKey("since_id") ? Long.valueOf(query.get("since_id")) : null;
        switch (path) {
            case "/1.1/statuses/home_timeline.json":
                // Every tweet the server holds is on the home timeline, not only those of accounts
                // the user follows as on the real API.
                json(exchange, 200, timeline(me, null, null, count, maxId, sinceId));
                return;
            case "/1.1/statuses/mentions_timeline.json":
                json(exchange, 200, timeline(me, null, "@" + users.get(me).get("screen_name").getAsString(), count, maxId, sinceId));
                return;
            case "/1.1/lists/list.json": {
                JsonArray result = new JsonArray();
                for (JsonObject list : lists.values()) {
                    // Only lists the user owns are returned, where the real endpoint also returns
                    // lists the user subscribes to.
                    if (list.get("user_id").getAsLong() == me) {
                        JsonObject out = list.deepCopy();
                        out.add("user", userJson(me));
                        result.add(out);
                    }
                }
                json(exchange, 200, result);
                return;
            }
            case "/1.1/lists/statuses.json": {
                // Only list_id selects the list; the slug with owner form, which the real endpoint
                // also takes, is ignored.
                JsonObject list = lists.get(Long.valueOf(query.getOrDefault("list_id", "0")));
                if (list == null) {
                    json(exchange, 404, error(34, "Sorry, that page does not exist."));
                    return;
                }
                json(exchange, 200, timeline(me, list.getAsJsonArray("members"), null, count, maxId, sinceId));
                return;
            }
            case "/1.1/statuses/update.json": {
                String text = query.getOrDefault("status", "");
                // Any non-empty text is accepted, repeats included, where the real API rejects a
                // duplicate status and text over its length limit.
                if (text.isEmpty()) {
                    json(exchange, 403, error(170, "Missing required parameter: status."));
                    return;
                }
                JsonObject tweet = newTweet(me, text);
                if (query.containsKey("in_reply_to_status_id")) {
                    tweet.addProperty("in_reply_to_status_id", Long.valueOf(query.get("in_reply_to_status_id")));
                }
                json(exchange, 200, tweetJson(me, tweet));
                return;
            }
            case "/1.1/favorites/create.json": {
                long tweetId = Long.parseLong(query.getOrDefault("id", "0"));
                if (!tweets.containsKey(tweetId)) {
                    json(exchange, 404, error(144, "No status found with that ID."));
                    return;
                }
                // Favoriting the same tweet again succeeds and stores it twice, where the real API
                // answers an error for an already favorited status.
                favorites.computeIfAbsent(me, k -> new ArrayList<>()).add(tweetId);
                json(exchange, 200, tweetJson(me, tweets.get(tweetId)));
                return;
            }
            case "/1.1/users/show.json": {
                JsonObject user = query.containsKey("user_id")
                        ? users.get(Long.valueOf(query.get("user_id"))) : byScreenName(query.get("screen_name"));
                if (user == null) {
                    json(exchange, 404, error(50, "User not found."));
                    return;
                }
                json(exchange, 200, userJson(id(user)));
                return;
            }
            default:
                // A retweet gets empty text and may be repeated, where the real API gives it RT
                // text and refuses a second retweet of a status by the same user.
                if (retweet.matches() && tweets.containsKey(Long.valueOf(retweet.group(1)))) {
                    JsonObject tweet = newTweet(me, "");
                    tweet.addProperty("retweeted_status_id", Long.valueOf(retweet.group(1)));
                    json(exchange, 200, tweetJson(me, tweet));
                    return;
                }
                json(exchange, 404, error(34, "Sorry, that page does not exist."));
        }
    }

    private JsonArray timeline(long me, JsonArray members, String mention, int count, Long maxId, Long sinceId) {
        List<Long> ids = new ArrayList<>(tweets.keySet());
        ids.sort((a, b) -> Long.compare(b, a));
        JsonArray result = new JsonArray();
        for (long id : ids) {
            JsonObject tweet = tweets.get(id);
            if ((maxId != null && id > maxId) || (sinceId != null && id <= sinceId)
                    || (members != null && !members.contains(tweet.get("user_id")))
                    || (mention != null && !tweet.get("text").getAsString().contains(mention))) {
                continue;
            }
            if (result.size() < count) {
                result.add(tweetJson(me, tweet));
            }
        }
        return result;
    }

    private JsonObject newTweet(long me, String text) {
        JsonObject tweet = new JsonObject();
        tweet.addProperty("id", nextId++);
        tweet.addProperty("user_id", me);
        tweet.addProperty("text", text);
        // Formatted in the JVM's default time zone, where the real API always gives created_at in
        // UTC.
        tweet.addProperty("created_at",
                new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date()));
        tweets.put(id(tweet), tweet);
        return tweet;
    }

    private JsonObject tweetJson(long me, JsonObject tweet) {
        JsonObject out = new JsonObject();
        long id = id(tweet);
        out.addProperty("id", id);
        out.add("created_at", tweet.get("created_at"));
        out.add("text", tweet.get("text"));
        out.add("user", userJson(tweet.get("user_id").getAsLong()));
        out.addProperty("favorited", isFavorited(me, id));
        boolean retweeted = false;
        for (JsonObject other : tweets.values()) {
            retweeted |= other.has("retweeted_status_id") && other.get("retweeted_status_id").getAsLong() == id
                    && other.get("user_id").getAsLong() == me;
        }
        out.addProperty("retweeted", retweeted);
        JsonObject entities = new JsonObject();
        // Only urls and media are sent, where real entities also carry hashtags, user_mentions and
        // symbols.
        entities.add("urls", tweet.has("urls") ? tweet.get("urls") : new JsonArray());
        JsonArray media = new JsonArray();
        if (tweet.has("media")) {
            for (JsonElement e : tweet.getAsJsonArray("media")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("media_url_https", url() + "media/" + item.remove("file").getAsString());
                item.add("media_url", item.get("media_url_https"));
                item.add("expanded_url", item.get("media_url_https"));
                media.add(item);
            }
            JsonObject extended = new JsonObject();
            extended.add("media", media);
            out.add("extended_entities", extended);
        }
        entities.add("media", media);
        out.add("entities", entities);
        if (tweet.has("retweeted_status_id")) {
            out.add("retweeted_status", tweetJson(me, tweets.get(tweet.get("retweeted_status_id").getAsLong())));
        }
        if (tweet.has("quoted_status_id")) {
            out.add("quoted_status", tweetJson(me, tweets.get(tweet.get("quoted_status_id").getAsLong())));
        }
        return out;
    }

    private JsonObject userJson(long id) {
        JsonObject user = users.get(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("name", user.get("name"));
        out.add("screen_name", user.get("screen_name"));
        out.addProperty("profile_image_url_https",
                url() + "media/" + user.get("color").getAsString() + "-48x48_normal.png");
        out.add("profile_image_url", out.get("profile_image_url_https"));
        out.addProperty("profile_background_image_url",
                url() + "media/" + user.get("color").getAsString() + "-320x320.png");
        out.add("profile_background_color", user.get("color"));
        out.add("profile_link_color", user.get("color"));
        return out;
    }

    private JsonObject byScreenName(String screenName) {
        for (JsonObject user : users.values()) {
            if (user.get("screen_name").getAsString().equals(screenName)) {
                return user;
            }
        }
        return null;
    }

    private Long user(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the token is read from the header, where the real API also verifies the OAuth
        // signature, nonce and timestamp.
        Matcher token = Pattern.compile("oauth_token=\"([^\"]+)\"").matcher(String.valueOf(authorization));
        return token.find() ? tokens.get(token.group(1)) : null;
    }

    private static long id(JsonElement element) {
        return element.getAsJsonObject().get("id").getAsLong();
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject out = new JsonObject();
        out.add("errors", errors);
        return out;
    }

    private static byte[] png(String color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(color, 16)).getRGB();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    public static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange exchange, int code, JsonElement body) throws IOException {
        reply(exchange, code, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
