package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.bin.david.form.core.SmartTable;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Driving the observation-network and haze screens in the tests: the map's overlays, dialogs, tables, the stand-in's answers. */
final class NetworkScreens {

    private NetworkScreens() {
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (ConcurrentModificationException | NullPointerException | java.util.NoSuchElementException e) {
            return false;
        }
    }

    static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map_view)).getMap();
    }

    /** The objects the map's markers carry, of one type. */
    static <T> List<T> onMarkers(AMap map, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Marker m : onMap(map, Marker.class)) {
            if (type.isInstance(m.getObject())) {
                out.add(type.cast(m.getObject()));
            }
        }
        return out;
    }

    /** The objects of the map's multi-point items (the missing stations), of one type. */
    static <T> List<T> onPoints(AMap map, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (MultiPointItem p : onMap(map, MultiPointItem.class)) {
            if (type.isInstance(p.getObject())) {
                out.add(type.cast(p.getObject()));
            }
        }
        return out;
    }

    /** A tap on the marker carrying this object, as the map reports it; the dialog it opens (by tag). */
    static View clickMarker(FragmentActivity a, Object object, String tag) {
        AMap map = map(a);
        Marker marker = null;
        for (Marker m : onMap(map, Marker.class)) {
            if (m.getObject() == object) {
                marker = m;
            }
        }
        assertNotNull(marker);
        onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
        return dialog(a, tag);
    }

    /** A tap on the multi-point item carrying this object; the dialog it opens (by tag). */
    static View clickPoint(FragmentActivity a, Object object, String tag) {
        AMap map = map(a);
        for (MultiPointItem p : onMap(map, MultiPointItem.class)) {
            if (p.getObject() == object) {
                onMap(map, AMap.OnMultiPointClickListener.class).get(0).onPointClick(p);
                return dialog(a, tag);
            }
        }
        throw new AssertionError("no point for " + object);
    }

    static View dialog(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    /** The screen the last click started, started as Android starts it. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A table's cells as shown, by column then row. */
    static String[][] cells(View table) {
        try {
            Field f = SmartTable.class.getDeclaredField("texts");
            f.setAccessible(true);
            return (String[][]) f.get(table);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's answer to a GET of an app path (what the screens should show). */
    static JsonElement get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start().baseUrl() + pathAndQuery.replace(" ", "%20")).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The objects of a type the map holds (its markers, points, click listeners). The map draws
     * and hit-tests natively, which the host can't, so its overlays are read from its objects.
     */
    static <T> List<T> onMap(AMap map, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(map, type, out, new IdentityHashMap<>(), 0);
        return out;
    }

    private static <T> void collect(Object o, Class<T> type, List<T> out, Map<Object, Boolean> seen, int depth) {
        if (o == null || depth > 10 || seen.put(o, true) != null) {
            return;
        }
        if (type.isInstance(o)) {
            out.add(type.cast(o));
            return;
        }
        if (o instanceof Collection) {
            for (Object e : ((Collection<?>) o).toArray()) {
                collect(e, type, out, seen, depth + 1);
            }
            return;
        }
        if (o instanceof Map) {
            for (Object e : ((Map<?, ?>) o).values().toArray()) {
                collect(e, type, out, seen, depth + 1);
            }
            return;
        }
        for (Class<?> k = o.getClass(); k != null && k.getName().startsWith("com.amap."); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    try {
                        f.setAccessible(true);
                        collect(f.get(o), type, out, seen, depth + 1);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field the host can't read holds no overlay
                    }
                }
            }
        }
    }
}
