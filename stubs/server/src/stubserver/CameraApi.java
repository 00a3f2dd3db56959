// Stand-in for the app's backend: real-scene cameras and smart observation of the local replacement server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera stations (records/cameras.json): video/convertVideo.json, web/live_station.json and
 * api/tile/vedio/show; smart observation (records/smart-observe.json): api/tile/aws_st/query and
 * showStation.
 */
final class CameraApi {

    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private CameraApi() {
    }

    static void register(StubServer s) {
        Data d = s.data();
        s.routes().get("/video/convertVideo.json", req -> cameraStations(d, req, false));
        s.routes().get("/web/live_station.json", req -> cameraStations(d, req, true));
        s.routes().get("/api/tile/vedio/show", req -> videoUrl(d, req));
        s.routes().get("/api/tile/aws_st/query", req -> awsQuery(d, req));
        s.routes().get("/api/tile/aws_st/showStation", req -> awsPictures(d, req));
    }

    /** The stream of a camera on the camera host (203.0.113.10:8899). */
    private static String stream(Request req, JsonObject camera) {
        return req.url("/camera/hls/" + Json.str(camera, "videoIp") + ".m3u8");
    }

    /**
     * One object per station that has cameras, keyed by its sid: the camera names
     * (convertVideo.json), or the stream of its first camera (live_station.json).
     */
    private static Reply cameraStations(Data d, Request req, boolean streams) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject st : Json.objects(Json.arr(d.records("cameras"), "stations"))) {
            List<JsonObject> cams = Json.objects(Json.arr(st, "cameras"));
            if (cams.isEmpty()) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            if (streams) {
                o.put(Json.str(st, "sid"), stream(req, cams.get(0)));
            } else {
                List<String> names = new ArrayList<>();
                for (JsonObject c : cams) {
                    names.add(Json.str(c, "videoName"));
                }
                o.put(Json.str(st, "sid"), names);
            }
            out.add(o);
        }
        return Reply.json(out);
    }

    /** {result: the stream of the station's first camera}; "" for a station without cameras. */
    private static Reply videoUrl(Data d, Request req) throws Exception {
        String sid = req.param("stationName");
        if (sid == null) {
            return Reply.error(400, "stationName is required");
        }
        String url = "";
        for (JsonObject st : Json.objects(Json.arr(d.records("cameras"), "stations"))) {
            List<JsonObject> cams = Json.objects(Json.arr(st, "cameras"));
            if (sid.equals(Json.str(st, "sid")) && !cams.isEmpty()) {
                url = stream(req, cams.get(0));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", url);
        return Reply.json(out);
    }

    /** fileTime (UTC yyyyMMddHHmm) as a time, or null when it does not parse. */
    private static LocalDateTime fileTime(Request req) throws Exception {
        try {
            return LocalDateTime.parse(req.param("fileTime", ""), FILE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean future(LocalDateTime t) {
        return t.isAfter(LocalDateTime.now(ZoneOffset.UTC));
    }

    /** AwsStResponse: each station's report for the hour of fileTime (none for a time to come). */
    private static Reply awsQuery(Data d, Request req) throws Exception {
        LocalDateTime t = fileTime(req);
        if (t == null) {
            return Reply.error(400, "fileTime must be yyyyMMddHHmm");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonObject st : future(t) ? List.<JsonObject>of() : Json.objects(Json.arr(d.records("smart-observe"), "stations"))) {
            for (JsonObject h : Json.objects(Json.arr(st, "byHour"))) {
                if (t.getHour() < Json.num(h, "from", 0) || t.getHour() > Json.num(h, "to", 23)) {
                    continue;
                }
                Map<String, Object> info = new LinkedHashMap<>();
                for (String k : new String[]{"sid", "name", "lat", "lon", "alt"}) {
                    info.put(k, st.get(k));
                }
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("staInfoEntity", info);
                for (Map.Entry<String, JsonElement> e : h.entrySet()) {
                    if (!"from".equals(e.getKey()) && !"to".equals(e.getKey())) {
                        o.put(e.getKey(), e.getValue());
                    }
                }
                result.add(o);
                break;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        return Reply.json(out);
    }

    /**
     * StationImageResponse: [the station's picture of fileType, its video clip] when the station
     * takes that picture and the time has come; else an empty list.
     */
    private static Reply awsPictures(Data d, Request req) throws Exception {
        LocalDateTime t = fileTime(req);
        String type = req.param("fileType");
        String sid = req.param("stationNum");
        if (t == null || type == null || sid == null) {
            return Reply.error(400, "fileType, fileTime (yyyyMMddHHmm) and stationNum are required");
        }
        JsonObject rec = d.records("smart-observe");
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonObject st : Json.objects(Json.arr(rec, "stations"))) {
            String picture = Json.str(Json.obj(st, "pictures"), type);
            if (sid.equals(Json.str(st, "sid")) && picture != null && !future(t)) {
                result.add(file(req, sid, picture));
                result.add(file(req, sid, Json.str(rec, "video")));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        return Reply.json(out);
    }

    private static Map<String, Object> file(Request req, String sid, String path) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("stationNum", sid);
        o.put("pictureUrl", req.url(path));
        o.put("filekind", path.substring(path.lastIndexOf('.') + 1));
        o.put("filename", path.substring(path.lastIndexOf('/') + 1));
        o.put("filepath", path);
        return o;
    }
}
