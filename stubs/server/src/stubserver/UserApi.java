// Stand-in for the app's backend: account endpoints (password and SMS-code login, password reset and change) of the local replacement server.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints under /api/customer/sign/ and /api/customer/message/. Accounts are records/users.json
 * (username = phone number, sign = upper-case hex MD5(username + password)); resets and password
 * changes are written back to it. SMS codes are remembered per phone (per server) for
 * {@link #CODE_TTL_MS}.
 */
final class UserApi {

    static final long CODE_TTL_MS = 5 * 60 * 1000;

    private record Code(String code, long expires) { }

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(StubServer s) {
        Data d = s.data();
        Map<String, Code> codes = new ConcurrentHashMap<>();
        s.routes()
                .post("/api/customer/sign/accountPasswordTypeLogin", req -> login(d, req))
                .post("/api/customer/message/verify", req -> verify(d, codes, req))
                .post("/api/customer/message/verifyLogin", req -> verifyLogin(d, codes, req))
                .post("/api/customer/sign/resetPassword", req -> resetPassword(d, req))
                .post("/api/customer/sign/changePassword", req -> changePassword(d, req));
    }

    /** username + sign: the account's entity; "-2" for an account no longer valid, "-1" otherwise. */
    static Reply login(Data d, Request req) throws Exception {
        JsonObject user = user(d.records("users"), req.param("username", ""));
        if (user == null) {
            return Reply.restFail("-1", "账号不存在");
        }
        if (!valid(user)) {
            return Reply.restFail("-2", "账号已失效");
        }
        if (!req.param("sign", "").equalsIgnoreCase(Json.str(user, "sign"))) {
            return Reply.restFail("-1", "账号或密码错误");
        }
        return Reply.restOk(entity(user, req.param("deviceid", "")));
    }

    /** A new 6-digit code for a registered phone, remembered for that phone; the code is the answer. */
    static Reply verify(Data d, Map<String, Code> codes, Request req) throws Exception {
        String phone = req.param("phoneNum", "");
        if (user(d.records("users"), phone) == null) {
            return Reply.restFail("-1", "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        return Reply.restOk(code);
    }

    /** Login of a phone that was sent a code (still unexpired); the code is used up. */
    static Reply verifyLogin(Data d, Map<String, Code> codes, Request req) throws Exception {
        String phone = req.param("phoneNum", "");
        JsonObject user = user(d.records("users"), phone);
        if (user == null) {
            return Reply.restFail("-1", "该手机号未注册");
        }
        if (!valid(user)) {
            return Reply.restFail("-2", "账号已失效");
        }
        Code code = codes.remove(phone);
        if (code == null || code.expires() < System.currentTimeMillis()) {
            return Reply.restFail("-1", "请先获取验证码");
        }
        return Reply.restOk(entity(user, req.param("deviceid", "")));
    }

    /** Sets the account's password to the file's resetPassword. */
    static Reply resetPassword(Data d, Request req) throws Exception {
        synchronized (UserApi.class) {
            JsonObject users = d.records("users");
            String username = req.param("username", "");
            JsonObject user = user(users, username);
            if (user == null) {
                return Reply.restFail("-1", "账号不存在");
            }
            user.addProperty("sign", sign(username, Json.str(users, "resetPassword")));
            d.write("users", users);
            return Reply.restOk(null);
        }
    }

    /** password = the old sign, newPassword = the new sign; the old one must match. */
    static Reply changePassword(Data d, Request req) throws Exception {
        synchronized (UserApi.class) {
            JsonObject users = d.records("users");
            JsonObject user = user(users, req.param("username", ""));
            if (user == null) {
                return Reply.restFail("-1", "账号不存在");
            }
            if (!req.param("password", "").equalsIgnoreCase(Json.str(user, "sign"))) {
                return Reply.restFail("-1", "原密码错误");
            }
            String newSign = req.param("newPassword", "");
            if (newSign.isEmpty()) {
                return Reply.restFail("-1", "新密码不能为空");
            }
            user.addProperty("sign", newSign.toUpperCase(Locale.ROOT));
            d.write("users", users);
            return Reply.restOk(entity(user, ""));
        }
    }

    private static JsonObject user(JsonObject users, String username) {
        for (JsonObject u : Json.objects(Json.arr(users, "users"))) {
            if (!username.isEmpty() && username.equals(Json.str(u, "username"))) {
                return u;
            }
        }
        return null;
    }

    static boolean userIdExists(Data d, String userId) throws IOException {
        for (JsonObject u : Json.objects(Json.arr(d.records("users"), "users"))) {
            if (userId.equals(String.valueOf((long) Json.num(u, "id", -1)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean valid(JsonObject user) {
        return !user.has("valid") || user.get("valid").getAsBoolean();
    }

    /** The fields of the app's UserEntity. */
    private static JsonObject entity(JsonObject user, String deviceid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (long) Json.num(user, "id", 0));
        o.addProperty("nickname", Json.str(user, "nickname"));
        o.addProperty("username", Json.str(user, "username"));
        o.addProperty("deviceid", deviceid);
        o.addProperty("adminCode", Json.str(user, "adminCode"));
        o.addProperty("city", Json.str(user, "city"));
        o.addProperty("county", Json.str(user, "county"));
        return o;
    }

    static String sign(String username, String password) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest((username + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
