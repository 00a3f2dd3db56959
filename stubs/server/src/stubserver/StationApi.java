// Stand-in for the app's backend: the automatic-station endpoints (current/auto, colour maps, areal rain, station history, radar frames) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Station observations over records/stations.json and records/station-observations.json (see
 * {@link Stations}). Times in requests and answers are UTC "yyyy-MM-dd HH:mm:ss" unless said.
 */
final class StationApi {

    /** The bean (list) name of each element of the app in SurfData / SurfDataBean. */
    private static final Map<String, String> BEAN = Map.of(
            "pre", "surfPreData", "temp", "surfTempData", "prs", "surfPrsData", "hum", "surfHumData",
            "vis", "surfVisData", "wind", "surfWindData", "other", "surfOtherData");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");

    private StationApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/auto/getSingleData", req -> singleData(new Stations(s.data()), req));
        s.routes().get("/api/current/auto/getAnyTimeData", req -> anyTimeData(new Stations(s.data()), req, false));
        s.routes().get("/api/current/auto/mixture", req -> anyTimeData(new Stations(s.data()), req, true));
        s.routes().get("/api/current/auto/getPeriodTimeData", req -> periodTimeData(new Stations(s.data()), req));
        s.routes().get("/api/current/auto/getStaidAllData", req -> staidAllData(new Stations(s.data()), req));
        s.routes().get("/api/current/comprehensive/byTime", req -> comprehensive(new Stations(s.data()), req));
        s.routes().get("/api/current/arealRain", req -> arealRain(s.data(), new Stations(s.data()), req));
        s.routes().get("/api/current/colorMap/getSingleData", req -> colorMap(new Stations(s.data()), req, false));
        s.routes().get("/api/current/colorMap/getAnyTimeData", req -> colorMap(new Stations(s.data()), req, true));
        s.routes().get("/api/current/colorMap/image", req -> Pictures.colorMap(new Stations(s.data()), req));
        s.routes().get("/api/tile/radar/getimg", req -> radarFrames(new Stations(s.data()), req));
        s.routes().get("/api/tile/radar/image", req -> Pictures.radar(new Stations(s.data()), req));
    }

    private static String element(String elementType) {
        return "otherSnow".equals(elementType) ? "other" : elementType;
    }

    /**
     * One time of one element: WeatherData {arriveList: SurfData with the element's bean, lackSta:
     * the stations without it (all of them for an unknown or empty element or a time to come)}.
     * By areaType, or by adminCode (station ids/names or administrative codes); hourType "hour"
     * or "minute".
     */
    static Reply singleData(Stations st, Request req) throws Exception {
        String element = element(req.param("elementType", ""));
        String dateTime = req.param("dateTime", "");
        Instant t = dateTime.isEmpty() ? null : Stations.parse(dateTime);
        boolean minute = !"hour".equals(req.param("hourType", "hour"));
        List<Map<String, Object>> arrive = new ArrayList<>();
        List<Map<String, Object>> lack = new ArrayList<>();
        for (JsonObject s : st.select(req.param("areaType"), req.param("adminCode"), req.param("stationType"))) {
            if (t == null || !BEAN.containsKey(element) || !st.measures(s, element) || !st.observed(t)) {
                lack.add(staInfo(s));
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            Stations.identity(s, o, true);
            o.put(BEAN.get(element), withTime(s, noRainCoded(st.element(s, element, t, minute)), t));
            arrive.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("lackSta", lack);
        out.put("arriveList", arrive);
        return Reply.json(out);
    }

    /** Station lists send a rain amount of 0 as 999990, the backend's code for "none fell" (0 stands for no report). */
    static final double NO_RAIN = 999990;

    private static Map<String, Object> noRainCoded(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getKey().matches("pre(\\d+H)?") && e.getValue() instanceof Double d && d == 0) {
                e.setValue(NO_RAIN);
            }
        }
        return values;
    }

    private static Map<String, Object> withTime(JsonObject s, Map<String, Object> values, Instant t) {
        Map<String, Object> o = new LinkedHashMap<>(values);
        o.put("sid", Json.str(s, "sid"));
        o.put("datetime", Stations.format(t));
        return o;
    }

    static Map<String, Object> staInfo(JsonObject s) {
        Map<String, Object> o = new LinkedHashMap<>();
        Stations.identity(s, o, false);
        return o;
    }

    /**
     * A time range (startTime, endTime]: WeatherAnyTimeData {arriveList: SurfAnyTimeData (pre
     * summed, tempMax/tempMin, maxHum/minHum, snowDepth, evpBig), lackSta}, or for current/auto/mixture
     * VirusStationData (VirusDataBean). An end still to come is cut at now.
     */
    static Reply anyTimeData(Stations st, Request req, boolean mixture) throws Exception {
        Instant from = Stations.parse(req.param("startTime"));
        Instant to = Stations.parse(req.param("endTime"));
        if (to.isAfter(st.now())) {
            to = st.now();
        }
        String wanted = switch (req.param("elementType", "pre")) {
            case "tempMax", "tempMin" -> "temp";
            case "humMax", "humMin" -> "hum";
            case "other" -> "other";
            default -> "pre";
        };
        String adminCode = req.param("adminCode");
        List<Map<String, Object>> arrive = new ArrayList<>();
        List<Map<String, Object>> lack = new ArrayList<>();
        for (JsonObject s : st.select(adminCode == null ? req.param("areaType") : null, adminCode, req.param("stationType"))) {
            if (!from.isBefore(to) || !st.measures(s, wanted)) {
                lack.add(staInfo(s));
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            Stations.identity(s, o, true);
            double rain = st.rain(s, from, to);
            o.put("pre", rain == 0 ? NO_RAIN : nullIfMissing(rain));
            o.put("tempMax", nullIfMissing(Stations.round(st.extreme(s, "temperature", from, to, true), 1)));
            o.put("tempMin", nullIfMissing(Stations.round(st.extreme(s, "temperature", from, to, false), 1)));
            o.put("maxHum", nullIfMissing(Stations.round(st.extreme(s, "humidity", from, to, true), 0)));
            o.put("minHum", nullIfMissing(Stations.round(st.extreme(s, "humidity", from, to, false), 0)));
            if (!mixture) {
                o.put("snowDepth", null);
                o.put("evpBig", st.measures(s, "other") ? evaporation(st, s, from, to) : null);
            }
            arrive.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("lackSta", lack);
        out.put("arriveList", arrive);
        return Reply.json(out);
    }

    private static Double nullIfMissing(double v) {
        return v == Stations.MISSING ? null : v;
    }

    private static double evaporation(Stations st, JsonObject s, Instant from, Instant to) {
        double sum = 0;
        for (Instant t = from.truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.HOURS); !t.isAfter(to); t = t.plus(1, ChronoUnit.HOURS)) {
            sum += (Double) st.element(s, "other", t, false).get("evpBig");
        }
        return Stations.round(sum, 1);
    }

    /**
     * One station's element over [startTime, endTime], each hour (hourType hour) or each 5 minutes:
     * SurfDataBean {surfXxxData: [...]}; includeStatistic adds surfStatisticData (rain of the
     * period, its wettest hour). No forecast is kept, so includeForecast adds nothing.
     */
    static Reply periodTimeData(Stations st, Request req) throws Exception {
        JsonObject s = st.byId(req.param("staid", ""));
        String element = element(req.param("elementType", ""));
        if (s == null || !BEAN.containsKey(element)) {
            return Reply.error(400, "unknown station or element");
        }
        Instant from = Stations.parse(req.param("startTime"));
        Instant to = Stations.parse(req.param("endTime"));
        boolean minute = !"hour".equals(req.param("hourType", "hour"));
        long step = minute ? 5 : 60;
        List<Map<String, Object>> list = new ArrayList<>();
        if (st.measures(s, element)) {
            for (Instant t = from; !t.isAfter(to) && st.observed(t); t = t.plus(step, ChronoUnit.MINUTES)) {
                list.add(withTime(s, st.element(s, element, t, minute), t));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(BEAN.get(element), list);
        if ("true".equals(req.param("includeStatistic")) && st.measures(s, "pre")) {
            Instant end = to.isAfter(st.now()) ? st.now() : to;
            Instant wettest = from;
            double max = -1;
            for (Instant t = from.plus(1, ChronoUnit.HOURS); !t.isAfter(end); t = t.plus(1, ChronoUnit.HOURS)) {
                double r = st.rain(s, t.minus(1, ChronoUnit.HOURS), t);
                if (r > max) {
                    max = r;
                    wettest = t;
                }
            }
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("startDate", from.toEpochMilli());
            stat.put("endDate", end.toEpochMilli());
            stat.put("sumPre", st.rain(s, from, end));
            stat.put("maxHourPre", Math.max(max, 0));
            stat.put("maxHourPreTime", "(" + DateTimeFormatter.ofPattern("dd日HH时")
                    .format(LocalDateTime.ofInstant(wettest, ZoneOffset.ofHours(8))) + ")");
            stat.put("forecastSumPre", 0);
            out.put("surfStatisticData", stat);
        }
        return Reply.json(out);
    }

    /**
     * A station's record over [startTime, endTime]: WeatherStaidData {staInfoEntity, staData (each
     * hour, every element it measures), staMinuteData (each 5 minutes of the last hour)}; times as
     * epoch ms.
     */
    static Reply staidAllData(Stations st, Request req) throws Exception {
        JsonObject s = st.byId(req.param("staid", ""));
        if (s == null) {
            return Reply.error(400, "unknown station");
        }
        Instant from = Stations.parse(req.param("startTime"));
        Instant to = Stations.parse(req.param("endTime"));
        if (to.isAfter(st.now())) {
            to = st.now();
        }
        List<Map<String, Object>> hours = new ArrayList<>();
        for (Instant t = from.truncatedTo(ChronoUnit.HOURS); !t.isAfter(to); t = t.plus(1, ChronoUnit.HOURS)) {
            if (t.isBefore(from)) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("sid", Json.str(s, "sid"));
            o.put("cimisscode", Json.str(s, "sid"));
            o.put("stationtype", Integer.parseInt(Json.str(s, "type")));
            o.put("datetime", t.toEpochMilli());
            for (String e : BEAN.keySet()) {
                if (st.measures(s, e)) {
                    o.putAll(noRainCoded(st.element(s, e, t, false)));
                }
            }
            o.remove("pre");
            hours.add(o);
        }
        List<Map<String, Object>> minutes = new ArrayList<>();
        Instant lastHour = to.truncatedTo(ChronoUnit.HOURS).minus(1, ChronoUnit.HOURS);
        for (Instant t = lastHour.isBefore(from) ? from : lastHour; !t.isAfter(to); t = t.plus(5, ChronoUnit.MINUTES)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("sid", Json.str(s, "sid"));
            o.put("datetime", t.toEpochMilli());
            for (String e : new String[]{"temp", "prs", "hum", "vis", "wind"}) {
                if (st.measures(s, e)) {
                    o.putAll(st.element(s, e, t, true));
                }
            }
            if (st.measures(s, "pre")) {
                double rain = st.rain(s, t.minus(5, ChronoUnit.MINUTES), t);
                o.put("pre", rain == 0 ? NO_RAIN : rain);
            }
            minutes.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("staInfoEntity", staInfo(s));
        out.put("staData", hours);
        out.put("staMinuteData", minutes);
        return Reply.json(out);
    }

    /**
     * The comprehensive observation at time (epoch ms, UTC) of the stations of adminCode (all when
     * empty): {result: {arriveList: SurfComprehData, absentList: the stations not observing
     * weather}}; fog from the weather code, cloud as {@link Stations} derives it.
     */
    static Reply comprehensive(Stations st, Request req) throws Exception {
        Double ms = req.doubleParam("time");
        Instant t = ms == null ? st.now() : Instant.ofEpochMilli(ms.longValue());
        List<Map<String, Object>> arrive = new ArrayList<>();
        List<Map<String, Object>> absent = new ArrayList<>();
        for (JsonObject s : st.select(null, req.param("adminCode"), null)) {
            if (!st.measures(s, "other") || !st.observed(t)) {
                absent.add(staInfo(s));
                continue;
            }
            Map<String, Object> other = st.element(s, "other", t, false);
            Map<String, Object> o = new LinkedHashMap<>();
            Stations.identity(s, o, true);
            o.put("datetime", t.toEpochMilli());
            o.put("cloCov", ((Double) other.get("cloudCovTotal")).intValue());
            o.put("cloHeightLom", ((Double) other.get("cloHeightLom")).intValue());
            o.put("snowDepth", 0);
            o.put("fog", "18".equals(other.get("weatherCode")) ? 1 : 0);
            arrive.add(o);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("arriveList", arrive);
        result.put("absentList", absent);
        return Reply.json(Map.of("result", result));
    }

    /**
     * Areal rain: for each city of records/areas.json holding stations, the mean rain of its
     * stations over the type's hours (pre1h … pre24h) up to time (epoch ms, UTC; now when absent),
     * or over (time, endtime]; as RainOverlayResponse {dataGeojson: {features: [{geometry:
     * {coordinates: the box as a ring of [lon, lat]}, properties: {areaName, lat, lon, value}}]}}.
     */
    static Reply arealRain(Data data, Stations st, Request req) throws Exception {
        Double time = req.doubleParam("time");
        Double endtime = req.doubleParam("endtime");
        Instant to;
        Instant from;
        if (endtime != null) {
            from = Instant.ofEpochMilli(time.longValue());
            to = Instant.ofEpochMilli(endtime.longValue());
        } else {
            to = time == null ? st.now() : Instant.ofEpochMilli(time.longValue());
            int hours = Integer.parseInt(req.param("type", "pre1h").replaceAll("\\D", ""));
            from = to.minus(hours, ChronoUnit.HOURS);
        }
        JsonArray features = new JsonArray();
        for (JsonObject a : Json.objects(Json.arr(data.records("areas"), "areas"))) {
            if (!Json.str(a, "district").isEmpty()) {
                continue;
            }
            JsonArray box = Json.arr(a, "box");
            double minLat = box.get(0).getAsDouble(), minLon = box.get(1).getAsDouble();
            double maxLat = box.get(2).getAsDouble(), maxLon = box.get(3).getAsDouble();
            double sum = 0;
            int n = 0;
            for (JsonObject s : st.all()) {
                double lat = Json.num(s, "lat", 0), lon = Json.num(s, "lon", 0);
                if (st.measures(s, "pre") && lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon) {
                    sum += st.rain(s, from, to);
                    n++;
                }
            }
            if (n == 0) {
                continue;
            }
            JsonObject props = new JsonObject();
            props.addProperty("areaName", Json.str(a, "city"));
            props.addProperty("lat", Json.num(a, "lat", 0));
            props.addProperty("lon", Json.num(a, "lon", 0));
            props.addProperty("value", Stations.round(sum / n, 1));
            JsonArray ring = Json.ring(minLat, minLon, maxLat, maxLon);
            JsonObject geometry = new JsonObject();
            geometry.add("coordinates", ring);
            JsonObject f = new JsonObject();
            f.add("geometry", geometry);
            f.add("properties", props);
            features.add(f);
        }
        JsonObject geojson = new JsonObject();
        geojson.add("features", features);
        JsonObject out = new JsonObject();
        out.add("dataGeojson", geojson);
        return Reply.json(out);
    }

    /**
     * A colour map of an element's values: ColorMapResponse {url of the picture drawn from the
     * stations (current/colorMap/image), minLat, minLon, maxLat, maxLon: the box of the stations
     * with a margin}. elementMethod names the value (a SurfXxxData getter such as getPre1H).
     */
    static Reply colorMap(Stations st, Request req, boolean anyTime) throws Exception {
        List<JsonObject> stations = st.select(req.param("areaType"), req.param("adminCode"), req.param("stationType"));
        if (stations.isEmpty()) {
            return Reply.error(404, "no stations");
        }
        double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
        for (JsonObject s : stations) {
            minLat = Math.min(minLat, Json.num(s, "lat", 0));
            maxLat = Math.max(maxLat, Json.num(s, "lat", 0));
            minLon = Math.min(minLon, Json.num(s, "lon", 0));
            maxLon = Math.max(maxLon, Json.num(s, "lon", 0));
        }
        StringBuilder q = new StringBuilder("/api/current/colorMap/image?");
        for (String k : new String[]{"areaType", "adminCode", "elementType", "stationType", "hourType", "dateTime", "elementMethod", "startTime", "endTime"}) {
            String v = req.param(k);
            if (v != null) {
                q.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
            }
        }
        q.append("anyTime=").append(anyTime);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", req.url(q.toString()));
        out.put("minLat", minLat - 0.5);
        out.put("minLon", minLon - 0.5);
        out.put("maxLat", maxLat + 0.5);
        out.put("maxLon", maxLon + 0.5);
        return Reply.json(out);
    }

    /**
     * Radar frames (composite reflectivity, element CR) of the hour datetime ("yyyy-MM-dd HH",
     * UTC), every 6 minutes up to now, newest first: PageResult {content: RadarResponse {imageUrl,
     * dt, dtStr, latMin, latMax, lonMin, lonMax}, size}. dt is the UTC time as the backend writes
     * it (its wall clock read in Beijing time, epoch ms less 8 h).
     */
    static Reply radarFrames(Stations st, Request req) throws Exception {
        String datetime = req.param("datetime");
        Instant hour = datetime == null ? st.now().truncatedTo(ChronoUnit.HOURS)
                : LocalDateTime.parse(datetime, HOUR).toInstant(ZoneOffset.UTC);
        int size = Integer.parseInt(req.param("size", "10"));
        List<Map<String, Object>> frames = new ArrayList<>();
        for (int m = 54; m >= 0 && frames.size() < size; m -= 6) {
            Instant t = hour.plus(m, ChronoUnit.MINUTES);
            if (!st.observed(t)) {
                continue;
            }
            String dtStr = Stations.format(t);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("fileName", "CR_" + dtStr.replaceAll("\\D", "") + ".png");
            f.put("imageUrl", req.url("/api/tile/radar/image?time=" + URLEncoder.encode(dtStr, StandardCharsets.UTF_8)));
            f.put("dt", t.toEpochMilli() - 8 * 3600_000L);
            f.put("dtStr", dtStr);
            f.put("latMin", String.valueOf(Pictures.RADAR_BOX[0]));
            f.put("lonMin", String.valueOf(Pictures.RADAR_BOX[1]));
            f.put("latMax", String.valueOf(Pictures.RADAR_BOX[2]));
            f.put("lonMax", String.valueOf(Pictures.RADAR_BOX[3]));
            frames.add(f);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("content", frames);
        out.put("size", frames.size());
        return Reply.json(out);
    }
}
