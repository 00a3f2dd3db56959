// Stand-in for the app's backend: the video-conference system (VRS) and the HLS streams of the local replacement server.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The VRS API of 203.0.113.20:8888 (under /vrs: login, live rooms, recorded programmes, stream
 * descriptors) over records/video-accounts.json and records/video-programs.json, and the HLS
 * playlists of the video host 203.0.113.10:8888 (/video/hls/...) and the camera host
 * 203.0.113.10:8899 (/camera/hls/..., over records/cameras.json). Every playlist plays the one
 * short clip files/media/clip.ts.
 */
final class VideoApi {

    static final String CLIP = "/media/clip.ts";
    private static final String COOKIE = "VRS_USER_TOKEN";
    private static final DateTimeFormatter ALIAS_TIME = DateTimeFormatter.ofPattern("yyyyMMddHH").withZone(ZoneOffset.ofHours(8));

    /** token → username, for the life of the server. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Data data;

    private VideoApi(Data data) {
        this.data = data;
    }

    static void register(StubServer s) {
        VideoApi api = new VideoApi(s.data());
        s.routes().post("/vrs/api/v1/vrs/login", api::login);
        s.routes().get("/vrs/api/v1/vrs/liveroom", api::liveRooms);
        s.routes().get("/vrs/api/v1/vrs/program", api::programs);
        s.routes().get("/vrs/api/v1/vrs/program/{prgid}/stream.json", api::programStream);
        s.routes().get("/video/hls/live/{roomid}.m3u8", api::livePlaylist);
        s.routes().get("/video/hls/vod/{prgid}/{quality}.m3u8", api::vodPlaylist);
        s.routes().get("/camera/hls/{videoIp}.m3u8", api::cameraPlaylist);
    }

    /** Form field params = {"username", "psd"}: {token} when both match an account, else 401. */
    private Reply login(Request req) throws Exception {
        String params = req.param("params");
        JsonObject p;
        try {
            p = params == null ? null : JsonParser.parseString(params).getAsJsonObject();
        } catch (RuntimeException e) {
            p = null;
        }
        if (p == null) {
            return Reply.error(400, "params must be {\"username\", \"psd\"}");
        }
        String user = Json.str(p, "username");
        for (JsonObject a : Json.objects(Json.arr(data.records("video-accounts"), "accounts"))) {
            if (Json.str(a, "username").equals(user) && Json.str(a, "psd").equals(Json.str(p, "psd"))) {
                byte[] b = new byte[12];
                random.nextBytes(b);
                StringBuilder token = new StringBuilder();
                for (byte x : b) {
                    token.append(String.format("%02x", x));
                }
                sessions.put(token.toString(), user);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("success", 1);
                out.put("token", token.toString());
                return Reply.json(out);
            }
        }
        return Reply.error(401, "wrong username or password");
    }

