// Stand-in for the app's backend: weather warnings (warn/*, geojson/duty) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Warnings of records/warnings.json, placed on the stand-in's clock (Beijing time, to the minute):
 * an entry was issued issuedMinutesAgo minutes before now and stays in force for validHours.
 */
final class WarnApi {

    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter QUERY = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** The filter value the app sends for "no filter". */
    private static final String ALL = "全部";

    private WarnApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/warn/getWarnData", req -> warnData(s.data(), req));
        s.routes().get("/api/warn/getProvinceWarn", req -> provinceWarn(s.data(), req));
        s.routes().get("/api/warn/findWarnDisaterMake", req -> disasters(s.data(), req));
        s.routes().get("/geojson/duty/{code}.json", req -> duty(s.data(), req));
    }

    private static LocalDateTime now() {
        return LocalDateTime.now(BEIJING).truncatedTo(ChronoUnit.MINUTES);
    }

    private static LocalDateTime issued(JsonObject w, LocalDateTime now) {
        // Each issue time is worked out from the record's offset back from the current minute, so
        // every request moves all warnings forward with the clock. A real warning service would
        // instead report the fixed times at which each warning was issued.
        return now.minusMinutes((long) Json.num(w, "issuedMinutesAgo", 0));
    }

    private static LocalDateTime ends(JsonObject w, LocalDateTime now) {
        return issued(w, now).plusMinutes((long) (Json.num(w, "validHours", 0) * 60));
    }

    /** A "yyyyMMddHHmmss" bound; null when blank. */
    private static LocalDateTime bound(Request req, String name) throws Exception {
        String v = req.param(name, "").trim();
        return v.isEmpty() ? null : LocalDateTime.parse(v, QUERY);
    }

    private static boolean within(LocalDateTime t, LocalDateTime start, LocalDateTime end) {
        return (start == null || !t.isBefore(start)) && (end == null || !t.isAfter(end));
    }

    private static boolean matches(Request req, String name, String value) throws Exception {
        String v = req.param(name, "").trim();
        return v.isEmpty() || ALL.equals(v) || v.equals(value);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) {
                to.add(k, from.get(k));
            }
        }
    }

    private static Reply list(List<JsonObject> out, List<LocalDateTime> times) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < out.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing(times::get).reversed());
        JsonArray a = new JsonArray();
        for (int i : order) {
            a.add(out.get(i));
        }
        return Reply.json(a);
    }

    /**
     * Warning signals, newest first: without startTime/endTime those in force now (ftime ≥ now),
     * else those issued within [startTime, endTime] (either may be left out); narrowed by warnClass,
     * warnType and administrateRank (pid) unless blank or 全部. area=true adds the issuing station's
     * stationNum, latitude and longitude. 400 on a malformed time.
     */
    static Reply warnData(Data data, Request req) throws Exception {
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = bound(req, "startTime");
            end = bound(req, "endTime");
        } catch (DateTimeParseException e) {
            return Reply.error(400, "startTime/endTime must be yyyyMMddHHmmss");
        }
        boolean area = Boolean.parseBoolean(req.param("area", "false"));
        LocalDateTime now = now();
        List<JsonObject> out = new ArrayList<>();
        List<LocalDateTime> times = new ArrayList<>();
        List<JsonObject> signals = Json.objects(Json.arr(data.records("warnings"), "signals"));
        for (JsonObject w : signals) {
            LocalDateTime p = issued(w, now);
            LocalDateTime f = ends(w, now);
            boolean inTime = start == null && end == null ? !f.isBefore(now) && !p.isAfter(now) : within(p, start, end);
            if (!inTime || !matches(req, "warnClass", Json.str(w, "warnclass"))
                    || !matches(req, "warnType", Json.str(w, "warntype"))
                    || !matches(req, "administrateRank", Json.str(w, "pid"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            copy(w, o, "warntype", "warnclass", "pid", "pdepart", "content", "effect_area", "releaseStatus");
            o.addProperty("sid", Json.str(w, "pid") + p.format(QUERY) + signals.indexOf(w));
            o.addProperty("ptime", p.format(TIME));
            o.addProperty("ftime", f.format(TIME));
            o.addProperty("hour_future", String.valueOf((long) Json.num(w, "validHours", 0)));
            if (area) {
                copy(w, o, "stationNum", "latitude", "longitude");
            }
            out.add(o);
            times.add(p);
        }
        return list(out, times);
    }

    /** Province warnings issued within [startTime, endTime] (either may be left out), newest first. */
    static Reply provinceWarn(Data data, Request req) throws Exception {
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = bound(req, "startTime");
            end = bound(req, "endTime");
        } catch (DateTimeParseException e) {
            return Reply.error(400, "startTime/endTime must be yyyyMMddHHmmss");
        }
        LocalDateTime now = now();
        List<JsonObject> out = new ArrayList<>();
        List<LocalDateTime> times = new ArrayList<>();
        for (JsonObject w : Json.objects(Json.arr(data.records("warnings"), "province"))) {
            LocalDateTime p = issued(w, now);
            if (!within(p, start, end)) {
                continue;
            }
            JsonObject o = new JsonObject();
            copy(w, o, "warType", "warLevel", "iissueUnit", "releaseStatus", "area", "effect_area", "content",
                    "prodCont", "defenceGuide");
            o.addProperty("warIssueTime", p.format(TIME));
            out.add(o);
            times.add(p);
        }
        return list(out, times);
    }

    /**
     * Disaster alerts, newest first: type current = in force now (endTime ≥ now), 24h / 72h = published
     * in the last 24 / 72 hours; publishTime and endTime in epoch ms. 400 for another type.
     */
    static Reply disasters(Data data, Request req) throws Exception {
        String type = req.param("type", "");
        long hours = switch (type) {
            case "current" -> 0;
            case "24h" -> 24;
            case "72h" -> 72;
            default -> -1;
        };
        if (hours < 0) {
            return Reply.error(400, "type must be current, 24h or 72h");
        }
        LocalDateTime now = now();
        List<JsonObject> out = new ArrayList<>();
        List<LocalDateTime> times = new ArrayList<>();
        for (JsonObject w : Json.objects(Json.arr(data.records("warnings"), "disasters"))) {
            LocalDateTime p = issued(w, now);
            LocalDateTime e = ends(w, now);
            if (hours == 0 ? e.isBefore(now) || p.isAfter(now) : !within(p, now.minusHours(hours), now)) {
                continue;
            }
            JsonObject o = new JsonObject();
            copy(w, o, "warnType", "warnLevel", "departmentName", "departmentId", "departmentAreaCode",
                    "targetAreaCode", "targetAreaName", "lat", "lon", "releaseStatus", "content", "desp", "defenseGuide");
            o.addProperty("publishTime", p.atZone(BEIJING).toInstant().toEpochMilli());
            o.addProperty("endTime", e.atZone(BEIJING).toInstant().toEpochMilli());
            out.add(o);
            times.add(p);
        }
        return list(out, times);
    }

    /** A township's outline as a GeoJSON FeatureCollection (one Polygon feature); 404 for an unknown code. */
    static Reply duty(Data data, Request req) throws Exception {
        String code = req.pathParam("code");
        for (JsonObject d : Json.objects(Json.arr(data.records("warnings"), "duty"))) {
            if (!Json.str(d, "code").equals(code)) {
                continue;
            }
            JsonArray box = Json.arr(d, "box");
            double minLat = box.get(0).getAsDouble();
            double minLon = box.get(1).getAsDouble();
            double maxLat = box.get(2).getAsDouble();
            double maxLon = box.get(3).getAsDouble();
            JsonArray ring = Json.ring(minLat, minLon, maxLat, maxLon);
            JsonArray rings = new JsonArray();
            rings.add(ring);
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Polygon");
            geometry.add("coordinates", rings);
            JsonObject props = new JsonObject();
            props.addProperty("code", code);
            props.addProperty("name", Json.str(d, "name"));
            JsonObject f = new JsonObject();
            f.addProperty("type", "Feature");
            f.add("properties", props);
            f.add("geometry", geometry);
            JsonArray features = new JsonArray();
            features.add(f);
            JsonObject fc = new JsonObject();
            fc.addProperty("type", "FeatureCollection");
            fc.add("features", features);
            return Reply.json(fc);
        }
        return Reply.error(404, "no outline for " + code);
    }
}
