// Stand-in for the app's backend: the older product libraries' own endpoints (offline-download menu, latest warning) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * GET /api/serviceproduct/getProductMenu: the products offered for offline download, from
 * records/offline-menu.json, as [{name, catalog}] in the records' sort order. The app downloads each
 * entry's newest product of catalog + name (productList with size 1).
 * GET /api/serviceproduct/getLatestWarn: {name} of the newest warning-signal product (catalog
 * 气象灾害防御产品) in records/product-library.json; JSON null when there is none.
 */
final class LibraryApi {

    static final String WARNINGS = "气象灾害防御产品";

    private LibraryApi() {
    }

    static void register(StubServer s) {
        s.routes()
                .get("/api/serviceproduct/getProductMenu", req -> menu(s.data()))
                .get("/api/serviceproduct/getLatestWarn", req -> latestWarn(s.data()));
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

    static Reply latestWarn(Data data) throws Exception {
        JsonObject latest = null;
        for (JsonObject p : Json.objects(Json.arr(data.records("product-library"), "products"))) {
            // times are "yyyy-MM-dd HH:mm:ss", so text order is time order
            if (WARNINGS.equals(Json.str(p, "catalog"))
                    && (latest == null || Json.str(p, "time").compareTo(Json.str(latest, "time")) > 0)) {
                latest = p;
            }
        }
        if (latest == null) {
            return Reply.json(JsonNull.INSTANCE);
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", Json.str(latest, "name"));
        return Reply.json(out);
    }
}
