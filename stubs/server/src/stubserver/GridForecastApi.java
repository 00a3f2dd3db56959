// Stand-in for the app's backend: grid forecast endpoints (forecast/forecastData, forecast/allOneHourGrid) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Grid forecast over records/grid-forecast.json: issue times, grid files (one per company,
 * element, issue, step and range: its times are the lead hours 0, step, … range), values of a
 * file's time cut to a box, a colour image of them, and the hourly values at a point. Values come
 * from the stored grids by position and time (see the record's _comment); times are Beijing time.
 */
final class GridForecastApi {

    private static final DateTimeFormatter TIME = TileImageApi.TIME;
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMddHH");
    private static final Set<String> ELEMENTS = Set.of("TMP", "TMAX", "TMIN", "ER01", "ER03", "ER24", "EDA10", "ERH", "VIS");
    /** Hours the hourly point forecast reaches after its issue. */
    private static final int HOURLY_RANGE = 72;

    private GridForecastApi() {
    }

    static void register(StubServer s) {
        String base = "/api/forecast/forecastData/";
        s.routes().get(base + "getNewestForecastTime", req -> newest(s.data(), req));
        s.routes().get(base + "getGridFilePathAndTimeIndex", req -> filePath(s.data(), req));
        s.routes().post(base + "gridTailor", req -> tailor(s.data(), req));
        s.routes().post(base + "gridTailorCoutourPic", req -> contourPic(s.data(), req));
        s.routes().get(base + "contourPic", req -> contourImage(s.data(), req));
        s.routes().get("/api/forecast/allOneHourGrid", req -> hourly(s.data(), req));
        s.routes().get("/api/forecast/oneHourGrid", req -> nextHours(s.data(), req));
    }

    /**
     * forecast/oneHourGrid: the hourly point forecast (as allOneHourGrid) from the current hour on,
     * the next 24 hours, each entry with its Beijing hour "HH" (the home page matches sunrise/sunset on it).
     */
    static Reply nextHours(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        JsonObject rec = data.records("grid-forecast");
        Grid g = new Grid(rec);
        LocalDateTime issue = issues(rec).get(0);
        LocalDateTime now = LocalDateTime.now(TileImageApi.BEIJING);
        long first = Math.max(0, (long) Math.ceil(Duration.between(issue, now).toMinutes() / 60.0));
        JsonArray list = new JsonArray();
        for (long h = first; h <= HOURLY_RANGE && h < first + 24; h++) {
            LocalDateTime at = issue.plusHours(h);
            double pre = round(g.value("ER01", lat, lon, h));
            JsonObject b = new JsonObject();
            b.addProperty("dt", at.atZone(TileImageApi.BEIJING).toInstant().toEpochMilli());
            b.addProperty("dtstr", at.format(TIME));
            b.addProperty("hour", String.format("%02d", at.getHour()));
            b.addProperty("temperature", String.valueOf(Math.round(g.value("TMP", lat, lon, h) - 273.15)));
            b.addProperty("weatherCode", weatherCode(pre, (int) Math.round(g.value("TCC", lat, lon, h))));
            list.add(b);
        }
        JsonObject o = new JsonObject();
        o.addProperty("updateTime", issue.format(TIME));
        o.addProperty("msg", list.isEmpty() ? "no data" : "ok");
        o.add("list", list);
        return Reply.json(o);
    }

    /** {result: newest issue time "yyyy-MM-dd HH:mm:ss"} of a known element; result null otherwise. */
    static Reply newest(Data data, Request req) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("result", ELEMENTS.contains(req.param("element", "")) ? issues(data.records("grid-forecast")).get(0).format(TIME) : null);
        return Reply.json(o);
    }

    /**
     * ForecastFhourBean of the file of company, element, issue qbTime, step intervaltime and range
     * validtime: filepath, sxTimes ("000", step, … range as 3 digits) and timeIndex, the index of
     * forecastTime among them. 404 for an unknown element or issue, or a time not in the file.
     */
    static Reply filePath(Data data, Request req) throws Exception {
        String element = req.param("element", "");
        LocalDateTime issue = time(req.param("qbTime"));
        LocalDateTime at = time(req.param("forecastTime"));
        int step = (int) number(req.param("intervaltime"), 0);
        int range = (int) number(req.param("validtime"), 0);
        if (!ELEMENTS.contains(element) || issue == null || at == null || step <= 0 || range <= 0
                || !issues(data.records("grid-forecast")).contains(issue)) {
            return Reply.error(404, "no grid file");
        }
        long lead = Duration.between(issue, at).toHours();
        if (lead < 0 || lead > range || lead % step != 0) {
            return Reply.error(404, "no time " + req.param("forecastTime") + " in the file");
        }
        JsonArray sx = new JsonArray();
        for (int h = 0; h <= range; h += step) {
            sx.add(String.format(Locale.ROOT, "%03d", h));
        }
        String company = req.param("company", "");
        String name = element + "_" + issue.format(KEY) + "_" + step + "_" + range + ".grid";
        JsonObject o = new JsonObject();
        o.addProperty("timeIndex", lead / step);
        o.addProperty("filename", name);
        o.addProperty("filepath", "/grid/" + company + "/" + name);
        o.addProperty("company", company);
        o.addProperty("datetime", at.format(TIME));
        o.addProperty("elecode", element);
        o.addProperty("starttime", issue.format(TIME));
        o.addProperty("validtime", range);
        o.addProperty("intervaltime", step);
        o.add("sxTimes", sx);
        return Reply.json(o);
    }

    /** A file's time: element, issue and lead hours, from filePath and timeIndex. */
    private record Cut(String element, LocalDateTime issue, int lead) {
    }

    private static Cut cut(JsonObject body) {
        String path = Json.str(body, "filePath");
        if (path == null) {
            return null;
        }
        String[] p = path.substring(path.lastIndexOf('/') + 1).replace(".grid", "").split("_");
        if (p.length != 4 || !ELEMENTS.contains(p[0])) {
            return null;
        }
        try {
            LocalDateTime issue = LocalDateTime.parse(p[1] + "0000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            int lead = (int) number(Json.str(body, "timeIndex"), -1) * Integer.parseInt(p[2]);
            return lead < 0 || lead > Integer.parseInt(p[3]) ? null : new Cut(p[0], issue, lead);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * {result: {minLat, minLon, maxLat, maxLon, xGap, yGap, xNum, yNum, data}} of a file's time in
     * the body's box (rows from minLat every yGap, columns from minLon every xGap), in the file's
     * units: TMP/TMAX/TMIN kelvin, ER01/ER03/ER24 mm, VIS m, ERH %; EDA10 gives direct (deg) and
     * speed (m/s) instead of data. 404 for an unknown file or time, 400 for a box with no grid point.
     */
    static Reply tailor(Data data, Request req) throws Exception {
        JsonObject body = req.json().getAsJsonObject();
        Cut cut = cut(body);
        if (cut == null) {
            return Reply.error(404, "no such grid file or time");
        }
        Grid g = new Grid(data.records("grid-forecast"));
        Box box = new Box(body);
        if (box.empty()) {
            return Reply.error(400, "the box holds no grid point");
        }
        JsonObject r = box.json();
        if ("EDA10".equals(cut.element())) {
            r.add("data", null);
            r.add("direct", box.values(g, "WD", cut.lead()));
            r.add("speed", box.values(g, "WS", cut.lead()));
        } else {
            r.add("data", box.values(g, cut.element(), cut.lead()));
        }
        JsonObject o = new JsonObject();
        o.add("result", r);
        return Reply.json(o);
    }

    /**
     * {url, minLat, minLon, maxLat, maxLon}: url answers a PNG of the same cut, one pixel per
     * cell, coloured by the body's values (breakpoints, in display units: °C, mm, km, %, m/s) and
     * colors (one more than values).
     */
    static Reply contourPic(Data data, Request req) throws Exception {
        JsonObject body = req.json().getAsJsonObject();
        if (cut(body) == null) {
            return Reply.error(404, "no such grid file or time");
        }
        StringBuilder q = new StringBuilder();
        for (String k : new String[]{"minLon", "maxLon", "minLat", "maxLat", "xGap", "yGap", "filePath", "timeIndex", "values", "colors"}) {
            String v = Json.str(body, k);
            q.append(q.length() == 0 ? "?" : "&").append(k).append('=').append(URLEncoder.encode(v == null ? "" : v, StandardCharsets.UTF_8));
        }
        Box box = new Box(body);
        if (box.empty()) {
            return Reply.error(400, "the box holds no grid point");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", req.url("/api/forecast/forecastData/contourPic" + q));
        o.addProperty("minLat", box.minLat);
        o.addProperty("minLon", box.minLon);
        o.addProperty("maxLat", box.maxLat());
        o.addProperty("maxLon", box.maxLon());
        return Reply.json(o);
    }

    /** The PNG of a contourPic url. */
    static Reply contourImage(Data data, Request req) throws Exception {
        JsonObject body = new JsonObject();
        for (String k : req.query().keySet()) {
            body.addProperty(k, req.param(k));
        }
        Cut cut = cut(body);
        if (cut == null) {
            return Reply.error(404, "no such grid file or time");
        }
        String[] vs = req.param("values", "").split(",");
        String[] cs = req.param("colors", "").split(",");
        if (vs[0].isBlank() || cs.length != vs.length + 1) {
            return Reply.error(400, "values and colors do not pair");
        }
        double[] breaks = new double[vs.length];
        for (int i = 0; i < vs.length; i++) {
            breaks[i] = Double.parseDouble(vs[i].trim());
        }
        int[] colours = new int[cs.length];
        for (int i = 0; i < cs.length; i++) {
            colours[i] = Integer.parseInt(cs[i].trim().substring(1), 16) & 0xffffff;
        }
        Grid g = new Grid(data.records("grid-forecast"));
        Box box = new Box(body);
        if (box.empty()) {
            return Reply.error(400, "the box holds no grid point");
        }
        String field = "EDA10".equals(cut.element()) ? "WS" : cut.element();
        double scale = "VIS".equals(field) ? 0.001 : 1;
        double shift = field.startsWith("TM") ? -273.15 : 0;
        double[][] rows = new double[box.yNum][box.xNum];
        for (int i = 0; i < box.yNum; i++) {
            for (int j = 0; j < box.xNum; j++) {
                rows[i][j] = g.value(field, box.minLat + i * box.yGap, box.minLon + j * box.xGap, cut.lead()) * scale + shift;
            }
        }
        return Png.cells(rows, breaks, colours);
    }

    /**
     * GridForecastDialogResponse {coord {lat, lon}, updateTime, msg, list} at lat/lon: one
     * GridForecastBean {dt (ms), dtstr (the issue time), temperature (°C), rhu, pre (mm in the
     * hour), cloud, vis (m, whole hundreds), windDirection, windSpeed, weatherCode} per hour of the newest issue
     * from forecastTime to HOURLY_RANGE hours after the issue; msg "no data" and an empty list when
     * no hour is left. 400 without lat/lon or a readable forecastTime.
     */
    static Reply hourly(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        LocalDateTime from = time(req.param("forecastTime"));
        if (lat == null || lon == null || from == null) {
            return Reply.error(400, "forecastTime, lat and lon are required");
        }
        JsonObject rec = data.records("grid-forecast");
        Grid g = new Grid(rec);
        LocalDateTime issue = issues(rec).get(0);
        JsonArray list = new JsonArray();
        long first = Math.max(0, (long) Math.ceil(Duration.between(issue, from).toMinutes() / 60.0));
        for (long h = first; h <= HOURLY_RANGE; h++) {
            LocalDateTime at = issue.plusHours(h);
            double pre = round(g.value("ER01", lat, lon, h));
            int cloud = (int) Math.round(g.value("TCC", lat, lon, h));
            JsonObject b = new JsonObject();
            b.addProperty("dt", at.atZone(TileImageApi.BEIJING).toInstant().toEpochMilli());
            b.addProperty("dtstr", issue.format(TIME));
            b.addProperty("temperature", round(g.value("TMP", lat, lon, h) - 273.15));
            b.addProperty("rhu", round(g.value("ERH", lat, lon, h)));
            b.addProperty("pre", pre);
            b.addProperty("cloud", cloud);
            b.addProperty("vis", Math.round(g.value("VIS", lat, lon, h) / 100) * 100.0);
            b.addProperty("windDirection", round(g.value("WD", lat, lon, h)));
            b.addProperty("windSpeed", round(g.value("WS", lat, lon, h)));
            b.addProperty("weatherCode", weatherCode(pre, cloud));
            list.add(b);
        }
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        JsonObject o = new JsonObject();
        o.add("coord", coord);
        o.addProperty("updateTime", issue.format(TIME));
        o.addProperty("msg", list.isEmpty() ? "no data" : "ok");
        o.add("list", list);
        return Reply.json(o);
    }

    /** 晴 0 / 多云 1 / 阴 2 by cloud; 小雨 7 / 中雨 8 / 大雨 9 by the hour's precipitation. */
    static int weatherCode(double pre, int cloud) {
        if (pre >= 8) {
            return 9;
        } else if (pre >= 2.5) {
            return 8;
        } else if (pre >= 0.1) {
            return 7;
        }
        return cloud < 30 ? 0 : cloud < 70 ? 1 : 2;
    }

    /** The kept issue times, newest first. */
    static List<LocalDateTime> issues(JsonObject rec) {
        JsonObject s = new JsonObject();
        s.add("hours", rec.get("issueHours"));
        s.add("delayHours", rec.get("delayHours"));
        s.add("runs", rec.get("issues"));
        return TileImageApi.runs(s);
    }

    /** The stored grids of the record. */
    static final class Grid {
        private final JsonObject fields;
        private final double minLat;
        private final double minLon;
        private final double gap;
        private final int[] leads;

        Grid(JsonObject rec) {
            JsonObject grid = Json.obj(rec, "grid");
            fields = Json.obj(rec, "fields");
            minLat = Json.num(grid, "minLat", 0);
            minLon = Json.num(grid, "minLon", 0);
            gap = Json.num(grid, "gap", 1);
            JsonArray l = Json.arr(rec, "leads");
            leads = new int[l.size()];
            for (int i = 0; i < leads.length; i++) {
                leads[i] = l.get(i).getAsInt();
            }
        }

        /**
         * An element's value at a point and lead hour: a stored field (TMP in kelvin) or one
         * made from hourly values: ER03/ER24 sum ER01 over the 3/24 hours up to the lead,
         * TMAX/TMIN are the extremes of TMP over the 24 hours before it.
         */
        double value(String element, double lat, double lon, long lead) {
            switch (element) {
                case "TMP":
                    return field("TMP", lat, lon, lead) + 273.15;
                case "ER03":
                case "ER24": {
                    int hours = "ER03".equals(element) ? 3 : 24;
                    double sum = 0;
                    for (long h = Math.max(1, lead - hours + 1); h <= lead; h++) {
                        sum += field("ER01", lat, lon, h);
                    }
                    return sum;
                }
                case "TMAX":
                case "TMIN": {
                    double best = Double.NaN;
                    for (long h = Math.max(0, lead - 23); h <= lead; h++) {
                        double v = value("TMP", lat, lon, h);
                        best = Double.isNaN(best) ? v : "TMAX".equals(element) ? Math.max(best, v) : Math.min(best, v);
                    }
                    return best;
                }
                default:
                    return field(element, lat, lon, lead);
            }
        }

        /** A stored field, bilinear between grid points (clamped at the edges), linear between leads. */
        private double field(String name, double lat, double lon, long lead) {
            JsonArray byLead = Json.arr(fields, name);
            int k = 0;
            while (k < leads.length - 2 && lead > leads[k + 1]) {
                k++;
            }
            double t = leads.length < 2 ? 0 : Math.max(0, Math.min(1, (lead - leads[k]) / (double) (leads[k + 1] - leads[k])));
            double a = spatial(byLead.get(k).getAsJsonArray(), lat, lon);
            return t == 0 ? a : a + (spatial(byLead.get(k + 1).getAsJsonArray(), lat, lon) - a) * t;
        }

        private double spatial(JsonArray rows, double lat, double lon) {
            int nr = rows.size();
            int nc = rows.get(0).getAsJsonArray().size();
            double y = Math.max(0, Math.min(nr - 1, (lat - minLat) / gap));
            double x = Math.max(0, Math.min(nc - 1, (lon - minLon) / gap));
            int i = (int) Math.min(nr - 2, Math.floor(y));
            int j = (int) Math.min(nc - 2, Math.floor(x));
            double fy = y - i;
            double fx = x - j;
            double v00 = at(rows, i, j);
            double v01 = at(rows, i, j + 1);
            double v10 = at(rows, i + 1, j);
            double v11 = at(rows, i + 1, j + 1);
            return (v00 * (1 - fx) + v01 * fx) * (1 - fy) + (v10 * (1 - fx) + v11 * fx) * fy;
        }

        private static double at(JsonArray rows, int i, int j) {
            return rows.get(i).getAsJsonArray().get(j).getAsDouble();
        }
    }

    /** The requested box and gaps; rows from minLat, columns from minLon, both ends included. */
    static final class Box {
        final double minLat;
        final double minLon;
        final double xGap;
        final double yGap;
        final int xNum;
        final int yNum;

        Box(JsonObject body) {
            minLat = number(Json.str(body, "minLat"), 0);
            minLon = number(Json.str(body, "minLon"), 0);
            double maxLat = number(Json.str(body, "maxLat"), minLat);
            double maxLon = number(Json.str(body, "maxLon"), minLon);
            xGap = Math.max(0.01, number(Json.str(body, "xGap"), 0.25));
            yGap = Math.max(0.01, number(Json.str(body, "yGap"), 0.25));
            xNum = (int) Math.floor((maxLon - minLon) / xGap + 1e-6) + 1;
            yNum = (int) Math.floor((maxLat - minLat) / yGap + 1e-6) + 1;
        }

        boolean empty() {
            return xNum < 1 || yNum < 1;
        }

        double maxLat() {
            return minLat + (yNum - 1) * yGap;
        }

        double maxLon() {
            return minLon + (xNum - 1) * xGap;
        }

        JsonObject json() {
            JsonObject r = new JsonObject();
            r.addProperty("minLat", minLat);
            r.addProperty("minLon", minLon);
            r.addProperty("maxLat", maxLat());
            r.addProperty("maxLon", maxLon());
            r.addProperty("xGap", xGap);
            r.addProperty("yGap", yGap);
            r.addProperty("xNum", xNum);
            r.addProperty("yNum", yNum);
            return r;
        }

        JsonArray values(Grid g, String element, int lead) {
            JsonArray rows = new JsonArray();
            for (int i = 0; i < yNum; i++) {
                JsonArray row = new JsonArray();
                for (int j = 0; j < xNum; j++) {
                    row.add(round(g.value(element, minLat + i * yGap, minLon + j * xGap, lead)));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    private static LocalDateTime time(String s) {
        if (s == null) {
            return null;
        }
        try {
            return LocalDateTime.parse(s.trim(), TIME).truncatedTo(ChronoUnit.SECONDS);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static double number(String v, double def) {
        try {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
