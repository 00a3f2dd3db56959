// Stand-in for the app's backend: the CIMISS minute-data interface (cimiss-web/api) of the local replacement server, over the station observations.
package stubserver;

import com.google.gson.JsonObject;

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
 * GET /cimiss/cimiss-web/api (the CIMISS origin) by interfaceId: getSurfEleByTimeAndStaID (times:
 * comma list), getSurfEleByTimeRangeAndStaID (each minute of timeRange), statSurfEleByStaID
 * (statEles SUM_PRE over timeRange). staIds is a comma list, elements the CIMISS names asked for.
 * Answers {returnCode "0", rowCount, DS: rows of strings}, a value the station lacks "999999";
 * stations measuring none of the asked values, and times to come, give no row. Times are UTC
 * "yyyyMMddHHmmss"; a range "[a,b]" holds both ends.
 */
final class CimissApi {

    /**
     * Resolves staIds to station records through Stations, silently dropping ids it cannot find.
     * For each requested time or minute it builds one row per station with identity plus the asked
     * values; for SUM_PRE it builds a rain total up to the earlier of the range end and Stations'
     * now. It wraps the rows in the success envelope, but an unknown interfaceId gets returnCode
     * "-1" and no rows. Whole values print without decimals and others are rounded to one decimal
     * place.
     */
    private static final DateTimeFormatter CIMISS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** CIMISS value name → the app's element and field (see Stations.element); "PRE" is the minute's rain. */
    private static final Map<String, String[]> VALUES = Map.ofEntries(
            Map.entry("TEM", new String[]{"temp", "temperature"}),
            Map.entry("RHU", new String[]{"hum", "humidity"}),
            Map.entry("DPT", new String[]{"hum", "dpt"}),
            Map.entry("PRS", new String[]{"prs", "pressure"}),
            Map.entry("VIS_HOR_1MI", new String[]{"vis", "vis1Mi"}),
            Map.entry("VIS_Min", new String[]{"vis", "visMin"}),
            Map.entry("WIN_D_Avg_2mi", new String[]{"wind", "windD2Mi"}),
            Map.entry("WIN_S_Avg_2mi", new String[]{"wind", "windS2Mi"}),
            Map.entry("WIN_D_Avg_10mi", new String[]{"wind", "windD10Mi"}),
            Map.entry("WIN_S_Avg_10mi", new String[]{"wind", "windS10Mi"}),
            Map.entry("WIN_D_Max", new String[]{"wind", "windDSMax"}),
            Map.entry("WIN_S_Max", new String[]{"wind", "windSMax"}),
            Map.entry("WIN_D_INST", new String[]{"wind", "windDInst"}),
            Map.entry("WIN_S_INST", new String[]{"wind", "windSInst"}),
            Map.entry("WIN_D_Inst_Max", new String[]{"wind", "windDInstMax"}),
            Map.entry("WIN_S_Inst_Max", new String[]{"wind", "windSInstMax"}));

    private CimissApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/cimiss/cimiss-web/api", req -> api(new Stations(s.data()), req));
    }

    static Reply api(Stations st, Request req) throws Exception {
        String interfaceId = req.param("interfaceId", "");
        String[] elements = req.param("elements", "").split(",");
        List<JsonObject> stations = new ArrayList<>();
        for (String id : req.param("staIds", "").split(",")) {
            JsonObject s = st.byId(id.trim());
            if (s != null) {
                stations.add(s);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        switch (interfaceId) {
            case "getSurfEleByTimeAndStaID" -> {
                for (String time : req.param("times", "").split(",")) {
                    if (!time.isBlank()) {
                        addRows(st, rows, stations, elements, parse(time.trim()));
                    }
                }
            }
            case "getSurfEleByTimeRangeAndStaID" -> {
                Instant[] range = range(req.param("timeRange", ""));
                for (Instant t = range[0]; !t.isAfter(range[1]); t = t.plus(1, ChronoUnit.MINUTES)) {
                    addRows(st, rows, stations, elements, t);
                }
            }
            case "statSurfEleByStaID" -> {
                Instant[] range = range(req.param("timeRange", ""));
                Instant end = range[1].isAfter(st.now()) ? st.now() : range[1];
                for (JsonObject s : stations) {
                    if (st.measures(s, "pre") && "SUM_PRE".equals(req.param("statEles"))) {
                        Map<String, String> row = identity(s, elements, end);
                        row.put("SUM_PRE", number(st.rain(s, range[0].minus(1, ChronoUnit.MINUTES), end)));
                        rows.add(row);
                    }
                }
            }
            default -> {
                return Reply.json(Map.of("returnCode", "-1", "returnMessage", "unknown interfaceId " + interfaceId));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("returnCode", "0");
        out.put("returnMessage", "Query Succeed");
        out.put("rowCount", String.valueOf(rows.size()));
        out.put("DS", rows);
        return Reply.json(out);
    }

    private static void addRows(Stations st, List<Map<String, String>> rows, List<JsonObject> stations,
                                String[] elements, Instant t) {
        if (!st.observed(t)) {
            return;
        }
        for (JsonObject s : stations) {
            Map<String, String> row = identity(s, elements, t);
            boolean any = false;
            for (String e : elements) {
                if ("PRE".equals(e)) {
                    boolean has = st.measures(s, "pre");
                    any |= has;
                    row.put(e, has ? number(st.rain(s, t.minus(1, ChronoUnit.MINUTES), t)) : number(Stations.MISSING));
                } else if (VALUES.containsKey(e)) {
                    String[] ef = VALUES.get(e);
                    boolean has = st.measures(s, ef[0]);
                    any |= has;
                    Object v = has ? st.element(s, ef[0], t, true).get(ef[1]) : null;
                    row.put(e, number(v instanceof Number n ? n.doubleValue() : Stations.MISSING));
                }
            }
            if (any) {
                rows.add(row);
            }
        }
    }

    /** The station's own fields among those asked for, quality codes "0" (good), Datetime. */
    private static Map<String, String> identity(JsonObject s, String[] elements, Instant t) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String e : elements) {
            switch (e) {
                case "Station_Id_C" -> row.put(e, Json.str(s, "sid"));
                case "Station_Name" -> row.put(e, Json.str(s, "name"));
                case "Province" -> row.put(e, Json.str(s, "province"));
                case "City" -> row.put(e, Json.str(s, "city"));
                case "Lat" -> row.put(e, Json.str(s, "lat"));
                case "Lon" -> row.put(e, Json.str(s, "lon"));
                case "Alti" -> row.put(e, Json.str(s, "alt"));
                case "Datetime" -> row.put(e, Stations.format(t));
                default -> {
                    if (e.startsWith("Q_")) {
                        row.put(e, "0");
                    }
                }
            }
        }
        return row;
    }

    private static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Stations.round(v, 1));
    }

    private static Instant parse(String cimissTime) {
        return LocalDateTime.parse(cimissTime, CIMISS).toInstant(ZoneOffset.UTC);
    }

    private static Instant[] range(String range) {
        String[] ends = range.replace("[", "").replace("]", "").split(",");
        return new Instant[]{parse(ends[0].trim()), parse(ends[1].trim())};
    }
}
