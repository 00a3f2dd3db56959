/*
 * Draws a fixed column of 23 index labels and turns a touch position into a slot index. onMeasure
 * only proposes a size from the text size, while onDraw and onTouchEvent both split the real
 * height, less padding, into equal slots through slotHeight, so drawing and hit-testing stay
 * aligned. The highlighted slot is kept in choose and reset to -1 when the finger lifts or the
 * gesture is cancelled.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of the city list: "热" (hot cities) and the initials A..Z that city names
 * start with (no I, O, U, V). Touching or sliding over it reports the slot under the finger; the
 * slot index matches the list's section titles.
 */
public class MySideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);
    }

    private static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no slot is highlighted; otherwise an index into LETTERS.
     */
    private int choose = -1;

    public MySideBar(Context context) {
        super(context);
        init();
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(12));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: one letter wide, one text line per slot.
        int width = (int) (sp(12) * 2) + getPaddingLeft() + getPaddingRight();
        // Each slot gets 1.5 times the text size; at a 24px text size that is 24 * 1.5 * 23 =
        // 828px before padding.
        int height = (int) (sp(12) * 1.5f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = slotHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1E6FD9") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float centerY = getPaddingTop() + slot * i + slot / 2;
            // Subtracting half of ascent plus descent, where ascent is negative, centres the glyph
            // on centerY.
            canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            // True is returned for every event, down included, so the rest of the gesture keeps
            // coming here.
            return true;
        }
        // The int cast truncates toward zero, so a touch just inside the top padding still gives
        // slot 0; with 36px slots, y 90 past the padding gives slot 2 ("B").
        int index = (int) ((event.getY() - getPaddingTop()) / slotHeight());
        // The listener hears only of a new slot, so sliding within one slot reports it once.
        if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            invalidate();
            if (listener != null) {
                listener.onTouchingLetterChanged(index);
            }
        }
        return true;
    }

    private float slotHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
