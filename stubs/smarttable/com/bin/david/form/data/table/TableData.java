// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.Arrays;
import java.util.List;

/** A table: its title, its rows and its columns in screen order. */
public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column<?>> columns;

    public TableData(String tableName, List<T> t, Column<?>... columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = Arrays.asList(columns);
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column<?>> getColumns() {
        return columns;
    }
}
