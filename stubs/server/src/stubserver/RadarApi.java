// Stand-in for the app's backend: radar mosaics, radar nowcasts, point rain nowcasts and satellite images of the local replacement server.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Image series over records/radar.json: radar frames by product, height and region
 * (tile/radar/img), extrapolation frames after a start time (current/weatherMap/initPage), the
 * rain nowcast at a point (current/getNMCRadarPre) and satellite images by satellite and channel
 * (tile/sate/img). Every image is a plain PNG of one colour derived from its series and time, so
 * frames differ.
 */
final class RadarApi {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final long EIGHT_HOURS = 8 * 3600_000L;

    private RadarApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/tile/radar/img", req -> radarFrames(s.data(), req));
        s.routes().get("/api/tile/radar/file", req -> radarFile(s.data(), req));
        s.routes().get("/api/current/weatherMap/initPage", req -> nowcast(s.data(), req));
        s.routes().get("/api/current/weatherMap/file", req -> nowcastFile(s.data(), req));
        s.routes().get("/api/current/getNMCRadarPre", req -> pointNowcast(s.data(), req));
        s.routes().get("/api/tile/sate/img", req -> sateImages(s.data(), req));
        s.routes().get("/api/tile/sate/file", req -> sateFile(s.data(), req));
    }

    /**
     * PageResult {content: [RadarResponse {fileName, imageUrl, dt, dtStr, latMin, latMax, lonMin,
     * lonMax}], size} of element (at height) over region ("" = the default region), newest first;
     * page and size slice the kept frames. dt is the UTC time as the backend writes it (its wall
     * clock read in Beijing time, epoch ms less 8 h), dtStr the UTC time. No frames for a region,
     * product or height not listed.
     */
    static Reply radarFrames(Data data, Request req) throws Exception {
        JsonObject radar = Json.obj(data.records("radar"), "radar");
        String element = req.param("element", "");
        String height = req.param("height", "");
        JsonObject region = region(radar, req.param("region", ""));
        int page = Math.max(0, Integer.parseInt(req.param("page", "0")));
        int size = Math.max(1, Integer.parseInt(req.param("size", "10")));
        List<Map<String, Object>> content = new ArrayList<>();
        if (region != null && hasFrames(region, element, height)) {
            List<Instant> times = times(radar, Instant.now());
            JsonArray box = Json.arr(region, "box");
            for (int i = page * size; i < Math.min(times.size(), (page + 1) * size); i++) {
                Instant t = times.get(i);
                String stamp = stamp(t);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("fileName", element + height + "_" + Json.str(region, "region") + "_" + stamp + ".png");
                f.put("imageUrl", req.url("/api/tile/radar/file?element=" + enc(element) + "&height=" + enc(height)
                        + "&region=" + enc(Json.str(region, "region")) + "&time=" + stamp));
                f.put("dt", t.toEpochMilli() - EIGHT_HOURS);
                f.put("dtStr", Stations.format(t));
                putBox(f, box);
                content.add(f);
            }
        }
        return page(content);
    }

    /** The PNG of one listed radar frame (element, height, region, time yyyyMMddHHmm UTC); 404 otherwise. */
    static Reply radarFile(Data data, Request req) throws Exception {
        JsonObject radar = Json.obj(data.records("radar"), "radar");
        String element = req.param("element", "");
        String height = req.param("height", "");
        JsonObject region = region(radar, req.param("region", ""));
        String time = req.param("time", "");
        if (region == null || !hasFrames(region, element, height)
                || !times(radar, Instant.now()).stream().anyMatch(t -> stamp(t).equals(time))) {
            return Reply.error(404, "no radar frame " + element + "/" + height + "/" + time);
        }
        return Png.solid(120, 120, Png.colourOf("radar|" + Json.str(region, "region") + "|" + element + "|" + height + "|" + time));
    }

    /**
     * RadarNewResponse {result: {content: [{fileurl, filepath, datetime, forecastTimeDate, latMin,
     * latMax, lonMin, lonMax}]}} of the series fgroup/ftype: its frames after the last step at or
     * before dateTime (epoch ms; now without it), oldest first, sliced by page and size.
     * forecastTimeDate is the epoch ms of the frame, datetime its UTC time, and filepath ends in
     * its Beijing time (yyyyMMddHHmm.png). An unknown series has no content.
     */
    static Reply nowcast(Data data, Request req) throws Exception {
        JsonObject series = series(data, req.param("fgroup", ""), req.param("ftype", ""));
        int page = Math.max(0, Integer.parseInt(req.param("page", "0")));
        int size = Math.max(1, Integer.parseInt(req.param("size", "20")));
        List<Map<String, Object>> content = new ArrayList<>();
        if (series != null) {
            Instant start = start(series, req.param("dateTime", ""));
            List<Instant> frames = nowcastTimes(series, start);
            JsonArray box = Json.arr(series, "box");
            for (int i = page * size; i < Math.min(frames.size(), (page + 1) * size); i++) {
                Instant t = frames.get(i);
                String bj = STAMP.format(LocalDateTime.ofInstant(t, TileImageApi.BEIJING));
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("fileurl", req.url("/api/current/weatherMap/file?fgroup=" + enc(Json.str(series, "fgroup"))
                        + "&ftype=" + enc(Json.str(series, "ftype")) + "&start=" + stamp(start) + "&time=" + stamp(t)));
                f.put("filepath", Json.str(series, "fgroup") + "/" + Json.str(series, "ftype") + "/" + bj + ".png");
                f.put("datetime", Stations.format(t));
                f.put("forecastTimeDate", t.toEpochMilli());
                putBox(f, box);
                content.add(f);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("content", content);
        result.put("size", content.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        return Reply.json(out);
    }

    /** The PNG of one extrapolation frame (fgroup, ftype, start and time yyyyMMddHHmm UTC); 404 for a frame not made. */
    static Reply nowcastFile(Data data, Request req) throws Exception {
        JsonObject series = series(data, req.param("fgroup", ""), req.param("ftype", ""));
        String start = req.param("start", "");
        String time = req.param("time", "");
        if (series == null || !start.matches("\\d{12}")
                || !nowcastTimes(series, parseStamp(start)).stream().anyMatch(t -> stamp(t).equals(time))) {
            return Reply.error(404, "no nowcast frame " + start + "/" + time);
        }
        return Png.solid(120, 120, Png.colourOf("nowcast|" + Json.str(series, "fgroup") + "|" + start + "|" + time));
    }

    /**
     * The rain nowcast at a point from productTime ("yyyy-MM-dd HH:mm:ss", UTC): one NMCRadarPre
     * {location, description, forecastTime (epoch ms), productTimeName (HH:mm, Beijing),
     * productTimeType, sumPre} per step of the SWAN-NMC series, sumPre the rain (mm) fallen since
     * productTime at the nearest rain gauge within pointRadius degrees (none: 0). location is the
     * smallest area of areas.json whose box holds the point. 400 without lon, lat or productTime.
     */
    static Reply pointNowcast(Data data, Request req) throws Exception {
        Double lon = req.doubleParam("lon");
        Double lat = req.doubleParam("lat");
        String productTime = req.param("productTime", "");
        if (lon == null || lat == null || productTime.isEmpty()) {
            return Reply.error(400, "lon, lat and productTime are required");
        }
        Instant from = Stations.parse(productTime);
        JsonObject series = series(data, "SWAN-NMC", "REF_FST");
        int step = (int) Json.num(series, "stepMinutes", 6);
        int count = (int) Json.num(series, "count", 20);
        Stations st = new Stations(data);
        JsonObject gauge = null;
        double best = Json.num(data.records("radar"), "pointRadius", 0.4);
        for (JsonObject s : st.all()) {
            double d = Math.hypot(Json.num(s, "lat", 0) - lat, Json.num(s, "lon", 0) - lon);
            if (st.measures(s, "pre") && d <= best) {
                best = d;
                gauge = s;
            }
        }
        String location = location(data, lat, lon);
        List<Map<String, Object>> out = new ArrayList<>();
        double total = 0;
        for (int k = 1; k <= count; k++) {
            Instant t = from.plus((long) k * step, ChronoUnit.MINUTES);
            total = gauge == null ? 0 : st.rain(gauge, from, t);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("location", location);
            p.put("forecastTime", t.toEpochMilli());
            p.put("productTimeName", HOUR_MINUTE.format(LocalDateTime.ofInstant(t, TileImageApi.BEIJING)));
            p.put("productTimeType", "minute");
            p.put("sumPre", total);
            out.add(p);
        }
        String hours = String.valueOf(count * step / 60);
        String description = total > 0 ? "未来" + hours + "小时累计降水" + total + "毫米" : "未来" + hours + "小时无降水";
        for (Map<String, Object> p : out) {
            p.put("description", description);
        }
        return Reply.json(out);
    }

    /**
     * PageResult {content: [SateResponse {fileName, imageUrl, dt (epoch ms), dtStr (Beijing
     * time), sate, channel}], size} of sateName and channel, newest first, sliced by page and
     * size; none for a satellite or channel not listed.
     */
    static Reply sateImages(Data data, Request req) throws Exception {
        JsonObject sates = Json.obj(data.records("radar"), "satellites");
        String sate = req.param("sateName", "");
        String channel = req.param("channel", "");
        int page = Math.max(0, Integer.parseInt(req.param("page", "0")));
        int size = Math.max(1, Integer.parseInt(req.param("size", "10")));
        List<Map<String, Object>> content = new ArrayList<>();
        if (hasChannel(sates, sate, channel)) {
            List<Instant> times = times(sates, Instant.now());
            for (int i = page * size; i < Math.min(times.size(), (page + 1) * size); i++) {
                Instant t = times.get(i);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("fileName", sate + "_" + channel + "_" + stamp(t) + ".png");
                f.put("imageUrl", req.url("/api/tile/sate/file?sateName=" + enc(sate) + "&channel=" + enc(channel) + "&time=" + stamp(t)));
                f.put("dt", t.toEpochMilli());
                f.put("dtStr", TileImageApi.TIME.format(LocalDateTime.ofInstant(t, TileImageApi.BEIJING)));
                f.put("sate", sate);
                f.put("channel", channel);
                content.add(f);
            }
        }
        return page(content);
    }

    /** The PNG of one listed satellite image (sateName, channel, time yyyyMMddHHmm UTC); 404 otherwise. */
    static Reply sateFile(Data data, Request req) throws Exception {
        JsonObject sates = Json.obj(data.records("radar"), "satellites");
        String sate = req.param("sateName", "");
        String channel = req.param("channel", "");
        String time = req.param("time", "");
        if (!hasChannel(sates, sate, channel) || !times(sates, Instant.now()).stream().anyMatch(t -> stamp(t).equals(time))) {
            return Reply.error(404, "no satellite image " + sate + "/" + channel + "/" + time);
        }
        return Png.solid(140, 80, Png.colourOf("sate|" + sate + "|" + channel + "|" + time));
    }

    /** The region so named; "" = the one marked default; null for one not listed. */
    private static JsonObject region(JsonObject radar, String name) {
        for (JsonObject r : Json.objects(Json.arr(radar, "regions"))) {
            if (name.equals(Json.str(r, "region")) || (name.isEmpty() && r.has("default") && r.get("default").getAsBoolean())) {
                return r;
            }
        }
        return null;
    }

    /** Whether the region makes the product; a product with levels only at one of them. */
    private static boolean hasFrames(JsonObject region, String element, String height) {
        JsonObject products = Json.obj(region, "products");
        if (!products.has(element)) {
            return false;
        }
        JsonArray levels = products.getAsJsonArray(element);
        if (levels.isEmpty()) {
            return true;
        }
        for (JsonElement l : levels) {
            if (l.getAsString().equals(height)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasChannel(JsonObject sates, String sate, String channel) {
        for (JsonObject s : Json.objects(Json.arr(sates, "list"))) {
            if (sate.equals(Json.str(s, "sate"))) {
                for (JsonElement c : Json.arr(s, "channels")) {
                    if (c.getAsString().equals(channel)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The kept times of a series (stepMinutes, delayMinutes, kept), newest first. */
    private static List<Instant> times(JsonObject series, Instant now) {
        long step = (long) Json.num(series, "stepMinutes", 6);
        Instant newest = now.minus((long) Json.num(series, "delayMinutes", 0), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.MINUTES);
        newest = newest.minus(newest.getEpochSecond() / 60 % step, ChronoUnit.MINUTES);
        List<Instant> out = new ArrayList<>();
        for (int i = 0; i < (int) Json.num(series, "kept", 10); i++) {
            out.add(newest.minus(i * step, ChronoUnit.MINUTES));
        }
        return out;
    }

    private static JsonObject series(Data data, String fgroup, String ftype) throws Exception {
        for (JsonObject s : Json.objects(Json.arr(data.records("radar"), "nowcast"))) {
            if (fgroup.equals(Json.str(s, "fgroup")) && ftype.equals(Json.str(s, "ftype"))) {
                return s;
            }
        }
        return null;
    }

    /** The last step of the series at or before dateTime (epoch ms; now when not a number). */
    private static Instant start(JsonObject series, String dateTime) {
        Instant t;
        try {
            t = Instant.ofEpochMilli(Long.parseLong(dateTime.trim()));
        } catch (NumberFormatException e) {
            t = Instant.now();
        }
        long step = (long) Json.num(series, "stepMinutes", 6);
        t = t.truncatedTo(ChronoUnit.MINUTES);
        return t.minus(t.getEpochSecond() / 60 % step, ChronoUnit.MINUTES);
    }

    private static List<Instant> nowcastTimes(JsonObject series, Instant start) {
        long step = (long) Json.num(series, "stepMinutes", 6);
        List<Instant> out = new ArrayList<>();
        for (int k = 1; k <= (int) Json.num(series, "count", 10); k++) {
            out.add(start.plus(k * step, ChronoUnit.MINUTES));
        }
        return out;
    }

    /** "province city district" of the smallest area whose box holds the point, else the point itself. */
    private static String location(Data data, double lat, double lon) throws Exception {
        JsonObject best = null;
        double bestSize = Double.MAX_VALUE;
        for (JsonObject a : Json.objects(Json.arr(data.records("areas"), "areas"))) {
            JsonArray b = Json.arr(a, "box");
            double size = (b.get(2).getAsDouble() - b.get(0).getAsDouble()) * (b.get(3).getAsDouble() - b.get(1).getAsDouble());
            if (lat >= b.get(0).getAsDouble() && lon >= b.get(1).getAsDouble() && lat <= b.get(2).getAsDouble()
                    && lon <= b.get(3).getAsDouble() && size < bestSize) {
                best = a;
                bestSize = size;
            }
        }
        if (best == null) {
            return String.format("%.2fN,%.2fE", lat, lon);
        }
        return Json.str(best, "province") + Json.str(best, "city") + (Json.str(best, "district") == null ? "" : Json.str(best, "district"));
    }

    private static void putBox(Map<String, Object> f, JsonArray box) {
        f.put("latMin", box.get(0).getAsString());
        f.put("lonMin", box.get(1).getAsString());
        f.put("latMax", box.get(2).getAsString());
        f.put("lonMax", box.get(3).getAsString());
    }

    private static Reply page(List<Map<String, Object>> content) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("content", content);
        out.put("size", content.size());
        return Reply.json(out);
    }

    private static String stamp(Instant t) {
        return STAMP.format(LocalDateTime.ofInstant(t, ZoneOffset.UTC));
    }

    private static Instant parseStamp(String s) {
        return LocalDateTime.parse(s, STAMP).toInstant(ZoneOffset.UTC);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
