/*
 * Keeps a persisted set of location tag strings in its own ACache store, reading the set and
 * writing it back whole on each change.
 */
package com.fensarel.nwapp_hd.cache;

import java.io.Serializable;
import java.util.HashSet;

import org.litepal.LitePalApplication;

public class LocationTags implements Serializable {

    private static final String KEY = "location_tags";

    private static ACache aCache = ACache.get(LitePalApplication.getContext(), KEY);


    public static HashSet<String> get() {
        HashSet<String> list = (HashSet<String>) aCache.getAsObject(KEY);

        // The first read creates and stores an empty set, so callers never receive null.
        if (list == null) {
            list = new HashSet<>();
            aCache.put(KEY, list);
        }
        return list;
    }

    public static void add(String tag) {
        HashSet<String> list = get();

        list.add(tag);

        // The whole set is written back, and a tag that is already present leaves the set
        // unchanged.
        aCache.put(KEY, list);
    }

    public static void add(HashSet<String> list) {
        HashSet<String> list2 = get();
        list2.addAll(list);
        aCache.put(KEY, list2);
    }
}
