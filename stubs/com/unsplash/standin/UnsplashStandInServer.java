// Stand-in for the Unsplash web API (api.unsplash.com), which can't be reached here: a small HTTP server on the
// JDK's com.sun.net.httpserver that answers the calls UnsplashApi makes (GET photos, GET search/photos with query,
// page and per_page, GET of a photo's download_location for download tracking) from a few placeholder photos
// (plain one-colour PNG files in photos/ beside this file, on the class path) with their descriptions; a search
// keeps the photos whose description holds every word of the query. It also serves the image files. The app's
// Unsplash client goes to it when the system property unsplash.base_url holds its baseUrl(); otherwise the client
// keeps Unsplash's host.
package com.unsplash.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class UnsplashStandInServer {
    // id, description, photographer; all are wallpapers (the app's default feed searches "wallpaper")
    private static final String[][] PHOTOS = {
        {"sea", "blue sea under a clear sky wallpaper", "Ana Costa"},
        {"forest", "green forest in the morning wallpaper", "Ben Okafor"},
        {"sunset", "orange sunset over the sea wallpaper", "Chloe Martin"},
        {"snow", "white snow on the mountains wallpaper", "Daniel Novak"},
        {"desert", "sand dunes in the desert wallpaper", "Elif Demir"},
        {"night", "dark blue night sky with stars wallpaper", "Farah Haddad"},
    };

    private final Gson gson = new Gson();
    private final HttpServer server;
    /** How many times each photo's download was reported (download tracking). */
    public final Map<String, Integer> downloads = new HashMap<>();

    private UnsplashStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try { handle(exchange); } catch (RuntimeException e) { send(exchange, 500, "{}".getBytes(), "application/json"); }
        });
        server.start();
    }

    public static UnsplashStandInServer start() throws IOException { return new UnsplashStandInServer(); }

    /** The base URL to give the app (system property unsplash.base_url). */
    public String baseUrl() { return "http://localhost:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    /**
     * No access key or Authorization header is checked, while Unsplash answers 401 without one;
     * per_page has no upper limit here, where Unsplash allows at most 30.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        if (path.equals("/photos")) {
            // Always table order, where Unsplash's photo list defaults to newest first.
            sendJson(ex, page(matching(""), page, perPage));
        } else if (path.equals("/search/photos")) {
            List<String[]> found = matching(q.getOrDefault("query", ""));
            JsonObject body = new JsonObject();
            body.addProperty("total", found.size());
            body.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
            body.add("results", page(found, page, perPage));
            sendJson(ex, body);
        } else if (path.startsWith("/photos/") && path.endsWith("/download")) {
            String id = path.substring("/photos/".length(), path.length() - "/download".length());
            // Any id is counted and given a URL, whereas Unsplash answers 404 for a photo it does
            // not have.
            downloads.merge(id, 1, Integer::sum);
            JsonObject body = new JsonObject();
            body.addProperty("url", baseUrl() + "images/" + id + ".png");
            sendJson(ex, body);
        } else if (path.startsWith("/images/")) {
            try (InputStream in = UnsplashStandInServer.class.getResourceAsStream("photos/" + path.substring("/images/".length()))) {
                if (in == null) send(ex, 404, new byte[0], "text/plain");
                else send(ex, 200, in.readAllBytes(), "image/png");
            }
        } else {
            send(ex, 404, "{}".getBytes(), "application/json");
        }
    }

    /** The photos whose description holds every word of the query (all of them for a blank query). */
    private static List<String[]> matching(String query) {
        List<String[]> found = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String[] photo : PHOTOS) {
            boolean all = true;
            for (String word : words) if (!word.isEmpty() && !photo[1].contains(word)) all = false;
            if (all) found.add(photo);
        }
        return found;
    }

    private JsonArray page(List<String[]> photos, int page, int perPage) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(photos.size(), page * perPage); i++) out.add(json(photos.get(i)));
        return out;
    }

    private JsonObject json(String[] photo) {
        String image = baseUrl() + "images/" + photo[0] + ".png";
        JsonObject urls = new JsonObject();
        // Every size names the same file, where Unsplash gives each size its own rendition.
        for (String size : new String[]{"thumb", "small", "small_s3", "regular", "full"}) urls.addProperty(size, image);
        JsonObject links = new JsonObject();
        links.addProperty("download", image);
        links.addProperty("download_location", baseUrl() + "photos/" + photo[0] + "/download");
        JsonObject userLinks = new JsonObject();
        userLinks.addProperty("html", "https://unsplash.com/@" + photo[2].toLowerCase(Locale.ROOT).replace(' ', '_'));
        JsonObject user = new JsonObject();
        user.addProperty("name", photo[2]);
        user.add("links", userLinks);
        JsonObject o = new JsonObject();
        o.addProperty("id", photo[0]);
        o.addProperty("description", photo[1]);
        o.addProperty("blur_hash", "L00000fQfQfQfQfQfQfQfQfQfQfQ");
        o.addProperty("width", 64);
        o.addProperty("height", 48);
        o.add("urls", urls);
        o.add("links", links);
        o.add("user", user);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
