// Stand-in for the app's backend server: the file server (upload URLs, multipart uploads, files
// under /nas/), the Qiniu upload token, the social-login binding, and the regional platform's
// ("和教育") account lookup.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Fail;
import stubs.server.Store.Named;
import stubs.server.Store.User;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class WebApi {
    /** Stored files by path under /nas/; each upload gets its own numbered folder, so servers can share the map. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final AtomicInteger uploads = new AtomicInteger();


    private WebApi() {
    }

    static void register(StubServer s) throws IOException {
        Store st = s.store;
        JsonArray accounts;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            JsonObject seed = new Gson().fromJson(r, JsonObject.class);
            accounts = seed.getAsJsonArray("heEduAccounts");
            // The print records' PDFs, an A4 page with the record's name, served under /nas/ as the file server holds them.
            for (JsonElement e : seed.getAsJsonArray("printRecords")) {
                JsonObject record = e.getAsJsonObject();
                FILES.put(record.get("pdfPath").getAsString(),
                        PhotoApi.Pdf.of(java.util.Collections.singletonList(record.get("pdfName").getAsString())));
            }
        }

        // The upload URL already holds a "?": callers append "&ver=...".
        s.route("GET", "wisdom/user/get-upload-url", req -> s.baseUrl() + "upload?dir=xuetang");
        s.route("GET", "reading/fileserver/get-upload-url", req -> s.baseUrl() + "upload?dir=reading");

        // Each part named "file" is stored under <dir>/<n>/<its file name> and served under /nas/.
        s.raw("/upload", (ex, body) -> {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String dir = ex.getRequestURI().getQuery().replaceAll(".*dir=([^&]*).*", "$1");
            JsonArray saved = new JsonArray();
            for (String[] part : parts(body, type)) {
                String name = part[0];
                byte[] content = part[1].getBytes(StandardCharsets.ISO_8859_1);
                JsonObject o = new JsonObject();
                o.addProperty("save_path", dir + "/" + uploads.incrementAndGet());
                o.addProperty("save_file", name);
                String path = o.get("save_path").getAsString() + "/" + name;
                o.addProperty("friendly_url", s.baseUrl() + "nas/" + path);
                FILES.put(path, content);
                saved.add(o);
            }
            if (saved.size() == 0) {
                StubServer.send(ex, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.send(ex, 200, "application/json; charset=utf-8", saved.toString().getBytes(StandardCharsets.UTF_8));
            }
        });

        s.raw("/nas/", (ex, body) -> {
            byte[] content = FILES.get(ex.getRequestURI().getPath().substring(5));
            if (content == null) {
                StubServer.send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                String path = ex.getRequestURI().getPath();
                StubServer.send(ex, 200, path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", content);
            }
        });

        // Qiniu's upload token: the key the file is to be stored under, and where it will be served.
        s.route("GET", "activity/file/get-upload-url", req -> {
            if (st.userById(req.queryLong("userId")) == null) throw new Fail("用户不存在");
            String fileName = "activity/" + req.query("userId") + "/" + uploads.incrementAndGet() + req.query("fileExt");
            JsonObject o = new JsonObject();
            o.addProperty("upToken", QiniuApi.token(fileName));
            o.addProperty("upServer", "https://upload.qiniup.com");
            o.addProperty("fileName", fileName);
            o.addProperty("CDNServer", s.baseUrl() + "nas/");
            o.addProperty("fileCDNUrl", s.baseUrl() + "nas/" + fileName);
            return o;
        });

        // A WeChat (3) or QQ (4) openid: its bound account logs in; an unknown one registers a new account
        // without phone or role, as the app's bind-phone and set-role screens are there for.
        JsonArray bindings = st.raw.getAsJsonArray("socialBindings");
        s.route("POST", "wisdom/register/bind-register", req -> {
            String uuid = req.str("bindUuid");
            if (uuid == null || uuid.isEmpty()) throw new Fail("授权失败");
            User u = null;
            for (JsonElement e : bindings) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("bindType").getAsLong() == req.bodyLong("bindType") && b.get("bindUuid").getAsString().equals(uuid)) {
                    u = st.userById(b.get("userId").getAsLong());
                }
            }
            if (u == null) {
                u = new User();
                u.userId = st.nextUserId();
                st.users.add(u);
                JsonObject b = new JsonObject();
                b.addProperty("bindType", req.bodyLong("bindType"));
                b.addProperty("bindUuid", uuid);
                b.addProperty("userId", u.userId);
                bindings.add(b);
            }
            JsonObject o = AccountApi.loginReply(st, u);
            o.remove("user");
            o.addProperty("userId", u.userId);
            o.addProperty("mobilePhoneMark", u.phone != null && !u.phone.isEmpty());
            o.addProperty("roleMark", !u.roles.isEmpty());
            return o;
        });

        // The platform account behind appToken: its own user, and for a parent (userType 3) its children.
        s.route("POST", "guangxi/user-reister", req -> {
            for (JsonElement e : accounts) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("appToken").getAsString().equals(req.str("appToken"))) continue;
                JsonObject o = new JsonObject();
                o.add("userInfo", platformUser(st, a));
                JsonArray children = new JsonArray();
                if (req.bodyLong("userType") == 3 && a.has("children")) {
                    for (JsonElement c : a.getAsJsonArray("children")) children.add(platformUser(st, c.getAsJsonObject()));
                }
                o.add("studentData", children);
                return o;
            }
            throw new Fail("登录已失效，请重新登录");
        });
    }

    /** A platform user: one of this school's users (by userId), or one the school does not know. */
    private static JsonObject platformUser(Store st, JsonObject a) {
        User u = a.has("userId") ? st.userById(a.get("userId").getAsLong()) : null;
        JsonObject o = new JsonObject();
        o.addProperty("userName", u != null ? u.fullName : a.get("userName").getAsString());
        if (u != null) {
            o.addProperty("id", u.userId);
            o.addProperty("name", u.name);
            o.addProperty("avatar", u.avatar);
            Named c = u.classes.isEmpty() ? null : u.classes.get(0);
            if (c != null) {
                o.addProperty("schoolName", st.school.name);
                o.addProperty("className", c.name);
            }
        }
        return o;
    }

    /** The parts named "file" of a multipart body, as {file name (read as UTF-8), content in ISO-8859-1}. */
    static java.util.List<String[]> parts(byte[] body, String type) {
        return parts(body, type, "file");
    }

    /** The parts of a multipart body with this field name, as {file name (read as UTF-8) or "", content in ISO-8859-1}. */
    static java.util.List<String[]> parts(byte[] body, String type, String field) {
        java.util.List<String[]> parts = new java.util.ArrayList<>();
        if (type == null || !type.contains("boundary=")) return parts;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"" + field + "\"")) continue;
            String name = part.substring(0, head).replaceAll("(?s)(.*filename=\"([^\"]*)\")?.*", "$2");
            parts.add(new String[]{new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    part.substring(head + 4, part.length() - 2)});
        }
        return parts;
    }
}
