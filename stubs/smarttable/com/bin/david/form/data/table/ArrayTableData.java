// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.util.Arrays;
import java.util.Collections;

/** A table given as arrays: data[column][row], one header per column. */
public class ArrayTableData<T> extends TableData<T> {

    private ArrayTableData(String tableName, T[] firstColumn, Column<?>[] columns) {
        super(tableName, firstColumn == null ? Collections.<T>emptyList() : Arrays.asList(firstColumn), columns);
    }

    public static <T> ArrayTableData<T> create(String tableName, String[] titleNames, final T[][] data,
                                               IDrawFormat<T> drawFormat) {
        Column<?>[] columns = new Column<?>[titleNames.length];
        for (int i = 0; i < titleNames.length; i++) {
            final int col = i;
            columns[i] = new Column<T>(titleNames[i], null, drawFormat) {
                @Override
                public T getValue(Object row, int position) {
                    return col < data.length && position < data[col].length ? data[col][position] : null;
                }
            };
        }
        return new ArrayTableData<>(tableName, data.length > 0 ? data[0] : null, columns);
    }
}
