// Stand-in for the app's backend server: the recorder's cloud documents and document converter, and the marking of students' answers (recordlesson).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The teachers' cloud documents (data.json "myAssets", which SheetApi lists for both online file
 * lists) are kept on the file server: Office files of the given page count, PDFs as PDFs. The
 * questions to mark come from data.json ("marking"): each released question, its full score and
 * the students' answers with their answer pictures (drawn here in the seed's colour and kept on the
 * file server). Marks and marked pictures posted by the teacher are kept and read back.
 */
final class RecordLessonApi {
    private RecordLessonApi() {
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        JsonArray questions = seed.getAsJsonArray("marking");
        for (JsonElement e : seed.getAsJsonArray("myAssets")) {
            JsonObject a = e.getAsJsonObject();
            WebApi.FILES.put(a.get("assetPath").getAsString(), a.get("FileExt").getAsString().equals(".pdf")
                    ? PhotoApi.Pdf.of(java.util.Collections.singletonList(a.get("title").getAsString())) : document(a.get("pages").getAsInt()));
        }
        for (JsonElement q : questions) {
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                for (JsonElement e : a.getAsJsonObject().getAsJsonArray("enclosures")) {
                    JsonObject enclosure = e.getAsJsonObject();
                    WebApi.FILES.put("answer/" + enclosure.get("id").getAsString() + ".jpg", picture(enclosure.get("color").getAsString()));
                }
            }
        }
        Map<String, JsonObject> marks = new HashMap<>();
        Map<String, JsonArray> markedPictures = new HashMap<>();

