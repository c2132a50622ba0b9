// Stand-in for the app's backend server: the student's Mine and settings screens (password, avatar, QR code,
// micro-lecture homework, school micro-lectures and their collections).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import stubs.server.StubServer.Fail;
import stubs.server.Store.Named;
import stubs.server.Store.User;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StudentApi {

    static class Knowledge {
        String name;
        String tfcode;
    }

    /** A school micro-lecture: id is its share id, contentId its resource id. */
    static class Lecture {
        long id;
        long contentId;
        long subjectId;
        String subjectName;
        String assetName;
        String speaker;
        long createrId;
        String resTime;
        long assetSize;
        String relPath;
        int microLectureType;
        String navigationCode;
        int clickCount;
        List<Knowledge> knowledge = new ArrayList<>();
    }

    /** A 名师助学 video (collections tab 0). */
    static class HelperVideo {
        long resId;
        String title;
        String speaker;
        String subjectName;
        String bookName;
        String tfcode;
        String timeline;
    }

    /** A micro-lecture homework task released to a class; learnedBy lists the students who watched it. */
    static class LessonWork {
        long id;
        long objectId;
        long releaseId;
        long classId;
        long subjectId;
        String subjectName;
        String teacherName;
        String name;
        String createTime;
        String endTime;
        List<Long> learnedBy = new ArrayList<>();
    }

    static class Collect {
        long userId;
        long resId;
        int fromFlag;
    }

    /** The keys of data.json this part reads. */
    static class Seed {
        List<Lecture> microLectures = new ArrayList<>();
        List<HelperVideo> helperVideos = new ArrayList<>();
        List<LessonWork> lessonWorks = new ArrayList<>();
        List<Collect> collects = new ArrayList<>();
        List<JsonObject> viewLogs = new ArrayList<>();
    }

    private StudentApi() {
    }

    /** The signed-in user, for requests that name none. */
    static User session(Store st) {
        User u = st.userById(st.sessionUserId);
        if (u == null) throw new Fail(301, "请重新登录");
        return u;
    }

    /** {page:{currentPage,pageSize,totalCount,pageCount}, list} for the asked page (1-based). */
    static JsonObject page(List<?> all, String currentPage, int pageSize) {
        int current = currentPage == null ? 1 : Integer.parseInt(currentPage);
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", current);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", all.size());
        page.addProperty("pageCount", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        JsonObject o = new JsonObject();
        o.add("page", page);
        int from = Math.min(all.size(), (current - 1) * pageSize);
        o.add("list", StubServer.GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + pageSize))));
        return o;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("0");
    }

    static void register(StubServer s) throws java.io.IOException {
        Store st = s.store;
        Seed d;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, Seed.class);
        }

        s.route("POST", "wisdom/password/update", req -> {
            User u = session(st);
            if (!u.password.equals(req.str("oldPassword"))) throw new Fail("原密码错误");
            String password = req.str("newPassword");
            if (password == null || password.isEmpty()) throw new Fail("新密码不能为空");
            u.password = password;
            return "";
        });

        // the QR code the QR login scans: a_b_4_<userId>
        s.route("POST", "qrcode/findQrCode", req -> {
            BitMatrix m = new QRCodeWriter().encode("a_b_4_" + req.bodyLong("objectId"), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        });

        // state 0 all, 3 learned, 2 not learned
        s.route("GET", "work/micro-lecture/list-student-work-task", req -> {
            long userId = req.queryLong("userId");
            String subjectId = req.query("subjectId");
            String state = req.query("state");
            List<JsonObject> list = new ArrayList<>();
            for (LessonWork w : worksOf(st, d, userId)) {
                if (given(subjectId) && w.subjectId != Long.parseLong(subjectId)) continue;
                int workState = w.learnedBy.contains(userId) ? 3 : 2;
                if (given(state) && workState != Integer.parseInt(state)) continue;
                JsonObject o = StubServer.GSON.toJsonTree(w).getAsJsonObject();
                o.remove("learnedBy");
                o.addProperty("state", workState);
                list.add(o);
            }
            return page(list, req.query("currentPage"), Integer.parseInt(req.query("pageSize")));
        });

        s.route("GET", "resRestAPI/v3.4/school-microlecture/subject", req -> {
            Map<Long, String> subjects = new LinkedHashMap<>();
            for (Lecture l : d.microLectures) subjects.put(l.subjectId, l.subjectName);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Long, String> e : subjects.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.addProperty("name", e.getValue());
                list.add(o);
            }
            return list;
        });

        s.route("GET", "share/manage/school-microlecture/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Lecture l : d.microLectures) {
                if (l.subjectId != req.queryLong("subjectId")) continue;
                if (given(req.query("teacherId")) && l.createrId != req.queryLong("teacherId")) continue;
                if (given(req.query("microLectureType")) && l.microLectureType != req.queryLong("microLectureType")) continue;
                if (given(req.query("knowledgeCode")) && !hasKnowledge(l, req.query("knowledgeCode"))) continue;
                list.add(item(st, d, l));
            }
            return page(list, req.query("currentPage"), 10);
        });

        s.route("GET", "resRestAPI/v3.4/school-microlecture/teacher", req -> {
            Map<Long, String> teachers = new LinkedHashMap<>();
            for (Lecture l : d.microLectures) if (l.subjectId == req.queryLong("subjectId")) teachers.put(l.createrId, l.speaker);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Long, String> e : teachers.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", e.getKey());
                o.addProperty("fullName", e.getValue());
                list.add(o);
            }
            return list;
        });

        s.route("GET", "resRestAPI/v3.4/school-microlecture/knowledge", req -> {
            Map<String, JsonObject> nodes = new LinkedHashMap<>();
            for (Lecture l : d.microLectures) {
                if (l.subjectId != req.queryLong("subjectId")) continue;
                for (Knowledge k : l.knowledge) {
                    JsonObject node = nodes.get(k.tfcode);
                    if (node == null) {
                        node = new JsonObject();
                        JsonObject dto = new JsonObject();
                        dto.addProperty("tfcode", k.tfcode);
                        dto.addProperty("name", k.name);
                        node.add("nodeBaseDto", dto);
                        node.add("childNode", new JsonArray());
                        node.addProperty("microLectureNum", 0);
                        nodes.put(k.tfcode, node);
                    }
                    node.addProperty("microLectureNum", node.get("microLectureNum").getAsInt() + 1);
                }
            }
            return new ArrayList<>(nodes.values());
        });

        s.route("GET", "work/wrong-microlecture/school-microlecture/detail", req -> {
            Lecture l = lecture(d, req.queryLong("shareId"));
            if ("true".equals(req.query("updateClick"))) l.clickCount++;
            JsonObject o = item(st, d, l);
            o.addProperty("relPath", s.baseUrl() + l.relPath);
            o.addProperty("assetSize", l.assetSize);
            o.addProperty("createrId", l.createrId);
            o.addProperty("navigationCode", l.navigationCode);
            o.addProperty("collect", collected(st, d, l.contentId, 1));
            return o;
        });

        // the self-learning part serves the same paths for its own lessons
        s.route("POST", "resRestAPI/v3.4/insert-view-log", req -> {
            lectureOf(d, req.bodyLong("assetId"));
            JsonObject log = req.body.deepCopy();
            log.addProperty("userId", session(st).userId);
            d.viewLogs.add(log);
            return true;
        });

        // the other lectures of the same subject
        s.route("GET", "work/wrong-microlecture/school-microlecture/recommend", req -> {
            long assetId = req.queryLong("assetId");
            Lecture self = null;
            for (Lecture l : d.microLectures) if (l.contentId == assetId) self = l;
            List<JsonObject> list = new ArrayList<>();
            for (Lecture l : d.microLectures) {
                if (self != null && l != self && l.subjectId == self.subjectId) list.add(item(st, d, l));
            }
            return list;
        });

        s.route("POST", "resRestAPI/v1.0/resCollect/add", req -> {
            User u = session(st);
            long resId = lectureOf(d, req.bodyLong("resid")).contentId;
            int fromFlag = Integer.parseInt(req.str("fromflag"));
            if (collected(st, d, resId, fromFlag)) throw new Fail("已收藏");
            Collect c = new Collect();
            c.userId = u.userId;
            c.resId = resId;
            c.fromFlag = fromFlag;
            d.collects.add(c);
            return 1;
        });

        // resIds "a,b", fromFlags "0,0," (one flag per id)
        s.route("GET", "resRestAPI/v1.0/resCollect/del", req -> {
            User u = session(st);
            String[] ids = req.query("resIds").split(",");
            String[] flags = req.query("fromFlags").split(",");
            int removed = 0;
            for (int i = 0; i < ids.length; i++) {
                for (Iterator<Collect> it = d.collects.iterator(); it.hasNext(); ) {
                    Collect c = it.next();
                    if (c.userId == u.userId && c.resId == Long.parseLong(ids[i].trim()) && c.fromFlag == Integer.parseInt(flags[i].trim())) {
                        it.remove();
                        removed++;
                    }
                }
            }
            if (removed == 0) throw new StubServer.NotMine();
            return removed;
        });

        // fromflag 0: the 名师助学 videos, 1: the school micro-lectures
        s.route("GET", "resRestAPI/microlession-collect/list", req -> {
            User u = session(st);
            int fromFlag = Integer.parseInt(req.query("fromflag"));
            List<JsonObject> list = new ArrayList<>();
            for (Collect c : d.collects) {
                if (c.userId != u.userId || c.fromFlag != fromFlag) continue;
                if (fromFlag == 0) {
                    for (HelperVideo v : d.helperVideos) {
                        if (v.resId != c.resId) continue;
                        JsonObject o = StubServer.GSON.toJsonTree(v).getAsJsonObject();
                        o.addProperty("id", v.resId);
                        o.addProperty("fromFlag", 0);
                        list.add(o);
                    }
                } else {
                    for (Lecture l : d.microLectures) {
                        if (l.contentId != c.resId) continue;
                        JsonObject o = item(st, d, l);
                        JsonArray names = new JsonArray();
                        for (Knowledge k : l.knowledge) names.add(k.name);
                        o.add("knowledgeName", names);
                        o.addProperty("subjectName", l.subjectName);
                        list.add(o);
                    }
                }
            }
            return page(list, req.query("currentPage"), 10);
        });
    }

    private static List<LessonWork> worksOf(Store st, Seed d, long userId) {
        List<LessonWork> list = new ArrayList<>();
        User u = st.userById(userId);
        if (u == null) return list;
        for (LessonWork w : d.lessonWorks) {
            for (Named c : u.classes) if (c.id == w.classId) list.add(w);
        }
        return list;
    }

    /** The lecture with this resource id; another part's resource otherwise. */
    private static Lecture lectureOf(Seed d, long contentId) {
        for (Lecture l : d.microLectures) if (l.contentId == contentId) return l;
        throw new StubServer.NotMine();
    }

    private static Lecture lecture(Seed d, long shareId) {
        for (Lecture l : d.microLectures) if (l.id == shareId) return l;
        throw new Fail("微课不存在");
    }

    private static boolean hasKnowledge(Lecture l, String tfcode) {
        for (Knowledge k : l.knowledge) if (k.tfcode.equals(tfcode)) return true;
        return false;
    }

    private static boolean collected(Store st, Seed d, long resId, int fromFlag) {
        User u = st.userById(st.sessionUserId);
        for (Collect c : d.collects) {
            if (u != null && c.userId == u.userId && c.resId == resId && c.fromFlag == fromFlag) return true;
        }
        return false;
    }

    private static int collectCount(Seed d, long resId) {
        int n = 0;
        for (Collect c : d.collects) if (c.resId == resId && c.fromFlag == 1) n++;
        return n;
    }

    /** A lecture as the lists show it. */
    private static JsonObject item(Store st, Seed d, Lecture l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("contentId", l.contentId);
        o.addProperty("clickCount", l.clickCount);
        o.addProperty("collectCount", collectCount(d, l.contentId));
        o.addProperty("assetName", l.assetName);
        o.add("knowledgeCode", StubServer.GSON.toJsonTree(l.knowledge));
        o.addProperty("speaker", l.speaker);
        o.addProperty("dumpPath", "");
        o.addProperty("resTime", l.resTime);
        o.addProperty("microLectureType", l.microLectureType);
        return o;
    }
}
