// Stand-in for the app's backend: the special observation network endpoints (current/live, current/hbtExchange) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Stations and readings of the networks in records/observe-networks.json (see {@link Networks}).
 * Times in requests and answers are written in each network's zone (UTC, or Beijing time for
 * FARM and HBT).
 */
final class ObserveApi {

    private ObserveApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/live/staLiveData", req -> staLiveData(s.data(), req));
        s.routes().get("/api/current/live/getPeriodTimeData", req -> periodTimeData(s.data(), req));
        // the same on the nwcurrent origin (http://203.0.113.10:8763/nwcurrent/live/...)
        s.routes().get("/nwcurrent/nwcurrent/live/staLiveData", req -> staLiveData(s.data(), req));
        s.routes().get("/nwcurrent/nwcurrent/live/getPeriodTimeData", req -> periodTimeData(s.data(), req));
        s.routes().get("/api/current/live/trafficData", req -> trafficData(s.data(), req));
        s.routes().get("/api/current/live/trafficPeriodData", req -> trafficPeriodData(s.data(), req));
        s.routes().get("/api/current/hbtExchange/getSingleData", req -> hbtSingleData(s.data(), req));
        s.routes().get("/api/current/hbtExchange/getPeriodData", req -> hbtPeriodData(s.data(), req));
    }

    /**
     * StaLiveData of one network (dataType) at one time: arriveList (ObserveData with a block per
     * element asked for: the one named by element, else all of the network's) of the stations
     * reporting them at the reading time at or before dateTime, lackSta the others. 400 for an
     * unknown dataType or an unreadable time.
     */
    static Reply staLiveData(Data data, Request req) throws Exception {
        Networks net = Networks.of(data, req.param("dataType"));
        if (net == null) {
            return Reply.error(400, "unknown dataType " + req.param("dataType"));
        }
        Instant time = net.parse(req.param("dateTime"));
        if (time == null) {
            return Reply.error(400, "dateTime is required");
        }
        Instant t = net.floor(time);
        JsonArray arrive = new JsonArray();
        JsonArray lack = new JsonArray();
        for (JsonObject s : net.stations()) {
            JsonObject o = Networks.info(s);
            boolean all = true;
            for (String element : net.elements(req.param("element"))) {
                JsonObject v = net.values(s, element, t);
                if (v == null) {
                    all = false;
                } else {
                    o.add(Json.str(net.element(element), "block"), Networks.row(s, net.format(t), v));
                }
            }
            if (all) {
                arrive.add(o);
            } else {
                lack.add(Networks.info(s));
            }
        }
        JsonObject out = new JsonObject();
        out.add("arriveList", arrive);
        out.add("lackSta", lack);
        return Reply.json(out);
    }

    /**
     * LivePeriodData of one station (staid) of a network: for each element asked for (element,
     * else all), its list of readings from startTime to endTime, both included, oldest first; the
     * lists are empty for a station without values. 400 for an unknown dataType.
     */
    static Reply periodTimeData(Data data, Request req) throws Exception {
        Networks net = Networks.of(data, req.param("dataType"));
        if (net == null) {
            return Reply.error(400, "unknown dataType " + req.param("dataType"));
        }
        JsonObject s = net.station(req.param("staid", ""));
        JsonObject out = new JsonObject();
        for (String element : net.elements(req.param("element"))) {
            JsonArray list = new JsonArray();
            if (s != null) {
                for (Instant t : net.times(net.parse(req.param("startTime")), net.parse(req.param("endTime")))) {
                    JsonObject v = net.values(s, element, t);
                    if (v != null) {
                        list.add(Networks.row(s, net.format(t), v));
                    }
                }
            }
            out.add(Json.str(net.element(element), "list"), list);
        }
        return Reply.json(out);
    }

    /**
     * TrafficData at one time (UTC): arriveList (TrafficSingleData) of the traffic stations
     * reporting at the hour (hourType "hour") or the 5 minutes (else) at or before dateTime,
     * lackSta the others.
     */
    static Reply trafficData(Data data, Request req) throws Exception {
        Networks net = Networks.of(data, "TRAFFIC");
        Instant time = net.parse(req.param("dateTime"));
        if (time == null) {
            return Reply.error(400, "dateTime is required");
        }
        Instant t = "hour".equals(req.param("hourType")) ? net.floor(time, 60) : net.floor(time);
        JsonArray arrive = new JsonArray();
        JsonArray lack = new JsonArray();
        for (JsonObject s : net.stations()) {
            JsonObject v = net.values(s, "", t);
            if (v == null) {
                lack.add(Networks.info(s));
                continue;
            }
            JsonObject o = Networks.info(s);
            o.addProperty("datetime", net.format(t));
            for (String k : v.keySet()) {
                o.add(k, v.get(k));
            }
            arrive.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("arriveList", arrive);
        out.add("lackSta", lack);
        return Reply.json(out);
    }

    /**
     * TrafficPeriodData of one station (sid) from startTime to endTime (UTC, both included):
     * dataList (hourly for hourType "hour", else every 5 minutes; oldest first) and
     * staInfoOtherEntity; an unknown station gives an empty list and no station.
     */
    static Reply trafficPeriodData(Data data, Request req) throws Exception {
        Networks net = Networks.of(data, "TRAFFIC");
        JsonObject s = net.station(req.param("sid", ""));
        JsonArray list = new JsonArray();
        if (s != null) {
            long minutes = "hour".equals(req.param("hourType")) ? 60 : 5;
            for (Instant t : net.times(net.parse(req.param("startTime")), net.parse(req.param("endTime")), minutes)) {
                JsonObject v = net.values(s, "", t);
                if (v != null) {
                    list.add(Networks.row(s, net.format(t), v));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("dataList", list);
        out.add("staInfoOtherEntity", s == null ? null : Networks.info(s));
        return Reply.json(out);
    }

    /**
     * HbtData of the air-quality stations (Beijing time) at one hour (type "hour", dateTime
     * "yyyy-MM-dd HH:mm:ss") or on one day (else, dateTime "yyyy-MM-dd", the day's mean); an empty
     * dateTime means the latest (this hour, yesterday). arriveList holds every station (a station
     * without values has them null); when no station has values it is empty and lackSta lists
     * them all.
     */
    static Reply hbtSingleData(Data data, Request req) throws Exception {
        Networks net = Networks.of(data, "HBT");
        boolean hour = "hour".equals(req.param("type"));
        String dateTime = req.param("dateTime", "");
        Instant t;
        if (hour) {
            t = dateTime.isBlank() ? net.floor(net.now()) : net.parse(dateTime);
        } else {
            t = dateTime.isBlank() ? net.floor(net.now(), 1440).minus(1, ChronoUnit.DAYS) : net.parse(dateTime.trim().substring(0, Math.min(10, dateTime.trim().length())));
        }
        if (t == null) {
            return Reply.error(400, "unreadable dateTime " + dateTime);
        }
        JsonArray arrive = new JsonArray();
        JsonArray lack = new JsonArray();
        boolean any = false;
        for (JsonObject s : net.stations()) {
            JsonObject v = hour ? net.values(s, "", t) : net.dayMean(s, "", day(net, t));
            any |= v != null;
            JsonObject o = Networks.info(s);
            o.add("sidName", s.get("name"));
            o.addProperty("datetime", hour ? net.format(t) : net.formatDay(t));
            for (JsonElement f : Json.arr(net.element(""), "fields")) {
                String k = f.getAsString();
                o.add(k, v == null ? null : v.get(k));
            }
            arrive.add(o);
            lack.add(Networks.info(s));
        }
        JsonObject out = new JsonObject();
        out.addProperty("datetime", net.format(hour ? t : net.floor(t, 1440)));
        out.add("arriveList", any ? arrive : new JsonArray());
        out.add("lackSta", any ? new JsonArray() : lack);
        return Reply.json(out);
    }

    /**
     * HbtExchange list of one station (sid) from startDateTime to endDateTime, both included,
     * oldest first: hourly (type "hour", Beijing time "yyyy-MM-dd HH:mm:ss") or daily means (else,
     * "yyyy-MM-dd", whole past days only); empty for an unknown station or one without values.
     */
    static Reply hbtPeriodData(Data data, Request req) throws Exception {
        Networks net = Networks.of(data, "HBT");
        JsonObject s = net.station(req.param("sid", ""));
        JsonArray list = new JsonArray();
        if (s != null) {
            boolean hour = "hour".equals(req.param("type"));
            for (Instant t : net.times(net.parse(req.param("startDateTime")), net.parse(req.param("endDateTime")), hour ? 60 : 1440)) {
                JsonObject v = hour ? net.values(s, "", t) : net.dayMean(s, "", day(net, t));
                if (v != null) {
                    JsonObject o = Networks.row(s, hour ? net.format(t) : net.formatDay(t), v);
                    o.add("name", s.get("name"));
                    o.add("lat", s.get("lat"));
                    o.add("lon", s.get("lon"));
                    list.add(o);
                }
            }
        }
        return Reply.json(list);
    }

    private static LocalDate day(Networks net, Instant t) {
        return LocalDate.parse(net.formatDay(t), Networks.DAY);
    }
}
