// Working stand-in for LitePal (org.litepal.tablemanager.Connector), written from the app's callers.
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class Connector {

    /** Creates or opens the database. */
    public static SQLiteDatabase getDatabase() {
        return LitePal.getDatabase();
    }
}
