// Stand-in for the app's backend: the older home page's comparison with yesterday, climate normals and emergency notices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** current/CompareYestodayweather, current/weatherHistoryToday (records/climate-normals.json), serviceproduct/emergency. */
final class ClimateApi {

    private ClimateApi() {
    }

    static void register(StubServer s) {
        s.routes()
                .get("/api/current/CompareYestodayweather", req -> compareYesterday(s.data(), req))
                .get("/api/current/weatherHistoryToday", req -> historyToday(s.data(), req))
                // the same emergency-response notices as the newer home's, newest first
                .get("/api/serviceproduct/emergency", req -> ProductApi.emergencyByDecision(s.data(), req));
    }

    /**
     * {data}: the nearest station's temperature at the latest full hour against the same hour yesterday
     * ("比昨天高2.1℃", "比昨天低…", "与昨天持平"); "" when the station has no temperature. 400 without lat/lon.
     */
    static Reply compareYesterday(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        Stations obs = new Stations(data);
        JsonObject st = Json.nearest(obs.all(), lat, lon);
        Instant t = obs.now().truncatedTo(ChronoUnit.HOURS);
        double now = obs.at(st, "temperature", t);
        double before = obs.at(st, "temperature", t.minus(1, ChronoUnit.DAYS));
        String text = "";
        if (now != Stations.MISSING && before != Stations.MISSING) {
            double d = Stations.round(now - before, 1);
            text = d > 0 ? "比昨天高" + d + "℃" : d < 0 ? "比昨天低" + (-d) + "℃" : "与昨天持平";
        }
        JsonObject out = new JsonObject();
        out.addProperty("data", text);
        return Reply.json(out);
    }

    /**
     * HistoryToday of the nearest station with normals: the day's normals (the monthly means taken as
     * mid-month values, linear between months), the month's (mean daily rain × its days, mean temperature,
     * extremes on record with their day and year), and the station. 400 without lat/lon or time (yyyy-MM-dd).
     */
    static Reply historyToday(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        LocalDate day;
        try {
            day = LocalDate.parse(req.param("time", ""));
        } catch (DateTimeParseException e) {
            day = null;
        }
        if (lat == null || lon == null || day == null) {
            return Reply.error(400, "lat, lon and time (yyyy-MM-dd) are required");
        }
        Map<String, JsonObject> normals = new HashMap<>();
        for (JsonObject n : Json.objects(Json.arr(data.records("climate-normals"), "normals"))) {
            normals.put(Json.str(n, "sid"), n);
        }
        List<JsonObject> with = new ArrayList<>();
        for (JsonObject s : new Stations(data).all()) {
            if (normals.containsKey(Json.str(s, "sid"))) {
                with.add(s);
            }
        }
        JsonObject st = Json.nearest(with, lat, lon);
        JsonObject n = normals.get(Json.str(st, "sid"));
        int m = day.getMonthValue() - 1;
        JsonArray max = Json.arr(n, "extremeMax").get(m).getAsJsonArray();
        JsonArray min = Json.arr(n, "extremeMin").get(m).getAsJsonArray();

        JsonObject h = new JsonObject();
        h.addProperty("sid", Json.str(st, "sid"));
        h.addProperty("datetime", day.toString());
        h.addProperty("preDay", ofDay(Json.arr(n, "pre"), day));
        h.addProperty("preMonth", Stations.round(Json.arr(n, "pre").get(m).getAsDouble() * day.lengthOfMonth(), 1));
        h.addProperty("tempDay", ofDay(Json.arr(n, "temp"), day));
        h.addProperty("tempMonth", Json.arr(n, "temp").get(m).getAsDouble());
        h.addProperty("maxtempDay", ofDay(Json.arr(n, "tmax"), day));
        h.addProperty("maxtempMonth", max.get(0).getAsDouble());
        h.addProperty("mintempDay", ofDay(Json.arr(n, "tmin"), day));
        h.addProperty("mintempMonth", min.get(0).getAsDouble());
        h.addProperty("temMaxOday", max.get(1).getAsString());
        h.addProperty("temMaxOyear", max.get(2).getAsString());
        h.addProperty("temMinOday", min.get(1).getAsString());
        h.addProperty("temMinOyear", min.get(2).getAsString());

        JsonObject info = new JsonObject();
        for (String k : new String[]{"sid", "name", "lat", "lon", "alt", "type"}) {
            info.add(k, st.get(k));
        }
        JsonObject out = new JsonObject();
        out.add("staHistoryTodayEntity", h);
        out.add("staInfoEntity", info);
        return Reply.json(out);
    }

    /** A monthly normal at a day: the month's value at mid-month, linear towards the neighbouring month's. */
    private static double ofDay(JsonArray months, LocalDate day) {
        int m = day.getMonthValue() - 1;
        double x = (day.getDayOfMonth() - 0.5) / day.lengthOfMonth() - 0.5;
        double v = months.get(m).getAsDouble();
        double next = months.get((m + (x < 0 ? 11 : 1)) % 12).getAsDouble();
        return Stations.round(v + Math.abs(x) * (next - v), 1);
    }
}