    /** The user of the request's VRS_USER_TOKEN cookie, or null. */
    private String user(Request req) {
        String cookie = req.header("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && COOKIE.equals(kv[0])) {
                return sessions.get(kv[1]);
            }
        }
        return null;
    }

    /** LiveContentList of every room; livestreampath is the room's playlist on the video host ("" without a stream). */
    private Reply liveRooms(Request req) throws Exception {
        if (user(req) == null) {
            return Reply.error(401, "not signed in");
        }
        long now = Instant.now().getEpochSecond();
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (JsonObject r : Json.objects(Json.arr(data.records("video-programs"), "rooms"))) {
            Map<String, Object> o = new LinkedHashMap<>();
            long started = now - (long) Json.num(r, "startedMinutesAgo", 0) * 60;
            String stream = Json.str(r, "stream");
            o.put("roomid", (int) Json.num(r, "roomid", 0));
            o.put("roomname", Json.str(r, "roomname"));
            o.put("mte164", Json.str(r, "mte164"));
            o.put("createtime", started);
            o.put("elapse", (int) (now - started));
            o.put("livestatnum", stream == null || stream.isEmpty() ? 0 : 1);
            o.put("livestreampath", stream == null || stream.isEmpty() ? "" : req.url("/video/hls/live/" + stream + ".m3u8"));
            rooms.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", 1);
        out.put("pageid", 1);
        out.put("roomcount", rooms.size());
        out.put("roomstate", rooms);
        return Reply.json(out);
    }

    /** DemandContentList of the folder's programmes issued between starttime and endtime (epoch seconds), newest first. */
    private Reply programs(Request req) throws Exception {
        if (user(req) == null) {
            return Reply.error(401, "not signed in");
        }
        Double start = req.doubleParam("starttime");
        Double end = req.doubleParam("endtime");
        Double folder = req.doubleParam("folderid");
        if (start == null || end == null || folder == null) {
            return Reply.error(400, "starttime, endtime and folderid are required");
        }
        long now = Instant.now().getEpochSecond();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : Json.objects(Json.arr(data.records("video-programs"), "programs"))) {
            long issued = now - (long) (Json.num(p, "issuedHoursAgo", 0) * 3600);
            if (Json.num(p, "folderid", 0) != folder || issued < start || issued > end) {
                continue;
            }
            int id = (int) Json.num(p, "prgid", 0);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("prggid", id);
            o.put("prgalias", Json.str(p, "title") + ALIAS_TIME.format(Instant.ofEpochSecond(issued)));
            o.put("prgdesc", Json.str(p, "title"));
            o.put("createtime", issued);
            o.put("issuetime", issued);
            o.put("prgallduration", (int) Json.num(p, "durationSeconds", 0));
            o.put("prgallsize", (int) Json.num(p, "size", 0));
            o.put("prgstate", 1);
            o.put("streamjsonpath", "/api/v1/vrs/program/" + id + "/stream.json");
            list.add(o);
        }
        list.sort((a, b) -> Long.compare((Long) b.get("issuetime"), (Long) a.get("issuetime")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", 1);
        out.put("pageid", 1);
        out.put("prgcount", list.size());
        out.put("prginfo", list);
        return Reply.json(out);
    }

    /** LiveVideoEntity of a programme: one channel, an HLS index per quality (paths on the video host). */
    private Reply programStream(Request req) throws Exception {
        if (user(req) == null) {
            return Reply.error(401, "not signed in");
        }
        JsonObject p = program(req.pathParam("prgid"));
        if (p == null) {
            return Reply.error(404, "no such programme");
        }
        List<Map<String, Object>> index = new ArrayList<>();
        for (var q : Json.arr(p, "qualities")) {
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("resolution", q.getAsString());
            i.put("hlsIndex", "/hls/vod/" + req.pathParam("prgid") + "/" + q.getAsString() + ".m3u8");
            index.add(i);
        }
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("channel", "视频0");
        channel.put("indexList", index);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("proList", List.of(channel));
        return Reply.json(out);
    }

    private JsonObject program(String id) throws Exception {
        for (JsonObject p : Json.objects(Json.arr(data.records("video-programs"), "programs"))) {
            if (String.valueOf((int) Json.num(p, "prgid", -1)).equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Reply livePlaylist(Request req) throws Exception {
        for (JsonObject r : Json.objects(Json.arr(data.records("video-programs"), "rooms"))) {
            String stream = Json.str(r, "stream");
            if (stream != null && !stream.isEmpty() && stream.equals(req.pathParam("roomid"))) {
                return playlist(false);
            }
        }
        return Reply.error(404, "no such live room");
    }

    private Reply vodPlaylist(Request req) throws Exception {
        JsonObject p = program(req.pathParam("prgid"));
        if (p != null) {
            for (var q : Json.arr(p, "qualities")) {
                if (q.getAsString().equals(req.pathParam("quality"))) {
                    return playlist(true);
                }
            }
        }
        return Reply.error(404, "no such programme stream");
    }

    private Reply cameraPlaylist(Request req) throws Exception {
        for (JsonObject st : Json.objects(Json.arr(data.records("cameras"), "stations"))) {
            for (JsonObject c : Json.objects(Json.arr(st, "cameras"))) {
                if (req.pathParam("videoIp").equals(Json.str(c, "videoIp"))) {
                    return playlist(false);
                }
            }
        }
        return Reply.error(404, "no such camera");
    }

    /** An HLS media playlist of the clip; a recording ends (ENDLIST), a live stream does not. */
    private static Reply playlist(boolean ended) {
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2.0,\n"
                + CLIP + "\n" + (ended ? "#EXT-X-ENDLIST\n" : "");
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
