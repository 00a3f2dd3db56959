// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.listener;

import com.bin.david.form.data.column.ColumnInfo;

/** Told when a column header is tapped. */
public interface OnColumnClickListener {
    void onClick(ColumnInfo columnInfo);
}
