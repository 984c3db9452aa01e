// Stands in for the IPTV panel server (Xtream-codes style player API, XMLTV, streams, images), answering from panel.json.
package panel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PanelServer {
    private static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> live = new HashMap<>();
    private final Map<String, JsonObject> movies = new HashMap<>();
    private final Map<String, JsonObject> episodes = new HashMap<>();

    private PanelServer(int port) throws IOException {
        try (InputStream in = PanelServer.class.getResourceAsStream("/panel/panel.json")) {
            if (in == null) {
                throw new IOException("/panel/panel.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("exp_years")) {
                int years = user.get("exp_years").getAsInt();
                // A panel keeps a fixed expiry, but this stub recomputes exp_date at each start as
                // now plus exp_years, as epoch seconds in a string. Such test accounts therefore
                // stay valid however long ago the data file was written.
                user.addProperty("exp_date", String.valueOf(ZonedDateTime.now(ZoneOffset.UTC).plusYears(years).toEpochSecond()));
            }
            // No connections are counted in this stub, so every account reports 0 active
            // connections.
            user.addProperty("active_cons", "0");
            users.put(str(user, "username"), user);
        }
        index("live", "stream_id", live);
        index("movies", "stream_id", movies);
        for (JsonElement s : data.getAsJsonArray("series")) {
            for (Map.Entry<String, JsonElement> season : s.getAsJsonObject().getAsJsonObject("seasons").entrySet()) {
                for (JsonElement ep : season.getValue().getAsJsonArray()) {
                    episodes.put(str(ep.getAsJsonObject(), "id"), ep.getAsJsonObject());
                }
            }
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "panel");
            t.setDaemon(true);
            return t;
        });
        // Unlike a panel reached over the network, this stub listens only on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PanelServer start(int port) throws IOException {
        return new PanelServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("PANEL " + panel.baseUrl());
        System.out.flush();
    }

    private void index(String list, String key, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            into.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            JsonObject user = login(params.get("username"), params.get("password"));
            String[] segments = path.split("/");
            if (path.equals("/player_api.php")) {
                playerApi(ex, params, user);
            } else if (path.equals("/xmltv.php")) {
                if (user == null) {
                    send(ex, 401, "text/plain", "Unauthorized");
                } else {
                    send(ex, 200, "application/xml; charset=utf-8", xmltv());
                }
            } else if (path.equals("/vpn.php")) {
                if (user == null) {
                    send(ex, 401, "text/plain", "Unauthorized");
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", data.get("vpn").getAsString());
                }
            } else if (path.equals("/notifications.php")) {
                send(ex, 200, JSON, GSON.toJson(notifications()));
            } else if (path.equals("/appstore.php")) {
                send(ex, 200, JSON, GSON.toJson(appStore()));
            } else if (segments.length == 3 && segments[1].equals("images") && segments[2].endsWith(".png")) {
                send(ex, 200, "image/png", Png.solid(segments[2].substring(0, segments[2].length() - 4)));
            } else if (segments.length == 5 || segments.length == 7 && segments[1].equals("timeshift")) {
                stream(ex, segments);
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private JsonObject login(String username, String password) {
        JsonObject user = username == null ? null : users.get(username);
        return user != null && str(user, "password").equals(password) ? user : null;
    }

    private void playerApi(HttpExchange ex, Map<String, String> params, JsonObject user) throws IOException {
        String action = params.get("action");
        if (action == null) {
            send(ex, 200, JSON, GSON.toJson(user == null ? loginFailed() : loginInfo(ex, user)));
            return;
        }
        if (user == null) {
            send(ex, 401, JSON, "{\"user_info\":{\"auth\":0}}");
            return;
        }
        String categoryId = params.get("category_id");
        JsonElement body;
        switch (action) {
            case "get_live_categories": body = categories("live_categories"); break;
            case "get_vod_categories": body = categories("vod_categories"); break;
            case "get_series_categories": body = categories("series_categories"); break;
            case "get_live_streams": body = list("live", categoryId, "live", "subtitles", "stream_status"); break;
            case "get_vod_streams":
                body = list("movies", categoryId, "movie", "genre", "plot", "cast", "director", "releasedate", "duration_secs");
                break;
            case "get_series": body = list("series", categoryId, null, "seasons"); break;
            case "get_vod_info": body = vodInfo(params.get("vod_id")); break;
            case "get_series_info": body = seriesInfo(params.get("series_id")); break;
            default:
                send(ex, 400, JSON, "{\"error\":\"unknown action\"}");
                return;
        }
        send(ex, 200, JSON, GSON.toJson(body));
    }

    private static JsonObject loginFailed() {
        JsonObject info = new JsonObject();
        info.addProperty("auth", 0);
        JsonObject o = new JsonObject();
        o.add("user_info", info);
        return o;
    }

    private JsonObject loginInfo(HttpExchange ex, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("username", str(user, "username"));
        info.addProperty("password", str(user, "password"));
        info.addProperty("message", "");
        info.addProperty("auth", 1);
        info.addProperty("status", str(user, "status"));
        info.add("exp_date", user.get("exp_date") == null ? JsonNull.INSTANCE : user.get("exp_date"));
        for (String k : new String[] {"is_trial", "active_cons", "created_at", "max_connections"}) {
            info.addProperty(k, str(user, k));
        }
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        info.add("allowed_output_formats", formats);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        String port = String.valueOf(port());
        JsonObject server = new JsonObject();
        // server_info always names this loopback stub, with plain http and every port equal to the
        // one it listens on. URLs built from these fields therefore come back to this stub.
        server.addProperty("url", "127.0.0.1");
        server.addProperty("port", port);
        server.addProperty("https_port", port);
        server.addProperty("server_protocol", "http");
        server.addProperty("rtmp_port", port);
        server.addProperty("timezone", "UTC");
        server.addProperty("timestamp_now", now.toEpochSecond());
        server.addProperty("time_now", now.format(SERVER_TIME));
        JsonObject o = new JsonObject();
        o.add("user_info", info);
        o.add("server_info", server);
        return o;
    }

    private JsonArray categories(String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("parent_id", 0);
            out.add(c);
        }
        return out;
    }

    private String image(String name) {
        return baseUrl() + "/images/" + name + ".png";
    }

    private static double fiveBased(JsonObject o) {
        return Math.round(o.get("rating").getAsDouble() * 5) / 10.0;
    }

    /** A list of the data file as the panel lists it: numbered, optionally of one category, less the detail fields. */
    private JsonArray list(String name, String categoryId, String type, String... drop) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            num++;
            if (categoryId != null && !categoryId.equals(str(o, "category_id"))) {
                continue;
            }
            for (String k : drop) {
                o.remove(k);
            }
            o.addProperty("num", num);
            if (type != null) {
                o.addProperty("stream_type", type);
                o.addProperty("stream_icon", image(str(o, "stream_id")));
                o.addProperty("custom_sid", "");
                o.addProperty("direct_source", "");
            } else {
                o.addProperty("cover", image("s" + str(o, "series_id")));
            }
            if (o.has("rating")) {
                o.addProperty("rating_5based", fiveBased(o));
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject vodInfo(String id) {
        JsonObject movie = id == null ? null : movies.get(id);
        JsonObject o = new JsonObject();
        if (movie == null) {
            return o;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", str(movie, "name"));
        info.addProperty("movie_image", image(id));
        for (String k : new String[] {"genre", "plot", "cast", "director", "rating", "releasedate"}) {
            info.addProperty(k, str(movie, k));
        }
        info.addProperty("releaseDate", str(movie, "releasedate"));
        int secs = movie.get("duration_secs").getAsInt();
        info.addProperty("duration_secs", secs);
        info.addProperty("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        JsonObject movieData = new JsonObject();
        movieData.add("stream_id", movie.get("stream_id"));
        movieData.addProperty("name", str(movie, "name"));
        movieData.addProperty("added", str(movie, "added"));
        movieData.addProperty("category_id", str(movie, "category_id"));
        movieData.addProperty("container_extension", str(movie, "container_extension"));
        o.add("info", info);
        o.add("movie_data", movieData);
        return o;
    }

    private JsonObject seriesInfo(String id) {
        JsonObject o = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "series_id").equals(id)) {
                continue;
            }
            JsonObject seasons = new JsonObject();
            for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("seasons").entrySet()) {
                JsonArray list = new JsonArray();
                int number = 0;
                for (JsonElement element : season.getValue().getAsJsonArray()) {
                    JsonObject ep = element.getAsJsonObject();
                    JsonObject info = new JsonObject();
                    info.addProperty("movie_image", image("e" + str(ep, "id")));
                    info.addProperty("plot", str(ep, "plot"));
                    info.add("duration_secs", ep.get("duration_secs"));
                    info.addProperty("rating", str(s, "rating"));
                    JsonObject episode = new JsonObject();
                    episode.addProperty("id", str(ep, "id"));
                    episode.addProperty("episode_num", ++number);
                    episode.addProperty("title", str(ep, "title"));
                    episode.addProperty("container_extension", "mp4");
                    episode.addProperty("season", Integer.parseInt(season.getKey()));
                    episode.add("info", info);
                    list.add(episode);
                }
                seasons.add(season.getKey(), list);
            }
            JsonObject info = s.deepCopy();
            info.remove("seasons");
            info.addProperty("cover", image("s" + id));
            o.add("info", info);
            o.add("episodes", seasons);
        }
        return o;
    }

    private JsonArray notifications() {
        JsonArray out = data.getAsJsonArray("notifications").deepCopy();
        for (JsonElement e : out) {
            e.getAsJsonObject().add("description", e.getAsJsonObject().get("message"));
        }
        return out;
    }

    private JsonArray appStore() {
        JsonArray out = data.getAsJsonArray("appstore").deepCopy();
        for (JsonElement e : out) {
            e.getAsJsonObject().addProperty("icon", image("app" + str(e.getAsJsonObject(), "id")));
        }
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String xmltv() {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        int archiveDays = 0; // the guide starts that many whole days before today, and runs until a day after now
        for (JsonElement e : data.getAsJsonArray("live")) {
            archiveDays = Math.max(archiveDays, e.getAsJsonObject().get("tv_archive_duration").getAsInt());
        }
        ZonedDateTime first = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).minusDays(archiveDays);
        ZonedDateTime until = now.plusHours(24);
        JsonObject programmes = data.getAsJsonObject("programmes");
        StringBuilder channels = new StringBuilder();
        StringBuilder shows = new StringBuilder();
        for (JsonElement e : data.getAsJsonArray("live")) {
            JsonObject channel = e.getAsJsonObject();
            String id = str(channel, "epg_channel_id");
            if (id.isEmpty() || !programmes.has(id)) {
                continue;
            }
            channels.append("<channel id=\"").append(esc(id)).append("\"><display-name>").append(esc(str(channel, "name")))
                    .append("</display-name><icon src=\"").append(image(str(channel, "stream_id"))).append("\"/></channel>\n");
            JsonArray list = programmes.getAsJsonArray(id);
            ZonedDateTime start = first;
            // A panel's guide comes from EPG sources, but this stub repeats the channel's
            // programme list from the data file in order. The list starts at the first guide day
            // and stops once a start reaches 24 hours from now. For example, entries of 30 and 60
            // minutes give starts at 00:00, 00:30, 01:30 and 02:00.
            for (int i = 0; start.isBefore(until); i = (i + 1) % list.size()) {
                JsonArray programme = list.get(i).getAsJsonArray();
                ZonedDateTime stop = start.plusMinutes(programme.get(2).getAsInt());
                shows.append("<programme start=\"").append(start.format(XMLTV_TIME)).append("\" stop=\"")
                        .append(stop.format(XMLTV_TIME)).append("\" channel=\"").append(esc(id)).append("\"><title>")
                        .append(esc(programme.get(0).getAsString())).append("</title><desc>").append(esc(programme.get(1).getAsString()))
                        .append("</desc></programme>\n");
                start = stop;
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"panel\">\n" + channels + shows + "</tv>\n";
    }

    /**
     * /live|movie|series/user/pass/id.ext and /timeshift/user/pass/minutes/start/id.ext. An item's "stream_status"
     * (an HTTP status) marks a stream the server cannot deliver; its "subtitles" (comma separated titles) are sent in
     * the X-Subtitle-Tracks header.
     */
    private void stream(HttpExchange ex, String[] segments) throws IOException {
        String file = segments[segments.length - 1];
        String id = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
        JsonObject item = null;
        switch (segments[1]) {
            case "live": item = live.get(id); break;
            case "movie": item = movies.get(id); break;
            case "series": item = episodes.get(id); break;
            case "timeshift":
                item = live.get(id);
                if (item != null && item.get("tv_archive").getAsInt() != 1) {
                    item = null;
                }
                break;
            default: break;
        }
        if (item == null || login(segments[2], segments[3]) == null) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        if (item.has("stream_status")) {
            send(ex, item.get("stream_status").getAsInt(), "text/plain", "Stream unavailable");
            return;
        }
        // X-Subtitle-Tracks and X-Duration-Seconds are headers of this stub's own, not part of a
        // panel's stream response.
        if (item.has("subtitles")) {
            ex.getResponseHeaders().add("X-Subtitle-Tracks", str(item, "subtitles"));
        }
        if (item.has("duration_secs")) {
            ex.getResponseHeaders().add("X-Duration-Seconds", str(item, "duration_secs"));
        }
        // A panel sends the item's actual media, but this stub answers every playable live, movie,
        // episode or timeshift request with the same fixed body of four 188-byte packets and then
        // ends the response. A live stream therefore closes right after it opens.
        byte[] ts = new byte[188 * 4];
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1f;
            ts[i + 2] = (byte) 0xff;
            ts[i + 3] = 0x10;
        }
        send(ex, 200, "video/mp2t", ts);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
