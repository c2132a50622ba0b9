// Stand-in for the app's backend server: answer-sheet works (object type 31), the student's answers, the teacher's card-work publishing.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.StubServer.Fail;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A card work is kept as the teacher sent it (largeQuestionList of questionList of optionList),
 * with ids added; the student reads it as parentQuestionList/questionList. Publishing it gives each
 * student of its class a homework task (WorkApi). A student's saved or submitted answers are kept per
 * work and task, and handed back as answerList; the result and the analysis find them by the task's release.
 */
final class SheetApi {
    private static final List<String> MARKED = Arrays.asList("radio", "multiple", "determine", "fillblank-objective");
    private final StubServer server;
    private final Store st;
    private final WorkApi homework;
    /** "workId_taskId" -> {workId, releaseId, state, useTime, gainScore, submitOrder, answerList}. */
    private final Map<String, JsonObject> answers = new HashMap<>();
    private long nextId = 5000;
    /** The teachers' own resources (PowerPoint, Word, PDF) that both online file lists (sheet, recorder) page through. */
    private JsonArray assets = new JsonArray();

    private SheetApi(StubServer server, WorkApi homework) {
        this.server = server;
        this.st = server.store;
        this.homework = homework;
    }

    static void register(StubServer s, WorkApi homework) {
        SheetApi api = new SheetApi(s, homework);
        api.seed(System.getProperty("stub.data", "stubs/server/data.json"));
        s.route("POST", "work/matchingexercises/list-student-question", api::studentQuestions);
        s.route("POST", "work/matchingexercises/add-student-work", api::addStudentWork);
        s.route("POST", "work/matchingexercises/result-student-work", api::result);
        s.route("POST", "work/matchingexercises/analysis-student-work", api::analysis);
        s.route("POST", "work/card-work/add-update", api::addCardWork);
        s.route("GET", "resRestAPI/v1.0/resource/upload", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("uploadUrl", s.baseUrl() + "upload?dir=resource");
            return o;
        });
        s.route("GET", "resRestAPI/v3.4/myMicroAsset", api::myAssets);
        s.route("GET", "resRestAPI/v3.3/myAssetDetail", api::assetDetail);
        s.route("POST", "wisdom/qrcode-login/update", api::qrcodeLogin);
    }

    private void seed(String dataFile) {
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(r).getAsJsonObject();
            JsonElement works = data.get("cardWorks");
            if (works != null) for (JsonElement w : works.getAsJsonArray()) store(w.getAsJsonObject());
            // the seeded works' pictures (stem and analysis pages) on the file server, each a page with its name
            for (JsonObject w : st.cardWorks) {
                for (JsonElement e : array(w, "workEnclosure")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.get("fileType").getAsInt() == 1) WebApi.FILES.put(f.get("path").getAsString(), RecordLessonApi.page(f.get("name").getAsString(), 1, 1));
                }
            }
            if (data.has("myAssets")) assets = data.getAsJsonArray("myAssets");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the work, its questions and options ids (where they have none) and keeps it. */
    private JsonObject store(JsonObject work) {
        if (!work.has("workId")) work.addProperty("workId", ++nextId);
        if (!work.has("taskId")) work.addProperty("taskId", ++nextId);
        if (!work.has("releaseId")) work.addProperty("releaseId", ++nextId);
        nextId = Math.max(nextId, Math.max(work.get("workId").getAsLong(), work.get("taskId").getAsLong()));
        long qid = work.get("workId").getAsLong() * 100;
        for (JsonElement g : array(work, "largeQuestionList")) {
            for (JsonElement q : array(g.getAsJsonObject(), "questionList")) {
                JsonObject question = q.getAsJsonObject();
                question.addProperty("id", ++qid);
                int k = 0;
                for (JsonElement o : array(question, "optionList")) o.getAsJsonObject().addProperty("id", qid * 10 + ++k);
            }
        }
        st.cardWorks.add(work);
        return work;
    }

    private JsonObject work(long workId) {
        for (JsonObject w : st.cardWorks) if (w.get("workId").getAsLong() == workId) return w;
        throw new StubServer.NotMine();
    }

    private Object studentQuestions(StubServer.Request req) {
        JsonObject w = work(req.bodyLong("workId"));
        JsonObject saved = answers.get(key(w, req.bodyLong("taskId")));
        JsonObject out = new JsonObject();
        out.add("workId", w.get("workId"));
        out.add("id", w.get("workId"));
        out.add("taskId", w.get("taskId"));
        out.addProperty("type", 31);
        out.addProperty("moduleType", num(w, "moduleType", 1));
        out.addProperty("submitLimit", num(w, "submitLimit", 0));
        out.addProperty("useTimeLimit", num(w, "useTimeLimit", 0));
        out.addProperty("useTime", saved == null ? 0 : saved.get("useTime").getAsInt());
        out.addProperty("state", saved == null ? 1 : saved.get("state").getAsInt());
        out.add("createrId", w.get("userId"));
        out.add("endTime", w.get("endTime"));
        JsonArray enclosures = enclosures(w);
        if (enclosures.size() > 0) out.add("workEnclosure", enclosures);
        JsonArray groups = new JsonArray();
        int grandfatherId = 0;
        for (JsonElement g : array(w, "largeQuestionList")) {
            JsonObject group = g.getAsJsonObject(), parent = new JsonObject();
            String baseType = group.get("baseType").getAsString();
            parent.addProperty("baseType", baseType);
            parent.addProperty("grandfatherId", ++grandfatherId);
            parent.add("grandfatherName", group.get("grandfatherName"));
            JsonArray questions = new JsonArray();
            double groupScore = 0;
            for (JsonElement q : array(group, "questionList")) {
                JsonObject in = q.getAsJsonObject(), question = new JsonObject();
                question.add("id", in.get("id"));
                question.add("order", in.get("index"));
                question.addProperty("baseType", baseType);
                question.add("score", in.get("score"));
                question.add("rightAnswer", in.has("rightAnswer") ? in.get("rightAnswer") : null);
                question.add("optionList", in.has("optionList") ? in.get("optionList") : new JsonArray());
                groupScore += in.get("score").getAsDouble();
                questions.add(question);
            }
            parent.addProperty("questionNumber", questions.size());
            parent.addProperty("questionScore", groupScore);
            parent.add("questionList", questions);
            groups.add(parent);
        }
        out.add("parentQuestionList", groups);
        out.add("answerList", saved == null ? null : saved.get("answerList"));
        return out;
    }

    /** The work's stem (extendType 1) and analysis (3) files, at their addresses on the file server. */
    private JsonArray enclosures(JsonObject w) {
        JsonArray enclosures = new JsonArray();
        for (JsonElement e : array(w, "workEnclosure")) {
            JsonObject in = e.getAsJsonObject(), o = in.deepCopy();
            String path = in.get("path").getAsString();
            o.addProperty("relativePath", path);
            o.addProperty("path", path.startsWith("http") ? path : fileUrl(path));
            enclosures.add(o);
        }
        return enclosures;
    }

    /** Keeps the answers (state 2 saves, 3 submits and scores them); a submitted work takes no more. */
    private Object addStudentWork(StubServer.Request req) {
        JsonObject w = work(req.bodyLong("workId"));
        String key = key(w, req.bodyLong("taskId"));
        JsonObject saved = answers.get(key);
        if (saved != null && saved.get("state").getAsInt() == 3) throw new Fail("作业已提交，不能重复提交");
        int state = (int) req.bodyLong("state");
        if (state != 2 && state != 3) throw new Fail("提交状态不正确");
        JsonArray answerList = new JsonArray();
        double gain = 0;
        for (JsonElement e : array(req.body, "questionBizCommitFormList")) {
            JsonObject in = e.getAsJsonObject(), answer = new JsonObject();
            JsonObject question = question(w, in.get("questionId").getAsLong());
            answer.add("questionId", in.get("questionId"));
            answer.add("baseType", in.get("baseType"));
            answer.add("answer", in.get("answer"));
            JsonArray enclosures = new JsonArray();
            for (JsonElement a : array(in, "answerEnclosures")) {
                JsonObject ae = a.getAsJsonObject(), out = new JsonObject();
                out.add("fileType", ae.get("answerType"));
                String content = ae.has("content") && !ae.get("content").isJsonNull() ? ae.get("content").getAsString() : "";
                if (ae.get("answerType").getAsInt() == 1) {
                    out.addProperty("path", fileUrl(content));
                    out.addProperty("relativePath", content);
                } else {
                    out.addProperty("path", content);
                }
                enclosures.add(out);
            }
            answer.add("answerEnclosures", enclosures);
            double score = score(question, in.get("baseType").getAsString(), str(in, "answer"));
            answer.addProperty("gainScore", score);
            gain += score;
            answerList.add(answer);
        }
        JsonObject record = new JsonObject();
        record.add("workId", w.get("workId"));
        record.addProperty("releaseId", req.bodyLong("releaseId"));
        record.addProperty("state", state);
        record.addProperty("useTime", req.bodyLong("useTime"));
        record.addProperty("gainScore", gain);
        if (state == 3) record.addProperty("submitOrder", submitted(w).size() + 1);
        record.add("answerList", answerList);
        answers.put(key, record);
        // the homework list's task of it (one the list gave) shows its state and score
        for (WorkApi.Task t : homework.tasks) {
            if (t.id != req.bodyLong("taskId") || t.objectId != w.get("workId").getAsLong()) continue;
            t.sheetScore = (float) gain;
            homework.setState(t, state, (int) req.bodyLong("useTime"));
        }
        return String.valueOf(gain);
    }

    /** The submitted answers of the work. */
    private List<JsonObject> submitted(JsonObject w) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : answers.values()) if (r.get("workId").equals(w.get("workId")) && r.get("state").getAsInt() == 3) found.add(r);
        return found;
    }

    /** The answers saved for one task of the work, by the task's release. */
    private JsonObject record(JsonObject w, long releaseId) {
        for (JsonObject r : answers.values()) if (r.get("workId").equals(w.get("workId")) && r.get("releaseId").getAsLong() == releaseId) return r;
        throw new Fail("作业未提交");
    }

    /** The result of a task's answers as they were scored: rank, highest and average, each question right or wrong. */
    private Object result(StubServer.Request req) {
        JsonObject w = work(req.bodyLong("workId")), mine = record(w, req.bodyLong("releaseId"));
        double highest = 0, total = 0;
        for (JsonObject r : submitted(w)) {
            highest = Math.max(highest, r.get("gainScore").getAsDouble());
            total += r.get("gainScore").getAsDouble();
        }
        JsonObject out = new JsonObject();
        out.addProperty("statisticsMark", String.valueOf(mine.get("state").getAsInt() == 3));
        out.add("name", w.get("name"));
        out.addProperty("reportMark", false);
        out.addProperty("viewableResolution", true);
        out.add("useTime", mine.get("useTime"));
        out.add("rankingNum", mine.get("submitOrder"));
        out.add("gainScore", mine.get("gainScore"));
        out.addProperty("highestScore", WorkApi.format((float) highest));
        out.addProperty("averageScore", WorkApi.format(submitted(w).isEmpty() ? 0 : (float) total / submitted(w).size()));
        JsonArray list = new JsonArray();
        for (JsonObject q : questions(w)) {
            JsonObject r = new JsonObject();
            r.addProperty("questionId", q.get("id").getAsString());
            r.add("baseType", q.get("baseType"));
            r.addProperty("isCorrect", mark(q, answer(mine, q)));
            r.addProperty("orderNumber", list.size() + 1);
            list.add(r);
        }
        out.add("questionList", list);
        return out;
    }

    /** The questions with their right answers, the task's answers marked (fill-in blanks one by one), the stem and analysis files. */
    private Object analysis(StubServer.Request req) {
        JsonObject w = work(req.bodyLong("workId")), mine = record(w, req.bodyLong("releaseId"));
        JsonArray questions = new JsonArray(), answerList = new JsonArray();
        for (JsonObject q : questions(w)) {
            questions.add(q);
            JsonObject a = answer(mine, q);
            if (a == null) continue;
            a = a.deepCopy();
            a.addProperty("correct", mark(q, a));
            if (q.get("baseType").getAsString().equals("fillblank-objective")) {
                JsonArray blanks = new JsonArray();
                for (int right : blanks(q, str(a, "answer"))) {
                    JsonObject blank = new JsonObject();
                    blank.addProperty("correct", right);
                    blanks.add(blank);
                }
                a.add("correctJsonObjectList", blanks);
            }
            answerList.add(a);
        }
        JsonObject out = new JsonObject();
        out.add("questionList", questions);
        out.add("answerList", answerList);
        out.add("workEnclosure", enclosures(w));
        return out;
    }

    private static JsonObject answer(JsonObject record, JsonObject question) {
        for (JsonElement a : array(record, "answerList")) {
            if (a.getAsJsonObject().get("questionId").getAsLong() == question.get("id").getAsLong()) return a.getAsJsonObject();
        }
        return null;
    }

    /** 0 waits for the teacher (subjective), 1 right, 2 wrong, 3 partly right (a fill-in question's blanks). */
    private static int mark(JsonObject question, JsonObject answer) {
        if (!MARKED.contains(question.get("baseType").getAsString())) return 0;
        double gain = answer == null ? 0 : answer.get("gainScore").getAsDouble();
        return gain >= question.get("score").getAsDouble() ? 1 : gain > 0 ? 3 : 2;
    }

    /** Publishes a card work; the student's homework list then holds it as object type 31 in its class. */
    private Object addCardWork(StubServer.Request req) {
        JsonObject work = req.body.deepCopy();
        if (num(work, "type", 0) != 31) throw new Fail("作业类型不正确");
        if (array(work, "largeQuestionList").size() == 0) throw new Fail("请添加试题");
        Store.User teacher = st.userById(req.bodyLong("userId"));
        if (teacher == null) throw new Fail("用户不存在");
        if (!work.has("classId") && !teacher.classes.isEmpty()) work.addProperty("classId", teacher.classes.get(0).id);
        for (String k : new String[]{"workId", "taskId", "releaseId"}) work.remove(k);
        store(work);
        // a task for each student of the class, with a release of its own (the result finds the answers by it)
        long classId = num(work, "classId", 0);
        for (Store.User u : st.users) {
            if (!u.roles.contains(1L) || u.classes.stream().noneMatch(c -> c.id == classId)) continue;
            WorkApi.Task t = new WorkApi.Task();
            t.id = ++nextId;
            t.releaseId = ++nextId;
            t.objectId = work.get("workId").getAsLong();
            t.objectType = 31;
            t.moduleType = 10;
            t.name = str(work, "name");
            t.subjectId = num(work, "subjectId", 0);
            t.userId = u.userId;
            t.receiverId = classId;
            t.teacherName = teacher.fullName;
            t.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            t.endTime = str(work, "endTime");
            homework.tasks.add(t);
        }
        JsonObject out = new JsonObject();
        out.add("workId", work.get("workId"));
        out.add("taskId", work.get("taskId"));
        out.add("releaseId", work.get("releaseId"));
        return out;
    }

    /** One page of the teacher's resources of the format type (1 PowerPoint, 2 Word, 3 PDF). */
    private Object myAssets(StubServer.Request req) {
        long userId = req.queryLong("userId");
        long formatType = req.queryLong("formatType");
        int size = (int) Math.max(1, req.queryLong("page_size"));
        int page = (int) Math.max(1, req.queryLong("page_num"));
        JsonArray mine = new JsonArray();
        for (JsonElement a : assets) {
            JsonObject asset = a.getAsJsonObject();
            if (asset.get("userId").getAsLong() == userId && asset.get("formatType").getAsLong() == formatType) mine.add(asset);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) list.add(mine.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("page_num", page);
        out.addProperty("page_size", size);
        out.addProperty("total_rows", mine.size());
        out.addProperty("total_pages", (mine.size() + size - 1) / size);
        out.add("list", list);
        return out;
    }

    private Object assetDetail(StubServer.Request req) {
        for (JsonElement a : assets) {
            JsonObject asset = a.getAsJsonObject();
            if (asset.get("id").getAsLong() == req.queryLong("id") && asset.get("userId").getAsLong() == req.queryLong("userId")) {
                JsonObject myAsset = new JsonObject(), out = new JsonObject();
                myAsset.add("name", asset.get("title"));
                myAsset.add("assetpath", asset.get("assetPath"));
                myAsset.add("format", asset.get("format"));
                out.add("myAsset", myAsset);
                out.add("myAssetNav", new JsonArray());
                return out;
            }
        }
        throw new Fail("资源不存在");
    }

    /** The teacher confirms the PC upload page's QR code (state 2). */
    private Object qrcodeLogin(StubServer.Request req) {
        Store.User u = st.userById(req.bodyLong("userId"));
        String qrCodeId = req.str("qrCodeId");
        if (u == null) throw new Fail("用户不存在");
        if (qrCodeId == null || qrCodeId.isEmpty() || req.bodyLong("state") != 2) throw new Fail("二维码无效");
        st.qrLogins.put(qrCodeId, u.userId);
        return "";
    }

    /** Objective questions score by their right answer; fill-in blanks per blank; others wait for the teacher. */
    private static double score(JsonObject question, String baseType, String answer) {
        double full = question.get("score").getAsDouble();
        if (answer == null || answer.isEmpty()) return 0;
        switch (baseType) {
            case "radio":
            case "determine":
            case "multiple": {
                Set<String> right = new HashSet<>(), given = new HashSet<>();
                for (JsonElement o : array(question, "optionList")) {
                    JsonObject option = o.getAsJsonObject();
                    if (num(option, "correctFlag", 0) == 1) right.add(option.get("optionVal").getAsString());
                }
                for (JsonElement o : array(question, "optionList")) {
                    String val = o.getAsJsonObject().get("optionVal").getAsString();
                    if (baseType.equals("multiple") ? answer.contains(val) : answer.equals(val)) given.add(val);
                }
                return right.equals(given) ? full : 0;
            }
            case "fillblank-objective": {
                List<Integer> blanks = blanks(question, answer);
                return full * java.util.Collections.frequency(blanks, 1) / blanks.size();
            }
            default:
                return 0;
        }
    }

    /** Each blank of a fill-in answer: 1 when its first answer is one of the blank's right ones, else 2. */
    private static List<Integer> blanks(JsonObject question, String answer) {
        JsonArray right = JsonParser.parseString(question.get("rightAnswer").getAsString()).getAsJsonArray();
        JsonArray given = answer == null || answer.isEmpty() ? new JsonArray() : JsonParser.parseString(answer).getAsJsonArray();
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < right.size(); i++) {
            JsonArray g = i < given.size() ? given.get(i).getAsJsonArray() : new JsonArray();
            marks.add(g.size() > 0 && right.get(i).getAsJsonArray().contains(g.get(0)) ? 1 : 2);
        }
        return marks;
    }

    /** The work's questions in order, each with its group's baseType. */
    private static List<JsonObject> questions(JsonObject work) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement g : array(work, "largeQuestionList")) {
            for (JsonElement q : array(g.getAsJsonObject(), "questionList")) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.add("baseType", g.getAsJsonObject().get("baseType"));
                all.add(question);
            }
        }
        return all;
    }

    private JsonObject question(JsonObject work, long id) {
        for (JsonObject q : questions(work)) if (q.get("id").getAsLong() == id) return q;
        throw new Fail("试题不存在");
    }

    private String fileUrl(String relative) {
        return server.baseUrl() + "nas/" + relative;
    }

    private static String key(JsonObject work, long taskId) {
        return work.get("workId").getAsLong() + "_" + taskId;
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name, int fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }
}
