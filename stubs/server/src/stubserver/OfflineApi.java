// Stand-in for the app's backend: the offline-download menu of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * GET /api/serviceproduct/getProductMenu: the products offered for offline download, from
 * records/offline-menu.json, as [{name, catalog}] in the records' sort order. The app downloads each
 * entry's newest product of catalog + name (productList with size 1).
 */
final class OfflineApi {

    private OfflineApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/serviceproduct/getProductMenu", req -> menu(s.data()));
    }

    static Reply menu(Data data) throws Exception {
        List<JsonObject> entries = Json.objects(Json.arr(data.records("offline-menu"), "menu"));
        entries.sort(Comparator.comparingDouble(e -> Json.num(e, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject e : entries) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Json.str(e, "name"));
            o.addProperty("catalog", Json.str(e, "catalog"));
            out.add(o);
        }
        return Reply.json(out);
    }
}
