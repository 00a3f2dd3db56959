// Working stand-in for LitePal's table mapping (package org.litepal.crud), written from the app's callers.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Maps one model class to its table. Table = simple class name in lower case; columns = "id"
 * (INTEGER PRIMARY KEY AUTOINCREMENT) plus each non-static, non-transient field of the class and
 * its superclasses below LitePalSupport, named by the field name in lower case (SQLite names are
 * case-insensitive, so "cityName = ?" matches column cityname). String is TEXT; int/long/short/
 * boolean (1/0), their boxes and Date (epoch ms) are INTEGER; float/double are REAL; fields of
 * other types are not stored. A model field named "id" (int/long) mirrors the row id.
 * Tables are created, and missing columns added, on first use per opened database.
 */
public final class ModelTable {

    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();
    private static SQLiteDatabase sCheckedDatabase;

    private final Class<?> type;
    private final String name;
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private Field idField;
    private final SQLiteDatabase db;

    public static synchronized ModelTable of(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sCheckedDatabase) {
            TABLES.clear();
            sCheckedDatabase = db;
        }
        ModelTable table = TABLES.get(type);
        if (table == null) {
            table = new ModelTable(type, db);
            TABLES.put(type, table);
        }
        return table;
    }

    /** SQL part of {@code {"col = ?", value...}}, or null for none. */
    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** Bound values of {@code {"col = ?", value...}}, or null for none. */
    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private ModelTable(Class<?> type, SQLiteDatabase db) {
        this.type = type;
        this.db = db;
        this.name = type.getSimpleName().toLowerCase(Locale.ROOT);
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                String column = f.getName().toLowerCase(Locale.ROOT);
                // No field annotation is read here, so a field that LitePal's @Column(ignore =
                // true) would leave out still becomes a column here; char and byte fields, which
                // LitePal stores, are skipped because sqlType has no type for them.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || columns.containsKey(column)) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (column.equals("id") && (t == long.class || t == Long.class || t == int.class || t == Integer.class)) {
                    idField = f;
                } else {
                    columns.put(column, f);
                }
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + name + "\")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        // Columns are only ever added here, and no version from litepal.xml is consulted; LitePal
        // instead upgrades its tables when that version is raised, and that upgrade can also drop
        // the columns of removed fields.
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE \"" + name + "\" ADD COLUMN \"" + e.getKey() + "\" " + sqlType(e.getValue().getType()));
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private Object newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /** Column values of a model: all fields, or (changedOnly) those differing from a new instance's or set to default. */
    ContentValues values(Object model, boolean changedOnly) {
        Object defaults = changedOnly ? newInstance() : null;
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = e.getValue().get(model);
                if (changedOnly && Objects.equals(v, e.getValue().get(defaults))
                        && (((LitePalSupport) model).toDefault == null || !((LitePalSupport) model).toDefault.contains(e.getKey()))) {
                    continue;
                }
                String column = "\"" + e.getKey() + "\"";
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(column, ((Date) v).getTime());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else {
                    values.put(column, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        if (idField != null) {
            try {
                idField.set(model, idField.getType() == int.class || idField.getType() == Integer.class ? (Object) (int) id : (Object) id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    long insert(LitePalSupport model) {
        return db.insert("\"" + name + "\"", "id", values(model, false));
    }

    int update(ContentValues values, String where, String[] args) {
        return db.update("\"" + name + "\"", values, where, args);
    }

    public int delete(String where, String[] args) {
        return db.delete("\"" + name + "\"", where, args);
    }

    public int count(String where, String[] args) {
        return (int) DatabaseUtils.queryNumEntries(db, "\"" + name + "\"", where, args);
    }

    /** Rows matching where/args (null = all), ordered by orderBy (default id), at most limit rows. */
    @SuppressWarnings("unchecked")
    public <T> List<T> query(String where, String[] args, String orderBy, String limit) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query("\"" + name + "\"", null, where, args, null, null,
                orderBy != null ? orderBy : "id", limit)) {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            while (cursor.moveToNext()) {
                Object model = newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int i = cursor.getColumnIndex(e.getKey());
                    if (i >= 0 && !cursor.isNull(i)) {
                        e.getValue().set(model, read(cursor, i, e.getValue().getType()));
                    }
                }
                if (model instanceof LitePalSupport) {
                    setId((LitePalSupport) model, cursor.getLong(idIndex));
                }
                rows.add((T) model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        }
        return new Date(cursor.getLong(i));
    }
}
