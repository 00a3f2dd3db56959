// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One table column: a header name and the row field (by name) its values come from. Values show
 * through the format if one is set, else as text; a draw format draws the cell instead.
 */
public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private final IDrawFormat<T> drawFormat;
    private IFormat<T> format;
    private boolean fixed;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, null);
    }

    public Column(String columnName, String fieldName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isFixed() {
        return fixed;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    /** The value of this column in the given row: the named field, or its getter. */
    @SuppressWarnings("unchecked")
    public T getValue(Object row, int position) {
        if (row == null) {
            return null;
        }
        try {
            for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return (T) field.get(row);
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            String getter = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
            Method method = row.getClass().getMethod(getter);
            return (T) method.invoke(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Column " + columnName + ": no field " + fieldName
                    + " in " + row.getClass().getName(), e);
        }
    }

    /** The text shown for a value. */
    public String format(T value) {
        if (format != null) {
            return format.format(value);
        }
        return value == null ? "" : String.valueOf(value);
    }
}
