// Stand-in for the app's backend server: the in-memory data, seeded from data.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class Named {
        public long id;
        public String name;
    }

    public static class School {
        public String id;
        public String name;
    }

    public static class Child {
        public long userId;
        public String selected;
        public int guardianType;
    }

    public static class User {
        public long userId;
        public String name;
        public String password;
        public String fullName;
        public String avatar = "";
        public String phone;
        public long termId;
        public List<Long> roles = new ArrayList<>();
        public List<Named> classes = new ArrayList<>();
        public String schoolId;
        /** 1 boy, 2 girl. */
        public int gender;
        public List<Child> children = new ArrayList<>();
    }

    /** Shape of data.json. */
    static class Seed {
        School school;
        List<Named> classes = new ArrayList<>();
        List<Named> subjects = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    public final School school;
    public final List<Named> classes;
    public final List<Named> subjects;
    public final List<User> users;
    /** Last SMS code sent per phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** accessToken / refreshToken -> userId. */
    public final Map<String, Long> accessTokens = new HashMap<>();
    public final Map<String, Long> refreshTokens = new HashMap<>();
    /** Answer-sheet works (object type 31) in the teacher's card-work shape, with their ids (SheetApi). */
    public final List<JsonObject> cardWorks = new ArrayList<>();
    /** The user who signed in last: the session of requests that name no user. */
    public long sessionUserId;
    /** PC upload pages' QR code id -> the teacher who confirmed it (SheetApi). */
    public final Map<String, Long> qrLogins = new HashMap<>();
    /** Bodies posted to the login counter. */
    public final List<JsonObject> loginRecords = new ArrayList<>();
    /** The whole seed, for the parts' own sections (e.g. "manager"). */
    public final JsonObject raw;

    public Store(String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(json, Seed.class);
        raw = new Gson().fromJson(json, JsonObject.class);
        school = seed.school;
        classes = seed.classes;
        subjects = seed.subjects;
        users = seed.users;
        for (User u : users) {
            if (u.children == null) u.children = new ArrayList<>();
            if (u.classes == null) u.classes = new ArrayList<>();
            if (u.avatar == null) u.avatar = "";
        }
    }

    public User userById(long id) {
        for (User u : users) if (u.userId == id) return u;
        return null;
    }

    public User userByName(String name) {
        if (name == null) return null;
        for (User u : users) if (name.equals(u.name)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** By login name first, then by phone. */
    public User userByLogin(String login) {
        User u = userByName(login);
        return u != null ? u : userByPhone(login);
    }

    public long nextUserId() {
        long max = 0;
        for (User u : users) max = Math.max(max, u.userId);
        return max + 1;
    }

    /** Issues a fresh token pair for the user: {accessToken, refreshToken}. */
    public String[] issueTokens(User u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, u.userId);
        sessionUserId = u.userId;
        refreshTokens.put(refresh, u.userId);
        return new String[]{access, refresh};
    }
}
