// Stand-in for the app's backend: placeholder PNG images drawn by the local replacement server.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

/** Plain PNGs: one solid colour derived from a key, or one pixel per grid cell. */
final class Png {

    private Png() {
    }

    /** An opaque colour (0xRRGGBB) derived from key: different keys give different colours. */
    static int colourOf(String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A width x height image of one colour (0xRRGGBB). */
    static Reply solid(int width, int height, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        return reply(img);
    }

    /**
     * One pixel per cell of rows (row 0 = south), coloured by breakpoints: a value below
     * breaks[0] takes colours[0], one from breaks[i] on takes colours[i + 1]; null cells are
     * transparent.
     */
    static Reply cells(double[][] rows, double[] breaks, int[] colours) throws IOException {
        int h = rows.length;
        int w = h == 0 ? 1 : rows[0].length;
        BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                double v = rows[i][j];
                if (Double.isNaN(v)) {
                    continue;
                }
                int k = 0;
                while (k < breaks.length && v >= breaks[k]) {
                    k++;
                }
                img.setRGB(j, h - 1 - i, 0xff000000 | colours[Math.min(k, colours.length - 1)]);
            }
        }
        return reply(img);
    }

    private static Reply reply(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
