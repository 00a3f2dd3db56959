// Stand-in for Android-PickerView's WheelView, written from the app's callers.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * A vertical wheel: the current item sits in the middle between two lines, its neighbours above
 * and below. Dragging moves the wheel item by item, a tap on a neighbour moves to it.
 */
public class WheelView extends View {

    /** Told the new index after the user moved the wheel. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter<?> adapter;
    private int currentItem;
    private int visibleCount = 5;
    private float lineSpacingMultiplier = 1.6f;
    private boolean alphaGradient;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY, downY, offset;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An even count is raised by one so that the current item stays in the middle. */
    public void setItemsVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = Math.max(1f, lineSpacingMultiplier);
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getCount(); i++) {
            widest = Math.max(widest, paint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int w = (int) (widest + paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Items are drawn flat and all at one size. The library's WheelView bends them as if on a
     * turning drum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int half = visibleCount / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= getCount()) continue;
            paint.setColor(k == 0 ? Color.rgb(0x20, 0x20, 0x20) : Color.GRAY);
            if (alphaGradient) paint.setAlpha(Math.max(40, 255 - 60 * Math.abs(k)));
            float y = centerY + k * itemHeight + offset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), x, y, paint);
        }
    }

    /**
     * This stub has no fling: the wheel stops on the item nearest to where the finger lifts. The
     * library's WheelView keeps scrolling by inertia after a fast swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > itemHeight / 2 && currentItem > 0) {
                    currentItem--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && currentItem < getCount() - 1) {
                    currentItem++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(event.getY() - downY) < itemHeight / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int step = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    currentItem = Math.max(0, Math.min(currentItem + step, getCount() - 1));
                }
                offset = 0;
                invalidate();
                // The listener is called at once on lift, and only when the item differs from the
                // one under the finger at touch-down. The library's WheelView reports the
                // selection only after the wheel has settled.
                if (currentItem != downItem && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
