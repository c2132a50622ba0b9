// Stand-in for the app's backend server: HTTP plumbing, a method+path router and the JSON envelope.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: returns the envelope's data, or throws {@link Fail} for a code-300 answer. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** An answer outside the envelope (uploads, stored files): writes the whole response itself. */
    public interface RawHandler {
        void handle(HttpExchange ex, byte[] body) throws IOException;
    }

    /** Business failure: answered as code 300 (or the code given) with this message. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(String message) {
            this(300, message);
        }

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The work asked for is not this part's: the next part serving the same path is asked. */
    public static class NotMine extends Fail {
        private static final long serialVersionUID = 1L;

        public NotMine() {
            super("作业不存在");
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        /** The body as sent (a file posted as it is). */
        public final byte[] raw;

        Request(String method, String path, Map<String, String> query, JsonObject body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.raw = raw;
        }

        public String query(String name) {
            return query.get(name);
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public long queryLong(String name) {
            return toLong(query(name));
        }

        public long bodyLong(String name) {
            return toLong(str(name));
        }

        private static long toLong(String s) {
            try {
                return Long.parseLong(s.trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Writes the envelope; keeps "data": null on failures (nulls inside data are dropped by GSON). */
    static final Gson ENVELOPE = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    private HttpServer server;
    /** Qiniu's cloud: the forwarder's port and certificate, for the client's proxy and trust settings. */
    public QiniuApi qiniu;
    private ExecutorService executor;

    private StubServer(Store store) {
        this.store = store;
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(new Store(System.getProperty("stub.data", "stubs/server/data.json")));
        AccountApi.register(s);
        ManagerApi.register(s);
        SheetApi.register(s, WorkApi.register(s));
        SelfLearnApi.register(s);
        SummerApi.register(s);
        WebApi.register(s);
        PracticeApi.register(s);
        RecordLessonApi.register(s);
        ParentsApi.register(s);
        StudentApi.register(s);
        TeacherApi.register(s);
        PhotoApi.register(s);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        try {
            s.qiniu = QiniuApi.start(s.server.getAddress().getPort());
        } catch (Exception e) {
            throw new IOException(e);
        }
        return s;
    }

    /** Adds an endpoint; path is relative to /api/, e.g. route("GET", "wisdom/user/detail", ...). */
    public void route(String method, String apiPath, Handler handler) {
        // Parts that serve the same path (homework, answer sheets, self-check) are asked in turn.
        routes.merge(method + " " + apiPath, handler, (earlier, later) -> req -> {
            try {
                return later.handle(req);
            } catch (NotMine e) {
                return earlier.handle(req);
            }
        });
    }

    /** Adds a handler for every path that starts with prefix, e.g. raw("/nas/", ...). */
    public void raw(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String appDomain() {
        return baseUrl() + "api/";
    }

    public String h5Domain() {
        return baseUrl() + "h5/";
    }

    public String sentCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] raw = readAll(ex.getRequestBody());
            System.out.println("[stub-server] " + method + " " + ex.getRequestURI());
            if (QiniuApi.serve(ex, method, path, raw)) return;
            if (RecordLessonApi.serve(this, ex, method, path, raw)) return;
            if (path.startsWith("/h5/") && method.equals("GET")) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path)
                        + "</title></head><body><h3>" + escape(path) + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            for (Map.Entry<String, RawHandler> r : rawRoutes.entrySet()) {
                if (path.startsWith(r.getKey())) {
                    r.getValue().handle(ex, raw);
                    return;
                }
            }
            // the app backend answers under /api/; the teacher's classroom host (peer test) at its root
            Handler h = routes.get(method + " " + path.substring(path.startsWith("/api/") ? 5 : 1));
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found");
                return;
            }
            Request req = new Request(method, path, parseQuery(ex.getRequestURI().getRawQuery()), parseBody(raw), raw);
            JsonObject env = new JsonObject();
            try {
                Object data;
                synchronized (store) {
                    data = h.handle(req);
                }
                env.addProperty("code", 200);
                env.addProperty("message", "success");
                env.add("data", GSON.toJsonTree(data));
            } catch (Fail f) {
                env.addProperty("code", f.code);
                env.addProperty("message", f.getMessage());
                env.add("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", ENVELOPE.toJson(env));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private static JsonObject parseBody(byte[] raw) {
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
            if (e.isJsonArray()) { // a bare array body is read under "list"
                JsonObject o = new JsonObject();
                o.add("list", e);
                return o;
            }
        } catch (RuntimeException ignored) {
            // not JSON (or empty): no body fields
        }
        return new JsonObject();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a whole response outside the envelope. */
    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "0"));
        StubServer s = start(port);
        System.out.println("[stub-server] listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
