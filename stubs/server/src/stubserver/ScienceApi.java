// Stand-in for the app's backend: the popular-science articles and the video-meeting page on the local replacement server.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET api/current/webpage/findByType over records/science-articles.json (pages under files/webpage/), and the
 * video-meeting page of https://www.video-meeting.example/videohtml/ (files/meeting/videohtml/index.html).
 */
final class ScienceApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ScienceApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/webpage/findByType", req -> findByType(s.data(), req));
        s.routes().get("/meeting/videohtml/", req -> page(s.data(), "/meeting/videohtml/index.html"));
    }

    /**
     * [{name, datetime (ms), url}] of the articles of that type (and of that day, yyyy-MM-dd Beijing time, when day
     * is not empty), newest first; 400 without type.
     */
    static Reply findByType(Data d, Request req) throws Exception {
        String type = req.param("type");
        String day = req.param("day", "");
        if (type == null || type.isEmpty()) {
            return Reply.error(400, "type is required");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : Json.objects(Json.arr(d.records("science-articles"), "articles"))) {
            String time = Json.str(a, "time");
            if (!type.equals(Json.str(a, "type")) || !time.startsWith(day)) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("name", Json.str(a, "name"));
            o.put("datetime", LocalDateTime.parse(time, TIME).toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
            o.put("url", req.url("/" + Json.str(a, "page")));
            out.add(o);
        }
        out.sort((x, y) -> Long.compare((Long) y.get("datetime"), (Long) x.get("datetime")));
        return Reply.json(out);
    }

    private static Reply page(Data d, String path) throws Exception {
        Path file = d.file(path);
        return file == null ? Reply.error(404, "no such page: " + path) : Reply.file(file);
    }
}
