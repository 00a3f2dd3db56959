/*
 * Stores values on disk under string keys and reads them back. get hands out one instance per
 * directory from a synchronized map. put turns a value into bytes, as UTF-8 text or a serialized
 * object, and write saves them to a file named from the key. getAsString and getAsObject go
 * through read and decode the bytes. read, write and remove lock the instance, so calls on one
 * directory do not overlap on its files.
 */
package com.fensarel.nwapp_hd.cache;

import android.content.Context;

import com.fensarel.nwapp_hd.util.MD5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Persistent key/value cache: one file per key in the directory cacheDir/&lt;cacheName&gt;. Strings are
 * stored as text, other values Java-serialised. Entries do not expire. Instances are shared per
 * directory.
 */
public class ACache {

    private static final String DEFAULT_CACHE_NAME = "ACache";
    /**
     * Keyed by the directory's absolute path. Every access holds the map's lock, so two threads
     * asking for the same name get one instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_CACHE_NAME);
    }

    public static ACache get(Context context, String cacheName) {
        // The directory is not created here; write makes it on the first save.
        File dir = new File(context.getCacheDir(), cacheName);
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        // A null value deletes the key's file instead of storing anything, so a later read returns
        // null.
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // If serialization fails, nothing is written and any earlier value for the key stays on
        // disk.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, bytes.toByteArray());
    }

    /**
     * The stored text, or null when absent.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The stored object, or null when absent or unreadable (e.g. written by an older class).
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(cacheDir, MD5Utils.stringToMD5(key));
    }

    private synchronized void write(String key, byte[] data) {
        // If the directory cannot be made, the value is dropped without any error reaching the
        // caller.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        // FileOutputStream truncates an existing file, so a put replaces the old value whole.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Copies the file in 4096-byte chunks into memory, so the whole value is held at once.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
