// Stand-in for the app's backend server: self-learning micro-lessons (grades, textbooks, chapters,
// lessons, the user's saved grade, book and chapter, views, likes, collections, the member check).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.StubServer.Fail;
import stubs.server.Store.Named;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SelfLearnApi {

    static class Node {
        long id;
        String label;
        String tfcode;
        List<Node> children;
    }

    static class Book {
        String bookCode;
        String bookName;
        List<Node> chapters;
    }

    static class Version {
        long gradeId;
        long subjectId;
        String versionCode;
        String versionName;
        List<Book> books;
    }

    static class Grade {
        long id;
        String name;
        int termId;
        List<Named> subjects;
    }

    static class Lesson {
        long id;
        String title;
        String resCode;
        String speaker;
        String structCode;
        String duration;
        String resTime;
        String fsize;
        long clickTimes;
        long likeTimes;
        long collectTimes;
    }

    /** A saved choice: nodeType 2 is the book of a grade's subject, 3 its chapter. */
    static class Cursor {
        long userId;
        long gradeId;
        long subjectId;
        int nodeType;
        String nodeCode;
    }

    static class Data {
        List<Grade> grades;
        List<Version> versions;
        List<Lesson> lessons;
        List<Cursor> cursors;
        List<String> memberAppTokens;
    }

    private static final int PAGE_SIZE = 10;

    private SelfLearnApi() {
    }

    static void register(StubServer s) throws IOException {
        Data d;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            d = StubServer.GSON.fromJson(JsonParser.parseReader(r).getAsJsonObject().get("selflearn"), Data.class);
        }
        Set<Long> watched = new HashSet<>();
        // The users (by the request's token: the signed-in one) who collected each lesson id and liked each lesson code.
        Map<Long, Set<Long>> collected = new HashMap<>();
        Map<String, Set<Long>> likes = new HashMap<>();
        Map<Long, Long> userGrade = new HashMap<>();
        for (Cursor c : d.cursors) userGrade.put(c.userId, c.gradeId);

        s.route("GET", "resRestAPI/microlession/grade-list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Grade g : d.grades) {
                JsonObject o = grade(g);
                o.addProperty("isClick", false);
                list.add(o);
            }
            return list;
        });

        // The grade whose books the user saved last.
        s.route("GET", "resRestAPI/microlession/user-record/grade", req -> {
            Long gradeId = userGrade.get(req.queryLong("userId"));
            return gradeId == null ? null : grade(grade(d, gradeId));
        });

        s.route("POST", "resRestAPI/user-node/grade-history", req -> {
            List<JsonObject> list = new ArrayList<>();
            long userId = req.bodyLong("userId"), gradeId = req.bodyLong("gradeId");
            for (Cursor c : d.cursors) {
                if (c.userId != userId || c.gradeId != gradeId || c.nodeType != 2) continue;
                Version v = versionOf(d, c.nodeCode);
                JsonObject o = new JsonObject();
                o.addProperty("gradeId", gradeId);
                o.addProperty("subjectId", c.subjectId);
                o.addProperty("subjectName", subjectName(d, gradeId, c.subjectId));
                o.add("banben", node(v.versionName, v.versionCode, 1));
                o.add("jiaocai", node(bookOf(d, c.nodeCode).bookName, c.nodeCode, 2));
                Cursor chapter = find(d, userId, gradeId, c.subjectId, 3);
                if (chapter != null) o.add("zhangjie", node(label(d, chapter.nodeCode), chapter.nodeCode, 3));
                list.add(o);
            }
            return list;
        });

        s.route("GET", "resRestAPI/microlession/subjects", req -> {
            Grade g = grade(d, req.queryLong("gradeId"));
            if (g == null) throw new Fail("年级不存在");
            return g.subjects;
        });

        // The first version of each subject is the grade's default, with its first book.
        s.route("GET", "resRestAPI/microlession/grade-book/default-list", req -> {
            Map<Long, JsonObject> defaults = new LinkedHashMap<>();
            long gradeId = req.queryLong("gradeId");
            for (Version v : d.versions) {
                if (v.gradeId != gradeId || defaults.containsKey(v.subjectId)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("subjectId", v.subjectId);
                o.addProperty("subjectName", subjectName(d, gradeId, v.subjectId));
                o.addProperty("versionCode", v.versionCode);
                o.addProperty("versionName", v.versionName);
                o.addProperty("bookCode", v.books.get(0).bookCode);
                o.addProperty("bookName", v.books.get(0).bookName);
                defaults.put(v.subjectId, o);
            }
            return defaults.values();
        });

        s.route("GET", "resRestAPI/microlession/books", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Version v : d.versions) {
                if (v.gradeId != req.queryLong("gradeId") || v.subjectId != req.queryLong("subjectId")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("versionCode", v.versionCode);
                o.addProperty("versionName", v.versionName);
                List<JsonObject> books = new ArrayList<>();
                for (Book b : v.books) {
                    JsonObject bo = new JsonObject();
                    bo.addProperty("bookCode", b.bookCode);
                    bo.addProperty("bookName", b.bookName);
                    books.add(bo);
                }
                o.add("books", StubServer.GSON.toJsonTree(books));
                list.add(o);
            }
            return list;
        });

        s.route("POST", "resRestAPI/microlession/user-record/batchInsert", req -> {
            JsonElement list = req.body.get("list");
            if (list == null || list.getAsJsonArray().size() == 0) throw new Fail("没有要保存的教材");
            for (JsonElement e : list.getAsJsonArray()) {
                Cursor c = StubServer.GSON.fromJson(e, Cursor.class);
                Version v = versionOf(d, c.nodeCode);
                if (v == null || v.gradeId != c.gradeId || v.subjectId != c.subjectId) throw new Fail("教材不存在");
                save(d, c);
                userGrade.put(c.userId, c.gradeId);
            }
            return true;
        });

        s.route("GET", "resRestAPI/microlession/queryBooks", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Version v : d.versions) {
                if (v.gradeId != req.queryLong("gradeId") || !v.versionCode.equals(req.query("versionCode"))) continue;
                for (Book b : v.books) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bookId", list.size() + 1);
                    o.addProperty("bookName", b.bookName);
                    o.addProperty("bookCode", b.bookCode);
                    o.addProperty("versionName", v.versionName);
                    list.add(o);
                }
            }
            return list;
        });

        // A new book drops the chapter saved under the old one.
        s.route("POST", "resRestAPI/user-node/add", req -> {
            Cursor c = StubServer.GSON.fromJson(req.body, Cursor.class);
            if (c.nodeType == 2 ? bookOf(d, c.nodeCode) == null : label(d, c.nodeCode) == null) throw new Fail("节点不存在");
            if (c.nodeType == 2) d.cursors.remove(find(d, c.userId, c.gradeId, c.subjectId, 3));
            save(d, c);
            return true;
        });

        s.route("POST", "resRestAPI/user-node/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            Cursor c = find(d, req.bodyLong("userId"), req.bodyLong("gradeId"), req.bodyLong("subjectId"), (int) req.bodyLong("nodeType"));
            if (c == null) return list;
            JsonObject o = StubServer.GSON.toJsonTree(c).getAsJsonObject();
            o.addProperty("nodeName", label(d, c.nodeCode));
            o.addProperty("subjectName", subjectName(d, c.gradeId, c.subjectId));
            list.add(o);
            return list;
        });

        // The book is the root; its chapters are the root's children.
        s.route("GET", "baseData/resource/v1.0/code-contents", req -> {
            Book b = bookOf(d, req.query("navigationCode"));
            if (b == null) throw new Fail("教材不存在");
            Node root = new Node();
            root.label = b.bookName;
            root.tfcode = b.bookCode;
            root.children = b.chapters;
            List<Node> list = new ArrayList<>();
            list.add(root);
            return list;
        });

        // Lessons under a chapter code (a book's or chapter's code starts its sections' codes).
        s.route("GET", "resRestAPI/microlession/resources-list", req -> {
            String struct = req.query("structCode"), keyWord = req.query("keyWord");
            List<JsonObject> all = new ArrayList<>();
            for (Lesson l : d.lessons) {
                if (struct != null && !l.structCode.startsWith(struct)) continue;
                if (keyWord != null && !l.title.contains(keyWord)) continue;
                all.add(item(l, watched));
            }
            int page = Math.max(1, (int) req.queryLong("currentPage"));
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("currentPage", page);
            pageInfo.addProperty("pageSize", PAGE_SIZE);
            pageInfo.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            pageInfo.addProperty("totalCount", all.size());
            JsonObject o = new JsonObject();
            o.add("page", pageInfo);
            o.add("list", StubServer.GSON.toJsonTree(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))));
            return o;
        });

        s.route("GET", "resRestAPI/microlession/resources-list/recommend", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Lesson l : d.lessons) {
                if (l.resCode.equals(req.query("resCode")) || req.query("structCode") == null || !l.structCode.startsWith(req.query("structCode"))) continue;
                if (list.size() < 5) list.add(item(l, watched));
            }
            return list;
        });

        StubServer.Handler detail = req -> {
            Lesson l = lesson(d, req.queryLong("resId"));
            JsonObject o = item(l, watched);
            o.addProperty("fsize", l.fsize);
            o.addProperty("resTime", l.resTime);
            o.addProperty("likeMark4User", likes.getOrDefault(l.resCode, new HashSet<>()).contains(s.store.sessionUserId));
            o.addProperty("collectMark4User", collected.getOrDefault(l.id, new HashSet<>()).contains(s.store.sessionUserId));
            o.addProperty("downloadURL", s.baseUrl() + "media/" + l.resCode + ".mp4");
            return o;
        };
        s.route("GET", "resRestAPI/microlession/detail", detail);
        s.route("GET", "resRestAPI/microlession/base-detail", detail);

        s.route("POST", "resRestAPI/v3.4/insert-view-log", req -> {
            for (Lesson l : d.lessons) {
                if (l.id != req.bodyLong("assetId")) continue;
                l.clickTimes++;
                watched.add(l.id);
                return true;
            }
            return false;
        });

        s.route("POST", "resRestAPI/like/add", req -> {
            Lesson l = lessonByCode(d, req.str("resCode"));
            if (!likes.computeIfAbsent(l.resCode, k -> new HashSet<>()).add(s.store.sessionUserId)) throw new Fail("已点赞");
            return ++l.likeTimes;
        });

        s.route("POST", "resRestAPI/like/del", req -> {
            Lesson l = lessonByCode(d, req.str("resCode"));
            if (!likes.getOrDefault(l.resCode, new HashSet<>()).remove(s.store.sessionUserId)) throw new Fail("未点赞");
            return --l.likeTimes;
        });

        s.route("POST", "resRestAPI/v1.0/resCollect/add", req -> {
            Lesson l = lesson(d, req.bodyLong("resid"));
            if (!collected.computeIfAbsent(l.id, k -> new HashSet<>()).add(s.store.sessionUserId)) throw new Fail("已收藏");
            l.collectTimes++;
            return 1;
        });

        s.route("GET", "resRestAPI/v1.0/resCollect/del", req -> {
            int removed = 0;
            for (String id : String.valueOf(req.query("resIds")).split(",")) {
                Lesson l = lesson(d, Long.parseLong(id.trim()));
                if (collected.getOrDefault(l.id, new HashSet<>()).remove(s.store.sessionUserId)) {
                    l.collectTimes--;
                    removed++;
                }
            }
            return removed;
        });

        s.route("POST", "guangxi/user-fee-query", req -> d.memberAppTokens.contains(req.str("appToken")));
    }

    private static JsonObject grade(Grade g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("termId", g.termId);
        return o;
    }

    private static Grade grade(Data d, long id) {
        for (Grade g : d.grades) if (g.id == id) return g;
        return null;
    }

    private static String subjectName(Data d, long gradeId, long subjectId) {
        for (Named n : grade(d, gradeId).subjects) if (n.id == subjectId) return n.name;
        return null;
    }

    private static Version versionOf(Data d, String bookCode) {
        for (Version v : d.versions) for (Book b : v.books) if (b.bookCode.equals(bookCode)) return v;
        return null;
    }

    private static Book bookOf(Data d, String bookCode) {
        Version v = versionOf(d, bookCode);
        if (v != null) for (Book b : v.books) if (b.bookCode.equals(bookCode)) return b;
        return null;
    }

    /** The name of a book or chapter code, or null when no book or chapter has it. */
    private static String label(Data d, String code) {
        for (Version v : d.versions) {
            for (Book b : v.books) {
                if (b.bookCode.equals(code)) return b.bookName;
                String l = label(b.chapters, code);
                if (l != null) return l;
            }
        }
        return null;
    }

    private static String label(List<Node> nodes, String code) {
        if (nodes == null) return null;
        for (Node n : nodes) {
            if (n.tfcode.equals(code)) return n.label;
            String l = label(n.children, code);
            if (l != null) return l;
        }
        return null;
    }

    private static JsonObject node(String name, String code, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("nodeName", name);
        o.addProperty("nodeCode", code);
        o.addProperty("nodeType", type);
        return o;
    }

    private static Cursor find(Data d, long userId, long gradeId, long subjectId, int nodeType) {
        for (Cursor c : d.cursors) {
            if (c.userId == userId && c.gradeId == gradeId && c.subjectId == subjectId && c.nodeType == nodeType) return c;
        }
        return null;
    }

    /** Replaces the choice in the same slot, or adds it. */
    private static void save(Data d, Cursor c) {
        int i = d.cursors.indexOf(find(d, c.userId, c.gradeId, c.subjectId, c.nodeType));
        if (i < 0) d.cursors.add(c);
        else d.cursors.set(i, c);
    }

    private static Lesson lesson(Data d, long id) {
        for (Lesson l : d.lessons) if (l.id == id) return l;
        throw new Fail("微课不存在");
    }

    private static Lesson lessonByCode(Data d, String resCode) {
        for (Lesson l : d.lessons) if (l.resCode.equals(resCode)) return l;
        throw new Fail("微课不存在");
    }

    private static JsonObject item(Lesson l, Set<Long> watched) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("title", l.title);
        o.addProperty("resCode", l.resCode);
        o.addProperty("speaker", l.speaker);
        o.addProperty("duration", l.duration);
        o.addProperty("clickTimes", l.clickTimes);
        o.addProperty("likeTimes", l.likeTimes);
        o.addProperty("collectTimes", l.collectTimes);
        o.addProperty("isWatch", watched.contains(l.id));
        return o;
    }
}
