// Stand-in for the app's backend: the logout endpoint of the local replacement server.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** POST /api/customer/logout: ends the session of an account (records/users.json) or of a device. */
final class SessionApi {

    private SessionApi() {
    }

    static void register(StubServer s) {
        s.routes().post("/api/customer/logout", req -> logout(s.data(), req));
    }

    /**
     * Exactly one of username (an account of records/users.json) and deviceid (a device without an
     * account) names the session; resultData is the visit-log entry of the logout.
     */
    static Reply logout(Data d, Request req) throws Exception {
        String username = req.param("username", "");
        String deviceid = req.param("deviceid", "");
        if (username.isEmpty() == deviceid.isEmpty()) {
            return Reply.restFail("-1", "username 或 deviceid 须且只须给出一个");
        }
        if (!username.isEmpty() && !accountExists(d, username)) {
            return Reply.restFail("-1", "账号不存在");
        }
        JsonObject log = new JsonObject();
        log.addProperty("username", username.isEmpty() ? null : username);
        log.addProperty("deviceid", deviceid.isEmpty() ? null : deviceid);
        log.addProperty("deptype", req.param("deptype", ""));
        log.addProperty("type", "logout");
        log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.restOk(log);
    }

    private static boolean accountExists(Data d, String username) throws Exception {
        for (JsonObject u : Json.objects(Json.arr(d.records("users"), "users"))) {
            if (username.equals(Json.str(u, "username"))) {
                return true;
            }
        }
        return false;
    }
}
