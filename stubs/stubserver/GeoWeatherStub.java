package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

/**
 * Stand-in for the outside services of the Home weather panel: the IP echo services
 * (checkip.amazonaws.com, api.ipify.org), the IP geolocation service (ip-api.com/json/IP) and the
 * weather service (api.openweathermap.org/data/2.5/weather?lat=..&lon=..). One handler answers all
 * of them by the request's Host header, from the tables below:
 * <ul>
 * <li>IP echo: the caller's address, as plain text;</li>
 * <li>geolocation: the LOCATIONS row of the IP in the path (ip-api's "fail" reply for others);</li>
 * <li>weather: the WEATHER row nearest to lat/lon, in OpenWeatherMap's shape (Kelvin).</li>
 * </ul>
 * The URLs name these hosts on port 80 (plain HTTP; the https ipify fallback is not served). A run
 * points the host names at this machine with -Djdk.net.hosts.file=stubs/hosts and starts
 * {@link #start(int)} on port 80 (or mounts {@link #HANDLER} at "/" of a server on port 80).
 */
public final class GeoWeatherStub {
    /** IP -> lat, lon, city, countryCode. */
    public static final Map<String, String[]> LOCATIONS = new HashMap<>();
    /** One row per place: lat, lon, city, country, condition, icon, temp, temp_min, temp_max (Kelvin). */
    public static final String[][] WEATHER = {
            {"51.5074", "-0.1278", "London", "GB", "Clouds", "04d", "288.15", "285.15", "290.15"},
            {"48.8566", "2.3522", "Paris", "FR", "Clear", "01d", "293.15", "290.15", "296.15"},
            {"40.7128", "-74.006", "New York", "US", "Rain", "10d", "283.15", "280.15", "286.15"},
    };

    static {
        LOCATIONS.put("127.0.0.1", new String[]{"51.5074", "-0.1278", "London", "GB"});
        LOCATIONS.put("0:0:0:0:0:0:0:1", new String[]{"51.5074", "-0.1278", "London", "GB"});
        LOCATIONS.put("192.0.2.10", new String[]{"48.8566", "2.3522", "Paris", "FR"});
    }

    public static final HttpHandler HANDLER = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
            String path = exchange.getRequestURI().getPath();
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            if (host.equals("checkip.amazonaws.com") || host.equals("api.ipify.org")) {
                send(exchange, 200, "text/plain", host.startsWith("checkip") ? caller + "\n" : caller);
            } else if (host.equals("ip-api.com") && path.startsWith("/json/")) {
                send(exchange, 200, "application/json", location(path.substring("/json/".length())));
            } else if (host.equals("api.openweathermap.org") && path.equals("/data/2.5/weather")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String reply = weather(query.get("lat"), query.get("lon"));
                send(exchange, reply == null ? 400 : 200, "application/json",
                        reply == null ? "{\"cod\":\"400\",\"message\":\"wrong latitude\"}" : reply);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        }
    };

    private GeoWeatherStub() {
    }

    /** Starts a server with only this handler (port 80 for the URLs the app names). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", HANDLER);
        server.start();
        return server;
    }

    static String location(String ip) {
        String[] row = LOCATIONS.get(ip);
        if (row == null) {
            return "{\"status\":\"fail\",\"message\":\"private range\",\"query\":\"" + ip + "\"}";
        }
        return "{\"status\":\"success\",\"countryCode\":\"" + row[3] + "\",\"city\":\"" + row[2]
                + "\",\"lat\":" + row[0] + ",\"lon\":" + row[1] + ",\"query\":\"" + ip + "\"}";
    }

    static String weather(String lat, String lon) {
        double la;
        double lo;
        try {
            la = Double.parseDouble(lat);
            lo = Double.parseDouble(lon);
        } catch (RuntimeException e) {
            return null;
        }
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] row : WEATHER) {
            double dLat = Double.parseDouble(row[0]) - la;
            double dLon = Double.parseDouble(row[1]) - lo;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = row;
            }
        }
        return "{\"coord\":{\"lon\":" + lo + ",\"lat\":" + la + "},"
                + "\"weather\":[{\"id\":800,\"main\":\"" + best[4] + "\",\"description\":\"" + best[4].toLowerCase(Locale.ROOT)
                + "\",\"icon\":\"" + best[5] + "\"}],"
                + "\"main\":{\"temp\":" + best[6] + ",\"temp_min\":" + best[7] + ",\"temp_max\":" + best[8] + "},"
                + "\"sys\":{\"country\":\"" + best[3] + "\"},\"name\":\"" + best[2] + "\",\"cod\":200}";
    }

    /** The URL-decoded parameters of a raw query string (empty for none). */
    public static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
