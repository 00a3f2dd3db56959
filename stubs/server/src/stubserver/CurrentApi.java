// Stand-in for the app's backend: current-weather endpoints of the local replacement server.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** Endpoints under /api/current/. */
final class CurrentApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CurrentApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/weatherGrid", req -> weatherGrid(s.data(), req));
    }

    /**
     * Live weather at lat/lon: the observation of the nearest station in records/current-weather.json,
     * as {msg "ok", dataSource, result: CurrentWeather}. "time" in a record is UTC; dt is its epoch ms
     * and dtstr the same text (the app adds 8 h for dataSource "station"). 400 without lat/lon.
     */
    static Reply weatherGrid(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        JsonObject rec = data.records("current-weather");
        JsonObject st = Json.nearest(Json.objects(Json.arr(rec, "stations")), lat, lon);
        JsonObject msg = new JsonObject();
        if (st == null) {
            msg.addProperty("msg", "no station");
            msg.add("result", null);
            return Reply.json(msg);
        }
        msg.addProperty("msg", "ok");
        msg.addProperty("dataSource", Json.str(rec, "dataSource"));
        msg.add("result", currentWeather(st));
        return Reply.json(msg);
    }

    private static JsonObject currentWeather(JsonObject st) {
        String time = Json.str(st, "time");
        JsonObject w = new JsonObject();
        w.addProperty("dt", LocalDateTime.parse(time, TIME).toInstant(ZoneOffset.UTC).toEpochMilli());
        w.addProperty("dtstr", time);
        w.addProperty("name", Json.str(st, "name"));

        JsonObject main = new JsonObject();
        main.add("temperature", st.get("temperature"));
        main.add("humidity", st.get("humidity"));
        main.add("pressure", st.get("pressure"));
        main.add("visibility", st.get("visibility"));
        w.add("main", main);

        JsonObject weather = new JsonObject();
        weather.addProperty("weatherCode", Json.str(st, "weatherCode"));
        weather.addProperty("weatherMsg", Json.str(st, "weatherMsg"));
        w.add("weather", weather);

        JsonObject rain = new JsonObject();
        for (String k : new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"}) {
            rain.add(k, Json.obj(st, "rain").get(k));
        }
        w.add("rain", rain);

        JsonObject wind = new JsonObject();
        wind.add("direction", Json.obj(st, "wind").get("direction"));
        wind.add("speed", Json.obj(st, "wind").get("speed"));
        w.add("wind", wind);

        JsonObject coord = new JsonObject();
        coord.add("lat", st.get("lat"));
        coord.add("lon", st.get("lon"));
        w.add("coord", coord);

        JsonObject local = new JsonObject();
        local.addProperty("province", Json.str(st, "province"));
        w.add("local", local);

        w.add("staHistoryTodayExtreEntity", Json.obj(st, "todayExtremes"));
        return w;
    }
}
