// Stand-in for the app's backend server: marking students' answers (the scoring screen of recordlesson).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The questions to mark come from data.json ("marking"): each released question, its full score and
 * the students' answers with their answer pictures (drawn here in the seed's colour and kept on the
 * file server). Marks and marked pictures posted by the teacher are kept and read back.
 */
final class RecordLessonApi {
    private RecordLessonApi() {
    }

    static void register(StubServer s) throws IOException {
        JsonArray questions;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            questions = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("marking");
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
