// Stand-in for the app's backend: the air-quality (haze) forecast endpoints (forecast/hbtGuide, hbtWrf, hbtWrfCmax, hbtWrfCamq) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Forecasts of records/haze-forecast.json. An issue is published daysAgo days before today
 * (Beijing time); pubTime names it by its date ("" = the latest issue). The guide and final
 * forecasts give each city an AQI range and primary pollutant for the issue day and the days
 * after; the WRF model (camq, cmax) gives hourly concentrations from the issue's start hour:
 * the city's base values times the daily cycle (linear between its points) times the issue's
 * scale.
 */
final class HazeApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] POLLUTANTS = {"pm2d5", "pm10", "so2", "no2", "co", "o3"};

    private HazeApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/forecast/hbtGuide", req -> guide(s.data(), req));
        s.routes().get("/api/forecast/hbtWrf", req -> wrf(s.data(), req));
        s.routes().get("/api/forecast/hbtWrfCamq", req -> wrfStation(s.data(), req, "camq"));
        s.routes().get("/api/forecast/hbtWrfCmax", req -> wrfStation(s.data(), req, "cmax"));
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.ofHours(8));
    }

    /** The issue of a list published on pubTime (or the latest for ""); null when there is none. */
    private static JsonObject issue(JsonArray issues, String pubTime) {
        JsonObject found = null;
        for (JsonObject i : Json.objects(issues)) {
            String date = today().minusDays((long) Json.num(i, "daysAgo", 0)).format(DAY);
            if (pubTime == null || pubTime.isBlank()) {
                if (found == null || Json.num(i, "daysAgo", 0) < Json.num(found, "daysAgo", 0)) {
                    found = i;
                }
            } else if (date.equals(pubTime.trim())) {
                found = i;
            }
        }
        return found;
    }

    private static String dateOf(JsonObject issue) {
        return today().minusDays((long) Json.num(issue, "daysAgo", 0)).format(DAY);
    }

    private static JsonObject city(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("sid", c.get("sid"));
        o.add("name", c.get("name"));
        o.add("lat", c.get("lat"));
        o.add("lon", c.get("lon"));
        return o;
    }

    /**
     * {pubTime: {"yyyy-MM-dd": [HbtForecast]}} of the guide or final forecast (type) issued on
     * pubTime: per forecast day each city's aqiLevel "low~high", primaryPollution and
     * primaryPollutionC; the inner map is empty when nothing was issued that day.
     */
    static Reply guide(Data data, Request req) throws Exception {
        JsonObject rec = data.records("haze-forecast");
        String type = "final".equals(req.param("type")) ? "final" : "guide";
        String pubTime = req.param("pubTime", "");
        JsonObject issue = issue(Json.arr(rec, type), pubTime);
        JsonObject days = new JsonObject();
        String key = issue == null ? pubTime : dateOf(issue);
        if (issue != null) {
            LocalDate first = LocalDate.parse(key, DAY);
            for (JsonObject c : Json.objects(Json.arr(rec, "cities"))) {
                JsonArray perDay = Json.arr(Json.obj(issue, "cities"), c.get("sid").getAsString());
                for (int d = 0; d < perDay.size(); d++) {
                    JsonArray f = perDay.get(d).getAsJsonArray();
                    JsonObject o = city(c);
                    o.addProperty("aqiLevel", f.get(0).getAsInt() + "~" + f.get(1).getAsInt());
                    o.add("primaryPollution", f.get(2));
                    o.add("primaryPollutionC", f.get(3));
                    String day = first.plusDays(d).format(DAY);
                    if (!days.has(day)) {
                        days.add(day, new JsonArray());
                    }
                    days.getAsJsonArray(day).add(o);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add(key, days);
        return Reply.json(out);
    }

    /**
     * {pubTime: {"yyyy-MM-dd HH": [HbtPattern]}} of the WRF model (type camq or cmax) issued on
     * pubTime: every forecast hour's concentrations at each city; empty when nothing was issued.
     */
    static Reply wrf(Data data, Request req) throws Exception {
        JsonObject rec = data.records("haze-forecast");
        JsonObject model = Json.obj(rec, "wrf");
        String type = "cmax".equals(req.param("type")) ? "cmax" : "camq";
        String pubTime = req.param("pubTime", "");
        JsonObject issue = issue(Json.arr(model, type), pubTime);
        JsonObject hours = new JsonObject();
        String key = issue == null ? pubTime : dateOf(issue);
        if (issue != null) {
            for (LocalDateTime t : hours(model, key)) {
                JsonArray list = new JsonArray();
                for (JsonObject c : Json.objects(Json.arr(rec, "cities"))) {
                    JsonObject o = city(c);
                    JsonObject v = concentrations(model, issue, c.get("sid").getAsString(), t);
                    if (v != null) {
                        for (String k : v.keySet()) {
                            o.add(k, v.get(k));
                        }
                        list.add(o);
                    }
                }
                hours.add(t.format(HOUR), list);
            }
        }
        JsonObject out = new JsonObject();
        out.add(key, hours);
        return Reply.json(out);
    }

    /** HbtWrfCamq / HbtWrfCmax list of one city (sid) of the issue on pubTime: datetime and concentrations per forecast hour. */
    static Reply wrfStation(Data data, Request req, String type) throws Exception {
        JsonObject model = Json.obj(data.records("haze-forecast"), "wrf");
        JsonObject issue = issue(Json.arr(model, type), req.param("pubTime", ""));
        JsonArray list = new JsonArray();
        if (issue != null) {
            for (LocalDateTime t : hours(model, dateOf(issue))) {
                JsonObject v = concentrations(model, issue, req.param("sid", ""), t);
                if (v != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("datetime", t.format(TIME));
                    for (String k : v.keySet()) {
                        o.add(k, v.get(k));
                    }
                    list.add(o);
                }
            }
        }
        return Reply.json(list);
    }

    /** The forecast hours of an issue published on a date: "hours" hours from its "start" hour. */
    private static List<LocalDateTime> hours(JsonObject model, String date) {
        List<LocalDateTime> out = new ArrayList<>();
        LocalDateTime start = LocalDate.parse(date, DAY).atStartOfDay().plusHours((long) Json.num(model, "start", 0));
        for (int h = 0; h < Json.num(model, "hours", 24); h++) {
            out.add(start.plusHours(h));
        }
        return out;
    }

    /** A city's concentrations at an hour: base × daily cycle × the issue's scale, to 0.1; null for a city without values. */
    private static JsonObject concentrations(JsonObject model, JsonObject issue, String sid, LocalDateTime t) {
        JsonObject base = Json.obj(Json.obj(model, "cities"), sid);
        if (base.size() == 0) {
            return null;
        }
        JsonArray cycle = Json.arr(model, "cycle");
        double factor = 1;
        if (cycle.size() > 0) {
            double pos = t.getHour() * cycle.size() / 24.0;
            int i = (int) Math.floor(pos) % cycle.size();
            double f = pos - Math.floor(pos);
            factor = cycle.get(i).getAsDouble() * (1 - f) + cycle.get((i + 1) % cycle.size()).getAsDouble() * f;
        }
        double scale = Json.num(issue, "scale", 1);
        JsonObject o = new JsonObject();
        for (String p : POLLUTANTS) {
            JsonElement b = base.get(p);
            o.addProperty(p, b == null ? null : Math.round(b.getAsDouble() * factor * scale * 10) / 10.0);
        }
        return o;
    }
}
