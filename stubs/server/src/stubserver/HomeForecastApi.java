// Stand-in for the app's backend: the home tab's daily forecast, sunrise/sunset, forecast maps and latest products of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The home tab's point forecasts and pictures: the daily forecast of a point and the forecast maps
 * are made from the grid forecast (records/grid-forecast.json, see GridForecastApi), sunrise and
 * sunset from the sun's position at the point and date, and the latest decision products from the
 * product records (ProductApi). Times are Beijing time.
 */
final class HomeForecastApi {

    private static final DateTimeFormatter TIME = TileImageApi.TIME;
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMddHH");
    /** Temperatures of a day with no forecast hour (the app shows them as missing). */
    private static final String MISSING = "9999";

    private HomeForecastApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/forecast/dailyGrid", req -> dailyGrid(s.data(), req));
        s.routes().get("/api/current/getSunRiseSunSet", HomeForecastApi::sunRiseSunSet);
        s.routes().get("/api/forecast/forecastImageProduct/getForecastImageProduct", req -> forecastMaps(s.data(), req));
        s.routes().get("/api/serviceproduct/eventReminder/findFileNameByCatalogAndName", req -> latestByNames(s.data(), req));
        s.routes().get("/api/serviceproduct/productListNew", req -> boards(s.data(), req));
        s.routes().get("/api/forecast/dailyMsg", req -> dailyMsg(new Stations(s.data()), req));
    }

    /**
     * MessageDay {dataSource "grid", updateTime (the issue), list}: one ForecastDayWeather per Beijing
     * day from yesterday to the last day the newest issue covers whole: dt (epoch ms) and dtstr of
     * the day's 20:00, main.temp_max/temp_min (°C as text) over the day's forecast hours,
     * weatherDay {weatherDayCode 08-20 h, weatherNightCode 20-08 h} (from the hours' largest rain
     * and mean cloud, as the hourly codes), wind {direction, speed} of the day's strongest hour.
     * A day before the issue (yesterday) has no forecast hour: temperatures 9999, no weatherDay.
     */
    static Reply dailyGrid(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        JsonObject rec = data.records("grid-forecast");
        GridForecastApi.Grid g = new GridForecastApi.Grid(rec);
        JsonArray leads = Json.arr(rec, "leads");
        long last = leads.get(leads.size() - 1).getAsLong();
        LocalDateTime issue = GridForecastApi.issues(rec).get(0);
        JsonArray list = new JsonArray();
        for (LocalDate day = LocalDate.now(TileImageApi.BEIJING).minusDays(1); lead(issue, day.plusDays(1).atStartOfDay()) - 1 <= last; day = day.plusDays(1)) {
            LocalDateTime at = day.atTime(20, 0);
            JsonObject d = new JsonObject();
            d.addProperty("dt", at.atZone(TileImageApi.BEIJING).toInstant().toEpochMilli());
            d.addProperty("dtstr", at.format(TIME));
            JsonObject main = new JsonObject();
            double max = Double.NaN;
            double min = Double.NaN;
            double gust = -1;
            double dir = 0;
            for (int h = 0; h < 24; h++) {
                long l = lead(issue, day.atTime(h, 0));
                if (l >= 0) {
                    double t = g.value("TMP", lat, lon, l) - 273.15;
                    max = Double.isNaN(max) ? t : Math.max(max, t);
                    min = Double.isNaN(min) ? t : Math.min(min, t);
                    double ws = g.value("WS", lat, lon, l);
                    if (ws > gust) {
                        gust = ws;
                        dir = g.value("WD", lat, lon, l);
                    }
                }
            }
            main.addProperty("temp_max", Double.isNaN(max) ? MISSING : String.valueOf(round(max)));
            main.addProperty("temp_min", Double.isNaN(min) ? MISSING : String.valueOf(round(min)));
            d.add("main", main);
            if (!Double.isNaN(max)) {
                JsonObject weatherDay = new JsonObject();
                weatherDay.addProperty("weatherDayCode", code(g, lat, lon, issue, day.atTime(8, 0)));
                weatherDay.addProperty("weatherNightCode", code(g, lat, lon, issue, day.atTime(20, 0)));
                d.add("weatherDay", weatherDay);
                JsonObject wind = new JsonObject();
                wind.addProperty("direction", round(dir));
                wind.addProperty("speed", round(gust));
                d.add("wind", wind);
            }
            list.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("dataSource", "grid");
        o.addProperty("updateTime", issue.format(TIME));
        o.add("list", list);
        return Reply.json(o);
    }

    /** The weather code of the 12 hours from start (hours before the issue left out). */
    private static int code(GridForecastApi.Grid g, double lat, double lon, LocalDateTime issue, LocalDateTime start) {
        double pre = 0;
        double cloud = 0;
        int n = 0;
        for (int h = 0; h < 12; h++) {
            long l = lead(issue, start.plusHours(h));
            if (l >= 0) {
                pre = Math.max(pre, g.value("ER01", lat, lon, l));
                cloud += g.value("TCC", lat, lon, l);
                n++;
            }
        }
        return GridForecastApi.weatherCode(round(pre), n == 0 ? 0 : (int) Math.round(cloud / n));
    }

    private static long lead(LocalDateTime issue, LocalDateTime at) {
        return Duration.between(issue, at).toHours();
    }

    /**
     * SunRiseMsg {result: {sunrise, sunset}} ("HH:mm", Beijing time) at lat/lon on the date time
     * ("yyyy-MM-dd"), from the sun's declination and the equation of time; result null where the
     * sun does not rise or set that day. 400 without lat/lon or a readable date.
     */
    static Reply sunRiseSunSet(Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        LocalDate date;
        try {
            date = LocalDate.parse(req.param("time", ""));
        } catch (DateTimeParseException e) {
            date = null;
        }
        if (lat == null || lon == null || date == null) {
            return Reply.error(400, "lat, lon and time (yyyy-MM-dd) are required");
        }
        double y = 2 * Math.PI / (date.isLeapYear() ? 366 : 365) * (date.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(y) - 0.032077 * Math.sin(y)
                - 0.014615 * Math.cos(2 * y) - 0.040849 * Math.sin(2 * y));
        double decl = 0.006918 - 0.399912 * Math.cos(y) + 0.070257 * Math.sin(y) - 0.006758 * Math.cos(2 * y)
                + 0.000907 * Math.sin(2 * y) - 0.002697 * Math.cos(3 * y) + 0.00148 * Math.sin(3 * y);
        double phi = Math.toRadians(lat);
        // the hour angle of the sun's upper edge on the horizon (refraction included)
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
        JsonObject o = new JsonObject();
        if (Math.abs(cosHa) > 1) {
            o.add("result", null);
            return Reply.json(o);
        }
        double ha = Math.toDegrees(Math.acos(cosHa));
        // minutes after Beijing midnight (UTC+8)
        double rise = 720 - 4 * (lon + ha) - eqTime + 480;
        double set = 720 - 4 * (lon - ha) - eqTime + 480;
        JsonObject r = new JsonObject();
        r.addProperty("sunrise", hhmm(rise));
        r.addProperty("sunset", hhmm(set));
        o.add("result", r);
        return Reply.json(o);
    }

    private static String hhmm(double minutes) {
        long m = Math.floorMod(Math.round(minutes), 24 * 60);
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    /**
     * ForecastImageProduct {status, msg, result}: for the region areaCode (records/forecast-maps.json,
     * else an area of records/areas.json by adcode), result maps PRODUCT-HHH (e.g. ER24-024,
     * TEMMAX24-048) to the URL of the picture of the newest grid issue's product at lead HHH over
     * the region's box (GridForecastApi's contour pictures). msg "no area" and an empty result for
     * an unknown code.
     */
    static Reply forecastMaps(Data data, Request req) throws Exception {
        JsonObject maps = data.records("forecast-maps");
        String code = req.param("areaCode", "");
        JsonObject regions = Json.obj(maps, "regions");
        JsonObject region = regions.has(code) ? regions.getAsJsonObject(code) : null;
        double[] box = null;
        double gap = 0;
        if (region != null) {
            box = numbers(Json.arr(region, "box"));
            gap = Json.num(region, "gap", 0.1);
        } else {
            for (JsonObject a : Json.objects(Json.arr(data.records("areas"), "areas"))) {
                if (code.equals(Json.str(a, "adcode"))) {
                    box = numbers(Json.arr(a, "box"));
                    gap = Json.num(maps, "areaGap", 0.02);
                }
            }
        }
        JsonObject result = new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("status", box == null ? "1" : "0");
        o.addProperty("msg", box == null ? "no area" : "ok");
        o.add("result", result);
        if (box == null) {
            return Reply.json(o);
        }
        String issue = GridForecastApi.issues(data.records("grid-forecast")).get(0).format(KEY);
        JsonObject products = Json.obj(maps, "products");
        for (String product : products.keySet()) {
            JsonObject p = Json.obj(products, product);
            for (Lead h : hours(maps)) {
                String q = "?minLat=" + box[0] + "&minLon=" + box[1] + "&maxLat=" + box[2] + "&maxLon=" + box[3]
                        + "&xGap=" + gap + "&yGap=" + gap
                        + "&filePath=" + enc("/grid/hb/" + Json.str(p, "element") + "_" + issue + "_24_" + h.range + ".grid")
                        + "&timeIndex=" + (h.hour / 24)
                        + "&values=" + enc(Json.str(p, "values")) + "&colors=" + enc(Json.str(p, "colors"));
                result.addProperty(product + "-" + h.text, req.url("/api/forecast/forecastData/contourPic" + q));
            }
        }
        return Reply.json(o);
    }

    private record Lead(String text, int hour, int range) {
    }

    private static List<Lead> hours(JsonObject maps) {
        List<Lead> out = new ArrayList<>();
        JsonArray hs = Json.arr(maps, "hours");
        int range = hs.get(hs.size() - 1).getAsInt();
        for (int i = 0; i < hs.size(); i++) {
            int h = hs.get(i).getAsInt();
            out.add(new Lead(String.format(Locale.ROOT, "%03d", h), h, range));
        }
        return out;
    }

    /**
     * ProductResponseNew {data}: the newest product of each name in the comma list nameList within
     * catalog (names with none left out), newest first.
     */
    static Reply latestByNames(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        List<String> names = new ArrayList<>();
        for (String n : req.param("nameList", "").split(",")) {
            names.add(n.trim());
        }
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : ProductApi.find(data, p -> catalog.equals(Json.str(p, "catalog")) && names.contains(Json.str(p, "name")))) {
            if (!seen.contains(Json.str(p, "name"))) {
                seen.add(Json.str(p, "name"));
                list.add(ProductApi.product(req, p));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return Reply.json(o);
    }

    /**
     * serviceproduct/productListNew (the home tab's boards): {products: [{sTitle}]}, for each name of
     * the comma list "name" in its order, the title of its newest product of the catalog (its
     * file name without the extension); a name without products is left out.
     */
    static Reply boards(Data data, Request req) throws Exception {
        String catalog = req.param("catalog", "");
        JsonArray products = new JsonArray();
        for (String name : req.param("name", "").split(",")) {
            List<JsonObject> found = ProductApi.find(data, p -> catalog.equals(Json.str(p, "catalog")) && name.trim().equals(Json.str(p, "name")));
            if (!found.isEmpty()) {
                String file = ProductApi.product(req, found.get(0)).get("filename").getAsString();
                JsonObject board = new JsonObject();
                board.addProperty("sTitle", file.substring(0, file.lastIndexOf('.')));
                products.add(board);
            }
        }
        JsonObject o = new JsonObject();
        o.add("products", products);
        return Reply.json(o);
    }

    /**
     * forecast/dailyMsg?city= (the older home's history line, plain text): yesterday's (Beijing day)
     * highest and lowest temperature and rain at the first national station of that city ("武汉"
     * for 武汉市); empty for a city without one.
     */
    static Reply dailyMsg(Stations st, Request req) throws Exception {
        String city = req.param("city", "");
        for (JsonObject s : st.select(null, null, "1")) {
            if (!city.isEmpty() && Json.str(s, "city").startsWith(city)) {
                LocalDate yesterday = LocalDateTime.ofInstant(st.now(), java.time.ZoneOffset.ofHours(8)).toLocalDate().minusDays(1);
                java.time.Instant from = yesterday.atStartOfDay(java.time.ZoneOffset.ofHours(8)).toInstant();
                java.time.Instant to = from.plus(Duration.ofDays(1));
                return Reply.text(200, String.format(Locale.ROOT, "%s昨日（%s）：最高气温%.1f℃，最低气温%.1f℃，降水量%.1f毫米",
                        Json.str(s, "name"), yesterday.format(DateTimeFormatter.ofPattern("MM月dd日")),
                        st.extreme(s, "temperature", from, to, true), st.extreme(s, "temperature", from, to, false),
                        st.rain(s, from, to)));
            }
        }
        return Reply.text(200, "");
    }

    private static double[] numbers(JsonArray a) {
        double[] out = new double[a.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.get(i).getAsDouble();
        }
        return out;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
