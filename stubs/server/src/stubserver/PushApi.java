// Stand-in for the app's backend: push binding (a device's push registration id bound to a phone number) of the local replacement server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** POST /api/customer/warn/updatePushInfo: remembers, per telephone, the device and push id the app sends. */
final class PushApi {

    private static final Map<String, JsonObject> BINDINGS = new ConcurrentHashMap<>();

    private PushApi() {
    }

    static void register(StubServer s) {
        s.routes().post("/api/customer/warn/updatePushInfo", PushApi::updatePushInfo);
    }

    /**
     * Body {telephone, mobileIdentity, jgId, appKey}; answers the stored binding in a RestResult, or
     * resultCode "-1" when telephone or jgId is missing.
     */
    static Reply updatePushInfo(Request req) throws Exception {
        JsonElement body = req.json();
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String telephone = Json.str(b, "telephone");
        String jgId = Json.str(b, "jgId");
        if (telephone == null || telephone.isEmpty() || jgId == null || jgId.isEmpty()) {
            return Reply.restFail("-1", "telephone and jgId are required");
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("telephone", telephone);
        binding.addProperty("mobileIdentity", Json.str(b, "mobileIdentity"));
        binding.addProperty("jgId", jgId);
        binding.addProperty("appKey", Json.str(b, "appKey"));
        BINDINGS.put(telephone, binding);
        return Reply.restOk(binding);
    }
}
