// Stand-in for the app's backend: the service products of records/service-products.json (asked through serviceproduct/product) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Service products over records/service-products.json: per series catalog and name, the hours of
 * day (Beijing time) a product is issued, delayHours and how many are kept (as the picture
 * archives). Image products are plain PNGs of one colour derived from catalog, name and time.
 */
final class ServiceProductApi {

    private static final DateTimeFormatter NAMETIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private ServiceProductApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/serviceproduct/file", req -> file(s.data(), req));
    }

    /**
     * ProductResponse {msg "ok", data: PageResult {content: [Product], size}} of catalog and name,
     * newest first; size (10 by default) cuts the list.
     */
    static Reply products(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        String name = req.param("name", "");
        int size = Math.max(1, Integer.parseInt(req.param("size", "10").trim()));
        JsonArray content = new JsonArray();
        for (JsonObject s : Json.objects(Json.arr(data.records("service-products"), "series"))) {
            if (!catalog.equals(Json.str(s, "catalog")) || !name.equals(Json.str(s, "name"))) {
                continue;
            }
            for (LocalDateTime t : TileImageApi.runs(s)) {
                if (content.size() >= size) {
                    break;
                }
                String nametime = t.format(NAMETIME);
                String format = Json.str(s, "format");
                JsonObject p = new JsonObject();
                p.addProperty("name", name);
                p.addProperty("catalog", catalog);
                p.addProperty("format", format);
                p.addProperty("nametime", nametime);
                p.addProperty("filename", name + nametime + "." + format.toLowerCase());
                p.addProperty("dt", t.atZone(TileImageApi.BEIJING).toInstant().toEpochMilli());
                p.addProperty("url", req.url("/api/serviceproduct/file?catalog=" + enc(catalog) + "&name=" + enc(name)
                        + "&nametime=" + nametime));
                content.add(p);
            }
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("size", content.size());
        JsonObject out = new JsonObject();
        out.addProperty("msg", "ok");
        out.add("data", page);
        return Reply.json(out);
    }

    /** The image of one listed product; 404 for one not listed. */
    static Reply file(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        String name = req.param("name", "");
        String nametime = req.param("nametime", "");
        for (JsonObject s : Json.objects(Json.arr(data.records("service-products"), "series"))) {
            if (catalog.equals(Json.str(s, "catalog")) && name.equals(Json.str(s, "name"))) {
                List<LocalDateTime> runs = TileImageApi.runs(s);
                for (LocalDateTime t : runs) {
                    if (t.format(NAMETIME).equals(nametime)) {
                        return Png.solid(160, 120, Png.colourOf(catalog + "|" + name + "|" + nametime));
                    }
                }
            }
        }
        return Reply.error(404, "no product " + catalog + "/" + name + "/" + nametime);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
