// Stand-in for the app's backend server: the parent's part (children and their binding, a child's study and print records).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Store.Child;
import stubs.server.Store.Named;
import stubs.server.Store.User;
import stubs.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ParentsApi {

    private static final int PAGE_SIZE = 10;

    private ParentsApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "wisdom/guardian/list", req -> st.raw.getAsJsonArray("guardianTypes"));

        // true when the name and password are those of a student
        s.route("POST", "wisdom/guardian/check-child-auth", req -> {
            User u = st.userByLogin(req.str("name"));
            return u != null && u.password.equals(req.str("password")) && u.roles.contains(1L);
        });

        // the plain-password login the parent's bind screen uses to learn the child's id
        s.route("POST", "sso/oauth2/login", req -> {
            User u = st.userByLogin(req.str("name"));
            if (u == null || !u.password.equals(req.str("password"))) throw new Fail("用户名或密码错误");
            return AccountApi.loginReply(st, u);
        });

        s.route("POST", "wisdom/guardian/add-child", req -> {
            User parent = parent(st, req);
            User child = st.userById(req.bodyLong("slaveId"));
            int type = (int) req.bodyLong("guardianType");
            if (child == null || !child.roles.contains(1L)) throw new Fail("学生不存在");
            if (type < 1 || type > 7) throw new Fail("请设置和孩子关系");
            if (bound(parent, child.userId) != null) throw new Fail("已绑定该孩子");
            Child c = new Child();
            c.userId = child.userId;
            c.guardianType = type;
            // the first child, or one added while none is chosen, becomes the chosen one
            c.selected = selected(parent) == null ? "1" : "";
            parent.children.add(c);
            return "添加成功";
        });

        s.route("POST", "wisdom/guardian/switch-child", req -> {
            User parent = parent(st, req);
            Child chosen = boundChild(parent, req.bodyLong("slaveId"));
            for (Child c : parent.children) c.selected = c == chosen ? "1" : "";
            return "切换成功";
        });

        s.route("POST", "wisdom/guardian/delete-child", req -> {
            User parent = parent(st, req);
            parent.children.remove(boundChild(parent, req.bodyLong("slaveId")));
            return true;
        });

        // wrong questions of each subject, from the student's study records
        s.route("POST", "work-wrong/student-subject-wrongcount", req -> {
            long studentId = req.bodyLong("userId");
            Map<Long, Integer> counts = new TreeMap<>();
            for (JsonElement e : st.raw.getAsJsonArray("studyRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("studentId").getAsLong() == studentId && "wrong".equals(r.get("kind").getAsString())) {
                    counts.merge(r.get("subjectId").getAsLong(), 1, Integer::sum);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> c : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("subjectId", c.getKey());
                o.addProperty("subjectName", subjectName(st, c.getKey()));
                o.addProperty("count", c.getValue());
                list.add(o);
            }
            return list;
        });

        // the Mine page's new avatar of the signed-in user: a file the upload host keeps
        s.route("POST", "wisdom/user/update-avatar", req -> {
            User u = st.userById(st.sessionUserId);
            if (u == null) throw new Fail(301, "请重新登录");
            String avatar = req.str("avatar");
            int nas = avatar == null ? -1 : avatar.indexOf("/nas/");
            if (nas < 0 || !WebApi.FILES.containsKey(avatar.substring(nas + 5))) throw new Fail("头像上传失败");
            u.avatar = avatar;
            return "修改成功";
        });

        // a child's print records, filtered by type and subject (0 = all), newest first, by page
        s.route("GET", "work-wrong/print/list", req -> {
            long type = req.queryLong("type");
            long subjectId = req.queryLong("subjectId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.raw.getAsJsonArray("printRecords")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                if (r.get("identifyId").getAsLong() != req.queryLong("createrId")) continue;
                if (type > 0 && r.get("type").getAsLong() != type) continue;
                if (subjectId > 0 && r.get("subjectId").getAsLong() != subjectId) continue;
                r.addProperty("subjectName", subjectName(st, r.get("subjectId").getAsLong()));
                all.add(r);
            }
            all.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            int current = (int) Math.max(1, req.queryLong("currentPage"));
            int from = Math.min((current - 1) * PAGE_SIZE, all.size());
            JsonObject page = new JsonObject();
            page.addProperty("currentPage", current);
            page.addProperty("pageSize", PAGE_SIZE);
            page.addProperty("pageCount", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            page.addProperty("totalCount", all.size());
            JsonObject o = new JsonObject();
            o.add("page", page);
            o.add("list", StubServer.GSON.toJsonTree(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
            return o;
        });

        // today's study of a student, counted from the study records of day 0
        s.route("GET", "work/statistic/student-daily-info", req -> {
            long studentId = req.queryLong("studentId");
            Map<String, Long> n = new TreeMap<>();
            for (JsonElement e : st.raw.getAsJsonArray("studyRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("studentId").getAsLong() != studentId || r.get("daysAgo").getAsInt() != 0) continue;
                String kind = r.get("kind").getAsString();
                n.merge(kind, 1L, Long::sum);
                if (r.has("finished") && r.get("finished").getAsBoolean()) n.merge(kind + "Finished", 1L, Long::sum);
            }
            JsonObject o = new JsonObject();
            o.addProperty("workTotalNumber", n.getOrDefault("work", 0L));
            o.addProperty("workFinishedNumber", n.getOrDefault("workFinished", 0L));
            o.addProperty("filkerEvaluationTotalNumber", n.getOrDefault("evaluation", 0L));
            o.addProperty("filkerEvaluationFinishedNumber", n.getOrDefault("evaluationFinished", 0L));
            o.addProperty("smallExerciseQuestionNumber", n.getOrDefault("exercise", 0L));
            o.addProperty("knowledgeSuggestQuestionNumber", n.getOrDefault("knowledge", 0L));
            o.addProperty("microLectureNumber", n.getOrDefault("microLecture", 0L));
            o.addProperty("wrongNumber", n.getOrDefault("wrong", 0L));
            return o;
        });
    }

    private static User parent(Store st, StubServer.Request req) {
        User parent = st.userById(req.bodyLong("masterId"));
        if (parent == null || !parent.roles.contains(3L)) throw new Fail("家长不存在");
        return parent;
    }

    private static Child bound(User parent, long childId) {
        for (Child c : parent.children) if (c.userId == childId) return c;
        return null;
    }

    private static Child boundChild(User parent, long childId) {
        Child c = bound(parent, childId);
        if (c == null) throw new Fail("未绑定该孩子");
        return c;
    }

    private static Child selected(User parent) {
        for (Child c : parent.children) if ("1".equals(c.selected)) return c;
        return null;
    }

    private static String subjectName(Store st, long subjectId) {
        for (Named n : st.subjects) if (n.id == subjectId) return n.name;
        return "";
    }
}
