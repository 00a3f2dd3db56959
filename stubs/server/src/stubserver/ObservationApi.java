// Stand-in for the app's backend: field observation reports (warn/findAll, warn/saveObservation) and winter intense observations (current/intenseObserve) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reports kept in records/observations.json: hazard reports ("reports", from warn/saveObservation) and
 * winter observations ("intense", from current/intenseObserve/save). Uploaded files are written under
 * files/observation/ID/ and served from there; findAll lists both kinds, the latest stored first (savedAt, epoch ms).
 */
final class ObservationApi {

    private static final String RECORDS = "observations";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final Object LOCK = new Object();

    private ObservationApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/warn/findAll", req -> findAll(s.data()));
        s.routes().post("/api/warn/saveObservation", req -> saveObservation(s.data(), req));
        s.routes().post("/api/current/intenseObserve/save", req -> intenseSave(s.data(), req));
        s.routes().get("/api/current/intenseObserve/queryStation", req -> queryStation(s.data(), req));
    }

    /** ObservationBean {data: [{name, unit, describe, disasterSite, dataTime (ms), filePathList, thumbnailList, videoList}]}. */
    static Reply findAll(Data d) throws Exception {
        JsonObject rec = d.records(RECORDS);
        JsonObject users = d.records("users");
        JsonObject stations = d.records("stations");
        List<JsonObject> rows = new ArrayList<>();
        List<Long> saved = new ArrayList<>();
        for (JsonObject r : Json.objects(Json.arr(rec, "reports"))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Json.str(r, "disasterType"));
            o.addProperty("unit", reporter(users, Json.str(r, "phoneNum")));
            o.addProperty("describe", Json.str(r, "describe"));
            o.addProperty("disasterSite", Json.str(r, "disasterSite"));
            o.addProperty("dataTime", millis(Json.str(r, "dataTime")));
            o.add("filePathList", Json.arr(r, "files"));
            o.add("thumbnailList", Json.arr(r, "videoThumbnails"));
            o.add("videoList", Json.arr(r, "videos"));
            rows.add(o);
            saved.add((long) Json.num(r, "savedAt", 0));
        }
        for (JsonObject r : Json.objects(Json.arr(rec, "intense"))) {
            JsonObject o = new JsonObject();
            String type = Json.str(r, "observeType");
            o.addProperty("name", type);
            o.addProperty("unit", reporter(users, Json.str(r, "telephone")));
            String value = Json.str(r, "observeValue");
            String describe = type + "：" + value + unitOf(type);
            String phenomenon = Json.str(r, "phenomenon");
            if (phenomenon != null && !phenomenon.isEmpty()) {
                describe += "（" + phenomenon + "）";
            }
            String accumulate = Json.str(r, "accumulateTime");
            if (accumulate != null && !accumulate.isEmpty()) {
                describe += "，" + accumulate;
            }
            o.addProperty("describe", describe);
            String site = Json.str(r, "observeLocation");
            if (site == null || site.isEmpty()) {
                site = stationName(stations, Json.str(r, "stationNum"));
            }
            o.addProperty("disasterSite", site);
            o.addProperty("dataTime", millis(Json.str(r, "observeTime")));
            o.add("filePathList", Json.arr(r, "files"));
            o.add("thumbnailList", new JsonArray());
            o.add("videoList", new JsonArray());
            rows.add(o);
            saved.add((long) Json.num(r, "savedAt", 0));
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing((Integer i) -> saved.get(i)).reversed());
        JsonArray data = new JsonArray();
        order.forEach(i -> data.add(rows.get(i)));
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Reply.json(out);
    }

    /** Stores a hazard report (query fields, multipart parts files / videos / videoThumbnails); {msg "ok"}, else the reason. */
    static Reply saveObservation(Data d, Request req) throws Exception {
        JsonObject out = new JsonObject();
        String type = req.param("disasterType");
        Long time = millis(req.param("dataTime"));
        if (type == null || type.isBlank() || time == null) {
            out.addProperty("msg", type == null || type.isBlank() ? "disasterType is required" : "dataTime yyyy-MM-dd HH:mm:ss is required");
            return Reply.json(out);
        }
        synchronized (LOCK) {
            JsonObject rec = d.records(RECORDS);
            JsonArray reports = Json.arr(rec, "reports");
            String id = "r" + (reports.size() + Json.arr(rec, "intense").size() + 1) + "-" + System.currentTimeMillis();
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("savedAt", System.currentTimeMillis());
            for (String k : new String[]{"dataTime", "lat", "lon", "disasterSite", "disasterType", "describe", "phoneNum"}) {
                r.addProperty(k, req.param(k));
            }
            for (String part : new String[]{"files", "videos", "videoThumbnails"}) {
                r.add(part, store(d, req, part, id));
            }
            reports.add(r);
            rec.add("reports", reports);
            d.write(RECORDS, rec);
        }
        out.addProperty("msg", "ok");
        return Reply.json(out);
    }

    /** Stores a winter observation (query fields, multipart parts "file"); {code 200, msg}, code 400 without type or time. */
    static Reply intenseSave(Data d, Request req) throws Exception {
        JsonObject out = new JsonObject();
        String type = req.param("observeType");
        if (type == null || type.isBlank() || millis(req.param("observeTime")) == null) {
            out.addProperty("code", 400);
            out.addProperty("msg", "observeType and observeTime (yyyy-MM-dd HH:mm:ss) are required");
            return Reply.json(out);
        }
        synchronized (LOCK) {
            JsonObject rec = d.records(RECORDS);
            JsonArray intense = Json.arr(rec, "intense");
            String id = "i" + (Json.arr(rec, "reports").size() + intense.size() + 1) + "-" + System.currentTimeMillis();
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("savedAt", System.currentTimeMillis());
            for (String k : new String[]{"observeType", "stationNum", "observeTime", "observeValue", "observeLocation",
                    "telephone", "accumulateTime", "phenomenon", "lon", "lat", "snow70Time"}) {
                r.addProperty(k, req.param(k));
            }
            r.add("files", store(d, req, "file", id));
            intense.add(r);
            rec.add("intense", intense);
            d.write(RECORDS, rec);
        }
        out.addProperty("code", 200);
        out.addProperty("msg", "ok");
        return Reply.json(out);
    }

    /** StationResponse {result: [{sid, name, admincode}]}: the stored stations, the nearest to lat/lon first. */
    static Reply queryStation(Data d, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        List<JsonObject> stations = Json.objects(Json.arr(d.records("stations"), "stations"));
        stations.sort(Comparator.comparingDouble(s -> Json.distanceKm(lat, lon, Json.num(s, "lat", 0), Json.num(s, "lon", 0))));
        JsonArray result = new JsonArray();
        for (JsonObject s : stations) {
            JsonObject o = new JsonObject();
            o.add("sid", s.get("sid"));
            o.add("name", s.get("name"));
            o.add("admincode", s.get("adminCode"));
            result.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return Reply.json(out);
    }

    /** Writes the multipart files named part to files/observation/ID/ and lists their paths (relative to the server root). */
    private static JsonArray store(Data d, Request req, String part, String id) throws Exception {
        JsonArray paths = new JsonArray();
        for (Request.Part p : req.parts()) {
            if (part.equals(p.name()) && p.filename() != null) {
                String name = Path.of(p.filename()).getFileName().toString();
                Path dir = d.dir().resolve("files").resolve("observation").resolve(id);
                Files.createDirectories(dir);
                Files.write(dir.resolve(name), p.data());
                paths.add("observation/" + id + "/" + name);
            }
        }
        return paths;
    }

    /** The nickname of the account with this phone, else the phone itself. */
    private static String reporter(JsonObject users, String phone) {
        for (JsonObject u : Json.objects(Json.arr(users, "users"))) {
            if (phone != null && phone.equals(Json.str(u, "username"))) {
                return Json.str(u, "nickname");
            }
        }
        return phone;
    }

    private static String stationName(JsonObject stations, String sid) {
        for (JsonObject s : Json.objects(Json.arr(stations, "stations"))) {
            if (Json.str(s, "sid").equals(sid)) {
                return sid + " " + Json.str(s, "name");
            }
        }
        return sid;
    }

    private static String unitOf(String type) {
        if (type.contains("积雪深度")) {
            return "cm";
        }
        return type.contains("相态") ? "" : "mm";
    }

    /** Beijing time "yyyy-MM-dd HH:mm:ss" as epoch ms; null when unreadable. */
    private static Long millis(String time) {
        try {
            return LocalDateTime.parse(time.trim(), TIME).atZone(BEIJING).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
