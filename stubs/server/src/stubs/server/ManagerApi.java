// Stand-in for the app's backend server: the school manager's scope, workload counts and login trend.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ManagerApi {

    private ManagerApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        JsonObject seed = st.raw.getAsJsonObject("manager");

        s.route("GET", "wisdom/user/findUserScopeByUserId", req -> {
            JsonArray scopes = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("scopes")) {
                if (e.getAsJsonObject().get("userId").getAsLong() == req.queryLong("userId")) scopes.add(e);
            }
            return scopes;
        });

        // The counts of the schools in the scope (a school, or the area, city or province it lies in).
        s.route("GET", "ai-stat/homework-assignment", req -> {
            Set<String> schools = schoolsIn(seed, req.query("schoolId"));
            int users = 0;
            for (User u : st.users) if (schools.contains(u.schoolId)) users++;
            Map<String, Integer> activity = new TreeMap<>();
            for (JsonElement e : seed.getAsJsonArray("activity")) {
                JsonObject a = e.getAsJsonObject();
                if (schools.contains(a.get("schoolId").getAsString())) activity.merge(a.get("type").getAsString(), 1, Integer::sum);
            }
            Map<String, Integer> logins = loginsByDate(st, seed, schools);
            Set<Long> loggedIn = loggedInUsers(st, seed, schools);
            JsonObject o = new JsonObject();
            o.addProperty("allcountNumber", users);
            o.addProperty("count", loggedIn.size());
            o.addProperty("userLoginCount", logins.values().stream().mapToInt(Integer::intValue).sum());
            String[][] fields = {{"work", "work"}, {"countAnswer", "answer"}, {"correctionCount", "correction"}, {"viewCount", "view"},
                    {"microLessonCount", "microLesson"}, {"microLessonViewCount", "microLessonView"}, {"identifyNum", "identify"},
                    {"downQuestionCount", "downQuestion"}, {"printWrong", "printWrong"}};
            for (String[] f : fields) o.addProperty(f[0], activity.getOrDefault(f[1], 0));
            return o;
        });

        // Logins of the scope's users per day, oldest first.
        s.route("GET", "back/login/user-login/login-count", req -> {
            JsonArray days = new JsonArray();
            for (Map.Entry<String, Integer> day : loginsByDate(st, seed, schoolsIn(seed, req.query("schoolId"))).entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("date", day.getKey());
                o.addProperty("number", day.getValue());
                days.add(o);
            }
            return days;
        });
    }

    private static Set<String> schoolsIn(JsonObject seed, String scopeId) {
        Set<String> schools = new HashSet<>();
        if (scopeId == null) return schools;
        for (Map.Entry<String, JsonElement> school : seed.getAsJsonObject("schoolAreas").entrySet()) {
            boolean inArea = false;
            for (JsonElement area : school.getValue().getAsJsonArray()) inArea |= area.getAsString().equals(scopeId);
            if (inArea || school.getKey().equals(scopeId)) schools.add(school.getKey());
        }
        return schools;
    }

    /** Seeded logins and those the app posted (year, month, day), of users of the schools. */
    private static Map<String, Integer> loginsByDate(Store st, JsonObject seed, Set<String> schools) {
        Map<String, Integer> days = new TreeMap<>();
        for (JsonObject login : logins(st, seed)) {
            User u = st.userById(login.get("userId").getAsLong());
            if (u != null && schools.contains(u.schoolId)) days.merge(login.get("date").getAsString(), 1, Integer::sum);
        }
        return days;
    }

    private static Set<Long> loggedInUsers(Store st, JsonObject seed, Set<String> schools) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject login : logins(st, seed)) {
            User u = st.userById(login.get("userId").getAsLong());
            if (u != null && schools.contains(u.schoolId)) ids.add(u.userId);
        }
        return ids;
    }

    private static List<JsonObject> logins(Store st, JsonObject seed) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("logins")) all.add(e.getAsJsonObject());
        for (JsonObject posted : st.loginRecords) {
            if (!posted.has("userId") || !posted.has("year")) continue;
            JsonObject o = new JsonObject();
            o.add("userId", posted.get("userId"));
            o.addProperty("date", String.format("%04d-%02d-%02d", posted.get("year").getAsInt(), posted.get("month").getAsInt(), posted.get("day").getAsInt()));
            all.add(o);
        }
        return all;
    }
}
