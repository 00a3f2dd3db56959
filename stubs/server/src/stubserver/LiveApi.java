// Stand-in for the app's backend: the live tab's endpoints (station values by element, area outlines, water, rain gauges, lightning, statistics, station history) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live tab (current/autoJc, colorMapJc, water, thunder, cimiss_auto statistics, station
 * extremes and disaster points, /geojson outlines) over records/stations.json and
 * station-observations.json ({@link Stations}), water-stations.json, rain-gauges.json,
 * lightning.json and station-history.json. Times the app writes as text are Beijing time.
 */
final class LiveApi {

    static final ZoneOffset BJT = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter MINUTE_CN = DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时mm分");
    private static final DateTimeFormatter HOUR_CN = DateTimeFormatter.ofPattern("HH时");

    private LiveApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/autoJc/getWeatherData", req -> weatherData(new Stations(s.data()), req));
        s.routes().get("/api/current/colorMapJc/getWeatherData", req -> colorMap(new Stations(s.data()), req));
        s.routes().get("/geojson/{code}.json", req -> outline(s.data(), req.pathParam("code")));
        s.routes().get("/api/current/water/queryData", req -> waterQuery(s.data()));
        s.routes().get("/api/current/water/getWaterWarnData", req -> waterWarn(s.data(), req));
        s.routes().get("/api/current/water/getPeriodData", req -> riverPeriod(s.data(), req));
        s.routes().get("/water/api/current/water/getPrecipitationByTime", req -> gaugeRain(s.data(), req));
        s.routes().get("/water/api/current/water/getPrecipitationByStartAndEnd", req -> gaugePeriod(s.data(), req));
        s.routes().get("/api/current/thunder/getTwoThunderHourData", req -> thunderHours(s.data(), req));
        s.routes().get("/api/current/thunder/getAnyTimeTwoThunderHourData", req -> thunderAnyTime(s.data(), req));
        s.routes().get("/api/current/cimiss_auto/getStatisticDataByDecision", req -> statistic(new Stations(s.data()), req));
        s.routes().get("/api/current/extreme/stationPreHistoryExtreme", req -> extremes(s.data(), req));
        s.routes().get("/api/current/disaster/stationDisasterPointInfo", req -> disasterPoints(s.data(), req));
    }

    /** The newest whole hour observed. */
    private static Instant latestHour(Stations st) {
        return st.now().truncatedTo(ChronoUnit.HOURS);
    }

    /** The hours an element sums over before t (rain), 0 for a value at t; R0808 / R2020 since the last 08 / 20 BJT. */
    private static long span(String element, Instant t) {
        int bjHour = LocalDateTime.ofInstant(t, BJT).getHour();
        return switch (element) {
            case "PRE_1h", "pre1H" -> 1;
            case "PRE_3h" -> 3;
            case "PRE_6h" -> 6;
            case "PRE_12h" -> 12;
            case "PRE_24h" -> 24;
            case "R0808" -> (bjHour - 8 + 24) % 24 == 0 ? 24 : (bjHour - 8 + 24) % 24;
            case "R2020" -> (bjHour - 20 + 24) % 24 == 0 ? 24 : (bjHour - 20 + 24) % 24;
            case "WIN_S_Inst_Max_24", "tempMax", "tempMin" -> 24;
            case "WIN_S_Inst_Max", "windSInstMax" -> 1;
            default -> 0;
        };
    }

    private static boolean isRain(String element) {
        return element.startsWith("PRE_") || element.startsWith("R") || "pre1H".equals(element);
    }

    private static boolean isWind(String element) {
        return element.startsWith("WIN_") || "windSInstMax".equals(element);
    }

    /**
     * The stations' values of an element at the newest hour: WeatherDataNew {timeDesc "start -
     * end" (Beijing time), dataJcList}. Rain elements sum over their span, TEM / temperature is
     * the reading, tempMax / tempMin the 24-hour extremes, WIN_S_Avg_10mi the 10-minute mean wind,
     * WIN_S_Inst_Max(_24) / windSInstMax the strongest gust of the hour (day) with its time.
     * Stations of adminCode (all otherwise) that measure the element; 400 for an unknown element.
     */
    static Reply weatherData(Stations st, Request req) throws Exception {
        String element = req.param("elementType", "");
        String kind = isRain(element) ? "pre" : isWind(element) ? "wind"
                : List.of("TEM", "temperature", "tempMax", "tempMin").contains(element) ? "temp" : null;
        if (kind == null) {
            return Reply.error(400, "unknown element");
        }
        Instant end = latestHour(st);
        Instant start = end.minus(span(element, end), ChronoUnit.HOURS);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : st.select(null, req.param("adminCode"), req.param("stationType"))) {
            if (!st.measures(s, kind)) {
                continue;
            }
            Map<String, Object> o = jcStation(s);
            o.put("dateTime", String.valueOf(end.toEpochMilli()));
            double val = 0;
            switch (element) {
                case "TEM", "temperature" -> val = Stations.round(st.at(s, "temperature", end), 1);
                case "tempMax", "tempMin" -> val = Stations.round(st.extreme(s, "temperature", start, end, "tempMax".equals(element)), 1);
                case "WIN_S_Avg_10mi" -> {
                    Instant t10 = end.minus(5, ChronoUnit.MINUTES);
                    o.put("windSpeed", Stations.round(st.at(s, "windSpeed", t10), 1));
                    o.put("windDirection", Stations.round(st.at(s, "windDirection", t10), 0));
                }
                default -> {
                    if (kind.equals("pre")) {
                        val = st.rain(s, start, end);
                    } else {
                        Instant strongest = st.argMax(s, "windSpeed", start, end);
                        o.put("windSpeed", Stations.round(1.5 * st.at(s, "windSpeed", strongest), 1));
                        o.put("windDirection", Stations.round(st.at(s, "windDirection", strongest), 0));
                        o.put("happenTime", strongest.toEpochMilli());
                    }
                }
            }
            o.put("val", kind.equals("wind") ? o.get("windSpeed") : val);
            list.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("timeDesc", MINUTE_CN.format(LocalDateTime.ofInstant(start, BJT)) + " - " + MINUTE_CN.format(LocalDateTime.ofInstant(end, BJT)));
        out.put("dataJcList", list);
        return Reply.json(out);
    }

    private static Map<String, Object> jcStation(JsonObject s) {
        Map<String, Object> o = new LinkedHashMap<>();
        Stations.identity(s, o, true);
        o.put("province", Json.str(s, "province"));
        o.put("county", Json.str(s, "county"));
        o.put("area", Json.str(s, "adminCode"));
        // the stand-in keeps no towns: the county stands for the station's town
        o.put("town", Json.str(s, "county"));
        return o;
    }

    /** The rain colour map of a rain element at the newest hour: WhPreColor {url of the drawn picture, its box}. */
    static Reply colorMap(Stations st, Request req) throws Exception {
        String element = req.param("elementType", "");
        if (!isRain(element)) {
            return Reply.error(400, "rain elements only");
        }
        Instant end = latestHour(st);
        return colorMapOf(st, req, req.param("adminCode"), req.param("stationType"), end.minus(span(element, end), ChronoUnit.HOURS), end);
    }

    private static Reply colorMapOf(Stations st, Request req, String adminCode, String stationType, Instant from, Instant to) {
        return Reply.json(colorMapDetail(st, req, adminCode, stationType, from, to));
    }

    private static Map<String, Object> colorMapDetail(Stations st, Request req, String adminCode, String stationType, Instant from, Instant to) {
        double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
        for (JsonObject s : st.select(null, adminCode, stationType)) {
            minLat = Math.min(minLat, Json.num(s, "lat", 0) - 0.5);
            maxLat = Math.max(maxLat, Json.num(s, "lat", 0) + 0.5);
            minLon = Math.min(minLon, Json.num(s, "lon", 0) - 0.5);
            maxLon = Math.max(maxLon, Json.num(s, "lon", 0) + 0.5);
        }
        StringBuilder q = new StringBuilder("/api/current/colorMap/image?elementType=pre&anyTime=true");
        q.append("&startTime=").append(URLEncoder.encode(Stations.format(from), StandardCharsets.UTF_8));
        q.append("&endTime=").append(URLEncoder.encode(Stations.format(to), StandardCharsets.UTF_8));
        if (adminCode != null) {
            q.append("&adminCode=").append(URLEncoder.encode(adminCode, StandardCharsets.UTF_8));
        }
        if (stationType != null) {
            q.append("&stationType=").append(URLEncoder.encode(stationType, StandardCharsets.UTF_8));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", req.url(q.toString()));
        out.put("minLat", minLat);
        out.put("minLon", minLon);
        out.put("maxLat", maxLat);
        out.put("maxLon", maxLon);
        return out;
    }

    /** The outline of the area with this code (records/areas.json) as FindArea: one feature, its box as a MultiPolygon; 404 for an unknown code. */
    static Reply outline(Data data, String code) throws Exception {
        for (JsonObject a : Json.objects(Json.arr(data.records("areas"), "areas"))) {
            if (!Json.str(a, "adcode").equals(code)) {
                continue;
            }
            JsonArray box = Json.arr(a, "box");
            double minLat = box.get(0).getAsDouble(), minLon = box.get(1).getAsDouble();
            double maxLat = box.get(2).getAsDouble(), maxLon = box.get(3).getAsDouble();
            List<List<Double>> ring = List.of(List.of(minLon, minLat), List.of(maxLon, minLat), List.of(maxLon, maxLat),
                    List.of(minLon, maxLat), List.of(minLon, minLat));
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("adcode", code);
            props.put("minLat", minLat);
            props.put("maxLat", maxLat);
            props.put("minLon", minLon);
            props.put("maxLon", maxLon);
            Map<String, Object> feature = new LinkedHashMap<>();
            feature.put("geometry", Map.of("type", "MultiPolygon", "coordinates", List.of(List.of(ring))));
            feature.put("properties", props);
            return Reply.json(Map.of("type", "FeatureCollection", "features", List.of(feature)));
        }
        return Reply.error(404, "no area " + code);
    }

    // --- water ---

    private static List<JsonObject> waterStations(Data data) throws Exception {
        return Json.objects(Json.arr(data.records("water-stations"), "stations"));
    }

    /** A station's series (levels / flows, four a day at 00, 06, 12, 18 UTC, linear between) at t; null without it. */
    static Double series(JsonObject s, String name, Instant t) {
        JsonArray a = s.has(name) ? s.getAsJsonArray(name) : null;
        if (a == null || a.size() != 4) {
            return null;
        }
        LocalDateTime u = LocalDateTime.ofInstant(t, ZoneOffset.UTC);
        double h = u.getHour() + u.getMinute() / 60.0;
        int i = (int) (h / 6);
        double f = (h - 6 * i) / 6;
        double v = a.get(i).getAsDouble() + (a.get((i + 1) % 4).getAsDouble() - a.get(i).getAsDouble()) * f;
        return Stations.round(v, 2);
    }

    /** Trend code of the level over the hour before t: 5 rising, 4 falling, 6 steady. */
    private static Double trend(JsonObject s, Instant t) {
        Double now = series(s, "levels", t);
        Double before = series(s, "levels", t.minus(1, ChronoUnit.HOURS));
        if (now == null || before == null) {
            return null;
        }
        return now > before ? 5d : now < before ? 4d : 6d;
    }

    private static String text(Double v) {
        return v == null ? null : String.valueOf(Stations.round(v, 2));
    }

    /**
     * The water stations at the newest hour: WaterBean {state, message, dateStr, data}; reservoirs
     * with their level (reservoirDqsw), flood limit (reservoirZqsw) and the level less the limit
     * (reservoirBzc), rivers with level, flow, trend and the level less the warning level
     * (riverBzc); null where the station has no level.
     */
    static Reply waterQuery(Data data) throws Exception {
        Instant t = Instant.now().truncatedTo(ChronoUnit.HOURS);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : waterStations(data)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("sid", Json.str(s, "sid"));
            o.put("name", Json.str(s, "name"));
            int type = (int) Json.num(s, "reservoirType", 0);
            o.put("stationType", type >= 4 ? "river" : "reservoir");
            o.put("reservoirType", type);
            o.put("lat", Json.num(s, "lat", 0));
            o.put("lon", Json.num(s, "lon", 0));
            Double level = series(s, "levels", t);
            if (type >= 4) {
                o.put("riverName", Json.str(s, "river"));
                o.put("riverDate", level == null ? 0 : t.toEpochMilli());
                o.put("riverLevel", text(level));
                o.put("riverFlow", text(series(s, "flows", t)));
                Double trend = trend(s, t);
                o.put("riverWaterPotential", trend == null ? null : String.valueOf(trend.intValue()));
                o.put("riverBzc", level == null ? null : text(level - Json.num(s, "alert", 0)));
            } else {
                o.put("reservoirDate", level == null ? 0 : t.toEpochMilli());
                o.put("reservoirDqsw", text(level));
                o.put("reservoirLevel", text(level));
                o.put("reservoirZqsw", text(Json.num(s, "limit", 0)));
                o.put("reservoirSzsx", text(Json.num(s, "dead", 0)));
                o.put("reservoirZkr", text(Json.num(s, "capacity", 0)));
                o.put("reservoirBzc", level == null ? null : text(level - Json.num(s, "limit", 0)));
            }
            list.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("state", true);
        out.put("message", "ok");
        out.put("dateStr", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.ofInstant(t, BJT)));
        out.put("data", list);
        return Reply.json(out);
    }

    private static Instant bjt(String text) {
        return LocalDateTime.parse(text.length() == 13 ? text + ":00:00" : text, Stations.TIME).toInstant(BJT);
    }

    /**
     * The river stations at time (Beijing "yyyy-MM-dd HH:mm:ss"): WaterData {size: all river
     * stations, waterWarns: those with a reading then}; level_info / flow_info = over the warning
     * level / flow, level_warn / flow_warn = over the guaranteed ones (negative below).
     */
    static Reply waterWarn(Data data, Request req) throws Exception {
        Instant t = bjt(req.param("time", ""));
        List<Map<String, Object>> warns = new ArrayList<>();
        int size = 0;
        for (JsonObject s : waterStations(data)) {
            if (!s.has("guarantee")) {
                continue;
            }
            size++;
            Double level = series(s, "levels", t);
            Double flow = series(s, "flows", t);
            if (level == null || t.isAfter(Instant.now())) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("sid", Json.str(s, "sid"));
            o.put("name", Json.str(s, "name"));
            o.put("district", Json.str(s, "district"));
            o.put("lat", Json.num(s, "lat", 0));
            o.put("lon", Json.num(s, "lon", 0));
            o.put("alert_level", Json.num(s, "alert", 0));
            o.put("guarantee_level", Json.num(s, "guarantee", 0));
            o.put("alert_flow", Json.num(s, "alertFlow", 0));
            o.put("guarantee_flow", Json.num(s, "guaranteeFlow", 0));
            o.put("water_level", level);
            o.put("flow", flow);
            o.put("water_potential", trend(s, t));
            o.put("level_info", Stations.round(level - Json.num(s, "alert", 0), 2));
            o.put("level_warn", Stations.round(level - Json.num(s, "guarantee", 0), 2));
            o.put("flow_info", flow == null ? null : flow - Json.num(s, "alertFlow", 0));
            o.put("flow_warn", flow == null ? null : flow - Json.num(s, "guaranteeFlow", 0));
            warns.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("size", size);
        out.put("waterWarns", warns);
        return Reply.json(out);
    }

    /** A water station's hourly level and flow over [stime, etime] (Beijing "yyyy-MM-dd HH"): [StRiverREntity {datetime ms, waterLevel, flow}]. */
    static Reply riverPeriod(Data data, Request req) throws Exception {
        Instant from = bjt(req.param("stime", ""));
        Instant to = bjt(req.param("etime", ""));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : waterStations(data)) {
            if (!Json.str(s, "sid").equals(req.param("sid"))) {
                continue;
            }
            for (Instant t = from; !t.isAfter(to) && !t.isAfter(Instant.now()); t = t.plus(1, ChronoUnit.HOURS)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("datetime", t.toEpochMilli());
                o.put("waterLevel", series(s, "levels", t));
                o.put("flow", series(s, "flows", t));
                list.add(o);
            }
        }
        return Reply.json(list);
    }

    private static Map<String, Object> gaugeAt(JsonObject g, Instant t) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"stcd", "stnm", "stlc"}) {
            o.put(k, Json.str(g, k));
        }
        o.put("lttd", Json.num(g, "lttd", 0));
        o.put("lgtd", Json.num(g, "lgtd", 0));
        o.put("drp", g.getAsJsonArray("drp").get(LocalDateTime.ofInstant(t, ZoneOffset.UTC).getHour()).getAsDouble());
        o.put("tm", Stations.TIME.format(LocalDateTime.ofInstant(t, BJT)));
        return o;
    }

    /** The rain gauges' rain of the hour ending at time (Beijing): PrecipitationData {size: all gauges, stPptnR: those where rain fell}. */
    static Reply gaugeRain(Data data, Request req) throws Exception {
        Instant t = bjt(req.param("time", ""));
        List<JsonObject> gauges = Json.objects(Json.arr(data.records("rain-gauges"), "gauges"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject g : gauges) {
            Map<String, Object> o = gaugeAt(g, t);
            if (!t.isAfter(Instant.now()) && (Double) o.get("drp") > 0) {
                list.add(o);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("size", gauges.size());
        out.put("stPptnR", list);
        return Reply.json(out);
    }

    /** A gauge's hourly rain over [stime, etime] (Beijing "yyyy-MM-dd HH"), times to come left out. */
    static Reply gaugePeriod(Data data, Request req) throws Exception {
        Instant from = bjt(req.param("stime", ""));
        Instant to = bjt(req.param("etime", ""));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject g : Json.objects(Json.arr(data.records("rain-gauges"), "gauges"))) {
            if (Json.str(g, "stcd").equals(req.param("sid"))) {
                for (Instant t = from; !t.isAfter(to) && !t.isAfter(Instant.now()); t = t.plus(1, ChronoUnit.HOURS)) {
                    list.add(gaugeAt(g, t));
                }
            }
        }
        return Reply.json(list);
    }

    // --- lightning ---

    /** hour "-1": the current Beijing hour so far; N: the last N hours. */
    static Reply thunderHours(Data data, Request req) throws Exception {
        int hour = Integer.parseInt(req.param("hour", "-1"));
        Instant now = Instant.now();
        Instant from = hour < 0 ? now.truncatedTo(ChronoUnit.HOURS) : now.minus(hour, ChronoUnit.HOURS);
        return thunder(data, from, now, req.param("province", ""));
    }

    /** starttime / endtime as epoch ms. */
    static Reply thunderAnyTime(Data data, Request req) throws Exception {
        Instant from = Instant.ofEpochMilli(Long.parseLong(req.param("starttime", "0")));
        Instant to = Instant.ofEpochMilli(Long.parseLong(req.param("endtime", "0")));
        return thunder(data, from, to, req.param("province", ""));
    }

    /**
     * The strokes in [from, to) in the provinces named (comma list): ThunderAdtdData {startTime,
     * endTime (Beijing), displayList, thunderStatisticList: per Beijing hour with strokes, its
     * count, positive and negative ones}.
     */
    private static Reply thunder(Data data, Instant from, Instant to, String province) throws Exception {
        Instant hourNow = Instant.now().truncatedTo(ChronoUnit.HOURS);
        List<Map<String, Object>> strokes = new ArrayList<>();
        Map<Instant, int[]> perHour = new java.util.TreeMap<>();
        for (JsonObject k : Json.objects(Json.arr(data.records("lightning"), "strokes"))) {
            Instant t = hourNow.minus((long) Json.num(k, "hoursAgo", 0), ChronoUnit.HOURS)
                    .plus((long) Json.num(k, "minute", 0), ChronoUnit.MINUTES);
            if (t.isBefore(from) || !t.isBefore(to) || !List.of(province.split(",")).contains(Json.str(k, "litProv"))) {
                continue;
            }
            double current = Json.num(k, "current", 0);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("datetime", t.toEpochMilli());
            o.put("lat", Json.num(k, "lat", 0));
            o.put("lon", Json.num(k, "lon", 0));
            o.put("litProv", Json.str(k, "litProv"));
            o.put("litCity", Json.str(k, "litCity"));
            o.put("litCnty", Json.str(k, "litCnty"));
            o.put("litCurrent", current);
            o.put("mars3", Json.num(k, "mars3", 0));
            strokes.add(o);
            int[] c = perHour.computeIfAbsent(t.truncatedTo(ChronoUnit.HOURS), x -> new int[2]);
            c[current > 0 ? 0 : 1]++;
        }
        strokes.sort(Comparator.comparing(o -> (Long) o.get("datetime")));
        List<Map<String, Object>> stats = new ArrayList<>();
        for (Map.Entry<Instant, int[]> e : perHour.entrySet()) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("text", HOUR_CN.format(LocalDateTime.ofInstant(e.getKey(), BJT)));
            o.put("all", e.getValue()[0] + e.getValue()[1]);
            o.put("positive", e.getValue()[0]);
            o.put("negative", e.getValue()[1]);
            stats.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("startTime", Stations.TIME.format(LocalDateTime.ofInstant(from, BJT)));
        out.put("endTime", Stations.TIME.format(LocalDateTime.ofInstant(to, BJT)));
        out.put("displayList", strokes);
        out.put("thunderStatisticList", stats);
        return Reply.json(out);
    }

    // --- statistics and station history ---

    /**
     * Rain summed over (startTime, endTime] (Beijing) at the stations of the area (areaType an area
     * type such as hb, or an administrative code; else adminCode): StatisticData {stationDataList
     * {sid, name, county, town, alt, value}, ordered by orderBy (DESC / ASC), the first top when
     * given; colorMapDetail {url}}.
     */
    static Reply statistic(Stations st, Request req) throws Exception {
        Instant from = bjt(req.param("startTime", ""));
        Instant to = bjt(req.param("endTime", ""));
        if (to.isAfter(st.now())) {
            to = st.now();
        }
        String areaType = req.param("areaType", "");
        boolean isType = List.of("hb", "hz", "cjly").contains(areaType);
        String adminCode = isType ? null : areaType.matches("\\d+(,\\d+)*") ? areaType : req.param("adminCode");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : st.select(isType ? areaType : null, adminCode, req.param("stationType"))) {
            if (!st.measures(s, "pre") || !from.isBefore(to)) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("sid", Json.str(s, "sid"));
            o.put("name", Json.str(s, "name"));
            o.put("county", Json.str(s, "county"));
            o.put("town", Json.str(s, "county"));
            o.put("alt", Json.num(s, "alt", 0));
            o.put("value", st.rain(s, from, to));
            list.add(o);
        }
        Comparator<Map<String, Object>> byValue = Comparator.comparing(o -> (Double) o.get("value"));
        list.sort("ASC".equals(req.param("orderBy")) ? byValue : byValue.reversed());
        String top = req.param("top", "");
        if (top.matches("\\d+") && Integer.parseInt(top) < list.size()) {
            list = list.subList(0, Integer.parseInt(top));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stationDataList", list);
        out.put("colorMapDetail", list.isEmpty() ? null : colorMapDetail(st, req, adminCode, req.param("stationType"), from, to));
        return Reply.json(out);
    }

    private static JsonObject history(Data data, Request req) throws Exception {
        JsonElement e = Json.obj(data.records("station-history"), "stations").get(req.param("staId", ""));
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** PreHistoryExtreme {result: {extremeList: [{dataType, dataTime ms, dataValue}]}}, empty for a station with no record. */
    static Reply extremes(Data data, Request req) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject x : Json.objects(Json.arr(history(data, req), "extremes"))) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("dataType", Json.str(x, "dataType"));
            o.put("dataTime", LocalDateTime.parse(Json.str(x, "dataTime") + ":00", Stations.TIME).toInstant(BJT).toEpochMilli());
            o.put("dataValue", Json.num(x, "dataValue", 0));
            list.add(o);
        }
        return Reply.json(Map.of("result", Map.of("extremeList", list)));
    }

    /** DisasterPointInfo {result: [{name, riskLevel}]}. */
    static Reply disasterPoints(Data data, Request req) throws Exception {
        JsonArray points = Json.arr(history(data, req), "disasterPoints");
        return Reply.json(Map.of("result", points == null ? new JsonArray() : points));
    }
}
