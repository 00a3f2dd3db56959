// Working stand-in for LitePal (org.litepal.LitePal), written from the app's callers.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.ModelTable;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Entry point: the database lives in the context's database directory (name from the
 * {@code dbname} entry of assets/litepal.xml when there is one, else "litepal.db"); each model
 * class gets its table on first use.
 * Conditions are {@code {"col = ? and col2 = ?", arg1, arg2}}: SQL first, then bound values.
 */
public class LitePal {

    private static SQLiteDatabase sDatabase;
    private static Context sDatabaseContext;

    public static void initialize(Context context) {
        LitePalApplication.setContext(context);
    }

    /** Opens (creating if needed) the database of the current context. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (sDatabase == null || !sDatabase.isOpen() || context != sDatabaseContext) {
            if (sDatabase != null && sDatabase.isOpen()) {
                sDatabase.close();
            }
            sDatabase = context.openOrCreateDatabase(databaseName(context), Context.MODE_PRIVATE, null);
            sDatabaseContext = context;
        }
        return sDatabase;
    }

    private static String databaseName(Context context) {
        String name = "litepal";
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            // no (readable) litepal.xml: default name
        }
        return name.endsWith(".db") ? name : name + ".db";
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** All rows in id order, or only the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return ModelTable.of(modelClass).query(null, null, null, null);
        }
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        String marks = String.join(",", Collections.nCopies(ids.length, "?"));
        return ModelTable.of(modelClass).query("id in (" + marks + ")", args, null, null);
    }

    public static int count(Class<?> modelClass) {
        return ModelTable.of(modelClass).count(null, null);
    }

    /** Deletes the rows matching the conditions (all rows when none are given). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(ModelTable.clause(conditions), ModelTable.args(conditions));
    }
}
