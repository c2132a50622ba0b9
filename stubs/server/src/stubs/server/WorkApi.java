// Stand-in for the app's backend server: homework and tests (lists, questions, saving, submitting, results,
// analysis) and the teacher host's peer-test endpoints.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each task is one work given to one student (its id is the task id, objectId the work id). Saving
 * (state 2) and submitting (state 3) store the posted answers on the task; results and analysis are
 * marked from them: an objective question (radio, multiple, determine) is right when the answer
 * equals its rightAnswer (a multiple in any letter order), others stay unmarked.
 */
final class WorkApi {
    private static final int PAGE_SIZE = 10;
    private static final List<String> OBJECTIVE = Arrays.asList("radio", "multiple", "determine");

    /** Shape of data.json's "work" block. */
    static class Seed {
        List<Task> tasks = new ArrayList<>();
    }

    static class Question {
        long id;
        String baseType;
        String typeName;
        float score;
        int thirdpartyType;
        String rightAnswer;
        List<String> options;
        List<Question> children;
    }

    static class Answer {
        long questionId;
        String answer;
        JsonArray answerEnclosures;
    }

    static class Task {
        long id;
        long objectId;
        int objectType;
        int moduleType;
        String name;
        long subjectId;
        long userId;
        long releaseId;
        long receiverId;
        String teacherName;
        String createTime;
        String endTime;
        int productType;
        int submitLimit;
        int useTimeLimit;
        int state = 1;
        int useTime;
        /** Order of submission among the tasks of the same work, 0 until submitted. */
        int submitOrder;
        /** An answer sheet's (object type 31) score, as SheetApi marks it on its card work's questions. */
        Float sheetScore;
        List<Question> questions = new ArrayList<>();
        Map<Long, Answer> answers = new LinkedHashMap<>();
    }

    private final StubServer server;
    /** The students' tasks; SheetApi adds those of the answer sheets it publishes. */
    final List<Task> tasks;

    private WorkApi(StubServer server, List<Task> tasks) {
        this.server = server;
        this.tasks = tasks;
    }

    static WorkApi register(StubServer s) throws IOException {
        Seed seed;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(new Gson().fromJson(r, JsonObject.class).get("work"), Seed.class);
        }
        WorkApi api = new WorkApi(s, seed.tasks);
        for (Task t : api.tasks) {
            if (t.answers == null) t.answers = new LinkedHashMap<>();
        }
        Store st = s.store;

        s.route("GET", "wisdom/usersubject/list4subject", req -> st.subjects);
        s.route("GET", "work/composite/list-student-work-task", api::list);
        s.route("POST", "work/matchingexercises/list-student-question", req -> api.questions(api.task(req.bodyLong("taskId"))));
        s.route("POST", "work/matchingexercises/add-student-work", req -> {
            Task t = api.task(req.bodyLong("taskId"));
            api.store(t, req.body.getAsJsonArray("questionBizCommitFormList"));
            api.setState(t, (int) req.bodyLong("state"), (int) req.bodyLong("useTime"));
            return "";
        });
        s.route("POST", "work/matchingexercises/result-student-work",
                req -> api.result(api.task(req.bodyLong("workId"), req.bodyLong("releaseId"))));
        s.route("POST", "work/matchingexercises/analysis-student-work",
                req -> api.analysis(api.task(req.bodyLong("workId"), req.bodyLong("releaseId"))));

