// Stand-in for the app's backend: the special observation networks (soil water, farm, acid rain, anion, atmosphere, radiation, sunshine, traffic, air quality) and their readings, as the local replacement server computes them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * One network of records/observe-networks.json: its stations and the readings they give every
 * step minutes, written in the network's zone. A station's values of an element are its base
 * values plus a daily cycle ("day", linear between its points, spread evenly over the day) plus
 * a day-to-day term ("days", by day number); a station without values of an element does not
 * report it. Nothing is read for times still to come.
 */
final class Networks {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final JsonObject net;
    private final ZoneOffset zone;
    private final long step;
    private final Instant now;

    private Networks(JsonObject net, Instant now) {
        this.net = net;
        this.zone = ZoneOffset.ofHours((int) Json.num(net, "zone", 0));
        this.step = (long) Json.num(net, "step", 60);
        this.now = now;
    }

    /** The network of a data type (ASW, FARM, AR, ANION, CAWN, Radiation, SSD, TRAFFIC, HBT); null when unknown. */
    static Networks of(Data data, String dataType) throws IOException {
        JsonObject all = Json.obj(data.records("observe-networks"), "networks");
        return dataType != null && all.has(dataType) ? new Networks(all.getAsJsonObject(dataType), Instant.now()) : null;
    }

    List<JsonObject> stations() {
        return Json.objects(Json.arr(net, "stations"));
    }

    JsonObject station(String sid) {
        for (JsonObject s : stations()) {
            if (s.get("sid").getAsString().equals(sid)) {
                return s;
            }
        }
        return null;
    }

    /** The element codes of the network ("" for a network of one block). */
    List<String> elements() {
        return new ArrayList<>(Json.obj(net, "elements").keySet());
    }

    /** The elements a request asks for: the one named when the network has it, else all. */
    List<String> elements(String element) {
        return element != null && Json.obj(net, "elements").has(element) ? List.of(element) : elements();
    }

    JsonObject element(String code) {
        return Json.obj(Json.obj(net, "elements"), code);
    }

    Instant now() {
        return now;
    }

    /** A time written in the network's zone ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH" or "yyyy-MM-dd"); null when blank or unreadable. */
    Instant parse(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        String t = s.trim();
        try {
            if (t.length() == 10) {
                return LocalDate.parse(t, DAY).atStartOfDay().toInstant(zone);
            }
            String full = t.length() == 13 ? t + ":00:00" : t.length() == 16 ? t + ":00" : t;
            return LocalDateTime.parse(full.substring(0, 19), TIME).toInstant(zone);
        } catch (RuntimeException e) {
            return null;
        }
    }

    String format(Instant t) {
        return LocalDateTime.ofInstant(t, zone).format(TIME);
    }

    String formatDay(Instant t) {
        return LocalDateTime.ofInstant(t, zone).format(DAY);
    }

    /** The reading time at or before t (steps counted from midnight in the network's zone). */
    Instant floor(Instant t) {
        return floor(t, step);
    }

    Instant floor(Instant t, long minutes) {
        LocalDateTime l = LocalDateTime.ofInstant(t, zone);
        LocalDateTime midnight = l.truncatedTo(ChronoUnit.DAYS);
        long m = ChronoUnit.MINUTES.between(midnight, l);
        return midnight.plusMinutes(m - m % minutes).toInstant(zone);
    }

    /** The reading times (every given minutes) from start to end, both included, none to come. */
    List<Instant> times(Instant start, Instant end, long minutes) {
        List<Instant> out = new ArrayList<>();
        if (start == null || end == null) {
            return out;
        }
        Instant t = floor(start, minutes);
        if (t.isBefore(start)) {
            t = t.plus(minutes, ChronoUnit.MINUTES);
        }
        for (; !t.isAfter(end) && !t.isAfter(now); t = t.plus(minutes, ChronoUnit.MINUTES)) {
            out.add(t);
        }
        return out;
    }

    List<Instant> times(Instant start, Instant end) {
        return times(start, end, step);
    }

