// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.column;

/** A tapped column header: the column and the header text. */
public class ColumnInfo {
    public Column<?> column;
    public String value;

    public ColumnInfo(Column<?> column, String value) {
        this.column = column;
        this.value = value;
    }
}
