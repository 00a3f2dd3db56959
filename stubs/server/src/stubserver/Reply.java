// Stand-in for the app's backend: an answer of the local replacement server, with the app's envelopes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/** Status, content type and body of one answer. */
public record Reply(int status, String contentType, byte[] body) {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final String JSON = "application/json; charset=utf-8";

    /** Any value as JSON with status 200. */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, JSON, GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** RestResult envelope of a success: {resultCode "0", resultMsg "invoke success.", resultData}. */
    public static Reply restOk(Object data) {
        return json(restResult("0", "invoke success.", data));
    }

    /** RestResult envelope of a failure ("-1" normal error, "-2" invalid account), resultData null. */
    public static Reply restFail(String code, String msg) {
        return json(restResult(code, msg, null));
    }

    public static JsonObject restResult(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        o.add("resultData", toTree(data));
        return o;
    }

    /** HTTP error with a small JSON body; the app's DefaultCallBack treats every non-2xx as a failure. */
    public static Reply error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return json(status, o);
    }

    public static Reply file(Path file) throws IOException {
        return new Reply(200, typeOf(file.getFileName().toString()), Files.readAllBytes(file));
    }

    static JsonElement toTree(Object value) {
        return value instanceof JsonElement e ? e : GSON.toJsonTree(value);
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return JSON;
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".ts")) return "video/mp2t";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
