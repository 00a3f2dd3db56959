// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;
import com.bin.david.form.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A plain table view: optional title row and sequence row/column, a header row of column names and
 * one row per data item. Fixed columns stay at the left when the table is dragged sideways; a tap on
 * a header tells the column click listener; pinch zooms when zoom is on.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cellPadding;
    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;
    private TableData<T> tableData;
    private OnColumnClickListener onColumnClickListener;
    private boolean zoomEnabled;
    private float maxZoom = 1f, minZoom = 1f, zoom = 1f;
    private float offsetX, offsetY, lastX, lastY, downX, downY;
    private boolean dragged;

    // Layout worked out from the data, in unzoomed pixels.
    private String[][] texts = new String[0][0];
    private Integer[] order = new Integer[0];
    private int[] colLeft = new int[0], colWidth = new int[0], rowHeight = new int[0];
    private int seqWidth, titleHeight, xSeqHeight, headerHeight, tableWidth, tableHeight;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPadding = DensityUtils.dp2px(context, 8);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        config.setColumnTitleStyle(new com.bin.david.form.data.style.FontStyle(context, 12, Color.BLACK))
                .setContentStyle(new com.bin.david.form.data.style.FontStyle(context, 10, Color.BLACK));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                dragged = true;
                scrollTo(offsetX, offsetY);
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoomEnabled = zoom;
        this.maxZoom = Math.max(maxZoom, minZoom);
        this.minZoom = Math.min(maxZoom, minZoom);
        this.zoom = zoom ? Math.max(this.minZoom, Math.min(this.maxZoom, this.zoom)) : 1f;
        scrollTo(offsetX, offsetY);
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        List<T> rows = tableData.getT();
        order = new Integer[rows == null ? 0 : rows.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        List<Column<?>> columns = tableData.getColumns();
        texts = new String[columns.size()][order.length];
        for (int c = 0; c < columns.size(); c++) {
            for (int r = 0; r < order.length; r++) {
                texts[c][r] = text(columns.get(c), rows.get(r), r);
            }
        }
        measureTable();
    }

    /** Builds the columns from the @SmartColumn fields of the row class (ordered by id). */
    public TableData<T> setData(List<T> data) {
        String name = "";
        List<Field> fields = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            Class<?> rowClass = data.get(0).getClass();
            com.bin.david.form.annotation.SmartTable table =
                    rowClass.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            if (table != null) {
                name = table.name();
            }
            for (Class<?> c = rowClass; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(SmartColumn.class)) {
                        fields.add(field);
                    }
                }
            }
            Collections.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return Integer.compare(a.getAnnotation(SmartColumn.class).id(),
                            b.getAnnotation(SmartColumn.class).id());
                }
            });
        }
        Column<?>[] columns = new Column<?>[fields.size()];
        for (int i = 0; i < columns.length; i++) {
            SmartColumn smartColumn = fields.get(i).getAnnotation(SmartColumn.class);
            columns[i] = new Column<Object>(smartColumn.name(), fields.get(i).getName());
            columns[i].setFixed(smartColumn.fixed());
        }
        TableData<T> result = new TableData<>(name, data == null ? new ArrayList<T>() : data, columns);
        setTableData(result);
        return result;
    }

    public void setOnColumnClickListener(OnColumnClickListener onColumnClickListener) {
        this.onColumnClickListener = onColumnClickListener;
    }

    /** Orders the rows by the column's values (nulls first), descending when reverse. */
    public void setSortColumn(Column<?> column, final boolean reverse) {
        if (tableData == null) {
            return;
        }
        final int c = tableData.getColumns().indexOf(column);
        if (c < 0) {
            return;
        }
        final List<T> rows = tableData.getT();
        final Column<?> sortColumn = tableData.getColumns().get(c);
        java.util.Arrays.sort(order, new Comparator<Integer>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(Integer a, Integer b) {
                Object va = sortColumn.getValue(rows.get(a), a);
                Object vb = sortColumn.getValue(rows.get(b), b);
                int result;
                if (va == null || vb == null) {
                    result = va == null ? (vb == null ? 0 : -1) : 1;
                } else if (va instanceof Comparable && va.getClass() == vb.getClass()) {
                    result = ((Comparable) va).compareTo(vb);
                } else {
                    result = texts[c][a].compareTo(texts[c][b]);
                }
                return reverse ? -result : result;
            }
        });
        invalidate();
    }

    private static <V> String text(Column<V> column, Object row, int position) {
        return column.format(column.getValue(row, position));
    }

    private static <V> void drawCell(Column<V> column, Canvas canvas, Rect rect, Object row, String text, int position) {
        column.getDrawFormat().draw(canvas, rect, column.getValue(row, position), text, position);
    }

    private float textWidth(String text) {
        float width = 0;
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    /** Height of one text line; never less than the text size (some canvases report no metrics). */
    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, paint.getTextSize());
    }

    private int textHeight(String text) {
        return (int) Math.ceil(lineHeight() * text.split("\n", -1).length);
    }

    private static String sequenceName(int index) {
        String name = "";
        for (int i = index + 1; i > 0; i = (i - 1) / 26) {
            name = (char) ('A' + (i - 1) % 26) + name;
        }
        return name;
    }

    private void measureTable() {
        List<Column<?>> columns = tableData.getColumns();
        int n = columns.size();
        colLeft = new int[n];
        colWidth = new int[n];
        rowHeight = new int[order.length];
        config.getContentStyle().fillPaint(paint);
        int lineHeight = textHeight("");
        seqWidth = config.isShowYSequence() ? (int) textWidth(String.valueOf(order.length)) + 2 * cellPadding : 0;
        xSeqHeight = config.isShowXSequence() ? lineHeight + cellPadding : 0;
        titleHeight = config.isShowTableTitle() ? textHeight(tableData.getTableName()) + 2 * cellPadding : 0;
        for (int r = 0; r < order.length; r++) {
            rowHeight[r] = lineHeight;
        }
        for (int c = 0; c < n; c++) {
            IDrawFormat<?> drawFormat = columns.get(c).getDrawFormat();
            for (int r = 0; r < order.length; r++) {
                int w = drawFormat != null ? drawFormat.getWidth() : (int) textWidth(texts[c][r]);
                int h = drawFormat != null ? drawFormat.getHeight() : textHeight(texts[c][r]);
                colWidth[c] = Math.max(colWidth[c], w);
                rowHeight[r] = Math.max(rowHeight[r], h);
            }
        }
        config.getColumnTitleStyle().fillPaint(paint);
        headerHeight = 0;
        int x = seqWidth;
        for (int c = 0; c < n; c++) {
            String name = columns.get(c).getColumnName();
            colWidth[c] = Math.max(colWidth[c], (int) textWidth(name)) + 2 * cellPadding;
            colLeft[c] = x;
            x += colWidth[c];
            headerHeight = Math.max(headerHeight, textHeight(name));
        }
        headerHeight += 2 * config.getColumnTitleVerticalPadding();
        tableWidth = x;
        tableHeight = titleHeight + xSeqHeight + headerHeight;
        for (int r = 0; r < order.length; r++) {
            rowHeight[r] += cellPadding;
            tableHeight += rowHeight[r];
        }
        requestLayout();
        scrollTo(offsetX, offsetY);
    }

    /** Left edge of a column on screen (unzoomed): fixed columns stick after the ones fixed before them. */
    private float drawnLeft(int c, float stickAt) {
        float left = colLeft[c] - offsetX;
        return tableData.getColumns().get(c).isFixed() ? Math.max(left, stickAt) : left;
    }

    private void scrollTo(float x, float y) {
        offsetX = Math.max(0, Math.min(x, tableWidth - getWidth() / zoom));
        offsetY = Math.max(0, Math.min(y, tableHeight - getHeight() / zoom));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(tableWidth, widthMeasureSpec), resolveSize(tableHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scrollTo(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) {
            return;
        }
        canvas.save();
        canvas.scale(zoom, zoom);
        canvas.translate(0, -offsetY);
        if (titleHeight > 0) {
            config.getContentStyle().fillPaint(paint);
            drawText(canvas, tableData.getTableName(), new Rect(0, 0, (int) Math.max(tableWidth, getWidth() / zoom), titleHeight));
        }
        // Scrolling columns first, then the fixed ones over them.
        for (int pass = 0; pass < 2; pass++) {
            float stickAt = seqWidth;
            for (int c = 0; c < colLeft.length; c++) {
                boolean fixed = tableData.getColumns().get(c).isFixed();
                float left = drawnLeft(c, stickAt);
                if (fixed) {
                    stickAt = left + colWidth[c];
                }
                if (fixed == (pass == 1)) {
                    drawColumn(canvas, c, (int) left);
                }
            }
        }
        config.getContentStyle().fillPaint(paint);
        int top = titleHeight + xSeqHeight + headerHeight;
        for (int r = 0; seqWidth > 0 && r < order.length; r++) {
            Rect rect = new Rect(0, top, seqWidth, top + rowHeight[order[r]]);
            drawCellFrame(canvas, rect, Color.WHITE);
            drawText(canvas, String.valueOf(r + 1), rect);
            top += rowHeight[order[r]];
        }
        canvas.restore();
    }

    private void drawColumn(Canvas canvas, int c, int left) {
        Column<?> column = tableData.getColumns().get(c);
        int right = left + colWidth[c];
        int top = titleHeight;
        if (xSeqHeight > 0) {
            Rect rect = new Rect(left, top, right, top + xSeqHeight);
            drawCellFrame(canvas, rect, Color.WHITE);
            config.getContentStyle().fillPaint(paint);
            drawText(canvas, sequenceName(c), rect);
            top += xSeqHeight;
        }
        Rect header = new Rect(left, top, right, top + headerHeight);
        drawCellFrame(canvas, header, Color.WHITE);
        if (config.getColumnTitleBackground() != null) {
            config.getColumnTitleBackground().drawBackground(canvas, header, paint);
        }
        config.getColumnTitleStyle().fillPaint(paint);
        drawText(canvas, column.getColumnName(), header);
        top += headerHeight;
        for (int i = 0; i < order.length; i++) {
            int r = order[i];
            Rect rect = new Rect(left, top, right, top + rowHeight[r]);
            drawCellFrame(canvas, rect, Color.WHITE);
            if (column.getDrawFormat() != null) {
                drawCell(column, canvas, rect, tableData.getT().get(r), texts[c][r], r);
            } else {
                config.getContentStyle().fillPaint(paint);
                drawText(canvas, texts[c][r], rect);
            }
            top += rowHeight[r];
        }
    }

    private void drawCellFrame(Canvas canvas, Rect rect, int fill) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(rect, paint);
    }

    private void drawText(Canvas canvas, String text, Rect rect) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        String[] lines = text.split("\n", -1);
        float lineHeight = lineHeight();
        float y = rect.exactCenterY() - lineHeight * lines.length / 2 + (lineHeight - fm.descent - fm.ascent) / 2;
        for (String line : lines) {
            canvas.drawText(line, rect.exactCenterX(), y, paint);
            y += lineHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged && !scaleDetector.isInProgress()) {
                    scrollTo(offsetX + (lastX - x) / zoom, offsetY + (lastY - y) / zoom);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                    onTap(x / zoom, y / zoom + offsetY);
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap at unzoomed screen x and table y: a header tap goes to the column click listener. */
    private void onTap(float x, float tableY) {
        int headerTop = titleHeight + xSeqHeight;
        if (tableData == null || onColumnClickListener == null
                || tableY < headerTop || tableY >= headerTop + headerHeight) {
            return;
        }
        int hit = -1;
        float stickAt = seqWidth;
        for (int c = 0; c < colLeft.length; c++) {
            boolean fixed = tableData.getColumns().get(c).isFixed();
            float left = drawnLeft(c, stickAt);
            if (fixed) {
                stickAt = left + colWidth[c];
            }
            // Fixed columns lie on top, so they win over a scrolled column under them.
            if (x >= left && x < left + colWidth[c] && (hit < 0 || fixed)) {
                hit = c;
            }
        }
        if (hit >= 0) {
            Column<?> column = tableData.getColumns().get(hit);
            onColumnClickListener.onClick(new ColumnInfo(column, column.getColumnName()));
        }
    }
}
