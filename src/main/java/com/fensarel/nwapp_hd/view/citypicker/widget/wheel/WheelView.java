/*
 * Draws a turning wheel without child views. It asks the adapter for the current item plus a few
 * rows on each side, lays them out in an off-screen vertical LinearLayout, and paints that layout
 * shifted so the current row sits between two lines. Touch moves feed scrollBy, which turns
 * accumulated pixels into whole-item steps through setCurrentItem. setCurrentItem rebuilds the
 * rows and notifies the changing listeners. Every adapter change, from setViewAdapter or from the
 * adapter's observer, goes through onDataChanged, which clamps the current item and clears any
 * drag offset.
 */
package com.fensarel.nwapp_hd.view.citypicker.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fensarel.nwapp_hd.view.citypicker.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图: a vertical wheel of the adapter's items with the current item in the middle between two
 * lines. Dragging turns the wheel item by item (each step reports OnWheelChangedListener; the
 * drag reports OnWheelScrollListener start and finish); tapping an item reports
 * OnWheelClickedListener and makes it current.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Rows shown at once. The measured height is this many rows, and half of it (2 for 5) rows are
     * built on each side of the current item, plus one more.
     */
    private int visibleItems = 5;
    /**
     * The changing listeners fire on every single step of a drag, not only when the drag ends.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    // Holds the item views of the rows around the current item; drawn, never attached.
    private LinearLayout itemsLayout;
    /**
     * Taken from the first built row and 0 until rows have been measured. Drawing and touch
     * handling do nothing while it is 0.
     */
    private int itemHeight;
    /**
     * How far the rows are shifted from rest, in pixels, positive downward. scrollBy keeps it
     * within about half a row, and it returns to 0 when a drag ends or the data change.
     */
    private float scrollOffset;
    /**
     * downY is where the press started; lastY is the position already applied to the scroll.
     */
    private float downY, lastY;
    private boolean scrolling;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    /**
     * Both adapter callbacks rebuild the rows the same way.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered so its notifications stop rebuilding this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Runs for a null adapter too, which clears the rows.
        onDataChanged();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item current (kept within the adapter's items) and tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        // With no items nothing changes and no one is told. Otherwise the index is clamped; for
        // example, 7 with 5 items becomes 4.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners fire only on a real change, so setting the index the wheel already has is
        // silent.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            invalidate();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void onDataChanged() {
        int count = getItemsCount();
        // Clamps the current item to the new count; with no items it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Clears the offset so a half-finished drag does not carry over onto new data.
        scrollOffset = 0;
        rebuildItems();
        requestLayout();
        invalidate();
    }

    /**
     * Fills itemsLayout with the rows from one above the top visible row to one below the bottom.
     */
    private void rebuildItems() {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // For example, with visibleItems 5 and currentItem 3, rows 0 to 6 are built, seven in all.
        // The current item is row half + 1 = 3, and indexes outside the adapter become empty rows.
        // The extra row at each end is the one that slides into view during a drag.
        int half = visibleItems / 2;
        for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
            View item = i >= 0 && i < getItemsCount()
                    ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Before the first layout the width is 0, so the rows are laid out later in onMeasure or
        // onSizeChanged.
        if (getWidth() > 0) {
            layoutItems(getWidth());
        }
    }

    private void layoutItems(int width) {
        // The width is exact and the height unspecified, so each row takes its natural height. The
        // layout sits at the origin because it is never attached.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Every row is taken to be as tall as the first.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width, rows are first measured at the suggested minimum (at least 1
        // px). The wheel then takes the width the rows came out at.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        layoutItems(Math.max(width, 1));
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = itemsLayout.getMeasuredWidth();
        }
        // For example, 40 px rows, 5 visible and no padding give a height of 200.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        // For example, a 200 px view with 40 px rows gives centerTop 80. The shift below is then
        // 80 - 3 × 40 = -40 plus the offset, which puts row 0 just above the top and row 3 at 80.
        int centerTop = (getHeight() - itemHeight) / 2;
        int half = visibleItems / 2;
        int save = canvas.save();
        // The clip stops the extra rows above and below from painting outside the view.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Row half + 1 of itemsLayout is the current item.
        canvas.translate(0, centerTop - (half + 1) * itemHeight + scrollOffset);
        itemsLayout.draw(canvas);
        canvas.restoreToCount(save);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || itemHeight <= 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                scrolling = false;
                if (getParent() != null) {
                    // Stops scrolling parents from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only past the touch slop. lastY is reset here so the slop
                // distance is not applied as scroll.
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    lastY = y;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    scrollBy(y - lastY);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Dropping the offset snaps the wheel onto the current item, which was already
                    // chosen step by step during the drag.
                    scrollOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap picks the row under the finger, counted from the centre row. With
                    // centerTop 80 and 40 px rows, a tap at y 130 gives floor(50 / 40) = 1, the
                    // next item. A tap at y 20 gives floor(-60 / 40) = -2; floor rounds toward
                    // minus infinity, where truncation would give -1.
                    int centerTop = (getHeight() - itemHeight) / 2;
                    int index = currentItem + (int) Math.floor((y - centerTop) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            // Click listeners run before setCurrentItem, so getCurrentItem still
                            // returns the old item inside them.
                            listener.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by dy pixels; every half row passed makes the next item current.
     */
    private void scrollBy(float dy) {
        // For example, with 40 px rows, offset 0 and dy +50, the offset becomes 50. That is past
        // 20, so the target moves up one item and the offset drops to 10. A downward finger brings
        // earlier items to the centre.
        scrollOffset += dy;
        int target = currentItem;
        // Each loop stops at the first or last item, so the offset can stay larger than half a row
        // there until the check below clears it.
        while (scrollOffset > itemHeight / 2f && target > 0) {
            target--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f && target < getItemsCount() - 1) {
            target++;
            scrollOffset += itemHeight;
        }
        // No turning past the first or the last item.
        if ((target == 0 && scrollOffset > 0) || (target == getItemsCount() - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        setCurrentItem(target);
        invalidate();
    }
}
