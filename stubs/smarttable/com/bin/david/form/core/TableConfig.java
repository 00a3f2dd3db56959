// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.core;

import com.bin.david.form.data.format.bg.IBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;

/** What the table shows and how: title row, sequence row/column, header and cell styles. */
public class TableConfig {
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private FontStyle columnTitleStyle;
    private FontStyle contentStyle;
    private int columnTitleVerticalPadding;
    private IBackgroundFormat columnTitleBackground;

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public TableConfig setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
        return this;
    }

    public TableConfig setColumnTitleBackground(IBackgroundFormat columnTitleBackground) {
        this.columnTitleBackground = columnTitleBackground;
        return this;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public IBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }
}
