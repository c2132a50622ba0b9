// Stand-in for the upload host and the file server: get-upload-url, the multipart upload and <fileServerUrl>/nas/<path>.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * An upload URL is {@code <base>file/upload?dir=<dir>}; a multipart POST there keeps each part named
 * "file" under {@code <dir>/<uuid><ext>} and answers the bare {@code [{save_path, save_file,
 * friendly_url}]}; {@code GET <base>nas/<save_path>/<save_file>} gives the bytes back.
 */
final class FileApi {
    /** Stored files by relative path; names are unique, so servers can share the map. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private FileApi() {
    }

    static void register(StubServer s) {
        s.route("GET", "wisdom/user/get-upload-url", req -> uploadUrl(s, "answer"));
    }

    static String uploadUrl(StubServer s, String dir) {
        return s.baseUrl() + "file/upload?dir=" + dir;
    }

    /** Serves the upload and the file server; false for any other path. */
    static boolean serve(StubServer s, HttpExchange ex, String method, String path, byte[] raw) throws IOException {
        if (method.equals("POST") && path.equals("/file/upload")) {
            String query = ex.getRequestURI().getQuery();
            String dir = query != null && query.startsWith("dir=") ? query.substring(4).split("&")[0] : "upload";
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonArray out = new JsonArray();
            for (String[] part : parts(raw, type)) {
                String name = part[0];
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                String file = UUID.randomUUID().toString().replace("-", "") + ext;
                FILES.put(dir + "/" + file, part[1].getBytes(StandardCharsets.ISO_8859_1));
                JsonObject o = new JsonObject();
                o.addProperty("save_path", dir);
                o.addProperty("save_file", file);
                o.addProperty("friendly_url", s.baseUrl() + "nas/" + dir + "/" + file);
                out.add(o);
            }
            reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (method.equals("GET") && path.startsWith("/nas/")) {
            byte[] bytes = FILES.get(path.substring(5));
            if (bytes == null) reply(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, "application/octet-stream", bytes);
            return true;
        }
        return false;
    }

    /** The parts named "file" of a multipart body, as {file name, content in ISO-8859-1}. */
    static List<String[]> parts(byte[] raw, String contentType) {
        List<String[]> parts = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(Pattern.quote(boundary))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0 || !chunk.contains("name=\"file\"")) continue;
            String headers = chunk.substring(0, head);
            int fn = headers.indexOf("filename=\"");
            String name = fn < 0 ? "file" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            String content = chunk.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.add(new String[]{name, content});
        }
        return parts;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
