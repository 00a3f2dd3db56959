// Stand-in for the app's backend: typhoon endpoints (current/typhoon, forecast typhoon pictures) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Typhoons of records/typhoons.json, placed on the stand-in's clock: a typhoon's last live point
 * lies lastHoursAgo hours before the current UTC hour (rounded down to a multiple of 3); every
 * point's time is that plus its offset h.
 */
final class TyphoonApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Forecast centres and the field of TyphoonData that holds each one's points. */
    private static final String[][] CENTRES = {{"BABJ", "babjdata"}, {"RJTD", "rjtddata"}, {"PGTW", "pgtwdata"},
            {"VHHH", "vhhhdata"}, {"RPMM", "rpmmdata"}, {"RKSL", "rksldata"}};
    /** A typhoon whose last live point is no older than this is active. */
    private static final int ACTIVE_HOURS = 24;

    private TyphoonApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/typhoon/getLatestData", req -> latest(s.data()));
        s.routes().get("/api/current/typhoon/getTyphoonById", req -> byId(s.data(), req));
        s.routes().get("/api/forecast/forecastPicture/listMaxByAreaCode", req -> pictures(s.data()));
        s.routes().get("/api/forecast/forecastPicture/file", req -> pictureFile(s.data(), req));
    }

    /** The current UTC hour rounded down to a multiple of 3. */
    private static LocalDateTime base() {
        LocalDateTime now = LocalDateTime.now(Clock.systemUTC()).truncatedTo(ChronoUnit.HOURS);
        return now.minusHours(now.getHour() % 3);
    }

    /** Time of a typhoon's last live point. */
    private static LocalDateTime lastTime(JsonObject t, LocalDateTime base) {
        return base.minusHours((long) Json.num(t, "lastHoursAgo", 0));
    }

    private static List<JsonObject> typhoons(Data data) throws Exception {
        return Json.objects(Json.arr(data.records("typhoons"), "typhoons"));
    }

    private static List<JsonObject> latestFirst(Data data, LocalDateTime base) throws Exception {
        List<JsonObject> list = new ArrayList<>(typhoons(data));
        list.sort(Comparator.comparing((JsonObject t) -> lastTime(t, base)).reversed());
        return list;
    }

    /**
     * LatestTyphoonData list {id, name, minTime, maxTime} ("yyyy-MM-dd HH:mm:ss.S", UTC: the first
     * and last live point), the latest typhoon first.
     */
    static Reply latest(Data data) throws Exception {
        LocalDateTime base = base();
        List<JsonObject> list = latestFirst(data, base);
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            List<JsonObject> live = Json.objects(Json.arr(t, "live"));
            if (live.isEmpty()) {
                continue;
            }
            LocalDateTime last = lastTime(t, base);
            JsonObject o = new JsonObject();
            o.addProperty("id", Json.str(t, "id"));
            o.addProperty("name", Json.str(t, "name"));
            o.addProperty("minTime", at(last, live.get(0)).format(TIME) + ".0");
            o.addProperty("maxTime", at(last, live.get(live.size() - 1)).format(TIME) + ".0");
            out.add(o);
        }
        return Reply.json(out);
    }

    /**
     * Tracks of the typhoons named by id (one id or a comma list, a trailing comma allowed):
     * {"id_name": {liveData, babjdata, rjtddata, pgtwdata, vhhhdata, rpmmdata, rksldata}}, each a
     * list of TyphoonDataEntity; unknown ids are left out. 400 without id.
     */
    static Reply byId(Data data, Request req) throws Exception {
        String ids = req.param("id");
        if (ids == null || ids.isBlank()) {
            return Reply.error(400, "id is required");
        }
        LocalDateTime base = base();
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (String id : ids.split(",")) {
            for (JsonObject t : typhoons(data)) {
                if (id.trim().equals(Json.str(t, "id"))) {
                    out.put(Json.str(t, "id") + "_" + Json.str(t, "name"), track(t, lastTime(t, base)));
                }
            }
        }
        return Reply.json(out);
    }

    private static JsonObject track(JsonObject t, LocalDateTime last) {
        JsonObject d = new JsonObject();
        JsonArray live = new JsonArray();
        int dataid = 1;
        for (JsonObject p : Json.objects(Json.arr(t, "live"))) {
            live.add(entity(t, p, "BABJ", at(last, p), 0, dataid++));
        }
        d.add("liveData", live);
        JsonObject forecasts = Json.obj(t, "forecasts");
        for (String[] c : CENTRES) {
            JsonArray points = new JsonArray();
            for (JsonObject p : Json.objects(Json.arr(forecasts, c[0]))) {
                points.add(entity(t, p, c[0], at(last, p), (int) Json.num(p, "h", 0), dataid++));
            }
            d.add(c[1], points);
        }
        return d;
    }

    private static LocalDateTime at(LocalDateTime last, JsonObject point) {
        return last.plusHours((long) Json.num(point, "h", 0));
    }

    /** One TyphoonDataEntity; radii and moving data only where the point has them. */
    private static JsonObject entity(JsonObject t, JsonObject p, String centre, LocalDateTime time, int validtime, int dataid) {
        JsonObject e = new JsonObject();
        e.addProperty("datetime", time.format(TIME));
        e.addProperty("bulCenter", centre);
        e.addProperty("typhName", Json.str(t, "typhName"));
        e.addProperty("numInati", Json.str(t, "numInati"));
        e.addProperty("validtime", validtime);
        e.add("lat", p.get("lat"));
        e.add("lon", p.get("lon"));
        e.add("prs", p.get("prs"));
        e.add("winSContiMax", p.get("wind"));
        e.add("winSGustMax", p.get("gust"));
        if (p.has("dir")) {
            e.add("modirFuture", p.get("dir"));
        }
        if (p.has("speed")) {
            e.add("mospeedFutrue", p.get("speed"));
        }
        for (String level : new String[]{"7", "10", "12"}) {
            JsonArray r = Json.arr(p, "r" + level);
            for (int q = 0; q < r.size(); q++) {
                // quadrants NE, SE, SW, NW
                e.addProperty("wingA" + level + "Bear" + (q + 1), 45 + 90 * q);
                e.add("radiuBear" + (q + 1) + "WingA" + level, r.get(q));
            }
        }
        e.addProperty("dataid", dataid);
        return e;
    }

    /**
     * TyphoonForecast list of the active typhoons' forecast pictures {filepath, element, datetime,
     * filename}, the latest typhoon first; datetime is the typhoon's last live time.
     */
    static Reply pictures(Data data) throws Exception {
        LocalDateTime base = base();
        List<JsonObject> list = latestFirst(data, base);
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            LocalDateTime last = lastTime(t, base);
            if (last.isBefore(base.minusHours(ACTIVE_HOURS))) {
                continue;
            }
            for (JsonObject pic : Json.objects(Json.arr(t, "pictures"))) {
                String file = Json.str(pic, "file");
                JsonObject o = new JsonObject();
                o.addProperty("filepath", file);
                o.addProperty("element", Json.str(pic, "element"));
                o.addProperty("datetime", last.format(TIME));
                o.addProperty("filename", file.substring(file.lastIndexOf('/') + 1));
                out.add(o);
            }
        }
        return Reply.json(out);
    }

    /** The picture file files/forecastPicture/PATH; 404 when there is none. */
    static Reply pictureFile(Data data, Request req) throws Exception {
        String path = req.param("path");
        Path file = path == null ? null : data.file("/forecastPicture/" + path);
        return file != null ? Reply.file(file) : Reply.error(404, "no picture " + path);
    }
}
