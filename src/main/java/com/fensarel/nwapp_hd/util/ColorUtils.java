/*
 * Moves a trailing two-digit alpha in a colour string to the front.
 */
package com.fensarel.nwapp_hd.util;

public interface ColorUtils {
    static String rgba2Argb(String rgba) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#");
        // For "#11223344", appending "44" and then "112233" gives "#44112233"; inputs shorter than
        // three characters throw.
        stringBuilder.append(rgba.substring(rgba.length() - 2, rgba.length()));
        stringBuilder.append(rgba.substring(1, rgba.length() - 2));

        return stringBuilder.toString();
    }
}
