// Stand-in for the app's backend server: the summer self-check of photographed homework (recognition, marks, submission, likes).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class SummerApi {

    private final Store st;
    private final JsonObject seed;
    /** Submitted pages per task, and the likes on each task (user id -> like). */
    private final Map<Long, JsonArray> submitted = new HashMap<>();
    private final Map<Long, Map<Long, JsonObject>> likes = new HashMap<>();
    private long nextLikeId = 1;

    private SummerApi(Store st) {
        this.st = st;
        this.seed = st.raw.getAsJsonObject("summer");
    }

    static void register(StubServer s) {
        SummerApi api = new SummerApi(s.store);

        // Page i of the photos is page i of the task; each question is marked from what the
        // recognizer reads there: a choice against the right answer, other answers left for the
        // student to mark (0), nothing read is "other" (0).
        s.route("POST", "work/identify/ocr-images", req -> {
            JsonObject task = api.task(req.bodyLong("taskId"));
            JsonArray images = req.body.getAsJsonArray("images");
            JsonArray pages = task.getAsJsonArray("pages");
            JsonArray out = new JsonArray();
            for (int i = 0; i < images.size() && i < pages.size(); i++) {
                String image = images.get(i).getAsString();
                JsonObject read = api.seed.getAsJsonObject("handwriting").getAsJsonObject(image.substring(image.lastIndexOf('/') + 1));
                JsonObject page = new JsonObject();
                page.addProperty("image", image);
                page.addProperty("thumbnailPath", image);
                page.addProperty("relativePath", image);
                page.addProperty("subject", task.get("subject").getAsString());
                JsonArray questions = new JsonArray();
                for (JsonElement e : pages.get(i).getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject q = e.getAsJsonObject();
                    String content = read != null && read.has(q.get("id").getAsString()) ? read.get(q.get("id").getAsString()).getAsString() : "";
                    JsonObject answer = new JsonObject();
                    answer.addProperty("content", q.get("answer").getAsString());
                    answer.addProperty("hwcontent", content);
                    boolean choice = "单选题".equals(q.get("type").getAsString());
                    answer.addProperty("correct", content.isEmpty() || !choice ? 0 : content.equals(q.get("answer").getAsString()) ? 1 : 2);
                    JsonObject detail = new JsonObject();
                    for (String k : new String[]{"id", "question", "answer", "analysis", "knowledge", "type"}) detail.add(k, q.get(k));
                    detail.addProperty("subject", task.get("subject").getAsString());
                    JsonObject question = new JsonObject();
                    question.add("region", q.get("region"));
                    question.add("type", q.get("type"));
                    question.add("answer", answer);
                    question.add("detail", detail);
                    questions.add(question);
                }
                page.add("questions", questions);
                out.add(page);
            }
            return out;
        });

        s.route("POST", "work/matchingexercises/detail-student-answer", req -> {
            JsonObject task = api.task(req.bodyLong("userId"), req.bodyLong("workId"), req.bodyLong("releaseId"));
            long taskId = task.get("taskId").getAsLong();
            JsonArray enclosures = new JsonArray();
            for (JsonElement page : api.submitted.getOrDefault(taskId, new JsonArray())) {
                JsonObject e = new JsonObject();
                e.addProperty("fromId", taskId);
                e.addProperty("path", page.getAsJsonObject().get("image").getAsString());
                e.addProperty("jsonInfo", new Gson().toJson(page));
                enclosures.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("workEnclosure", enclosures);
            JsonArray likeList = new JsonArray();
            api.likes.getOrDefault(taskId, new HashMap<>()).values().forEach(likeList::add);
            o.add("likeDtos", likeList);
            return o;
        });

        s.route("POST", "work/matchingexercises/like", req -> {
            long taskId = req.bodyLong("objectId");
            api.task(taskId);
            JsonObject like = new JsonObject();
            like.addProperty("id", api.nextLikeId++);
            like.addProperty("objectType", req.bodyLong("objectType"));
            like.addProperty("objectId", taskId);
            like.addProperty("userId", req.bodyLong("userId"));
            api.likes.computeIfAbsent(taskId, k -> new HashMap<>()).put(req.bodyLong("userId"), like);
            return like;
        });

        s.route("POST", "work/matchingexercises/unlike", req -> {
            Map<Long, JsonObject> taskLikes = api.likes.get(req.bodyLong("objectId"));
            if (taskLikes == null || taskLikes.remove(req.bodyLong("userId")) == null) throw new StubServer.Fail("尚未点赞");
            return "";
        });

        s.route("POST", "work/matchingexercises/add-student-work", req -> {
            if (!req.body.has("questionCommitResult")) throw new StubServer.NotMine();
            long taskId = req.bodyLong("taskId");
            api.task(taskId);
            if (req.bodyLong("state") != 3) throw new StubServer.Fail("提交状态不正确");
            api.submitted.put(taskId, req.body.getAsJsonArray("questionCommitResult"));
            return "";
        });
    }

    private JsonObject task(long taskId) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("taskId").getAsLong() == taskId) return e.getAsJsonObject();
        }
        throw new StubServer.NotMine();
    }

    private JsonObject task(long userId, long workId, long releaseId) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsLong() == userId && t.get("workId").getAsLong() == workId && t.get("releaseId").getAsLong() == releaseId) return t;
        }
        throw new StubServer.NotMine();
    }
}
