// Stand-in for the app's backend server: photo search records, error-book entries from photos, the homework
// photo collection with its PDF report, the teacher's own exercises; and, under /youdao/, the Youdao OCR cloud
// (single-question and whole-page search), which recognises the posted image against the question bank.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import stubs.server.Store.Named;
import stubs.server.Store.User;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.NotMine;
import stubs.server.StubServer.Request;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class PhotoApi {

    private static final int PAGE_SIZE = 10;
    /** Two fingerprints this many bits apart or fewer are the same picture. */
    private static final int SAME_PICTURE = 6;

    /** A picture the OCR cloud knows: its file, and the questions on it (id, and on a page region, type, hwcontent, judge). */
    static class Picture {
        String file;
        List<JsonObject> questions = new ArrayList<>();
        transient long fingerprint;
        transient int width;
        transient int height;
    }

    /** Shape of data.json's "photo" section. */
    static class Seed {
        JsonObject youdao;
        List<JsonObject> bank = new ArrayList<>();
        List<Picture> pictures = new ArrayList<>();
        List<JsonObject> terms = new ArrayList<>();
        List<JsonObject> knowledge = new ArrayList<>();
        List<JsonObject> errorTypes = new ArrayList<>();
        List<JsonObject> feedbackTypes = new ArrayList<>();
        List<JsonObject> records = new ArrayList<>();
        List<JsonObject> captures = new ArrayList<>();
    }

    /** A photo search record (type 1 whole page, 2 single question). */
    static class Record {
        long id;
        long userId;
        int type;
        String imgPath;
        String subjectName;
        String solvingDetail;
        String coordinate;
        String createTime;
    }

    /** A homework photo collection and the questions recognised on its pictures. */
    static class Capture {
        long id;
        long userId;
        long subjectId;
        String subjectName;
        String title;
        String createTime;
        int printNumber;
        List<JsonObject> questions = new ArrayList<>();
    }

    private final StubServer s;
    private final Store st;
    private final Seed seed;
    private final List<Record> records = new ArrayList<>();
    private final List<Capture> captures = new ArrayList<>();
    /** Error-book entries: userId, questionId, and what was posted. */
    private final List<JsonObject> wrongs = new ArrayList<>();
    /** The teacher's own exercises: userId and what was posted. */
    private final List<JsonObject> exercises = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private long nextId = 1;

    private PhotoApi(StubServer s, Seed seed) {
        this.s = s;
        this.st = s.store;
        this.seed = seed;
    }

    static void register(StubServer s) throws IOException {
        PhotoApi api = new PhotoApi(s, new Gson().fromJson(s.store.raw.get("photo"), Seed.class));
        for (Picture p : api.seed.pictures) {
            BufferedImage img = ImageIO.read(Paths.get(p.file).toFile());
            p.fingerprint = turns(img)[0];
            p.width = img.getWidth();
            p.height = img.getHeight();
        }
        api.seedRecords();
        api.routes();
        api.youdao();
    }

    private void seedRecords() throws IOException {
        for (JsonObject o : seed.records) {
            Picture p = picture(o.get("image").getAsString());
            Record r = new Record();
            r.userId = o.get("userId").getAsLong();
            r.type = o.get("type").getAsInt();
            r.createTime = o.get("createTime").getAsString();
            r.imgPath = serve(p);
            Match same = new Match();
            same.picture = p;
            same.distance = 0;
            same.width = p.width;
            same.height = p.height;
            JsonObject page = pageData(same);
            r.subjectName = page.get("subject").getAsString();
            if (r.type == 2) {
                r.solvingDetail = singleReply(p).toString();
            } else {
                JsonArray details = new JsonArray();
                for (JsonElement q : page.getAsJsonArray("questions")) details.add(q.getAsJsonObject().get("detail"));
                r.solvingDetail = details.toString();
                r.coordinate = page.toString();
            }
            r.id = nextId++;
            records.add(r);
        }
        for (JsonObject o : seed.captures) {
            Picture p = picture(o.get("image").getAsString());
            collect(addCapture(o.get("userId").getAsLong(), o.get("subjectId").getAsLong(), o.get("createTime").getAsString()), p, serve(p));
        }
    }

    private void routes() {
        // ---- photo search records ----
        s.route("POST", "work/identify/insert", req -> {
            Record r = new Record();
            r.id = nextId++;
            r.userId = req.bodyLong("userId");
            r.type = (int) req.bodyLong("type");
            r.imgPath = req.str("imgPath");
            r.subjectName = req.str("subjectName");
            r.solvingDetail = req.str("solvingDetail");
            r.coordinate = req.str("coordinate");
            r.createTime = now();
            if (st.userById(r.userId) == null) throw new Fail("用户不存在");
            // a search that recognised nothing has no subject: no record
            if (r.subjectName == null || r.subjectName.isEmpty()) throw new Fail("未识别到题目");
            records.add(r);
            return r.id;
        });

        s.route("GET", "work/identify/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                Record r = records.get(i);
                if (r.userId != req.queryLong("userId") || r.type != req.queryLong("type")) continue;
                if (!inFilter(req, r.subjectName, r.createTime)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", r.id);
                o.addProperty("subjectName", r.subjectName);
                o.addProperty("type", r.type);
                o.addProperty("imgPath", address(r.imgPath));
                o.addProperty("createTime", r.createTime);
                list.add(o);
            }
            return StudentApi.page(list, req.query("currentPage"), PAGE_SIZE);
        });

        s.route("GET", "work/identify/subject", req -> {
            LinkedHashSet<String> names = new LinkedHashSet<>();
            for (Record r : records) {
                if (r.userId == req.queryLong("userId") && r.type == req.queryLong("type")) names.add(r.subjectName);
            }
            return subjects(names);
        });

        s.route("POST", "work/identify/batch-delete", req -> {
            List<Long> ids = ids(req);
            return records.removeIf(r -> ids.contains(r.id));
        });

        s.route("GET", "work/identify/detail", req -> {
            for (Record r : records) {
                if (r.id != req.queryLong("identifyId")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", r.id);
                o.addProperty("imgPath", address(r.imgPath));
                o.add("detail", json(r.solvingDetail));
                o.add("coordinate", json(r.coordinate));
                return o;
            }
            throw new Fail("记录不存在");
        });

        // ---- the error book ----
        s.route("POST", "work-wrong/question-exist", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : req.body.getAsJsonArray("list")) {
                JsonObject o = new JsonObject();
                o.addProperty("questionId", id.getAsString());
                o.addProperty("status", wrong(st.sessionUserId, id.getAsString()) != null ? 1 : 0);
                list.add(o);
            }
            return list;
        });

        s.route("GET", "work-wrong/knowledge", req -> {
            Named subject = subject(req.query("subjectName"));
            if (subject == null) return null;
            for (JsonObject k : seed.knowledge) {
                if (k.get("subjectId").getAsLong() != subject.id) continue;
                JsonObject node = knowledgeNode(k.getAsJsonArray("tree"), req.query("knowledgeName"));
                if (node == null) continue;
                JsonObject o = new JsonObject();
                o.add("termId", k.get("termId"));
                o.addProperty("subjectId", subject.id);
                o.add("knowledgeCode", node.get("tfcode"));
                o.add("knowledgeName", node.get("name"));
                return o;
            }
            return null;
        });

        s.route("GET", "wisdom/subject/hasKnowledge", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject k : seed.knowledge) {
                if (k.get("termId").getAsLong() != req.queryLong("termId")) continue;
                for (Named n : st.subjects) {
                    if (n.id != k.get("subjectId").getAsLong()) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", n.id);
                    o.addProperty("name", n.name);
                    o.addProperty("code", String.valueOf(n.id));
                    o.addProperty("orderNumber", st.subjects.indexOf(n) + 1);
                    list.add(o);
                }
            }
            return list;
        });

        s.route("GET", "baseData/resource/v1.0/knowledgeContents", req -> {
            for (JsonObject k : seed.knowledge) {
                if (k.get("termId").getAsLong() == req.queryLong("termId")
                        && k.get("subjectId").getAsLong() == req.queryLong("subjectId")) {
                    return labelled(k.getAsJsonArray("tree"));
                }
            }
            return new JsonArray();
        });

        s.route("GET", "work-wrong/list-error-type", req -> seed.errorTypes);

        s.route("POST", "work/wrong/add-identify", req -> addWrong(req, req.str("id")));

        s.route("POST", "work-wrong/add-update-self-wrong", req -> addWrong(req, null));

        // ---- the teacher's own exercises ----
        s.route("GET", "work/capture/person-question/exist", req -> {
            List<String> list = new ArrayList<>();
            for (String id : String.valueOf(req.query("questionOriginId")).split(",")) {
                for (JsonObject e : exercises) {
                    if (e.get("userId").getAsLong() == st.sessionUserId && id.equals(e.get("questionId").getAsString())) list.add(id);
                }
            }
            return list;
        });

        s.route("POST", "work/capture/person-question/add", req -> {
            if (req.str("questionId") == null || chapter(req.str("navigationCode")) == null) throw new Fail("请选择章节");
            if (inMyExercises(req.str("questionId"))) throw new Fail("已加入习题集");
            JsonObject e = req.body.deepCopy();
            e.addProperty("userId", st.sessionUserId);
            exercises.add(e);
            return true;
        });

        s.route("GET", "wisdom/term/list4Term", req -> seed.terms);

        s.route("GET", "wisdom/subject/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ed : editions()) {
                if (ed.get("termId").getAsLong() != req.queryLong("termId")) continue;
                Named n = subjectById(ed.get("subjectId").getAsLong());
                if (n != null && !containsId(list, n.id)) list.add(idName(n.id, n.name, null));
            }
            return list;
        });

        s.route("GET", "navigation/editions", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ed : editions()) {
                if (ed.get("termId").getAsLong() == req.queryLong("termId") && ed.get("subjectId").getAsLong() == req.queryLong("subjectId")) {
                    list.add(idName(ed.get("id").getAsLong(), ed.get("name").getAsString(), null));
                }
            }
            return list;
        });

        s.route("GET", "navigation/books", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ed : editions()) {
                if (ed.get("id").getAsLong() != req.queryLong("editionId")) continue;
                for (JsonElement b : ed.getAsJsonArray("books")) {
                    JsonObject book = b.getAsJsonObject();
                    list.add(idName(book.get("id").getAsLong(), book.get("name").getAsString(), book.get("tfcode").getAsString()));
                }
            }
            return list;
        });

        // the book as one root whose children are its chapters
        s.route("GET", "navigation/code-bookContents", req -> {
            for (JsonObject ed : editions()) {
                for (JsonElement b : ed.getAsJsonArray("books")) {
                    JsonObject book = b.getAsJsonObject();
                    if (!book.get("tfcode").getAsString().equals(req.query("navigationCode"))) continue;
                    JsonObject root = idName(book.get("id").getAsLong(), book.get("name").getAsString(), book.get("tfcode").getAsString());
                    root.addProperty("label", book.get("name").getAsString());
                    root.add("children", labelled(book.getAsJsonArray("chapters")));
                    JsonArray list = new JsonArray();
                    list.add(root);
                    return list;
                }
            }
            return new JsonArray();
        });

        // a chapter chosen for an exercise; a book's code is the practice part's
        s.route("POST", "exercise/userNavigationHistory", req -> {
            JsonObject chapter = chapter(req.str("navigationCode"));
            if (chapter == null) throw new NotMine();
            return chapter.get("name").getAsString();
        });

        // ---- the homework photo collection ----
        s.route("POST", "work/capture/add", req -> {
            User u = st.userById(st.sessionUserId);
            if (u == null) throw new Fail(301, "请重新登录");
            JsonArray images = req.body.getAsJsonArray("images");
            if (images == null || images.size() == 0) throw new Fail("请选择图片");
            Capture c = addCapture(u.userId, req.bodyLong("subjectId"), now());
            for (JsonElement e : images) {
                JsonObject i = e.getAsJsonObject();
                byte[] content = WebApi.FILES.get(i.get("save_path").getAsString() + "/" + i.get("save_file").getAsString());
                if (content == null) throw new Fail("图片未上传");
                Match m = recognise(content);
                if (m.picture != null) collect(c, m.picture, i.get("friendly_url").getAsString());
            }
            return c.id;
        });

        s.route("GET", "work/identify/capture-results", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = captures.size() - 1; i >= 0; i--) {
                Capture c = captures.get(i);
                if (c.userId != st.sessionUserId || !inFilter(req, c.subjectName, c.createTime)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("identifyId", c.id);
                o.addProperty("status", 2);
                o.addProperty("createTime", c.createTime);
                o.addProperty("title", c.title);
                o.addProperty("subjectName", c.subjectName);
                o.addProperty("totalNumber", c.questions.size());
                o.addProperty("wrongNumber", wrongCount(c));
                o.addProperty("printNumber", c.printNumber);
                list.add(o);
            }
            return StudentApi.page(list, req.query("currentPage"), PAGE_SIZE);
        });

        s.route("GET", "work/identify/capture/subject", req -> {
            LinkedHashSet<String> names = new LinkedHashSet<>();
            for (Capture c : captures) if (c.userId == req.queryLong("userId")) names.add(c.subjectName);
            return subjects(names);
        });

        s.route("POST", "work/identify/capture-delete", req -> {
            List<Long> ids = ids(req);
            return captures.removeIf(c -> ids.contains(c.id));
        });

        s.route("GET", "work/capture/detail/v2", req -> {
            Capture c = capture(req.queryLong("identifyId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("identifyId", c.id);
            o.addProperty("createrId", c.userId);
            o.addProperty("createTime", c.createTime);
            o.addProperty("subjectId", c.subjectId);
            o.addProperty("subjectName", c.subjectName);
            o.addProperty("title", c.title);
            o.addProperty("status", 2);
            o.addProperty("printNumber", c.printNumber);
            o.addProperty("totalNumber", c.questions.size());
            o.addProperty("wrongNumber", wrongCount(c));
            JsonArray questions = new JsonArray();
            for (JsonObject q : c.questions) {
                JsonObject copy = q.deepCopy();
                for (String part : new String[]{"stem", "answer", "analysis"}) {
                    copy.getAsJsonObject(part).addProperty("path", address(q.getAsJsonObject(part).get("path").getAsString()));
                }
                for (JsonElement e : copy.getAsJsonArray("studentAnswerEnclosures")) {
                    String shown = address(e.getAsJsonObject().get("path").getAsString());
                    e.getAsJsonObject().addProperty("path", shown);
                    e.getAsJsonObject().addProperty("relativePath", shown);
                }
                questions.add(copy);
            }
            o.add("questionList", questions);
            return o;
        });

        s.route("POST", "work/capture/answer/set-wrong", req -> {
            Capture c = capture(req.bodyLong("identifyId"));
            JsonObject q = captureQuestion(c, req.bodyLong("questionId"));
            JsonObject w = new JsonObject();
            w.addProperty("id", nextId++);
            w.addProperty("userId", c.userId);
            w.addProperty("questionId", q.get("id").getAsString());
            wrongs.add(w);
            q.addProperty("wrongMark", true);
            q.add("wrongId", w.get("id"));
            JsonObject o = new JsonObject();
            o.add("id", w.get("id"));
            o.addProperty("name", c.title);
            o.add("knowledgeCode", q.get("knowledgeCodes"));
            o.add("knowledgeCodeName", q.get("knowledgeNames"));
            return o;
        });

        s.route("POST", "work/capture/delete-wrong", req -> {
            Capture c = capture(req.bodyLong("identifyId"));
            JsonObject q = captureQuestion(c, req.bodyLong("questionId"));
            boolean removed = wrongs.removeIf(w -> w.get("id").getAsLong() == req.bodyLong("wrongId"));
            q.addProperty("wrongMark", false);
            q.remove("wrongId");
            return removed;
        });

        // the collection's report as a PDF on the file server; printMark counts a print
        s.route("POST", "work/wrong/capture-identify/down", req -> {
            Capture c = capture(req.bodyLong("identifyId"));
            if ("true".equals(req.str("printMark"))) c.printNumber++;
            String path = "report/" + c.id + "-" + nextId++ + ".pdf";
            WebApi.FILES.put(path, report(c));
            return s.baseUrl() + "nas/" + path;
        });

        // ---- feedback ----
        s.route("GET", "work/feedback/list-feedback-type", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : seed.feedbackTypes) {
                if (t.get("parentId").getAsLong() == req.queryLong("parentId")) list.add(t);
            }
            return list;
        });

        s.route("POST", "work/feedback/add-feedback-record", req -> {
            boolean known = false;
            for (JsonObject t : seed.feedbackTypes) known |= t.get("id").getAsLong() == req.bodyLong("typeId");
            if (!known) throw new Fail("请选择反馈类型");
            feedback.add(req.body);
            return "成功";
        });

        // the bank's question parts as pages (stems, answers and analyses of collected questions)
        s.raw("/ocr-bank/", (ex, body) -> {
            String[] part = ex.getRequestURI().getPath().split("/");
            JsonObject q = bank(part[2]);
            String html = q == null || !q.has(part[3]) ? null
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + q.get(part[3]).getAsString() + "</body></html>";
            StubServer.send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "Not Found" : html);
        });
    }

    /** The Youdao cloud: form posts of a base64 image (q). */
    private void youdao() {
        // Unlike the real Youdao OCR service, which reads question text from any photo, this stub
        // only compares the posted image's average hash with the hashes of the seeded pictures. An
        // image that matches none of them, is not Base64 or cannot be decoded as a picture gets an
        // empty result here rather than recognised text or an error code.
        s.raw("/youdao/", (ex, body) -> {
            Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
            String q = form.get("q");
            Match m;
            try {
                m = recognise(q == null ? null : Base64.getMimeDecoder().decode(q));
            } catch (IllegalArgumentException notBase64) {
                m = new Match();
            }
            Picture p = m.picture;
            JsonObject out;
            // Only the whole-page path checks q, appKey and sign here. Youdao signs every one of
            // its OCR APIs the same way, but this stub answers every other path under /youdao/
            // without looking at appKey, salt, curtime or sign.
            if (ex.getRequestURI().getPath().endsWith("/ocr_question_page")) {
                out = new JsonObject();
                String key = seed.youdao.get("appKey").getAsString();
                // Youdao reports error 101 when any required parameter is missing. This stub
                // checks only q, so a post without salt or curtime fails the signature check (202)
                // instead.
                if (q == null) {
                    out.addProperty("errorCode", "101");
                } else if (!key.equals(form.get("appKey"))) {
                    out.addProperty("errorCode", "108");
                } else if (!sha256(key + truncate(q) + form.get("salt") + form.get("curtime")
                        + seed.youdao.get("appSecret").getAsString()).equals(form.get("sign"))) {
                    out.addProperty("errorCode", "202");
                } else {
                    out.addProperty("errorCode", "0");
                    out.add("data", p == null ? emptyPage() : pageData(m));
                }
            } else {
                out = singleReply(p);
            }
            StubServer.send(ex, 200, "application/json; charset=utf-8", out.toString());
        });
    }

    // ---- the OCR cloud's answers ----

    /** {"questions":[{id,content,answer,analysis,knowledge,subject,question}],"text":""}. */
    private JsonObject singleReply(Picture p) {
        JsonArray questions = new JsonArray();
        if (p != null) for (JsonObject on : p.questions) questions.add(detail(bank(on.get("id").getAsString()), false));
        JsonObject o = new JsonObject();
        o.add("questions", questions);
        o.addProperty("text", "");
        return o;
    }

    /** {subject, questions:[{region,type,score,similarId,answer:{content,judge,hwregion,hwcontent},detail}]}. */
    private JsonObject pageData(Match m) {
        Picture p = m.picture;
        JsonArray questions = new JsonArray();
        String subject = "";
        for (JsonObject on : p.questions) {
            JsonObject b = bank(on.get("id").getAsString());
            subject = b.get("subject").getAsString();
            JsonObject answer = new JsonObject();
            answer.add("content", b.get("answer"));
            answer.add("judge", on.get("judge"));
            answer.addProperty("hwregion", on.has("region") ? region(on.get("region").getAsString(), m) : null);
            answer.add("hwcontent", on.get("hwcontent"));
            JsonObject q = new JsonObject();
            q.add("region", answer.get("hwregion"));
            q.add("type", on.get("type"));
            q.addProperty("score", String.valueOf(1 - m.distance / 64.0));
            q.add("similarId", b.get("id"));
            q.add("answer", answer);
            q.add("detail", detail(b, true));
            questions.add(q);
        }
        JsonObject data = new JsonObject();
        data.addProperty("subject", subject);
        data.add("questions", questions);
        return data;
    }

    private static JsonObject emptyPage() {
        JsonObject data = new JsonObject();
        data.addProperty("subject", "");
        data.add("questions", new JsonArray());
        return data;
    }

    private static JsonObject detail(JsonObject b, boolean page) {
        JsonObject d = new JsonObject();
        for (String f : new String[]{"id", "question", "answer", "analysis", "knowledge", "subject"}) d.add(f, b.get(f));
        if (page) d.addProperty("comment", "");
        else d.add("content", b.get("question"));
        return d;
    }

    private JsonObject bank(String id) {
        for (JsonObject b : seed.bank) if (b.get("id").getAsString().equals(id)) return b;
        return null;
    }

    private Picture picture(String file) {
        for (Picture p : seed.pictures) if (p.file.endsWith("/" + file)) return p;
        throw new IllegalStateException("no picture " + file);
    }

    /** Puts a seed picture on the file server and gives its path there. */
    private static String serve(Picture p) throws IOException {
        String path = "ocr/" + Paths.get(p.file).getFileName();
        WebApi.FILES.put(path, Files.readAllBytes(Paths.get(p.file)));
        return path;
    }

    /** The address of a path on this server ("ocr-bank/..."), of a file-server path ("save_path/save_file"), or the address itself. */
    private String address(String path) {
        if (path == null || path.startsWith("http")) return path;
        return s.baseUrl() + (path.startsWith("ocr-bank/") ? "" : "nas/") + path;
    }

    /**
     * The 64-bit average hashes of a picture turned 0, 90, 180 and 270 degrees: an 8x8 grid of mean brightness,
     * one bit per cell brighter than the grid's mean. They survive scaling and re-compression.
     */
    private static long[] turns(BufferedImage img) {
        double[][] grid = new double[8][8];
        int w = img.getWidth(), h = img.getHeight();
        double mean = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                double sum = 0;
                int n = 0;
                for (int py = y * h / 8; py < Math.max((y + 1) * h / 8, y * h / 8 + 1); py++) {
                    for (int px = x * w / 8; px < Math.max((x + 1) * w / 8, x * w / 8 + 1); px++) {
                        int rgb = img.getRGB(Math.min(px, w - 1), Math.min(py, h - 1));
                        sum += ((rgb >> 16) & 255) * 0.299 + ((rgb >> 8) & 255) * 0.587 + (rgb & 255) * 0.114;
                        n++;
                    }
                }
                grid[y][x] = sum / n;
                mean += grid[y][x] / 64;
            }
        }
        long[] out = new long[4];
        for (int t = 0; t < 4; t++) {
            for (int i = 0; i < 64; i++) if (grid[i / 8][i % 8] > mean) out[t] |= 1L << i;
            double[][] turned = new double[8][8];
            for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) turned[x][7 - y] = grid[y][x];
            grid = turned;
        }
        return out;
    }

    /** Youdao's v3 input: q itself up to 20 characters, else its first 10, its length and its last 10. */
    static String truncate(String q) {
        int len = q.length();
        return len <= 20 ? q : q.substring(0, 10) + len + q.substring(len - 10);
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the collection ----

    private Capture addCapture(long userId, long subjectId, String time) {
        Named subject = subjectById(subjectId);
        if (subject == null) throw new Fail("学科不存在");
        Capture c = new Capture();
        c.id = nextId++;
        c.userId = userId;
        c.subjectId = subjectId;
        c.subjectName = subject.name;
        c.createTime = time;
        c.title = subject.name + "作业" + time.substring(5, 10);
        captures.add(c);
        return c;
    }

    /** Adds the questions the bank knows on a picture of the collection, wrong where its answer is judged wrong. */
    private void collect(Capture c, Picture p, String shown) {
        for (JsonObject on : p.questions) {
            JsonObject b = bank(on.get("id").getAsString());
            JsonObject q = new JsonObject();
            int order = c.questions.size() + 1;
            q.add("id", b.get("id"));
            q.addProperty("order", order);
            q.addProperty("number", order);
            q.addProperty("answerId", c.id * 100 + order);
            q.addProperty("releaseId", c.id);
            q.addProperty("questionTitle", c.title);
            q.addProperty("wrongMark", on.has("judge") && !on.get("judge").getAsBoolean());
            q.add("studentAnswer", on.get("hwcontent"));
            JsonObject enclosure = new JsonObject();
            enclosure.addProperty("path", shown);
            enclosure.addProperty("relativePath", shown);
            JsonArray enclosures = new JsonArray();
            enclosures.add(enclosure);
            q.add("studentAnswerEnclosures", enclosures);
            for (String part : new String[]{"stem", "answer", "analysis"}) {
                JsonObject file = new JsonObject();
                file.addProperty("path", "ocr-bank/" + b.get("id").getAsString() + "/" + (part.equals("stem") ? "question" : part));
                q.add(part, file);
            }
            for (JsonObject k : seed.knowledge) {
                JsonObject node = k.get("subjectId").getAsLong() == c.subjectId
                        ? knowledgeNode(k.getAsJsonArray("tree"), b.get("knowledge").getAsString()) : null;
                if (node == null) continue;
                q.add("knowledgeNames", node.get("name"));
                q.add("knowledgeCodes", node.get("tfcode"));
            }
            c.questions.add(q);
        }
    }

    /** A region "x,y,w,h" of the bank's picture in the posted picture's pixels (scaled, and turned back). */
    private static String region(String region, Match m) {
        String[] r = region.split(",");
        boolean across = m.turn % 2 == 1;
        double x = Double.parseDouble(r[0]) * (across ? m.height : m.width) / m.picture.width;
        double y = Double.parseDouble(r[1]) * (across ? m.width : m.height) / m.picture.height;
        double w = Double.parseDouble(r[2]) * (across ? m.height : m.width) / m.picture.width;
        double h = Double.parseDouble(r[3]) * (across ? m.width : m.height) / m.picture.height;
        for (int t = m.turn; t > 0; t--) {
            // a turn moves (x, y) of a picture of height ph to (ph - 1 - y, x)
            double ph = (t - 1) % 2 == 0 ? m.height : m.width;
            double nx = y;
            double ny = ph - x - w;
            x = nx;
            y = ny;
            double nw = h;
            h = w;
            w = nw;
        }
        return Math.round(x) + "," + Math.round(y) + "," + Math.round(w) + "," + Math.round(h);
    }

    /** A match of a posted picture in the bank: the picture and how many fingerprint bits differ. */
    static class Match {
        Picture picture;
        int distance = SAME_PICTURE + 1;
        /** The posted picture's size, and how many quarter turns clockwise make it the bank's picture. */
        int width;
        int height;
        int turn;
    }

    /** The bank's picture this image shows (at most SAME_PICTURE bits apart, at any quarter turn); picture null if none. */
    private Match recognise(byte[] image) throws IOException {
        Match m = new Match();
        BufferedImage img = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        if (img == null) return m;
        m.width = img.getWidth();
        m.height = img.getHeight();
        long[] turns = turns(img);
        for (int t = 0; t < 4; t++) {
            long f = turns[t];
            for (Picture p : seed.pictures) {
                int d = Long.bitCount(f ^ p.fingerprint);
                if (d < m.distance) {
                    m.distance = d;
                    m.picture = p;
                    m.turn = t;
                }
            }
        }
        return m;
    }

    private Capture capture(long identifyId) {
        for (Capture c : captures) if (c.id == identifyId) return c;
        throw new Fail("记录不存在");
    }

    private static JsonObject captureQuestion(Capture c, long questionId) {
        for (JsonObject q : c.questions) if (q.get("id").getAsLong() == questionId) return q;
        throw new Fail("题目不存在");
    }

    private static int wrongCount(Capture c) {
        int n = 0;
        for (JsonObject q : c.questions) if (q.get("wrongMark").getAsBoolean()) n++;
        return n;
    }

    /** The collection's report: its title, then each question with the answer given, the right answer and the analysis. */
    private byte[] report(Capture c) {
        List<String> lines = new ArrayList<>();
        lines.add(c.title + "  " + c.createTime);
        lines.add("共" + c.questions.size() + "题，错" + wrongCount(c) + "题");
        for (JsonObject q : c.questions) {
            JsonObject b = bank(q.get("id").getAsString());
            lines.add("");
            lines.add(q.get("order").getAsInt() + ". " + plain(b.get("question")) + (q.get("wrongMark").getAsBoolean() ? "  （错）" : "  （对）"));
            lines.add("作答：" + (q.get("studentAnswer").isJsonNull() ? "未作答" : q.get("studentAnswer").getAsString()));
            lines.add("答案：" + plain(b.get("answer")));
            lines.add("解析：" + plain(b.get("analysis")));
        }
        return Pdf.of(lines);
    }

    private static String plain(JsonElement html) {
        return html == null ? "" : html.getAsString().replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
    }

    /** A one-page-per-40-lines PDF in the Chinese font every PDF reader provides (STSong-Light, not embedded). */
    static final class Pdf {
        private Pdf() {
        }

        static byte[] of(List<String> lines) {
            List<String> objects = new ArrayList<>();
            int pages = Math.max(1, (lines.size() + 39) / 40);
            // 1 catalog, 2 pages, 3 font, 4 CID font, then per page its page object and content
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages; i++) kids.append(5 + 2 * i).append(" 0 R ");
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
            objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
            objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) "
                    + "/Ordering (GB1) /Supplement 2 >> /FontDescriptor << /Type /FontDescriptor /FontName /STSong-Light "
                    + "/Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 "
                    + "/StemV 93 >> >>");
            for (int i = 0; i < pages; i++) {
                StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td\n");
                for (String line : lines.subList(i * 40, Math.min(lines.size(), i * 40 + 40))) {
                    text.append('<');
                    for (char ch : line.toCharArray()) text.append(String.format("%04X", (int) ch));
                    text.append("> Tj T*\n");
                }
                text.append("ET");
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (6 + 2 * i) + " 0 R >>");
                objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            write(out, "%PDF-1.4\n");
            for (int i = 0; i < objects.size(); i++) {
                xref.append(String.format("%010d 00000 n \n", out.size()));
                write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            }
            int start = out.size();
            write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String text) {
            byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
        }
    }

    // ---- helpers ----

    private Object addWrong(Request req, String questionId) {
        User u = st.userById(st.sessionUserId);
        if (u == null) throw new Fail(301, "请重新登录");
        if (subjectById(req.bodyLong("subjectId")) == null) throw new Fail("请选择学科");
        String name = req.str(questionId == null ? "name" : "wrongName");
        if (name == null || name.trim().isEmpty()) throw new Fail("请输入错题名称");
        if (questionId != null && wrong(u.userId, questionId) != null) throw new Fail("已加入错题本");
        JsonObject w = req.body.deepCopy();
        w.addProperty("id", nextId++);
        w.addProperty("userId", u.userId);
        if (questionId != null) w.addProperty("questionId", questionId);
        wrongs.add(w);
        return "添加成功";
    }

    private JsonObject wrong(long userId, String questionId) {
        for (JsonObject w : wrongs) {
            if (w.get("userId").getAsLong() == userId && w.has("questionId") && w.get("questionId").getAsString().equals(questionId)) return w;
        }
        return null;
    }

    private boolean inMyExercises(String questionId) {
        for (JsonObject e : exercises) {
            if (e.get("userId").getAsLong() == st.sessionUserId && questionId.equals(e.get("questionId").getAsString())) return true;
        }
        return false;
    }

    /** The practice part's editions, numbered 1.. in their order, with their term (1 unless given). */
    private List<JsonObject> editions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.raw.getAsJsonObject("practice").getAsJsonArray("editions")) {
            JsonObject ed = e.getAsJsonObject().deepCopy();
            ed.addProperty("id", list.size() + 1);
            if (!ed.has("termId")) ed.addProperty("termId", 1);
            list.add(ed);
        }
        return list;
    }

    /** A chapter (not a book) of the editions by its code. */
    private JsonObject chapter(String code) {
        for (JsonObject ed : editions()) {
            for (JsonElement b : ed.getAsJsonArray("books")) {
                JsonElement chapters = b.getAsJsonObject().get("chapters");
                JsonObject node = chapters == null ? null : find(chapters.getAsJsonArray(), "tfcode", code);
                if (node != null) return node;
            }
        }
        return null;
    }

    private static JsonObject knowledgeNode(JsonArray tree, String name) {
        return find(tree, "name", name);
    }

    private static JsonObject find(JsonArray tree, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : tree) {
            JsonObject n = e.getAsJsonObject();
            if (value.equals(n.get(field).getAsString())) return n;
            JsonObject inner = n.has("children") ? find(n.getAsJsonArray("children"), field, value) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The tree with each node's label (its name) and an id, as the tree screens read it. */
    private static JsonArray labelled(JsonArray tree) {
        JsonArray out = new JsonArray();
        if (tree == null) return out;
        for (JsonElement e : tree) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.add("label", n.get("name"));
            if (!n.has("id")) n.addProperty("id", Math.abs((long) n.get("tfcode").getAsString().hashCode()));
            if (n.has("children")) n.add("children", labelled(n.getAsJsonArray("children")));
            out.add(n);
        }
        return out;
    }

    private List<JsonObject> subjects(Iterable<String> names) {
        List<JsonObject> list = new ArrayList<>();
        for (String name : names) {
            Named n = subject(name);
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", n == null ? 0 : n.id);
            o.addProperty("subjectName", name);
            list.add(o);
        }
        return list;
    }

    /** Subject (id, when given and not 0) and date range (yyyy-MM-dd prefixes, when given) filters. */
    private boolean inFilter(Request req, String subjectName, String createTime) {
        String subjectId = req.query("subjectId");
        if (subjectId != null && !subjectId.isEmpty() && !subjectId.equals("0")) {
            Named n = subject(subjectName);
            if (n == null || n.id != req.queryLong("subjectId")) return false;
        }
        String day = createTime.substring(0, 10);
        String from = req.query("startTime");
        String to = req.query("endTime");
        if (from != null && from.length() >= 10 && day.compareTo(from.substring(0, 10)) < 0) return false;
        return to == null || to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0;
    }

    private static List<Long> ids(Request req) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : req.body.getAsJsonArray("list")) ids.add(e.getAsLong());
        return ids;
    }

    private Named subject(String name) {
        for (Named n : st.subjects) if (n.name.equals(name)) return n;
        return null;
    }

    private Named subjectById(long id) {
        for (Named n : st.subjects) if (n.id == id) return n;
        return null;
    }

    private static boolean containsId(List<JsonObject> list, long id) {
        for (JsonObject o : list) if (o.get("id").getAsLong() == id) return true;
        return false;
    }

    private static JsonObject idName(long id, String name, String tfcode) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        if (tfcode != null) o.addProperty("tfcode", tfcode);
        return o;
    }

    /** Posted JSON text as JSON; other text as a string. */
    private static JsonElement json(String text) {
        try {
            return text == null ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return new JsonPrimitive(text);
        }
    }

        private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return form;
    }
}