        s.route("GET", "resRestAPI/v1.0/resource/upload", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("uploadUrl", s.baseUrl() + "convert/upload?dir=convert");
            return out;
        });
        // The PC upload page's QR login (wisdom/qrcode-login/update) is SheetApi's.
        s.route("POST", "work/worldsplit/marking/question-complete-list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : question(questions, req).getAsJsonArray("answers")) {
                JsonObject student = new JsonObject();
                student.add("createrId", a.getAsJsonObject().get("createrId"));
                student.add("studentName", a.getAsJsonObject().get("studentName"));
                out.add(student);
            }
            return out;
        });
        s.route("POST", "work/worldsplit/marking/question-answer-detail", req -> {
            JsonObject q = question(questions, req);
            JsonObject a = answer(q, req.str("userId"));
            JsonObject mark = marks.getOrDefault(a.get("id").getAsString(), new JsonObject());
            JsonObject answer = new JsonObject();
            answer.add("id", a.get("id"));
            answer.addProperty("correct", mark.has("correct") ? mark.get("correct").getAsInt() : 0);
            answer.addProperty("gainScore", mark.has("gainScore") ? mark.get("gainScore").getAsFloat() : 0);
            JsonArray enclosures = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("enclosures")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                JsonObject enclosure = new JsonObject();
                enclosure.addProperty("id", id);
                enclosure.addProperty("path", s.baseUrl() + "nas/answer/" + id + ".jpg");
                enclosure.add("markingEncloures", markedPictures.getOrDefault(id, new JsonArray()));
                enclosures.add(enclosure);
            }
            answer.add("answerEnclosures", enclosures);
            JsonArray answers = new JsonArray();
            answers.add(answer);
            JsonObject out = new JsonObject();
            out.add("score", q.get("score"));
            out.add("answerList", answers);
            return out;
        });
        s.route("POST", "work/worldsplit/marking/correct", req -> {
            JsonObject q = question(questions, req);
            JsonObject a = answer(q, req.str("userId"));
            if (!a.get("id").getAsString().equals(req.str("answerId"))) throw new StubServer.Fail("答案不存在");
            float gain = Float.parseFloat(req.str("gainScore"));
            if (gain < 0 || gain > q.get("score").getAsFloat()) throw new StubServer.Fail("分数超出范围");
            JsonObject mark = new JsonObject();
            mark.addProperty("correct", gain == q.get("score").getAsFloat() ? 1 : gain == 0 ? 2 : 3);
            mark.addProperty("gainScore", gain);
            marks.put(a.get("id").getAsString(), mark);
            return 1;
        });
        s.route("POST", "work/worldsplit/marking/enclosure-marking/add", req -> {
            String path = req.str("path");
            if (path == null || !WebApi.FILES.containsKey(path)) throw new StubServer.Fail("附件不存在");
            JsonObject picture = new JsonObject();
            picture.addProperty("path", s.baseUrl() + "nas/" + path);
            markedPictures.computeIfAbsent(req.str("fromId"), k -> new JsonArray()).add(picture);
            JsonObject out = new JsonObject();
            out.addProperty("id", req.str("fromId") + "-" + markedPictures.get(req.str("fromId")).size());
            return out;
        });
    }

    /**
     * The document converter. A Word or PowerPoint file posted to /convert/upload is kept and
     * answered bare as [{save_path, save_file, imageFile: [{imageUrl}]}]; GET /app.do?file=<Base64
     * of a stored path> answers {imageFile: [...]} for a stored document. Each page is one JPEG (as
     * many as the file's docProps/app.xml counts). False for any other path.
     */
    static boolean serve(StubServer s, HttpExchange ex, String method, String path, byte[] raw) throws IOException {
        if (method.equals("POST") && path.equals("/convert/upload")) {
            JsonArray out = new JsonArray();
            for (String[] part : WebApi.parts(raw, ex.getRequestHeaders().getFirst("Content-Type"))) {
                String dir = "convert/" + UUID.randomUUID().toString().replace("-", "");
                byte[] document = part[1].getBytes(StandardCharsets.ISO_8859_1);
                WebApi.FILES.put(dir + "/" + part[0], document);
                JsonObject o = new JsonObject();
                o.addProperty("save_path", dir);
                o.addProperty("save_file", part[0]);
                o.add("imageFile", pages(s, dir + "/" + part[0], document));
                out.add(o);
            }
            StubServer.send(ex, 200, "application/json; charset=utf-8", out.toString());
            return true;
        }
        if (method.equals("GET") && path.equals("/app.do")) {
            String file = null;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("file=")) file = new String(Base64.getDecoder().decode(URLDecoder.decode(pair.substring(5), "UTF-8")), StandardCharsets.UTF_8);
            }
            byte[] document = file == null ? null : WebApi.FILES.get(file);
            JsonObject out = new JsonObject();
            out.add("imageFile", document == null ? new JsonArray() : pages(s, file, document));
            StubServer.send(ex, 200, "application/json; charset=utf-8", out.toString());
            return true;
        }
        return false;
    }

    /** Draws the document's pages as JPEGs on the file server: [{imageUrl}]. */
    private static JsonArray pages(StubServer s, String key, byte[] document) throws IOException {
        JsonArray pages = new JsonArray();
        int count = pageCount(document);
        for (int i = 1; i <= count; i++) {
            String name = key + ".page" + i + ".jpg";
            WebApi.FILES.put(name, page(key, i, count));
            JsonObject page = new JsonObject();
            page.addProperty("imageUrl", s.baseUrl() + "nas/" + name);
            pages.add(page);
        }
        return pages;
    }

    /** The pages (Word) or slides (PowerPoint) an Office file's docProps/app.xml counts; 0 for other files. */
    static int pageCount(byte[] document) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(document))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("docProps/app.xml")) {
                    String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("<(Pages|Slides)>(\\d+)</").matcher(xml);
                    return m.find() ? Integer.parseInt(m.group(2)) : 0;
                }
            }
        }
        return 0;
    }

    /** A page picture: white, with the file name and page number written on it. */
    static byte[] page(String name, int number, int count) throws IOException {
        BufferedImage image = new BufferedImage(420, 594, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 420, 594);
        g.setColor(Color.BLACK);
        g.drawString(name + "  " + number + "/" + count, 20, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static JsonObject question(JsonArray questions, StubServer.Request req) {
        for (JsonElement q : questions) {
            JsonObject o = q.getAsJsonObject();
            if (o.get("releaseId").getAsString().equals(req.str("releaseId")) && o.get("questionId").getAsString().equals(req.str("questionId"))) {
                return o;
            }
        }
        throw new StubServer.Fail("题目不存在");
    }

    private static JsonObject answer(JsonObject question, String userId) {
        for (JsonElement a : question.getAsJsonArray("answers")) {
            if (a.getAsJsonObject().get("createrId").getAsString().equals(userId)) return a.getAsJsonObject();
        }
        throw new StubServer.Fail("该学生未作答");
    }

    /** An Office document (its zip with docProps/app.xml) of the given number of pages. */
    private static byte[] document(int pages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("docProps/app.xml"));
            zip.write(("<Properties><Pages>" + pages + "</Pages></Properties>").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A 300 x 400 answer picture of one colour, as a JPEG. */
    private static byte[] picture(String color) throws IOException {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 300, 400);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
