// Stand-in for the app's backend: the colour-map and radar pictures of the local replacement server, drawn from the station observations.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** PNG pictures computed from the stations' values (see {@link Stations}). */
final class Pictures {

    /** The radar picture's box {minLat, minLon, maxLat, maxLon} (Hubei, as the app places radar). */
    static final double[] RADAR_BOX = {26.996548, 107.00403, 34.99932, 117.00566};

    private static final int SIZE = 160;

    private Pictures() {
    }

    /**
     * The colour map current/colorMap/getSingleData or getAnyTimeData pointed at: over the box of
     * the stations (0.5° margin), each pixel the inverse-distance mean of the stations' values,
     * coloured from blue (lowest) to red (highest); empty where no station is within 1.5°.
     */
    static Reply colorMap(Stations st, Request req) throws Exception {
        boolean anyTime = "true".equals(req.param("anyTime"));
        String element = req.param("elementType", "pre");
        List<double[]> points = new ArrayList<>();
        for (JsonObject s : st.select(req.param("areaType"), req.param("adminCode"), req.param("stationType"))) {
            double v = anyTime ? anyTimeValue(st, s, element, req) : singleValue(st, s, element, req);
            if (v != Stations.MISSING) {
                points.add(new double[]{Json.num(s, "lat", 0), Json.num(s, "lon", 0), v});
            }
        }
        if (points.isEmpty()) {
            return Reply.error(404, "no values");
        }
        double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180, lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (JsonObject s : st.select(req.param("areaType"), req.param("adminCode"), req.param("stationType"))) {
            minLat = Math.min(minLat, Json.num(s, "lat", 0) - 0.5);
            maxLat = Math.max(maxLat, Json.num(s, "lat", 0) + 0.5);
            minLon = Math.min(minLon, Json.num(s, "lon", 0) - 0.5);
            maxLon = Math.max(maxLon, Json.num(s, "lon", 0) + 0.5);
        }
        for (double[] p : points) {
            lo = Math.min(lo, p[2]);
            hi = Math.max(hi, p[2]);
        }
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < SIZE; y++) {
            double lat = maxLat - (maxLat - minLat) * (y + 0.5) / SIZE;
            for (int x = 0; x < SIZE; x++) {
                double lon = minLon + (maxLon - minLon) * (x + 0.5) / SIZE;
                double wsum = 0, vsum = 0, nearest = Double.MAX_VALUE;
                for (double[] p : points) {
                    double d2 = (p[0] - lat) * (p[0] - lat) + (p[1] - lon) * (p[1] - lon);
                    nearest = Math.min(nearest, d2);
                    double w = 1 / Math.max(d2, 1e-6);
                    wsum += w;
                    vsum += w * p[2];
                }
                if (nearest > 1.5 * 1.5) {
                    continue;
                }
                double f = hi > lo ? (vsum / wsum - lo) / (hi - lo) : 0.5;
                int r = (int) Math.round(255 * f), b = (int) Math.round(255 * (1 - f));
                img.setRGB(x, y, 0xFF000000 | r << 16 | 0x40 << 8 | b);
            }
        }
        return png(img);
    }

    private static double singleValue(Stations st, JsonObject s, String element, Request req) throws Exception {
        if ("otherSnow".equals(element)) {
            element = "other";
        }
        String dateTime = req.param("dateTime");
        String method = req.param("elementMethod", "");
        if (dateTime == null || method.length() < 4 || !st.measures(s, element)) {
            return Stations.MISSING;
        }
        Instant t = Stations.parse(dateTime);
        if (!st.observed(t)) {
            return Stations.MISSING;
        }
        String field = Character.toLowerCase(method.charAt(3)) + method.substring(4);
        Object v = st.element(s, element, t, !"hour".equals(req.param("hourType", "hour"))).get(field);
        return v instanceof Number n ? n.doubleValue() : Stations.MISSING;
    }

    private static double anyTimeValue(Stations st, JsonObject s, String element, Request req) throws Exception {
        Instant from = Stations.parse(req.param("startTime"));
        Instant to = Stations.parse(req.param("endTime"));
        if (to.isAfter(st.now())) {
            to = st.now();
        }
        if (!from.isBefore(to)) {
            return Stations.MISSING;
        }
        return switch (element) {
            case "pre" -> st.rain(s, from, to);
            case "temp", "tempMax" -> st.extreme(s, "temperature", from, to, true);
            case "tempMin" -> st.extreme(s, "temperature", from, to, false);
            case "hum", "humMin" -> st.extreme(s, "humidity", from, to, false);
            case "humMax" -> st.extreme(s, "humidity", from, to, true);
            default -> Stations.MISSING;
        };
    }

    /**
     * A radar frame at time: the reflectivity 10·log10(200·R^1.6) dBZ (Marshall-Palmer) of each
     * station's rain rate R (mm/h over the 6 minutes before) drawn within 0.4° of the station, in
     * 10-dBZ colour steps; transparent where no rain falls.
     */
    static Reply radar(Stations st, Request req) throws Exception {
        Instant t = Stations.parse(req.param("time"));
        List<double[]> cells = new ArrayList<>();
        for (JsonObject s : st.all()) {
            double rate = st.measures(s, "pre") ? st.rain(s, t.minus(6, ChronoUnit.MINUTES), t) * 10 : 0;
            if (rate > 0 && rate != Stations.MISSING * 10) {
                cells.add(new double[]{Json.num(s, "lat", 0), Json.num(s, "lon", 0), 10 * Math.log10(200 * Math.pow(rate, 1.6))});
            }
        }
        int[] colours = {0xFF01A0F6, 0xFF00EC00, 0xFF009100, 0xFFFFFF00, 0xFFFF9000, 0xFFFF0000, 0xFFC00000};
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < SIZE; y++) {
            double lat = RADAR_BOX[2] - (RADAR_BOX[2] - RADAR_BOX[0]) * (y + 0.5) / SIZE;
            for (int x = 0; x < SIZE; x++) {
                double lon = RADAR_BOX[1] + (RADAR_BOX[3] - RADAR_BOX[1]) * (x + 0.5) / SIZE;
                for (double[] c : cells) {
                    if ((c[0] - lat) * (c[0] - lat) + (c[1] - lon) * (c[1] - lon) <= 0.4 * 0.4) {
                        int band = (int) Math.max(0, Math.min(colours.length - 1, (c[2] - 10) / 10));
                        img.setRGB(x, y, colours[band]);
                    }
                }
            }
        }
        return png(img);
    }

    private static Reply png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
