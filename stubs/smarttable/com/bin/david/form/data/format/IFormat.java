// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.format;

/** Turns a cell value into the text shown in the cell. */
public interface IFormat<T> {
    String format(T t);
}
