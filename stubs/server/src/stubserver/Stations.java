// Stand-in for the app's backend: the observing stations and their observations, as the station endpoints of the local replacement server compute them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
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
 * records/stations.json (the stations) and records/station-observations.json (one day of hourly
 * observations per station, by UTC hour; the day repeats, its rain scaled by dayRain and its
 * temperature shifted by dayTemp on each earlier Beijing day). Values between two hours change
 * linearly and the rain of an hour falls evenly over its minutes. Times still to come have no data.
 * The derived quantities (sums, extremes, changes, dew point, sea-level pressure, cloud) are
 * computed from these series.
 */
final class Stations {

    /** The app's "no value". */
    static final double MISSING = 999999;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Which series an element of the app needs. */
    private static final Map<String, String> ELEMENT_SERIES = Map.of(
            "pre", "pre1h", "temp", "temperature", "prs", "pressure", "hum", "humidity",
            "vis", "visibility", "wind", "windSpeed", "other", "weatherCode");

    /** Days of observations kept (the app asks hourly data back to 10 days at most). */
    static final int KEPT_DAYS = 30;

    private final JsonObject stations;
    private final JsonObject hourly;
    private final Instant now;

    Stations(Data data) throws IOException {
        this.stations = data.records("stations");
        this.hourly = Json.obj(data.records("station-observations"), "hourly");
        this.now = Instant.now();
    }

    List<JsonObject> all() {
        return Json.objects(Json.arr(stations, "stations"));
    }

    JsonObject byId(String sid) {
        for (JsonObject s : all()) {
            if (s.get("sid").getAsString().equals(sid)) {
                return s;
            }
        }
        return null;
    }