    /**
     * The values of a station's element at time t, field by field as the element's "fields" name
     * them; null when the station has none of that element or t is still to come.
     */
    JsonObject values(JsonObject station, String element, Instant t) {
        JsonObject spec = Json.obj(Json.obj(station, "values"), element);
        if (spec.size() == 0 || t.isAfter(now)) {
            return null;
        }
        JsonObject el = element(element);
        JsonArray fields = Json.arr(el, "fields");
        JsonArray ints = Json.arr(el, "ints");
        LocalDateTime l = LocalDateTime.ofInstant(t, zone);
        double hour = l.getHour() + l.getMinute() / 60.0;
        long dayNumber = l.toLocalDate().toEpochDay();
        JsonObject out = new JsonObject();
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.get(i).getAsString();
            double v = pick(spec.get("base"), field, i, 0)
                    + cycle(pick(spec.get("day"), field), hour)
                    + term(pick(spec.get("days"), field), dayNumber);
            if (contains(ints, field)) {
                out.addProperty(field, Math.round(v));
            } else {
                out.addProperty(field, Math.round(v * 10) / 10.0);
            }
        }
        return out;
    }

    /** The mean of a station's element over the hourly readings of one day (in the network's zone); null unless the whole day is past. */
    JsonObject dayMean(JsonObject station, String element, LocalDate day) {
        Instant start = day.atStartOfDay().toInstant(zone);
        if (start.plus(1, ChronoUnit.DAYS).isAfter(now)) {
            return null;
        }
        JsonObject sum = null;
        int n = 0;
        for (int h = 0; h < 24; h++) {
            JsonObject v = values(station, element, start.plus(h, ChronoUnit.HOURS));
            if (v == null) {
                return null;
            }
            if (sum == null) {
                sum = new JsonObject();
                for (String k : v.keySet()) {
                    sum.addProperty(k, 0.0);
                }
            }
            for (String k : v.keySet()) {
                sum.addProperty(k, sum.get(k).getAsDouble() + v.get(k).getAsDouble());
            }
            n++;
        }
        JsonArray ints = Json.arr(element(element), "ints");
        JsonObject out = new JsonObject();
        for (String k : sum.keySet()) {
            double mean = sum.get(k).getAsDouble() / n;
            if (contains(ints, k)) {
                out.addProperty(k, Math.round(mean));
            } else {
                out.addProperty(k, Math.round(mean * 10) / 10.0);
            }
        }
        return out;
    }

    /** A station's description as the app's station beans have it: sid, name, lat, lon, alt. */
    static JsonObject info(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("sid", s.get("sid"));
        o.add("name", s.get("name"));
        o.add("lat", s.get("lat"));
        o.add("lon", s.get("lon"));
        if (s.has("alt")) {
            o.add("alt", s.get("alt"));
        }
        return o;
    }

    /** A reading row: sid, sidName, datetime and the values. */
    static JsonObject row(JsonObject s, String datetime, JsonObject values) {
        JsonObject o = new JsonObject();
        o.add("sid", s.get("sid"));
        o.add("sidName", s.get("name"));
        o.addProperty("datetime", datetime);
        for (String k : values.keySet()) {
            o.add(k, values.get(k));
        }
        return o;
    }

    /** A field's part of a spec: the spec itself when it is an array, the field's entry when it is an object. */
    private static JsonElement pick(JsonElement spec, String field) {
        if (spec == null || spec.isJsonNull()) {
            return null;
        }
        return spec.isJsonObject() ? spec.getAsJsonObject().get(field) : spec;
    }

    /** The base value of field i: a number (all fields), an array (by position) or an object (by name). */
    private static double pick(JsonElement base, String field, int i, double def) {
        JsonElement e = pick(base, field);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray().size() > i ? e.getAsJsonArray().get(i).getAsDouble() : def;
        }
        return e.getAsDouble();
    }

    /** A daily cycle at an hour of the day: its points spread evenly over 24 h, linear between them and round midnight. */
    private static double cycle(JsonElement day, double hour) {
        if (day == null || !day.isJsonArray() || day.getAsJsonArray().size() == 0) {
            return 0;
        }
        JsonArray a = day.getAsJsonArray();
        double pos = hour * a.size() / 24.0;
        int i = (int) Math.floor(pos) % a.size();
        double f = pos - Math.floor(pos);
        return a.get(i).getAsDouble() * (1 - f) + a.get((i + 1) % a.size()).getAsDouble() * f;
    }

    /** A day-to-day term: the entry of the day number, round the list. */
    private static double term(JsonElement days, long dayNumber) {
        if (days == null || !days.isJsonArray() || days.getAsJsonArray().size() == 0) {
            return 0;
        }
        JsonArray a = days.getAsJsonArray();
        return a.get((int) Math.floorMod(dayNumber, (long) a.size())).getAsDouble();
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }
}
