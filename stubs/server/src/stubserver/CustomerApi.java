// Stand-in for the app's backend: customer endpoints (menu model, token, newest app version and its APK) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Endpoints under /api/customer/. */
final class CustomerApi {

    private CustomerApi() {
    }

    static void register(StubServer s) {
        s.routes()
                .post("/api/customer/decision/showModel", req -> showModel(s.data(), req))
                .post("/api/customer/sign/checkPhone", req -> checkPhone(s.data(), req))
                .get("/api/customer/getToken", req -> getToken(s.data(), s.tokens(), req))
                .get("/api/customer/appVersion/findNewestFile", req -> findNewestFile(s.data(), req))
                .get("/api/customer/appVersion/updateApp", req -> updateApp(s.data(), req));
    }

    /**
     * customer/sign/checkPhone: true when the account (records/users.json, by username) is signed in on
     * another phone, i.e. its record names a deviceid other than the one asked about; false otherwise.
     */
    static Reply checkPhone(Data data, Request req) throws Exception {
        String username = req.param("username", "");
        String deviceid = req.param("deviceid", "");
        for (JsonObject u : Json.objects(Json.arr(data.records("users"), "users"))) {
            if (!username.isEmpty() && username.equals(Json.str(u, "username"))) {
                String signedIn = Json.str(u, "deviceid");
                return Reply.restOk(signedIn != null && !signedIn.equals(deviceid));
            }
        }
        return Reply.restOk(false);
    }

    /**
     * Menu model of a user (records/menu.json): "users" maps a user id to a model name, an id not listed
     * gets the model named by "default"; a model lists the item ids it grants with their sort value.
     * Top-level items (pid 0) come out sorted by sort, each with its granted children (pid = its id).
     * With no model for the id (no entry and no "default"): resultCode "-1" and an empty list.
     */
    static Reply showModel(Data data, Request req) throws Exception {
        JsonObject menu = data.records("menu");
        String userId = req.param("userId", "");
        JsonObject users = Json.obj(menu, "users");
        String model = users.has(userId) ? Json.str(users, userId) : Json.str(menu, "default");
        JsonObject models = Json.obj(menu, "models");
        if (model == null || !models.has(model)) {
            return Reply.json(menuEnvelope(false, "-1", "no menu model for user " + userId, new JsonArray()));
        }

        Map<Integer, Integer> sortById = new HashMap<>();
        for (JsonObject g : Json.objects(Json.arr(models, model))) {
            sortById.put((int) Json.num(g, "id", -1), (int) Json.num(g, "sort", 0));
        }
        List<JsonObject> granted = new ArrayList<>();
        for (JsonObject item : Json.objects(Json.arr(menu, "items"))) {
            int id = (int) Json.num(item, "id", -1);
            if (sortById.containsKey(id)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty("name", Json.str(item, "name"));
                out.addProperty("icon", Json.str(item, "icon"));
                out.addProperty("path", Json.str(item, "path"));
                out.addProperty("sort", sortById.get(id));
                out.addProperty("pid", (int) Json.num(item, "pid", 0));
                out.addProperty("createTime", Json.str(item, "createTime"));
                granted.add(out);
            }
        }
        Comparator<JsonObject> bySort = Comparator.comparingDouble(o -> Json.num(o, "sort", 0));
        granted.sort(bySort);

        JsonArray top = new JsonArray();
        for (JsonObject item : granted) {
            if (Json.num(item, "pid", 0) != 0) {
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonObject child : granted) {
                if (Json.num(child, "pid", 0) == Json.num(item, "id", -1)) {
                    children.add(child);
                }
            }
            item.add("children", children);
            top.add(item);
        }
        return Reply.json(menuEnvelope(true, "0", "invoke success.", top));
    }

    private static JsonObject menuEnvelope(boolean success, String code, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        o.add("resultData", data);
        return o;
    }

    /**
     * Issues a new token for userId ("" = not logged in; else an account of records/users.json) and appType;
     * remembers it in the TokenStore.
     */
    static Reply getToken(Data data, TokenStore tokens, Request req) throws Exception {
        String appType = req.param("appType", "");
        if (appType.isEmpty()) {
            return Reply.restFail("-1", "appType is required");
        }
        String userId = req.param("userId", "");
        if (!userId.isEmpty() && !UserApi.userIdExists(data, userId)) {
            return Reply.restFail("-1", "no such user " + userId);
        }
        TokenStore.Issued t = tokens.issue(userId, appType, req.param("version", ""));
        return Reply.restOk(t.token());
    }

    /**
     * Newest release of an app type (records/app-versions.json): highest versionNum, then latest
     * updateTime. pathUrl points at this server (files/ + the record's "file"). JSON null when the type
     * has no release.
     */
    static Reply findNewestFile(Data data, Request req) throws Exception {
        String appType = req.param("appType", "");
        JsonObject newest = null;
        for (JsonObject v : Json.objects(Json.arr(data.records("app-versions"), "versions"))) {
            if (!appType.equals(Json.str(v, "appType"))) {
                continue;
            }
            if (newest == null || newer(v, newest)) {
                newest = v;
            }
        }
        if (newest == null) {
            return Reply.json(JsonNull.INSTANCE);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", (int) Json.num(newest, "id", 0));
        out.addProperty("versionNum", (int) Json.num(newest, "versionNum", 0));
        out.addProperty("path", Json.str(newest, "file"));
        out.addProperty("pathUrl", req.url(Json.str(newest, "file")));
        out.addProperty("updateContent", Json.str(newest, "updateContent"));
        out.addProperty("updateTime", Json.str(newest, "updateTime"));
        return Reply.json(out);
    }

    /** The APK of a released version: path is a version's "file" (records/app-versions.json), served from files/. */
    static Reply updateApp(Data data, Request req) throws Exception {
        String path = req.param("path", "");
        for (JsonObject v : Json.objects(Json.arr(data.records("app-versions"), "versions"))) {
            if (path.equals(Json.str(v, "file"))) {
                Path file = data.file(path);
                return file != null ? Reply.file(file) : Reply.error(404, "no file for version " + path);
            }
        }
        return Reply.error(404, "no released version with path " + path);
    }

    private static boolean newer(JsonObject a, JsonObject b) {
        double na = Json.num(a, "versionNum", 0);
        double nb = Json.num(b, "versionNum", 0);
        if (na != nb) {
            return na > nb;
        }
        return String.valueOf(Json.str(a, "updateTime")).compareTo(String.valueOf(Json.str(b, "updateTime"))) > 0;
    }
}