    /**
     * The stations of an area type (hb, hz, cjly: their provinces) or of the codes/names in
     * adminCode (comma list: a station id, a station name, or an administrative code, 420100
     * standing for all of 4201..), of the station classes asked for ("1" national, "2" regional,
     * "3" assessment; a comma list; null = all).
     */
    List<JsonObject> select(String areaType, String adminCode, String stationType) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray provinces = areaType == null ? null : Json.arr(Json.obj(stations, "areaTypes"), areaType);
        for (JsonObject s : all()) {
            if (adminCode != null && !adminCode.isEmpty()) {
                if (!matchesCode(s, adminCode)) {
                    continue;
                }
            } else if (provinces != null && !contains(provinces, Json.str(s, "province"))) {
                continue;
            }
            if (stationType != null && !stationType.isEmpty() && !ofType(s, stationType)) {
                continue;
            }
            out.add(s);
        }
        return out;
    }

    private static boolean matchesCode(JsonObject s, String codes) {
        for (String c : codes.split(",")) {
            c = c.trim();
            if (c.isEmpty()) {
                continue;
            }
            if (c.equals(Json.str(s, "sid")) || c.equals(Json.str(s, "name"))) {
                return true;
            }
            String prefix = c.matches("\\d{6}") ? c.replaceAll("(00)+$", "") : null;
            if (prefix != null && !prefix.isEmpty() && Json.str(s, "adminCode").startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean ofType(JsonObject s, String stationType) {
        for (String t : stationType.split(",")) {
            t = t.trim();
            if (t.equals(Json.str(s, "type")) || ("3".equals(t) && s.has("assessed") && s.get("assessed").getAsBoolean())) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the station measures an element of the app (pre, temp, prs, hum, vis, wind, other). */
    boolean measures(JsonObject s, String element) {
        String series = ELEMENT_SERIES.get(element);
        return series != null && Json.obj(hourly, Json.str(s, "sid")).has(series);
    }

    /** Whether observations exist for a time (not yet to come, nor older than the KEPT_DAYS kept). */
    boolean observed(Instant t) {
        return !t.isAfter(now) && !t.isBefore(now.minus(java.time.Duration.ofDays(KEPT_DAYS)));
    }

    Instant now() {
        return now;
    }

    /** A series at time t: linear between the hours (directions the short way round); MISSING without the series. */
    double at(JsonObject s, String series, Instant t) {
        JsonArray a = Json.arr(Json.obj(hourly, Json.str(s, "sid")), series);
        if (a.size() != 24) {
            return MISSING;
        }
        LocalDateTime u = LocalDateTime.ofInstant(t, ZoneOffset.UTC);
        int h = u.getHour();
        double f = (u.getMinute() * 60 + u.getSecond()) / 3600.0;
        double v0 = a.get(h).getAsDouble();
        double v1 = a.get((h + 1) % 24).getAsDouble();
        double d = v1 - v0;
        if ("windDirection".equals(series)) {
            d = ((d + 540) % 360) - 180;
            return ((v0 + d * f) % 360 + 360) % 360;
        }
        return v0 + d * f + ("temperature".equals(series) ? ofDay(s, "dayTemp", t, 0) : 0);
    }

    /** The station's value of a per-day series (dayRain, dayTemp) for the Beijing day of t, counted back from today. */
    private double ofDay(JsonObject s, String series, Instant t, double none) {
        JsonArray a = Json.arr(Json.obj(hourly, Json.str(s, "sid")), series);
        long back = java.time.temporal.ChronoUnit.DAYS.between(beijingDay(t), beijingDay(now));
        return a.size() == 0 || back < 0 ? none : a.get((int) (back % a.size())).getAsDouble();
    }

    private static java.time.LocalDate beijingDay(Instant t) {
        return LocalDateTime.ofInstant(t, ZoneOffset.ofHours(8)).toLocalDate();
    }

    /** The weather code of the hour being observed at t; null without one. */
    String weatherCode(JsonObject s, Instant t) {
        JsonArray a = Json.arr(Json.obj(hourly, Json.str(s, "sid")), "weatherCode");
        if (a.size() != 24) {
            return null;
        }
        LocalDateTime u = LocalDateTime.ofInstant(t, ZoneOffset.UTC);
        int h = u.getMinute() == 0 && u.getSecond() == 0 ? u.getHour() : (u.getHour() + 1) % 24;
        return a.get(h).getAsString();
    }

    /** Rain fallen in (from, to] in mm (the rain of each hour spread evenly over its minutes); MISSING without rain gauge. */
    double rain(JsonObject s, Instant from, Instant to) {
        JsonArray a = Json.arr(Json.obj(hourly, Json.str(s, "sid")), "pre1h");
        if (a.size() != 24) {
            return MISSING;
        }
        double sum = 0;
        Instant m = from.truncatedTo(ChronoUnit.MINUTES);
        for (int i = 0; i < 60 * 24 * 40 && m.isBefore(to); i++) {
            // the minute (m, m+1] belongs to the hour ending at the next full hour
            int hourEnding = (LocalDateTime.ofInstant(m, ZoneOffset.UTC).getHour() + 1) % 24;
            sum += a.get(hourEnding).getAsDouble() / 60.0 * ofDay(s, "dayRain", m, 1);
            m = m.plus(1, ChronoUnit.MINUTES);
        }
        return round(sum, 1);
    }

    /** The largest (max) or smallest value of a series over [from, to], sampled each minute. */
    double extreme(JsonObject s, String series, Instant from, Instant to, boolean max) {
        double best = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (Instant t = from; !t.isAfter(to); t = t.plus(1, ChronoUnit.MINUTES)) {
            double v = at(s, series, t);
            if (v == MISSING) {
                return MISSING;
            }
            best = max ? Math.max(best, v) : Math.min(best, v);
        }
        return best;
    }

    /** The time at which a series is largest over [from, to]. */
    Instant argMax(JsonObject s, String series, Instant from, Instant to) {
        Instant best = to;
        double v = -Double.MAX_VALUE;
        for (Instant t = from; !t.isAfter(to); t = t.plus(1, ChronoUnit.MINUTES)) {
            double x = at(s, series, t);
            if (x > v) {
                v = x;
                best = t;
            }
        }
        return best;
    }

    /** Dew point (Magnus formula) from temperature and relative humidity. */
    static double dewPoint(double t, double rh) {
        double g = Math.log(rh / 100.0) + 17.62 * t / (243.12 + t);
        return 243.12 * g / (17.62 - g);
    }

    static double round(double v, int digits) {
        if (v == MISSING) {
            return v;
        }
        double p = Math.pow(10, digits);
        return Math.round(v * p) / p;
    }

    /** The app's observation fields of one element of a station at time t ("pre" sums from the hour's start when minute). */
    Map<String, Object> element(JsonObject s, String element, Instant t, boolean minute) {
        Map<String, Object> o = new LinkedHashMap<>();
        Instant hourAgo = t.minus(1, ChronoUnit.HOURS);
        switch (element) {
            case "pre" -> {
                o.put("pre1H", rain(s, hourAgo, t));
                o.put("pre3H", rain(s, t.minus(3, ChronoUnit.HOURS), t));
                o.put("pre6H", rain(s, t.minus(6, ChronoUnit.HOURS), t));
                o.put("pre12H", rain(s, t.minus(12, ChronoUnit.HOURS), t));
                o.put("pre24H", rain(s, t.minus(24, ChronoUnit.HOURS), t));
                o.put("pre", minute ? rain(s, t.truncatedTo(ChronoUnit.HOURS), t) : rain(s, hourAgo, t));
            }
            case "temp" -> {
                o.put("temperature", round(at(s, "temperature", t), 1));
                o.put("tempMax", round(extreme(s, "temperature", hourAgo, t, true), 1));
                o.put("tempMin", round(extreme(s, "temperature", hourAgo, t, false), 1));
                o.put("tempChange24H", round(at(s, "temperature", t) - at(s, "temperature", t.minus(24, ChronoUnit.HOURS)), 1));
                Instant dayAgo = t.minus(24, ChronoUnit.HOURS);
                o.put("tempMax24H", round(extreme(s, "temperature", dayAgo, t, true), 1));
                o.put("tempMin24H", round(extreme(s, "temperature", dayAgo, t, false), 1));
                o.put("tempMaxTime", TIME.format(LocalDateTime.ofInstant(argMax(s, "temperature", hourAgo, t), ZoneOffset.UTC)));
            }
            case "prs" -> {
                double p = at(s, "pressure", t);
                double kelvin = at(s, "temperature", t) + 273.15;
                o.put("pressure", round(p, 1));
                // hypsometric reduction to sea level
                o.put("prsSea", round(p * Math.exp(Json.num(s, "alt", 0) / (29.27 * kelvin)), 1));
                o.put("prsMax", round(extreme(s, "pressure", hourAgo, t, true), 1));
                o.put("prsMin", round(extreme(s, "pressure", hourAgo, t, false), 1));
                o.put("prsChange3H", round(p - at(s, "pressure", t.minus(3, ChronoUnit.HOURS)), 1));
                o.put("prsChange24H", round(p - at(s, "pressure", t.minus(24, ChronoUnit.HOURS)), 1));
            }
            case "hum" -> {
                double rh = at(s, "humidity", t);
                o.put("humidity", round(rh, 0));
                o.put("humMin", round(extreme(s, "humidity", hourAgo, t, false), 0));
                o.put("dpt", round(dewPoint(at(s, "temperature", t), rh), 1));
            }
            case "vis" -> {
                o.put("visibility", round(at(s, "visibility", t), 0));
                o.put("visMin", round(extreme(s, "visibility", hourAgo, t, false), 0));
                o.put("vis1Mi", round(at(s, "visibility", t), 0));
                o.put("vis10Mi", round(at(s, "visibility", t.minus(5, ChronoUnit.MINUTES)), 0));
            }
            case "wind" -> {
                // the hourly series is the 2-minute mean; the 10-minute mean is that of 5 minutes
                // before, gusts are 1.3 (instant) and 1.5 (extreme) times the mean
                o.put("windD2Mi", round(at(s, "windDirection", t), 0));
                o.put("windS2Mi", round(at(s, "windSpeed", t), 1));
                Instant t10 = t.minus(5, ChronoUnit.MINUTES);
                o.put("windD10Mi", round(at(s, "windDirection", t10), 0));
                o.put("windS10Mi", round(at(s, "windSpeed", t10), 1));
                Instant strongest = argMax(s, "windSpeed", hourAgo, t);
                o.put("windDSMax", round(at(s, "windDirection", strongest), 0));
                o.put("windSMax", round(at(s, "windSpeed", strongest), 1));
                o.put("windDInst", round(at(s, "windDirection", t), 0));
                o.put("windSInst", round(1.3 * at(s, "windSpeed", t), 1));
                o.put("windDInstMax", round(at(s, "windDirection", strongest), 0));
                o.put("windSInstMax", round(1.5 * at(s, "windSpeed", strongest), 1));
            }
            case "other" -> {
                double temp = at(s, "temperature", t);
                double rh = at(s, "humidity", t);
                o.put("weatherCode", weatherCode(s, t));
                o.put("snowDepth", MISSING);
                // cloud from humidity; the cloud base 125 m per degree of dew-point depression
                long total = Math.max(0, Math.min(10, Math.round((rh - 30) / 6)));
                o.put("cloudCovTotal", (double) total);
                o.put("cloudCov", (double) total);
                o.put("cloudCovLow", (double) (total / 2));
                o.put("cloHeightLom", round(125 * (temp - dewPoint(temp, rh)), 0));
                // pan evaporation of the hour, from the saturation deficit
                o.put("evpBig", round(0.005 * (100 - rh), 1));
            }
            default -> {
            }
        }
        return o;
    }

    /** The station's identity fields as the app's beans carry them. */
    static void identity(JsonObject s, Map<String, Object> o, boolean withCity) {
        o.put("sid", Json.str(s, "sid"));
        o.put("name", Json.str(s, "name"));
        if (withCity) {
            o.put("city", Json.str(s, "city"));
        }
        o.put("level", Json.str(s, "level"));
        o.put("type", Json.str(s, "type"));
        o.put("lat", Json.num(s, "lat", 0));
        o.put("lon", Json.num(s, "lon", 0));
        o.put("alt", Json.num(s, "alt", 0));
    }

    static Instant parse(String utc) {
        return LocalDateTime.parse(utc, TIME).toInstant(ZoneOffset.UTC);
    }

    static String format(Instant t) {
        return TIME.format(LocalDateTime.ofInstant(t, ZoneOffset.UTC));
    }
}
