// Stand-in for the app's backend: current-weather endpoints of the local replacement server.
package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** Endpoints under /api/current/. */
final class CurrentApi {

    private CurrentApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/weatherGrid", req -> weatherGrid(s.data(), req));
    }

    /**
     * Live weather at lat/lon: the nearest station of records/current-weather.json (its identity, coords,
     * province), observed at the latest full hour from its series (Stations), as {msg "ok", dataSource,
     * result: CurrentWeather}. dt is that hour's epoch ms and dtstr its UTC text (the app adds 8 h for
     * dataSource "station"); rain sums the windows ending at that hour; weatherMsg is the text the record
     * gives for the same code. 400 without lat/lon.
     */
    static Reply weatherGrid(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        JsonObject rec = data.records("current-weather");
        List<JsonObject> all = Json.objects(Json.arr(rec, "stations"));
        JsonObject st = Json.nearest(all, lat, lon);
        JsonObject msg = new JsonObject();
        if (st == null) {
            msg.addProperty("msg", "no station");
            msg.add("result", null);
            return Reply.json(msg);
        }
        msg.addProperty("msg", "ok");
        msg.addProperty("dataSource", Json.str(rec, "dataSource"));
        msg.add("result", currentWeather(new Stations(data), st, all));
        return Reply.json(msg);
    }

    private static JsonObject currentWeather(Stations obs, JsonObject st, List<JsonObject> all) {
        Instant t = obs.now().truncatedTo(ChronoUnit.HOURS);
        JsonObject w = new JsonObject();
        w.addProperty("dt", t.toEpochMilli());
        w.addProperty("dtstr", Stations.format(t));
        w.addProperty("name", Json.str(st, "name"));

        JsonObject main = new JsonObject();
        main.addProperty("temperature", Stations.round(obs.at(st, "temperature", t), 1));
        main.addProperty("humidity", Stations.round(obs.at(st, "humidity", t), 0));
        main.addProperty("pressure", Stations.round(obs.at(st, "pressure", t), 1));
        main.addProperty("visibility", Stations.round(obs.at(st, "visibility", t), 0));
        w.add("main", main);

        // the app reads the code as a whole number; the record writes it without a leading zero
        String code = obs.weatherCode(st, t);
        JsonObject weather = new JsonObject();
        weather.addProperty("weatherCode", code == null ? null : String.valueOf(Integer.parseInt(code)));
        weather.addProperty("weatherMsg", code == null ? null : weatherMsg(all, Integer.parseInt(code)));
        w.add("weather", weather);

        JsonObject rain = new JsonObject();
        for (int h : new int[]{1, 3, 6, 12, 24}) {
            rain.addProperty("pre" + h + "h", obs.rain(st, t.minus(h, ChronoUnit.HOURS), t));
        }
        w.add("rain", rain);

        JsonObject wind = new JsonObject();
        wind.addProperty("direction", Stations.round(obs.at(st, "windDirection", t), 0));
        wind.addProperty("speed", Stations.round(obs.at(st, "windSpeed", t), 1));
        w.add("wind", wind);

        JsonObject coord = new JsonObject();
        coord.add("lat", st.get("lat"));
        coord.add("lon", st.get("lon"));
        w.add("coord", coord);

        JsonObject local = new JsonObject();
        local.addProperty("province", Json.str(st, "province"));
        w.add("local", local);

        // the app's StaHistoryTodayExtreEntity has no members: nothing to fill
        w.add("staHistoryTodayExtreEntity", new JsonObject());
        return w;
    }

    /** The weatherMsg a record station gives for the code; null when none has it. */
    private static String weatherMsg(List<JsonObject> all, int code) {
        for (JsonObject s : all) {
            if (Integer.parseInt(Json.str(s, "weatherCode")) == code) {
                return Json.str(s, "weatherMsg");
            }
        }
        return null;
    }
}
