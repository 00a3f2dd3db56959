// Stand-in for the app's backend: numerical-forecast and picture archives (tile/numforecast, tile/livepicture) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Image archives over records/numforecast.json (model charts: one image per run, element and
 * forecast hour) and records/livepictures.json (pictures: one per time, type and element). A
 * series names its run hours (Beijing time); its newest run is the latest such hour at least
 * delayHours before now, and it keeps `runs` runs back from there. An entry of `missing`
 * (element, runsAgo, optional fhour) has no image: it is left out of the lists and its file is 404.
 * The images are plain PNGs of one colour derived from type, element, run and forecast hour.
 */
final class TileImageApi {

    static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMddHH");

    private TileImageApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/tile/numforecast/img", req -> numForecast(s.data(), req));
        s.routes().get("/api/tile/numforecast/file", req -> file(s.data(), "numforecast", req));
        s.routes().get("/api/tile/livepicture/img", req -> pictures(s.data(), req, null));
        s.routes().get("/api/tile/livepicture/getDayImg", req -> pictures(s.data(), req, req.param("datetime")));
        s.routes().get("/api/tile/livepicture/file", req -> file(s.data(), "livepictures", req));
    }

    /** One image of a series: run time, forecast hour ("000" for pictures) and element. */
    private record Image(String type, String element, LocalDateTime run, String fhour) {
    }

    /**
     * PageResult {content: [NumForecastResponse {dt, dtStr, fhour, imageUrl, fileName}], size} of
     * type and element: newest run first, forecast hours ascending within a run; page and size
     * slice that list (size 10 by default).
     */
    static Reply numForecast(Data data, Request req) throws Exception {
        List<Image> all = images(data.records("numforecast"), req.param("type"), req.param("element"));
        int page = (int) Math.max(0, number(req.param("page"), 0));
        int size = (int) Math.max(1, number(req.param("size"), 10));
        int from = Math.min(all.size(), page * size);
        return page(req, "numforecast", all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * PageResult {content: [LivePictureResponse {dt, dtStr, imageUrl, fileName}], size} of type and
     * element, newest first; with datetime only the pictures of that day ("yyyy-MM-dd") or of that
     * time of day ("HH:mm:ss", one a day). With size, page and size slice that list.
     */
    static Reply pictures(Data data, Request req, String day) throws Exception {
        List<Image> out = new ArrayList<>();
        for (Image img : images(data.records("livepictures"), req.param("type"), req.param("element"))) {
            String t = img.run().format(TIME);
            if (day == null || t.startsWith(day.trim()) || t.endsWith(" " + day.trim())) {
                out.add(img);
            }
        }
        if (req.param("size") != null) {
            int page = (int) Math.max(0, number(req.param("page"), 0));
            int size = (int) Math.max(1, number(req.param("size"), 10));
            int from = Math.min(out.size(), page * size);
            out = out.subList(from, Math.min(out.size(), from + size));
        }
        return page(req, "livepicture", out);
    }

    /** The PNG of one listed image (type, element, dt "yyyyMMddHH", fhour); 404 for one not listed. */
    static Reply file(Data data, String records, Request req) throws Exception {
        String type = req.param("type");
        String element = req.param("element");
        String dt = req.param("dt", "");
        String fhour = req.param("fhour", "000");
        for (Image img : images(data.records(records), type, element)) {
            if (img.run().format(KEY).equals(dt) && img.fhour().equals(fhour)) {
                return Png.solid(160, 120, Png.colourOf(type + "|" + element + "|" + dt + "|" + fhour));
            }
        }
        return Reply.error(404, "no image " + type + "/" + element + "/" + dt + "/" + fhour);
    }

    private static Reply page(Request req, String path, List<Image> images) {
        JsonArray content = new JsonArray();
        for (Image img : images) {
            String dt = img.run().format(KEY);
            JsonObject o = new JsonObject();
            o.addProperty("dt", img.run().atZone(BEIJING).toInstant().toEpochMilli());
            o.addProperty("dtStr", img.run().format(TIME));
            o.addProperty("fhour", img.fhour());
            o.addProperty("fileName", img.type() + "_" + img.element() + "_" + dt + "_" + img.fhour() + ".png");
            o.addProperty("imageUrl", req.url("/api/tile/" + path + "/file?type=" + enc(img.type())
                    + "&element=" + enc(img.element()) + "&dt=" + dt + "&fhour=" + img.fhour()));
            content.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("size", content.size());
        return Reply.json(page);
    }

    /** The listed images of type and element (all series when type is null), newest run first. */
    private static List<Image> images(JsonObject records, String type, String element) {
        List<Image> out = new ArrayList<>();
        for (JsonObject s : Json.objects(Json.arr(records, "series"))) {
            String t = Json.str(s, "type");
            if (type != null && !type.equals(t)) {
                continue;
            }
            for (JsonElement e : Json.arr(s, "elements")) {
                String el = e.getAsString();
                if (element != null && !element.equals(el)) {
                    continue;
                }
                List<LocalDateTime> runs = runs(s);
                for (int r = 0; r < runs.size(); r++) {
                    JsonArray fhours = Json.arr(s, "fhours");
                    for (JsonElement f : fhours.isEmpty() ? List.<JsonElement>of(new JsonPrimitive("000")) : fhours) {
                        if (!missing(s, el, r, f.getAsString())) {
                            out.add(new Image(t, el, runs.get(r), f.getAsString()));
                        }
                    }
                }
            }
        }
        return out;
    }

    /** The series' runs, newest first (Beijing time). */
    static List<LocalDateTime> runs(JsonObject s) {
        List<Integer> hours = new ArrayList<>();
        for (JsonElement h : Json.arr(s, "hours")) {
            hours.add(h.getAsInt());
        }
        LocalDateTime t = LocalDateTime.now(BEIJING).truncatedTo(ChronoUnit.HOURS)
                .minusHours((long) Json.num(s, "delayHours", 0));
        List<LocalDateTime> out = new ArrayList<>();
        int count = (int) Json.num(s, "runs", 1);
        while (out.size() < count && !hours.isEmpty()) {
            if (hours.contains(t.getHour())) {
                out.add(t);
            }
            t = t.minusHours(1);
        }
        return out;
    }

    private static boolean missing(JsonObject s, String element, int runsAgo, String fhour) {
        for (JsonObject m : Json.objects(Json.arr(s, "missing"))) {
            String f = Json.str(m, "fhour");
            if (element.equals(Json.str(m, "element")) && runsAgo == (int) Json.num(m, "runsAgo", -1)
                    && (f == null || f.equals(fhour))) {
                return true;
            }
        }
        return false;
    }

    private static double number(String v, double def) {
        try {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
