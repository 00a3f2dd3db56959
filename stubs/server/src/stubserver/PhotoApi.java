// Stand-in for the app's backend: weather recognition of an uploaded photo on the local replacement server.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** POST api/tile/aiWeather: the photo's mean colour classed by the thresholds of records/photo-weather.json. */
final class PhotoApi {

    private PhotoApi() {
    }

    static void register(StubServer s) {
        s.routes().post("/api/tile/aiWeather", req -> recognise(s.data(), req));
    }

    /** {code 200, result: the class, brightness, saturation, blueExcess}; code 400 without a readable image in part "file". */
    static Reply recognise(Data d, Request req) throws Exception {
        Request.Part file = req.part("file");
        BufferedImage img = file == null ? null : ImageIO.read(new ByteArrayInputStream(file.data()));
        Map<String, Object> out = new LinkedHashMap<>();
        if (img == null) {
            out.put("code", 400);
            out.put("msg", file == null ? "no photo in part file" : "the photo is not a readable image");
            return Reply.json(out);
        }
        double r = 0, g = 0, b = 0;
        int n = img.getWidth() * img.getHeight();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
            }
        }
        r /= n;
        g /= n;
        b /= n;
        double brightness = 0.299 * r + 0.587 * g + 0.114 * b;
        double max = Math.max(r, Math.max(g, b));
        double saturation = max == 0 ? 0 : (max - Math.min(r, Math.min(g, b))) / max;
        double blueExcess = b - (r + g) / 2;

        JsonObject rec = d.records("photo-weather");
        String result = Json.str(rec, "fallback");
        for (JsonObject c : Json.objects(Json.arr(rec, "classes"))) {
            if (within(c, "Brightness", brightness) && within(c, "Saturation", saturation) && within(c, "BlueExcess", blueExcess)) {
                result = Json.str(c, "result");
                break;
            }
        }
        out.put("code", 200);
        out.put("result", result);
        out.put("brightness", Math.round(brightness));
        out.put("saturation", Math.round(saturation * 100) / 100.0);
        out.put("blueExcess", Math.round(blueExcess));
        return Reply.json(out);
    }

    /** The class's min/max bound on a measure holds (an absent bound always holds). */
    private static boolean within(JsonObject c, String measure, double v) {
        return v >= Json.num(c, "min" + measure, Double.NEGATIVE_INFINITY) && v <= Json.num(c, "max" + measure, Double.POSITIVE_INFINITY);
    }
}
