// Stand-in for the app's backend server: smart practice (books, chapters, exercises, marking, reports, history).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Store.Named;
import stubs.server.Store.User;
import stubs.server.StubServer.Fail;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PracticeApi {

    static class Chapter {
        String name;
        String tfcode;
        List<Chapter> children = new ArrayList<>();
    }

    static class Book {
        long id;
        String name;
        String tfcode;
        List<Chapter> chapters = new ArrayList<>();
    }

    static class Edition {
        long subjectId;
        String name;
        List<Book> books = new ArrayList<>();
    }

    static class Question {
        long id;
        String navigationCode;
        String baseType;
        String typeName;
        float diff;
        float score;
        String options;
        String right;
        List<Question> children;
    }

    static class Answer {
        long questionId;
        String answer;
        float usedTime;
        int correct;
    }

    static class Exercise {
        long id;
        long userId;
        long subjectId;
        String name;
        String navigationCode;
        float diff;
        String createTime;
        float totalUsedTime;
        List<Long> questions = new ArrayList<>();
        /** Null until submitted; then one per answer slot, in slot order. */
        List<Answer> answers;
    }

    static class Seed {
        List<Edition> editions = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Exercise> exercises = new ArrayList<>();
    }

    private static final int MONTHS_PER_PAGE = 2;
    private static final int QUESTIONS_PER_EXERCISE = 5;

    private final StubServer server;
    private final Seed seed;
    private final Map<Long, Question> questions = new HashMap<>();
    /** "userId/subjectId" -> book the user chose. */
    private final Map<String, Long> chosenBooks = new HashMap<>();
    private long nextExerciseId = 10001;

    private PracticeApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
        for (Question q : seed.questions) {
            questions.put(q.id, q);
            if (q.children == null) continue;
            for (Question c : q.children) {
                c.navigationCode = q.navigationCode;
                questions.put(c.id, c);
            }
        }
        for (Exercise e : seed.exercises) {
            for (Answer a : e.answers) {
                e.questions.add(a.questionId);
                a.correct = mark(questions.get(a.questionId), a.answer);
            }
        }
    }

    static void register(StubServer s) throws IOException {
        Seed seed;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(new Gson().fromJson(r, JsonObject.class).get("practice"), Seed.class);
        }
        new PracticeApi(s, seed).routes(s);
    }

    private void routes(StubServer s) {
        Store st = s.store;

        s.route("GET", "wisdom/user/getUserClass", req -> {
            User u = st.userById(req.query("userId") != null ? req.queryLong("userId") : st.sessionUserId);
            List<JsonObject> list = new ArrayList<>();
            if (u != null) for (Named c : u.classes) {
                JsonObject o = obj("id", c.id, "name", c.name);
                for (JsonElement k : st.raw.getAsJsonArray("classes")) if (k.getAsJsonObject().get("id").getAsLong() == c.id) o.add("code", k.getAsJsonObject().get("code"));
                list.add(o);
            }
            return list;
        });

        s.route("GET", "exercise/termSubjects", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Named n : st.subjects) list.add(obj("id", n.id, "name", n.name));
            return list;
        });

        s.route("GET", "exercise/statisticsSubject", req -> {
            long userId = req.queryLong("userId");
            List<JsonObject> list = new ArrayList<>();
            for (Named n : st.subjects) {
                List<Answer> answers = answersOf(userId, n.id, null);
                list.add(obj("subjectId", n.id, "subjectName", n.name, "accuracy", accuracy(answers),
                        "questionTotalNumber", answers.size()));
            }
            JsonObject o = new JsonObject();
            o.add("list", StubServer.GSON.toJsonTree(list));
            return o;
        });

        s.route("GET", "exercise/editionAndBook", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Edition e : seed.editions) {
                if (e.subjectId != req.queryLong("subjectId")) continue;
                JsonArray books = new JsonArray();
                for (Book b : e.books) books.add(obj("id", b.id, "name", b.name, "tfcode", b.tfcode));
                JsonObject o = obj("name", e.name);
                o.add("books", books);
                list.add(o);
            }
            return list;
        });

        s.route("GET", "exercise/userNavigationHistory", req -> {
            Long bookId = chosenBooks.get(req.queryLong("userId") + "/" + req.queryLong("subjectId"));
            return bookId == null ? null : obj("id", bookId);
        });

        s.route("POST", "exercise/userNavigationHistory", req -> {
            for (Edition e : seed.editions) {
                for (Book b : e.books) {
                    if (e.subjectId == req.bodyLong("subjectId") && b.tfcode.equals(req.str("navigationCode"))) {
                        chosenBooks.put(req.bodyLong("userId") + "/" + e.subjectId, b.id);
                        return b.name;
                    }
                }
            }
            throw new Fail("教材不存在");
        });

        s.route("GET", "exercise/bookContents", req -> {
            long userId = req.queryLong("userId");
            for (Edition e : seed.editions) {
                for (Book b : e.books) {
                    if (b.id != req.queryLong("bookId")) continue;
                    JsonObject o = obj("name", b.name, "tfcode", b.tfcode);
                    o.add("children", contents(b.chapters, userId));
                    return Arrays.asList(o);
                }
            }
            return new ArrayList<>();
        });

        s.route("GET", "exercise/diffForNext", req ->
                nextDiff(answersOf(req.queryLong("userId"), -1, req.query("navigationCode"))));

        s.route("POST", "exercise/createNextExericse", req -> {
            String code = req.str("navigationCode");
            float diff = req.body.get("diff").getAsFloat();
            List<Question> pool = new ArrayList<>();
            for (Question q : seed.questions) if (code != null && q.navigationCode.startsWith(code)) pool.add(q);
            if (pool.isEmpty()) throw new Fail(302, "本章节暂无试题");
            pool.sort(Comparator.comparingDouble((Question q) -> Math.abs(q.diff - diff)).thenComparingLong(q -> q.id));
            pool = pool.subList(0, Math.min(QUESTIONS_PER_EXERCISE, pool.size()));
            pool.sort(Comparator.comparingLong(q -> q.id));
            Exercise e = new Exercise();
            e.id = nextExerciseId++;
            e.userId = req.bodyLong("userId");
            e.subjectId = req.bodyLong("subjectId");
            e.name = req.str("name");
            e.navigationCode = code;
            e.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            float sum = 0;
            JsonArray list = new JsonArray();
            for (Question q : pool) {
                e.questions.add(q.id);
                sum += q.diff;
                list.add(question(q, false));
            }
            e.diff = Math.round(sum / pool.size() * 10) / 10f;
            seed.exercises.add(e);
            JsonObject o = obj("id", e.id, "avgDifficulty", String.valueOf(e.diff), "subjectId", e.subjectId);
            o.add("questionList", list);
            return o;
        });

        s.route("POST", "exercise/sub-answer", req -> {
            Exercise e = exercise(req.bodyLong("exerciseId"));
            if (e.answers != null) throw new Fail("练习已提交");
            Map<Long, JsonObject> posted = new HashMap<>();
            for (JsonElement a : req.body.getAsJsonArray("answerList")) {
                posted.put(a.getAsJsonObject().get("questionId").getAsLong(), a.getAsJsonObject());
            }
            e.answers = new ArrayList<>();
            for (Question q : slots(e)) {
                JsonObject p = posted.get(q.id);
                Answer a = new Answer();
                a.questionId = q.id;
                a.answer = p == null || !p.has("answer") ? "" : p.get("answer").getAsString();
                a.usedTime = p == null || !p.has("usedTime") ? 0 : p.get("usedTime").getAsFloat();
                a.correct = mark(q, a.answer);
                e.answers.add(a);
            }
            e.totalUsedTime = req.body.has("totalUsedTime") ? req.body.get("totalUsedTime").getAsFloat() : 0;
            return true;
        });

        s.route("GET", "exercise/answers-info", req -> {
            Exercise e = submitted(req.queryLong("exerciseId"));
            JsonArray list = new JsonArray();
            for (Answer a : e.answers) {
                list.add(obj("exerciseId", e.id, "questionId", a.questionId, "answer", a.answer, "usedTime", a.usedTime,
                        "correct", a.correct, "createrId", e.userId));
            }
            JsonObject o = obj("exerciseId", e.id, "totalUsedTime", e.totalUsedTime, "reportMark", true, "thirdpartyType", 0);
            o.add("answerList", list);
            return o;
        });

        s.route("GET", "exercise/student-answers-info", req -> {
            Exercise e = submitted(req.queryLong("exerciseId"));
            JsonArray answers = new JsonArray();
            for (Answer a : e.answers) {
                Question q = questions.get(a.questionId);
                answers.add(obj("questionId", a.questionId, "answer", a.answer, "correct", a.correct,
                        "gainScore", a.correct == 1 ? q.score : 0));
            }
            JsonArray list = new JsonArray();
            for (long id : e.questions) {
                if (questions.get(id) != null && isRoot(id)) list.add(question(questions.get(id), true));
            }
            JsonObject o = obj("exerciseId", e.id, "totalUsedTime", e.totalUsedTime, "thirdpartyType", 0);
            o.add("answerList", answers);
            o.add("questionList", list);
            return o;
        });

        s.route("GET", "exercise/userStatis", req -> {
            long userId = req.queryLong("userId");
            long subjectId = req.queryLong("subjectId");
            int exercises = 0;
            float usedTime = 0;
            for (Exercise e : seed.exercises) {
                if (e.userId == userId && e.answers != null && (subjectId == 0 || e.subjectId == subjectId)) {
                    exercises++;
                    usedTime += e.totalUsedTime;
                }
            }
            int mine = answersOf(userId, subjectId, null).size();
            int ranking = 1;
            for (User u : st.users) {
                boolean sameClass = false;
                for (Named c : u.classes) sameClass |= c.id == req.queryLong("classId");
                if (sameClass && u.userId != userId && answersOf(u.userId, subjectId, null).size() > mine) ranking++;
            }
            return obj("userId", userId, "subjectId", subjectId, "currentQuestionNumber", mine,
                    "exerciseNumber", exercises, "usedTime", (int) usedTime, "ranking", ranking);
        });

        s.route("GET", "exercise/userMonthStatis", req -> {
            long userId = req.queryLong("userId");
            long subjectId = req.queryLong("subjectId");
            Map<String, List<Exercise>> months = new LinkedHashMap<>();
            List<Exercise> mine = new ArrayList<>();
            for (Exercise e : seed.exercises) {
                if (e.userId == userId && e.answers != null && (subjectId == 0 || e.subjectId == subjectId)) mine.add(e);
            }
            mine.sort(Comparator.comparing((Exercise e) -> e.createTime).reversed());
            for (Exercise e : mine) months.computeIfAbsent(e.createTime.substring(0, 7), k -> new ArrayList<>()).add(e);
            List<String> keys = new ArrayList<>(months.keySet());
            int page = (int) Math.max(1, req.queryLong("currentPage"));
            int from = (page - 1) * MONTHS_PER_PAGE;
            JsonObject o = obj("pageCount", (keys.size() + MONTHS_PER_PAGE - 1) / MONTHS_PER_PAGE);
            if (from >= keys.size()) return o;
            JsonArray list = new JsonArray();
            for (String key : keys.subList(from, Math.min(keys.size(), from + MONTHS_PER_PAGE))) {
                int year = Integer.parseInt(key.substring(0, 4));
                int month = Integer.parseInt(key.substring(5, 7));
                List<Answer> answers = new ArrayList<>();
                JsonArray items = new JsonArray();
                for (Exercise e : months.get(key)) {
                    answers.addAll(e.answers);
                    items.add(obj("id", e.id, "name", e.name, "subjectId", e.subjectId, "accuracy", accuracy(e.answers),
                            "year", year, "month", month, "usedTime", (int) e.totalUsedTime, "avgDiff", e.diff,
                            "navigationCode", e.navigationCode, "createTime", e.createTime));
                }
                JsonObject m = obj("year", year, "month", month, "accuracy", accuracy(answers), "questionNumber", answers.size());
                m.add("list", items);
                list.add(m);
            }
            o.add("list", list);
            return o;
        });
    }

    /** The chapter tree, with each chapter's mastery (0-5 stars) from the user's answers under it. */
    private JsonArray contents(List<Chapter> chapters, long userId) {
        JsonArray list = new JsonArray();
        if (chapters == null) return list;
        for (Chapter c : chapters) {
            List<Answer> answers = answersOf(userId, -1, c.tfcode);
            JsonObject o = obj("name", c.name, "tfcode", c.tfcode, "masteryDegree", Math.round(accuracy(answers) * 5));
            o.add("children", contents(c.children, userId));
            list.add(o);
        }
        return list;
    }

    /** 0.5 for a new chapter; harder the more of its questions the user got right. */
    private static float nextDiff(List<Answer> answers) {
        return answers.isEmpty() ? 0.5f : Math.round((0.2f + 0.6f * accuracy(answers)) * 10) / 10f;
    }

    private JsonObject question(Question q, boolean withAnalysis) {
        JsonObject o = obj("id", q.id, "baseType", q.baseType, "typeName", q.typeName, "score", q.score);
        o.add("stem", page(q, "stem"));
        if (withAnalysis) {
            o.add("answer", page(q, "answer"));
            o.add("parsing", page(q, "parsing"));
            o.add("analysis", page(q, "analysis"));
        }
        if (q.children != null) {
            JsonArray children = new JsonArray();
            for (Question c : q.children) children.add(question(c, withAnalysis));
            o.add("children", children);
        } else {
            JsonArray options = new JsonArray();
            for (char c : q.options.toCharArray()) {
                options.add(obj("optionVal", String.valueOf(c), "correctFlag", q.right.indexOf(c) >= 0 ? 1 : 0));
            }
            o.add("optionList", options);
        }
        return o;
    }

    /** Question pages are served by the H5 host. */
    private JsonObject page(Question q, String part) {
        return obj("path", server.h5Domain() + "practice/question/" + q.id + "/" + part);
    }

    /** 1 right (the chosen letters are exactly the right ones), 2 wrong. */
    private static int mark(Question q, String answer) {
        char[] a = (answer == null ? "" : answer).toCharArray();
        char[] r = q.right.toCharArray();
        Arrays.sort(a);
        Arrays.sort(r);
        return a.length > 0 && Arrays.equals(a, r) ? 1 : 2;
    }

    private static float accuracy(List<Answer> answers) {
        if (answers.isEmpty()) return 0;
        int right = 0;
        for (Answer a : answers) if (a.correct == 1) right++;
        return (float) right / answers.size();
    }

    /** The answer slots of an exercise: each question, or each child of a question with children. */
    private List<Question> slots(Exercise e) {
        List<Question> list = new ArrayList<>();
        for (long id : e.questions) {
            Question q = questions.get(id);
            if (q.children != null) list.addAll(q.children);
            else list.add(q);
        }
        return list;
    }

    private boolean isRoot(long id) {
        for (Question q : seed.questions) if (q.id == id) return true;
        return false;
    }

    /** A user's submitted answers, of one subject (-1 any, 0 all) and under one chapter (null any). */
    private List<Answer> answersOf(long userId, long subjectId, String navigationCode) {
        List<Answer> list = new ArrayList<>();
        for (Exercise e : seed.exercises) {
            if (e.userId != userId || e.answers == null || (subjectId > 0 && e.subjectId != subjectId)) continue;
            for (Answer a : e.answers) {
                if (navigationCode == null || questions.get(a.questionId).navigationCode.startsWith(navigationCode)) list.add(a);
            }
        }
        return list;
    }

    private Exercise exercise(long id) {
        for (Exercise e : seed.exercises) if (e.id == id) return e;
        throw new Fail("练习不存在");
    }

    private Exercise submitted(long id) {
        Exercise e = exercise(id);
        if (e.answers == null) throw new Fail("练习尚未提交");
        return e;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
