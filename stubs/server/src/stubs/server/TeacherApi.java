// Stand-in for the app's backend server: the teacher's subjects, wrong-question counts, micro-lessons,
// collection reports and their shares.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Fail;
import stubs.server.Store.Named;
import stubs.server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeacherApi {

    private TeacherApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        JsonObject seed = st.raw.getAsJsonObject("teacher");

        s.route("GET", "wisdom/usersubject/list", req -> {
            JsonArray list = new JsonArray();
            JsonElement ids = seed.getAsJsonObject("teacherSubjects").get(req.query("teacherId"));
            if (ids != null) for (JsonElement id : ids.getAsJsonArray()) {
                for (Named n : st.subjects) if (n.id == id.getAsLong()) list.add(obj("subjectId", n.id, "subjectName", n.name));
            }
            return list;
        });

        // Without beginTime the counts are today's; a subject narrows them. Wrong questions are those of the teacher's classes.
        s.route("GET", "work-wrong/today-count", req -> {
            LocalDate from = req.query("beginTime") == null ? LocalDate.now() : day(req.query("beginTime"));
            String subject = req.query("subjectId");
            int lessons = 0, wrongs = 0, identified = 0;
            for (JsonObject m : items(seed, "microLessons")) {
                if (m.get("userId").getAsLong() == st.sessionUserId && inRange(m, from, subject)) lessons++;
            }
            List<Long> classes = classIds(st.userById(st.sessionUserId));
            for (JsonObject w : items(seed, "wrongs")) {
                if (!classes.contains(w.get("classId").getAsLong()) || !inRange(w, from, subject)) continue;
                wrongs++;
                if (w.get("identified").getAsBoolean()) identified++;
            }
            return obj("microLessionNumber", lessons, "wrongNumber", wrongs, "identifyNumber", identified);
        });

        // The knowledge points most often wrong in the classes over the last dayNum days, most first.
        s.route("GET", "work-wrong/general-knowledge", req -> {
            List<String> classes = Arrays.asList(req.query("classIds").split(","));
            LocalDate from = LocalDate.now().minusDays(req.queryLong("dayNum") - 1);
            Map<String, JsonObject> points = new LinkedHashMap<>();
            for (JsonObject w : items(seed, "wrongs")) {
                if (!classes.contains(w.get("classId").getAsString()) || !inRange(w, from, req.query("subjectId"))) continue;
                JsonObject p = points.computeIfAbsent(w.get("knowledgeCode").getAsString(), code -> obj("knowledgeCode", code,
                        "knowledgeCodeName", w.get("knowledgeCodeName").getAsString(), "subjectId", w.get("subjectId").getAsLong(), "occurrencNumber", 0));
                p.addProperty("occurrencNumber", p.get("occurrencNumber").getAsInt() + 1);
            }
            List<JsonObject> sorted = new ArrayList<>(points.values());
            sorted.sort((a, b) -> b.get("occurrencNumber").getAsInt() - a.get("occurrencNumber").getAsInt());
            return page(sorted, (int) req.queryLong("currentPage"), (int) req.queryLong("pageSize"));
        });

        // The teacher's cloud micro-lessons, newest first, a page at a time.
        s.route("GET", "resRestAPI/v3.3/myAsset", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : items(seed, "microLessons")) {
                if (m.get("userId").getAsLong() != req.queryLong("userId")) continue;
                JsonArray knowledge = new JsonArray();
                for (JsonElement k : m.getAsJsonArray("knowledge")) knowledge.add(obj("knowledgeName", k.getAsString()));
                mine.add(obj("id", m.get("id").getAsLong(), "title", m.get("title").getAsString(), "subjectId", m.get("subjectId").getAsLong(),
                        "createTime", date(m) + " 09:00:00", "resTime", m.get("resTime").getAsString(), "shareMark", m.get("shareMark").getAsInt(),
                        "fromFlag", 0, "listKnowledge", knowledge, "assetPath", m.get("assetPath").getAsString(), "FileExt", "mp4"));
            }
            mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            int size = (int) req.queryLong("page_size"), page = (int) req.queryLong("page_num");
            JsonArray list = new JsonArray();
            for (JsonObject o : page(mine, page, size)) list.add(o);
            return obj("page_num", page, "page_size", size, "total_rows", mine.size(), "total_pages", (mine.size() + size - 1) / size, "list", list);
        });

        // A lesson's file, to play or share: served under /nas/ like every uploaded file.
        s.route("GET", "resRestAPI/v1.0/res_down", req -> {
            JsonObject m = lesson(seed, req.queryLong("resIds"));
            JsonArray list = new JsonArray();
            list.add(obj("resid", m.get("id").getAsLong(), "title", m.get("title").getAsString(), "fromflag", req.queryLong("fromFlags"),
                    "fileext", "mp4", "path", s.baseUrl() + "nas/" + m.get("assetPath").getAsString()));
            return list;
        });

        // Deletes those of the posted lesson ids that belong to the signed-in teacher.
        s.route("POST", "work/wrong-microlecture/batch-del", req -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : req.body.getAsJsonArray("list")) ids.add(id.getAsLong());
            JsonArray lessons = seed.getAsJsonArray("microLessons");
            int before = lessons.size();
            for (int i = lessons.size() - 1; i >= 0; i--) {
                JsonObject m = lessons.get(i).getAsJsonObject();
                if (ids.contains(m.get("id").getAsLong()) && m.get("userId").getAsLong() == st.sessionUserId) lessons.remove(i);
            }
            return lessons.size() < before;
        });

        s.route("GET", "resRestAPI/v3.4/cancel-asset-share", req -> {
            JsonObject m = lesson(seed, req.queryLong("assetIds"));
            m.addProperty("shareMark", 0);
            return true;
        });

        // Records a video uploaded to resource/upload's host (RecordLessonApi) as the teacher's new cloud lesson, dated today.
        s.route("POST", "resRestAPI/v3.4/myAssetUpload", req -> {
            if (!WebApi.FILES.containsKey(req.str("assetPath"))) throw new Fail("文件未上传");
            JsonArray lessons = seed.getAsJsonArray("microLessons");
            long id = 500;
            for (JsonObject m : items(seed, "microLessons")) id = Math.max(id, m.get("id").getAsLong());
            JsonObject m = obj("id", id + 1, "userId", req.bodyLong("userId"), "subjectId", req.bodyLong("subjectId"), "title", req.str("name"),
                    "daysAgo", 0, "resTime", req.str("resTime"), "shareMark", 0, "knowledge", new JsonArray(), "assetPath", req.str("assetPath"));
            lessons.add(m);
            return m.get("id").getAsLong();
        });

        // The collection reports of a class and subject made between startTime and endTime, newest first, ten a page.
        s.route("GET", "work/capture/capture-report/getCaptureList", req -> {
            LocalDate from = day(req.query("startTime")), to = day(req.query("endTime"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : items(seed, "reports")) {
                if (r.get("classId").getAsLong() != req.queryLong("classId") || !inRange(r, from, req.query("subjectId")) || date(r).isAfter(to)) continue;
                JsonObject o = r.deepCopy();
                o.addProperty("createTime", date(r) + " 16:00:00");
                o.addProperty("createrId", st.sessionUserId);
                found.add(o);
            }
            found.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            int current = (int) req.queryLong("currentPage");
            JsonArray list = new JsonArray();
            for (JsonObject o : page(found, current, 10)) list.add(o);
            return obj("list", list, "page", obj("currentPage", current, "pageSize", 10, "totalCount", found.size(), "pageCount", (found.size() + 9) / 10));
        });

        // A share of the chosen reports: its id, which the shared link carries.
        s.route("POST", "work/capture/capture-report/addCaptureShare", req -> {
            JsonArray shares = seed.has("shares") ? seed.getAsJsonArray("shares") : new JsonArray();
            seed.add("shares", shares);
            for (JsonElement id : req.body.getAsJsonArray("captureIds")) {
                if (items(seed, "reports").stream().noneMatch(r -> r.get("id").equals(id))) throw new Fail("报告不存在");
            }
            shares.add(obj("id", shares.size() + 1, "userId", req.str("userId"), "captureIds", req.body.getAsJsonArray("captureIds")));
            return shares.size();
        });
    }

    static JsonObject lesson(JsonObject seed, long id) {
        for (JsonObject m : items(seed, "microLessons")) if (m.get("id").getAsLong() == id) return m;
        throw new Fail("微课不存在");
    }

    static List<Long> classIds(User u) {
        List<Long> ids = new ArrayList<>();
        if (u != null) for (Named c : u.classes) ids.add(c.id);
        return ids;
    }

    /** An item dated daysAgo days before today lies on or after from, in the subject when one is given. */
    static boolean inRange(JsonObject item, LocalDate from, String subjectId) {
        return !date(item).isBefore(from) && (subjectId == null || subjectId.equals(item.get("subjectId").getAsString()));
    }

    /** "2026-9-1" as the app writes it, or "2026-09-01". */
    static LocalDate day(String text) {
        String[] ymd = text.split("-");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }

    static LocalDate date(JsonObject item) {
        return LocalDate.now().minusDays(item.get("daysAgo").getAsLong());
    }

    static List<JsonObject> items(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }
}
