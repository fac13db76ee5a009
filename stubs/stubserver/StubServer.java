package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for the outside servers the app starts up and loads its content from, on one loopback port:
 * <ul>
 * <li>the panel (licence server; base URL = SHADEEDSettings.PanelKey, system property
 * "panel.url"): the licence calls /activate, /login, /old-auth and /user-info are refused, always
 * (HTTP 403, status false); /messages and /update answer from stubs/data/panel.json;</li>
 * <li>an Xtream server: /player_api.php (categories, streams filtered by category_id, vod and
 * series info by id with 404 for an unknown id, get_short_epg with Base64 title/description) and
 * /get.php (the M3U list built from the same data, stubs/data/xtream.json); /playlist.m3u serves
 * that list without credentials, as a plain M3U playlist URL.</li>
 * </ul>
 * Anything else goes to the handler mounted at "/" (the IP/geolocation/weather stand-in,
 * {@link GeoWeatherStub#HANDLER}); more contexts can be added with {@link #register(HttpServer)}
 * style calls on the returned server. Start: {@code java -cp target/classes stubserver.StubServer [port]}
 * (default 8765; data dir from system property "stubs.data", default stubs/data).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8765;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** Starts the panel and Xtream stand-ins (plus the IP/weather handler at "/") on 127.0.0.1:port; 0 = any free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        register(server);
        server.createContext("/", GeoWeatherStub.HANDLER);
        server.start();
        return server;
    }

    /** The panel and Xtream contexts. */
    public static void register(HttpServer server) {
        for (String licenceCall : new String[]{"/activate", "/login", "/old-auth", "/user-info"}) {
            server.createContext(licenceCall, exchange -> send(exchange, 403, "application/json",
                    "{\"status\":false,\"statusCode\":\"403\",\"httpCode\":\"403\",\"msg\":\"licence refused\",\"data\":null}"));
        }
        server.createContext("/messages", exchange -> send(exchange, 200, "application/json", data("panel.json").get("messages").toString()));
        server.createContext("/update", exchange -> send(exchange, 200, "application/json", data("panel.json").get("update").toString()));
        server.createContext("/player_api.php", StubServer::playerApi);
        // The type and output parameters are ignored, so every request gets the same M3U with .ts
        // live URLs. Xtream's get.php picks the list format and the live stream extension from
        // them.
        server.createContext("/get.php", exchange -> {
            Map<String, String> query = GeoWeatherStub.query(exchange.getRequestURI().getRawQuery());
            JsonObject xtream = data("xtream.json");
            if (!authorized(xtream, query)) {
                send(exchange, 403, "text/plain", "forbidden");
            } else {
                send(exchange, 200, "audio/x-mpegurl", m3u(xtream, baseUrl(exchange)));
            }
        });
        server.createContext("/playlist.m3u", exchange -> send(exchange, 200, "audio/x-mpegurl", m3u(data("xtream.json"), baseUrl(exchange))));
    }

    static void playerApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = GeoWeatherStub.query(exchange.getRequestURI().getRawQuery());
        JsonObject xtream = data("xtream.json");
        if (!authorized(xtream, query)) {
            send(exchange, 200, "application/json", "{\"user_info\":{\"auth\":0}}");
            return;
        }
        String action = query.getOrDefault("action", "");
        JsonElement reply;
        switch (action) {
            case "":
                // With no action this answers only user_info with auth set to 1, while an Xtream
                // login reply also carries a server_info object.
                JsonObject login = new JsonObject();
                JsonObject userInfo = xtream.getAsJsonObject("user").deepCopy();
                userInfo.addProperty("auth", 1);
                login.add("user_info", userInfo);
                reply = login;
                break;
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                reply = xtream.get(action.substring("get_".length()));
                break;
            case "get_live_streams":
            case "get_vod_streams":
            case "get_series":
                reply = byCategory(xtream.getAsJsonArray(action.equals("get_series") ? "series" : action.substring("get_".length())),
                        query.get("category_id"));
                break;
            case "get_vod_info":
                reply = xtream.getAsJsonObject("vod_info").get(String.valueOf(query.get("vod_id")));
                break;
            case "get_series_info":
                reply = xtream.getAsJsonObject("series_info").get(String.valueOf(query.get("series_id")));
                break;
            case "get_short_epg":
                reply = shortEpg(xtream, String.valueOf(query.get("stream_id")));
                break;
            default:
                send(exchange, 400, "application/json", "{\"error\":\"unknown action\"}");
                return;
        }
        if (reply == null) {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
        } else {
            send(exchange, 200, "application/json", reply.toString());
        }
    }

    static boolean authorized(JsonObject xtream, Map<String, String> query) {
        JsonObject user = xtream.getAsJsonObject("user");
        return user.get("username").getAsString().equals(query.get("username"))
                && user.get("password").getAsString().equals(query.get("password"));
    }

    static JsonArray byCategory(JsonArray items, String categoryId) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            if (categoryId == null || categoryId.equals(item.getAsJsonObject().get("category_id").getAsString())) {
                result.add(item);
            }
        }
        return result;
    }

    static JsonObject shortEpg(JsonObject xtream, String streamId) {
        JsonArray listings = new JsonArray();
        JsonArray programmes = xtream.getAsJsonObject("epg").getAsJsonArray(streamId);
        if (programmes != null) {
            int id = 1;
            for (JsonElement element : programmes) {
                JsonObject programme = element.getAsJsonObject();
                JsonObject listing = new JsonObject();
                listing.addProperty("id", id);
                listing.addProperty("epg_id", String.valueOf(id++));
                listing.addProperty("channel_id", "ch" + streamId);
                listing.addProperty("lang", "en");
                listing.addProperty("title", base64(programme.get("title").getAsString()));
                listing.addProperty("description", base64(programme.get("description").getAsString()));
                listing.addProperty("start", programme.get("start").getAsString());
                listing.addProperty("end", programme.get("end").getAsString());
                listing.addProperty("stop", programme.get("end").getAsString());
                // Both timestamps are fixed at "0" here, whereas Xtream fills them with the
                // programme's Unix start and stop times.
                listing.addProperty("start_timestamp", "0");
                listing.addProperty("stop_timestamp", "0");
                listings.add(listing);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("epg_listings", listings);
        return reply;
    }

    /** #EXTINF lines (tvg-name, tvg-logo, group-title) + stream URLs: live, movies, series episodes. */
    static String m3u(JsonObject xtream, String base) {
        JsonObject user = xtream.getAsJsonObject("user");
        String credentials = user.get("username").getAsString() + "/" + user.get("password").getAsString() + "/";
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : xtream.getAsJsonArray("live_streams")) {
            JsonObject stream = element.getAsJsonObject();
            entry(out, stream.get("name").getAsString(), stream.get("stream_icon").getAsString(),
                    categoryName(xtream, "live_categories", stream), base + "/live/" + credentials + stream.get("stream_id").getAsInt() + ".ts");
        }
        for (JsonElement element : xtream.getAsJsonArray("vod_streams")) {
            JsonObject stream = element.getAsJsonObject();
            entry(out, stream.get("name").getAsString(), stream.get("stream_icon").getAsString(), categoryName(xtream, "vod_categories", stream),
                    base + "/movie/" + credentials + stream.get("stream_id").getAsInt() + "." + stream.get("container_extension").getAsString());
        }
        for (JsonElement element : xtream.getAsJsonArray("series")) {
            JsonObject show = element.getAsJsonObject();
            JsonObject info = xtream.getAsJsonObject("series_info").getAsJsonObject(show.get("series_id").getAsString());
            if (info == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> season : info.getAsJsonObject("episodes").entrySet()) {
                for (JsonElement episodeElement : season.getValue().getAsJsonArray()) {
                    JsonObject episode = episodeElement.getAsJsonObject();
                    entry(out, episode.get("title").getAsString(), show.get("cover").getAsString(), categoryName(xtream, "series_categories", show),
                            base + "/series/" + credentials + episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString());
                }
            }
        }
        return out.toString();
    }

    static void entry(StringBuilder out, String name, String logo, String group, String url) {
        // tvg-id is always empty here, whereas Xtream's m3u_plus list fills it with the channel's
        // EPG id.
        out.append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                .append("\" group-title=\"").append(group).append("\",").append(name).append('\n').append(url).append('\n');
    }

    static String categoryName(JsonObject xtream, String categories, JsonObject item) {
        String id = item.get("category_id").getAsString();
        for (JsonElement element : xtream.getAsJsonArray(categories)) {
            if (id.equals(element.getAsJsonObject().get("category_id").getAsString())) {
                return element.getAsJsonObject().get("category_name").getAsString();
            }
        }
        return "Uncategorized";
    }

    static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Read on every request, so a test can change the data files between calls. */
    static JsonObject data(String name) throws IOException {
        String dir = System.getProperty("stubs.data", "stubs/data");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        GeoWeatherStub.send(exchange, code, type, body);
    }
}
