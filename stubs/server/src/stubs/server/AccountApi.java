// Stand-in for the app's backend server: login, user detail, SMS code, registration, password reset, config.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Fail;
import stubs.server.Store.Child;
import stubs.server.Store.Named;
import stubs.server.Store.User;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("POST", "sso/oauth2/doLogin", req -> {
            User u = st.userByLogin(req.str("name"));
            String plain = decryptPassword(req.str("password"));
            if (u == null || plain == null || !plain.equals(u.password)) throw new Fail("用户名或密码错误");
            return loginReply(st, u);
        });

        s.route("POST", "sso/oauth2/login2", req -> {
            User u = st.userByLogin(req.str("name"));
            if (u == null) throw new Fail("用户不存在");
            return loginReply(st, u);
        });

        s.route("POST", "sso/oauth2/login3", req -> {
            User u = st.userById(req.bodyLong("userId"));
            if (u == null) throw new Fail("用户不存在");
            return loginReply(st, u);
        });

        s.route("GET", "wisdom/user/detail", req -> {
            User u = st.userById(req.queryLong("userId"));
            if (u == null) throw new Fail("用户信息不存在");
            return userDetail(st, u);
        });

        s.route("POST", "back/login/user-login/add", req -> {
            st.loginRecords.add(req.body);
            return "";
        });

        s.route("GET", "wisdom/guardian/list-child", req -> {
            List<JsonObject> list = new ArrayList<>();
            User parent = st.userById(req.queryLong("userId"));
            if (parent == null) return list;
            for (Child c : parent.children) {
                User child = st.userById(c.userId);
                if (child == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", child.userId);
                o.addProperty("name", child.name);
                o.addProperty("fullName", child.fullName);
                o.addProperty("fullname", child.fullName);
                o.addProperty("gender", child.gender);
                o.addProperty("schoolName", st.school.name);
                o.addProperty("avatar", child.avatar);
                o.addProperty("selected", c.selected);
                o.addProperty("guardianType", c.guardianType);
                o.addProperty("guardianName", parent.fullName);
                list.add(o);
            }
            return list;
        });

        // true = no user has this phone yet (free to register)
        s.route("POST", "wisdom/userbind/check-phone", req -> st.userByPhone(req.query("telNum")) == null);

        s.route("GET", "wisdom/phone/sendMsg", req -> {
            String tel = req.query("telNum");
            if (tel == null || tel.length() < 4) throw new Fail("请输入正确的手机号");
            if (!md5Hex(tel + tel.substring(tel.length() - 4)).equals(req.query("secretSign"))) {
                throw new Fail("签名错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(tel, code);
            // Unlike a real text-message service, this only prints the code on the server's
            // console and keeps it for checkCode, so no message reaches the phone; whoever tests
            // registration or a password reset reads the code there.
            System.out.println("[stub-server] SMS code for " + tel + ": " + code);
            return "";
        });

        s.route("POST", "wisdom/guardian/register", req -> {
            String phone = req.str("phoneNumber");
            String password = req.str("passWord");
            checkCode(st, phone, req.str("verificationCode"));
            if (st.userByPhone(phone) != null || st.userByName(phone) != null) throw new Fail("此手机号已经注册");
            if (password == null || password.isEmpty()) throw new Fail("请输入密码");
            User u = new User();
            u.userId = st.nextUserId();
            u.name = phone;
            u.phone = phone;
            u.password = password;
            u.fullName = phone;
            u.termId = 1;
            u.roles.add(3L);
            u.schoolId = st.school.id;
            st.users.add(u);
            return "";
        });

        s.route("POST", "wisdom/password/phone-verification", req -> {
            String phone = req.str("telNum");
            checkCode(st, phone, req.str("code"));
            User u = st.userByPhone(phone);
            if (u == null) throw new Fail("此手机号未注册");
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            return o;
        });

        s.route("POST", "wisdom/password/update-phone", req -> {
            User u = st.userById(req.bodyLong("userId"));
            String password = req.str("newPassword");
            if (u == null) throw new Fail("用户信息不存在");
            if (password == null || password.isEmpty()) throw new Fail("新密码不能为空");
            u.password = password;
            return "";
        });

        s.route("GET", "wisdom/config/get", req -> {
            String base = s.baseUrl();
            JsonObject o = new JsonObject();
            o.addProperty("routerServerUrl", base);
            o.addProperty("discussServerUrl", base);
            // the app appends "/nas/..." to this one, so no trailing slash
            o.addProperty("fileServerUrl", base.substring(0, base.length() - 1));
            o.addProperty("resourcesFileServerUrl", base);
            o.addProperty("liveRoomServerUrl", base);
            return o;
        });
    }

    static JsonObject loginReply(Store st, User u) {
        String[] t = st.issueTokens(u);
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", t[0]);
        token.addProperty("refreshToken", t[1]);
        JsonObject user = new JsonObject();
        user.addProperty("id", u.userId);
        JsonObject o = new JsonObject();
        o.add("token", token);
        o.add("user", user);
        return o;
    }

    private static JsonObject userDetail(Store st, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(u.userId));
        o.addProperty("name", u.name);
        o.addProperty("fullName", u.fullName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobilePhone", u.phone);
        o.addProperty("termId", u.termId);
        JsonArray roles = new JsonArray();
        for (Long id : u.roles) {
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            roles.add(r);
        }
        o.add("roleList", roles);
        o.add("classDtoList", StubServer.GSON.toJsonTree(u.classes));
        JsonObject school = new JsonObject();
        school.addProperty("id", st.school.id);
        school.addProperty("name", st.school.name);
        o.add("schoolInfo", school);
        return o;
    }

    private static void checkCode(Store st, String phone, String code) {
        String sent = phone == null ? null : st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail("验证码错误");
    }

    /** Reverses the app's password encryption (AES/CBC/PKCS5, Base64); null if it cannot. */
    static String decryptPassword(String base64) {
        if (base64 == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec("wisdomwork.aes16".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("wisdomwork.iv.16".getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