        // The teacher host of a peer test ("stcs"): the same tasks, found by user and work.
        s.route("GET", "wisdom/work/query-releaseid-taskid", req -> {
            Task t = api.taskOf(req.queryLong("userId"), req.queryLong("workId"));
            JsonObject o = new JsonObject();
            o.addProperty("releaseId", t.releaseId);
            o.addProperty("taskId", t.id);
            return o;
        });
        s.route("POST", "wisdom/work/list-student-question", req -> api.questions(api.task(req.bodyLong("taskId"))));
        s.route("POST", "wisdom/work/single-question-submit", req -> {
            Task t = api.task(req.bodyLong("taskId"));
            JsonArray one = new JsonArray();
            one.add(req.body);
            api.store(t, one);
            api.setState(t, Math.max(t.state, 2), t.useTime);
            return "";
        });
        s.route("GET", "wisdom/work/work-question-submit", req -> {
            Task t = api.task(req.queryLong("taskId"));
            api.setState(t, 3, (int) req.queryLong("useTime"));
            return "";
        });
        // A picture answer, its bytes as the body: kept under /nas/; the save path ends in a separator, as the
        // app joins it to the file name and to the host's address to show the picture.
        s.route("POST", "wisdom/file/upload", req -> {
            String dir = "nas/peer/" + WebApi.uploads.incrementAndGet() + "/";
            String file = req.queryLong("userId") + req.query("fileExt");
            WebApi.FILES.put(dir.substring(4) + file, req.raw);
            JsonObject o = new JsonObject();
            o.addProperty("save_path", dir);
            o.addProperty("save_file", file);
            return o;
        });
        s.route("GET", "wisdom/work/result-student-work",
                req -> api.result(api.taskOf(req.queryLong("userId"), req.queryLong("workId"))));
        s.route("GET", "wisdom/work/analysis-student-work",
                req -> api.analysis(api.taskOf(req.queryLong("userId"), req.queryLong("workId"))));
        return api;
    }

    private Task task(long taskId) {
        for (Task t : tasks) if (t.id == taskId) return t;
        throw new StubServer.NotMine();
    }

    private Task task(long workId, long releaseId) {
        for (Task t : tasks) if (t.objectId == workId && t.releaseId == releaseId) return t;
        throw new StubServer.NotMine();
    }

    private Task taskOf(long userId, long workId) {
        for (Task t : tasks) if (t.objectId == workId && t.userId == userId) return t;
        throw new StubServer.NotMine();
    }

    /** The student's tasks of one module (10 homework, 7 tests), newest first, by subject and state, paged. */
    private Object list(Request req) {
        long userId = req.queryLong("userId");
        long subjectId = req.queryLong("subjectId");
        long state = req.queryLong("state");
        long moduleType = req.queryLong("moduleType");
        long page = Math.max(1, req.queryLong("currentPage"));
        List<Task> found = new ArrayList<>();
        for (Task t : tasks) {
            if (t.userId != userId || t.moduleType != moduleType) continue;
            if (subjectId > 0 && t.subjectId != subjectId) continue;
            if (state == 3 && t.state < 3 || state == 2 && t.state >= 3) continue;
            found.add(t);
        }
        found.sort((a, b) -> b.createTime.compareTo(a.createTime));
        JsonArray list = new JsonArray();
        for (int i = (int) (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Task t = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("objectId", t.objectId);
            o.addProperty("objectType", t.objectType);
            o.addProperty("name", t.name);
            o.addProperty("state", t.state);
            o.addProperty("releaseId", t.releaseId);
            o.addProperty("receiverId", t.receiverId);
            o.addProperty("subjectName", subjectName(t.subjectId));
            o.addProperty("teacherName", t.teacherName);
            o.addProperty("createTime", t.createTime);
            o.addProperty("endTime", t.endTime);
            o.addProperty("productType", t.productType);
            if (t.state >= 3) o.addProperty("gainScore", gainScore(t));
            list.add(o);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("currentPage", page);
        pageInfo.addProperty("pageSize", PAGE_SIZE);
        pageInfo.addProperty("pageCount", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("totalCount", found.size());
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("page", pageInfo);
        return o;
    }

    private String subjectName(long subjectId) {
        for (Store.Named n : server.store.subjects) if (n.id == subjectId) return n.name;
        return null;
    }

    /** The work's questions (stems and options as pages of the H5 host) and the answers saved so far. */
    private Object questions(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("name", t.name);
        o.addProperty("state", t.state);
        o.addProperty("submitLimit", t.submitLimit);
        o.addProperty("useTimeLimit", t.useTimeLimit);
        o.addProperty("useTime", t.useTime);
        JsonArray questions = new JsonArray();
        for (Question q : t.questions) questions.add(question(q, false));
        o.add("questionList", questions);
        o.add("answerList", answers(t, false));
        return o;
    }

    private JsonObject question(Question q, boolean withAnswers) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("baseType", q.baseType);
        o.addProperty("typeName", q.typeName);
        o.addProperty("score", q.score);
        o.addProperty("thirdpartyType", q.thirdpartyType);
        o.add("stem", page(q.id + "/stem"));
        JsonArray options = new JsonArray();
        if (q.options != null) {
            for (String val : q.options) {
                JsonObject opt = new JsonObject();
                opt.addProperty("optionVal", val);
                opt.addProperty("path", server.h5Domain() + "work/question/" + q.id + "/option/" + val);
                if (withAnswers) opt.addProperty("correctFlag", q.rightAnswer != null && q.rightAnswer.contains(val) ? 1 : 0);
                options.add(opt);
            }
        }
        o.add("optionList", options);
        if (withAnswers) {
            o.addProperty("rightAnswer", q.rightAnswer);
            o.add("answer", page(q.id + "/answer"));
            o.add("parsing", page(q.id + "/parsing"));
            o.add("analysis", page(q.id + "/analysis"));
        }
        if (q.children != null) {
            JsonArray children = new JsonArray();
            for (Question c : q.children) children.add(question(c, withAnswers));
            o.add("children", children);
            o.addProperty("subquestionNumber", q.children.size());
        }
        return o;
    }

    private JsonObject page(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("path", server.h5Domain() + "work/question/" + path);
        return o;
    }

    /** Posted answers replace the stored ones of the same questions. */
    private void store(Task t, JsonArray forms) {
        if (forms == null) return;
        for (JsonElement e : forms) {
            JsonObject f = e.getAsJsonObject();
            Answer a = new Answer();
            a.questionId = f.get("questionId").getAsLong();
            a.answer = f.has("answer") && !f.get("answer").isJsonNull() ? f.get("answer").getAsString() : "";
            a.answerEnclosures = new JsonArray();
            if (f.has("answerEnclosures") && f.get("answerEnclosures").isJsonArray()) {
                for (JsonElement en : f.getAsJsonArray("answerEnclosures")) {
                    JsonObject enclosure = en.getAsJsonObject();
                    JsonObject saved = new JsonObject();
                    saved.add("fileType", enclosure.get("answerType"));
                    saved.add("path", enclosure.get("content"));
                    // a picture (file type 1) comes as the app kept it: the upload's save path and file
                    // (on the file server under /nas/, or this host's "nas/…/" path), or the address it was shown at
                    if (enclosure.get("answerType").getAsInt() == 1) {
                        String content = enclosure.get("content").getAsString();
                        saved.addProperty("relativePath", content);
                        if (!content.startsWith("http")) saved.addProperty("path", server.baseUrl() + "nas/" + content.replaceFirst("^nas/", "").replace("//", "/"));
                    }
                    a.answerEnclosures.add(saved);
                }
            }
            t.answers.put(a.questionId, a);
        }
    }

    void setState(Task t, int state, int useTime) {
        if (t.state >= 3) throw new Fail("作业已提交");
        t.useTime = useTime;
        t.state = state;
        if (state >= 3) {
            int order = 0;
            for (Task other : tasks) if (other.objectId == t.objectId) order = Math.max(order, other.submitOrder);
            t.submitOrder = order + 1;
        }
    }

    /** Every answerable question: a question with children counts as its children. */
    private static List<Question> flat(Task t) {
        List<Question> all = new ArrayList<>();
        for (Question q : t.questions) {
            if (q.children != null && !q.children.isEmpty()) all.addAll(q.children);
            else all.add(q);
        }
        return all;
    }

    /** 1 right, 2 wrong, 0 not marked (subjective questions). */
    private static int correct(Question q, Answer a) {
        if (!OBJECTIVE.contains(q.baseType)) return 0;
        if (a == null || a.answer == null) return 2;
        char[] given = a.answer.replace(",", "").toCharArray();
        char[] right = q.rightAnswer.replace(",", "").toCharArray();
        Arrays.sort(given);
        Arrays.sort(right);
        return Arrays.equals(given, right) ? 1 : 2;
    }

    private static float gainScore(Task t) {
        if (t.sheetScore != null) return t.sheetScore;
        float sum = 0;
        for (Question q : flat(t)) if (correct(q, t.answers.get(q.id)) == 1) sum += q.score;
        return sum;
    }

    private Object result(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("statisticsMark", t.state >= 3 ? "true" : "false");
        o.addProperty("name", t.name);
        o.addProperty("exerciseId", t.id);
        o.addProperty("reportMark", false);
        o.addProperty("viewableResolution", true);
        o.addProperty("useTime", t.useTime);
        o.addProperty("rankingNum", t.submitOrder);
        o.addProperty("gainScore", gainScore(t));
        float highest = 0, total = 0;
        int count = 0;
        for (Task other : tasks) {
            if (other.objectId != t.objectId || other.state < 3) continue;
            float score = gainScore(other);
            highest = Math.max(highest, score);
            total += score;
            count++;
        }
        o.addProperty("highestScore", format(highest));
        o.addProperty("averageScore", format(count == 0 ? 0 : total / count));
        JsonArray list = new JsonArray();
        int order = 1;
        for (Question q : flat(t)) {
            JsonObject r = new JsonObject();
            r.addProperty("questionId", String.valueOf(q.id));
            r.addProperty("baseType", q.baseType);
            r.addProperty("isCorrect", correct(q, t.answers.get(q.id)));
            r.addProperty("orderNumber", order++);
            list.add(r);
        }
        o.add("questionList", list);
        return o;
    }

    static String format(float score) {
        return score == (int) score ? String.valueOf((int) score) : String.format("%.1f", score);
    }

    private Object analysis(Task t) {
        JsonObject o = new JsonObject();
        JsonArray questions = new JsonArray();
        for (Question q : t.questions) questions.add(question(q, true));
        o.add("questionList", questions);
        o.add("answerList", answers(t, true));
        o.add("workEnclosure", new JsonArray());
        return o;
    }

    /** The stored answers in question order; marked with correct and gainScore for the analysis. */
    private JsonArray answers(Task t, boolean marked) {
        JsonArray list = new JsonArray();
        for (Question q : flat(t)) {
            Answer a = t.answers.get(q.id);
            if (a == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("questionId", a.questionId);
            o.addProperty("answer", a.answer);
            o.add("answerEnclosures", a.answerEnclosures);
            if (marked) {
                int correct = correct(q, a);
                o.addProperty("correct", correct);
                o.addProperty("gainScore", correct == 1 ? q.score : 0);
            }
            list.add(o);
        }
        return list;
    }
}
