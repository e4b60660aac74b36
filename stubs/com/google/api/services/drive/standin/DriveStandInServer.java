// Stand-in for Google Drive's server (www.googleapis.com/drive/v3), which can't be reached here: a small HTTP server
// on the JDK's com.sun.net.httpserver that answers the Drive v3 calls the app makes and keeps the files it is given,
// in memory: files.list (q on "'<id>' in parents" and trashed), files.create of a folder, resumable upload, media
// download (ranges too) and delete. The app's Drive client goes to it when the system property drive.root_url
// holds its rootUrl(); otherwise the client keeps Google's host.
package com.google.api.services.drive.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveStandInServer {
    private static final class StoredFile {
        final JsonObject meta;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        StoredFile(JsonObject meta) { this.meta = meta; }
    }

    private final Gson gson = new Gson();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, StoredFile> uploads = new LinkedHashMap<>();
    private final HttpServer server;

    private DriveStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try { handle(exchange); } catch (RuntimeException e) { send(exchange, 500, "{}".getBytes(), null); }
        });
        server.start();
    }

    public static DriveStandInServer start() throws IOException { return new DriveStandInServer(); }

    /** The root URL to give the Drive client (Drive.Builder.setRootUrl). */
    public String rootUrl() { return "http://localhost:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI());
        byte[] body = ex.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        if (path.equals("/drive/v3/files") && method.equals("GET")) {
            // Only the first "'<id>' in parents" term of q filters the list. Other terms such as
            // trashed = false are ignored, and every match comes back in one response without a
            // nextPageToken. Drive instead applies the whole query and pages the results.
            Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(query.getOrDefault("q", ""));
            String parentId = parent.find() ? parent.group(1) : null;
            List<JsonObject> found = new ArrayList<>();
            for (StoredFile f : files.values()) {
                if (parentId == null || f.meta.getAsJsonArray("parents").toString().contains("\"" + parentId + "\"")) found.add(f.meta);
            }
            JsonObject result = new JsonObject();
            result.add("files", gson.toJsonTree(found));
            sendJson(ex, 200, result);
        } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
            sendJson(ex, 200, store(new StoredFile(newMeta(body))).meta);
        } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
            String uploadId = UUID.randomUUID().toString();
            // Any POST here opens a resumable session, whatever uploadType says; Drive takes media
            // and multipart uploads in a single request.
            uploads.put(uploadId, new StoredFile(newMeta(body)));
            ex.getResponseHeaders().add("Location", rootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            send(ex, 200, new byte[0], null);
        } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT")) {
            StoredFile upload = uploads.get(query.get("upload_id"));
            if (upload == null) { send(ex, 404, "{}".getBytes(), "application/json"); return; }
            upload.data.write(body);
            String range = ex.getRequestHeaders().getFirst("Content-Range");
            String total = range == null ? "*" : range.substring(range.indexOf('/') + 1);
            if (!total.equals("*") && upload.data.size() >= Long.parseLong(total)) {
                uploads.remove(query.get("upload_id"));
                upload.meta.addProperty("size", String.valueOf(upload.data.size()));
                sendJson(ex, 200, store(upload).meta);
            } else {
                ex.getResponseHeaders().add("Range", "bytes=0-" + (upload.data.size() - 1));
                send(ex, 308, new byte[0], null);
            }
        } else if (path.startsWith("/drive/v3/files/")) {
            StoredFile file = files.get(path.substring("/drive/v3/files/".length()));
            if (file == null) { send(ex, 404, "{}".getBytes(), "application/json"); return; }
            if (method.equals("DELETE")) {
                // Removes only this entry; files whose parents name it stay stored and listed,
                // whereas Drive also deletes a folder's descendants.
                files.remove(file.meta.get("id").getAsString());
                send(ex, 204, null, null);
            } else if ("media".equals(query.get("alt"))) {
                byte[] data = file.data.toByteArray();
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range == null) { send(ex, 200, data, "application/octet-stream"); return; }
                String[] ends = range.substring(range.indexOf('=') + 1).split("-");
                int from = Integer.parseInt(ends[0]);
                int to = Math.min(ends.length > 1 ? Integer.parseInt(ends[1]) : data.length - 1, data.length - 1);
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                byte[] part = new byte[Math.max(0, to - from + 1)];
                System.arraycopy(data, from, part, 0, part.length);
                send(ex, 206, part, "application/octet-stream");
            } else {
                // The whole stored metadata is returned, whatever the fields parameter asks for,
                // where Drive returns only the requested fields.
                sendJson(ex, 200, file.meta);
            }
        } else {
            send(ex, 404, "{}".getBytes(), "application/json");
        }
    }

    private JsonObject newMeta(byte[] body) {
        JsonObject meta = body.length == 0 ? new JsonObject() : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        // Any id in the request body is replaced by a new 32-hex-digit one, where Drive keeps an
        // id obtained from generateIds.
        meta.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        if (!meta.has("parents")) meta.add("parents", gson.toJsonTree(new String[]{"root"}));
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        meta.addProperty("modifiedTime", rfc3339.format(new Date()));
        return meta;
    }

    private StoredFile store(StoredFile file) {
        files.put(file.meta.get("id").getAsString(), file);
        return file;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        send(ex, code, gson.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }
}
