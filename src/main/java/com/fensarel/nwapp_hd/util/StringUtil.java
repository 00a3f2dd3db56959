package com.fensarel.nwapp_hd.util;

/**
 * Place-name helpers.
 */
public class StringUtil {

    /**
     * The short city name taken from a full place name; see {@link Util#formatCity(String)}
     * (null when no rule matches).
     */
    public static String setCity(String fullPlaceName) {
        return Util.formatCity(fullPlaceName);
    }
}
