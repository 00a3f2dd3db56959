package com.fensarel.nwapp_hd.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens SQLite databases shipped in the assets. On first use a database is copied to the app's
 * databases directory; the open handle is kept and shared per file name.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager manager;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initManager(Context context) {
        if (manager == null) {
            manager = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /**
     * The open (read-only) database for assets/&lt;dbFileName&gt;.
     */
    public synchronized SQLiteDatabase getDatabase(String dbFileName) {
        SQLiteDatabase db = databases.get(dbFileName);
        if (db != null && db.isOpen()) {
            return db;
        }
        File dbFile = context.getDatabasePath(dbFileName);
        Utils.copyFromAssetsToSdcard(false, dbFileName, dbFile.getPath());
        db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(dbFileName, db);
        return db;
    }
}
