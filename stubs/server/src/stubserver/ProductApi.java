// Stand-in for the app's backend: service products (decision-service documents, emergency notices) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Endpoints under /api/serviceproduct/, answered from records/products.json and records/product-library.json: one record per product
 * (id, catalog, name, time "yyyy-MM-dd HH:mm:ss" Beijing time, format, file under files/, and optionally
 * filename, secondCatalog and the pushId of the push that announced it). Lists come newest first.
 */
final class ProductApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter NAMETIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter FILE_HOUR = DateTimeFormatter.ofPattern("yyyyMMddHH");
    private static final ZoneOffset BEIJING = ZoneOffset.ofHours(8);
    static final String EMERGENCY = "应急响应";
    /** Record files holding products: the decision-service ones and those of the older product libraries. */
    private static final String[] RECORDS = {"products", "product-library"};

    private ProductApi() {
    }

    static void register(StubServer s) {
        s.routes()
                .get("/api/serviceproduct/product", req -> productList(s.data(), req))
                .get("/api/serviceproduct/productList", req -> productListByNames(s.data(), req))
                .get("/api/serviceproduct/secondCatalogProduct", req -> secondCatalogProduct(s.data(), req))
                .get("/api/serviceproduct/emergencyByDecision", req -> emergencyByDecision(s.data(), req))
                .get("/api/serviceproduct/getDetailProduct", req -> detailProduct(s.data(), req));
    }

    /** {msg "ok", data: {content, size}}: the products of catalog + name, at most size of them. */
    static Reply productList(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        String name = req.param("name", "");
        Double size = req.doubleParam("size");
        List<JsonObject> found = find(data, p -> catalog.equals(Json.str(p, "catalog")) && name.equals(Json.str(p, "name")));
        if (found.isEmpty()) {
            return ServiceProductApi.products(data, req);
        }
        if (size != null && size >= 0 && found.size() > size) {
            found = found.subList(0, size.intValue());
        }
        return Reply.json(response(page(req, found)));
    }

    /** {dataNew: {name: {content, size}}}: one page per name of the comma list "name" (empty when it has none). */
    static Reply productListByNames(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        JsonObject byName = new JsonObject();
        for (String n : req.param("name", "").split(",")) {
            String name = n.trim();
            if (!name.isEmpty() && !byName.has(name)) {
                byName.add(name, page(req, find(data, p -> catalog.equals(Json.str(p, "catalog")) && name.equals(Json.str(p, "name")))));
            }
        }
        JsonObject out = new JsonObject();
        out.add("dataNew", byName);
        return Reply.json(out);
    }

    /** {msg "ok", data: {content, size}}: the products of catalog whose record names this secondCatalog. */
    static Reply secondCatalogProduct(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        String second = req.param("secondCatalog", "");
        return Reply.json(response(page(req, find(data,
                p -> catalog.equals(Json.str(p, "catalog")) && second.equals(Json.str(p, "secondCatalog"))))));
    }

    /** The emergency-response notices (catalog 应急响应), newest first: [{filename, createTime ms, forecastProduct url}]. */
    static Reply emergencyByDecision(Data data, Request req) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonObject p : find(data, p -> EMERGENCY.equals(Json.str(p, "catalog")))) {
            JsonObject e = new JsonObject();
            e.addProperty("filename", filename(p));
            e.addProperty("createTime", millis(p));
            e.addProperty("forecastProduct", req.url(Json.str(p, "file")));
            out.add(e);
        }
        return Reply.json(out);
    }

    /** The product announced by push message pushid; JSON null when no product has that push. */
    static Reply detailProduct(Data data, Request req) throws Exception {
        Double pushId = req.doubleParam("pushid");
        List<JsonObject> found = find(data, p -> pushId != null && Json.num(p, "pushId", -1) == pushId);
        return Reply.json(found.isEmpty() ? JsonNull.INSTANCE : product(req, found.get(0)));
    }

    static List<JsonObject> find(Data data, Predicate<JsonObject> filter) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (String records : RECORDS) {
            for (JsonObject p : Json.objects(Json.arr(data.records(records), "products"))) {
                if (filter.test(p)) {
                    out.add(p);
                }
            }
        }
        out.sort(Comparator.comparing((JsonObject p) -> Json.str(p, "time")).reversed());
        return out;
    }

    private static JsonObject response(JsonObject page) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", "ok");
        out.add("data", page);
        return out;
    }

    private static JsonObject page(Request req, List<JsonObject> records) {
        JsonArray content = new JsonArray();
        for (JsonObject p : records) {
            content.add(product(req, p));
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("size", records.size());
        return page;
    }

    /** A record as the app's Product: times as text and epoch ms, url pointing at the file on this server. */
    static JsonObject product(Request req, JsonObject p) {
        LocalDateTime time = LocalDateTime.parse(Json.str(p, "time"), TIME);
        JsonObject o = new JsonObject();
        o.addProperty("productId", (long) Json.num(p, "id", 0));
        o.addProperty("catalog", Json.str(p, "catalog"));
        o.addProperty("name", Json.str(p, "name"));
        o.addProperty("fileType", Json.str(p, "name"));
        o.addProperty("format", Json.str(p, "format"));
        o.addProperty("filename", filename(p));
        o.addProperty("filepath", Json.str(p, "file"));
        o.addProperty("filetime", Json.str(p, "time"));
        o.addProperty("nametime", time.format(NAMETIME));
        o.addProperty("dt", millis(p));
        o.addProperty("dateTime", millis(p));
        o.addProperty("url", req.url(Json.str(p, "file")));
        return o;
    }

    /** The record's filename, else name + yyyyMMddHH + the file's extension. */
    private static String filename(JsonObject p) {
        String given = Json.str(p, "filename");
        if (given != null) {
            return given;
        }
        String file = Json.str(p, "file");
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return Json.str(p, "name") + LocalDateTime.parse(Json.str(p, "time"), TIME).format(FILE_HOUR) + "." + ext;
    }

    private static long millis(JsonObject p) {
        return LocalDateTime.parse(Json.str(p, "time"), TIME).toInstant(BEIJING).toEpochMilli();
    }
}
