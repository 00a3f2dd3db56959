// Working stand-in for LitePal (org.litepal.crud.LitePalSupport), written from the app's callers.
package org.litepal.crud;

/**
 * Base of the stored models: each subclass is a table ("id" plus one column per stored field,
 * see {@link ModelTable}).
 */
public class LitePalSupport {

    /** Row id once saved or loaded; 0 for a new object. Transient: kept out of Gson/serialized forms. */
    transient long baseObjId;

    /** Fields (lower-case) that the next updateAll writes with a new instance's value. */
    transient java.util.Set<String> toDefault;

    /** Makes the next updateAll write this field's default value too. */
    public void setToDefault(String fieldName) {
        if (toDefault == null) {
            toDefault = new java.util.HashSet<>();
        }
        toDefault.add(fieldName.toLowerCase(java.util.Locale.ROOT));
    }

    /** Inserts a new object, or writes all fields back to the row it was loaded from / saved to. */
    public boolean save() {
        try {
            ModelTable table = ModelTable.of(getClass());
            if (baseObjId > 0 && table.update(table.values(this, false), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = table.insert(this);
            if (id <= 0) {
                return false;
            }
            table.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Writes this object's fields that differ from a newly constructed instance's into every row
     * matching the conditions ({@code "col = ?", value...}; all rows when none). Returns the rows changed.
     */
    public int updateAll(String... conditions) {
        ModelTable table = ModelTable.of(getClass());
        android.content.ContentValues values = table.values(this, true);
        toDefault = null;
        if (values.size() == 0) {
            return 0;
        }
        return table.update(values, ModelTable.clause(conditions), ModelTable.args(conditions));
    }
}
