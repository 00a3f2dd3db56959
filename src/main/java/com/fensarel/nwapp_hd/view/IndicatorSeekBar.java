package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame scrubber for radar and satellite loops: a SeekBar that writes the label of the frame under
 * the thumb (its time) above the thumb. The labels run oldest first; the progress range
 * 0..getMax() is spread over them, so callers may keep any max they use for the frames.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private final List<String> labels = new ArrayList<>();
    private Paint textPaint;
    private int gap;

    public IndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Room above the bar for the label.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        setPadding(getPaddingLeft(), getPaddingTop() + textHeight + gap, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Sets the frame labels, oldest first; the one for the current progress is drawn.
     */
    public void setData(List<String> data) {
        labels.clear();
        if (data != null) {
            labels.addAll(data);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels.isEmpty() || getMax() <= 0) {
            return;
        }
        int progress = Math.max(0, Math.min(getProgress(), getMax()));
        int index = Math.round(progress * (labels.size() - 1) / (float) getMax());
        String text = labels.get(index);
        if (text == null) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + available * progress / (float) getMax();
        // Kept inside the view at both ends.
        float half = textPaint.measureText(text) / 2;
        x = Math.max(half, Math.min(x, getWidth() - half));
        float y = getPaddingTop() - gap - textPaint.getFontMetrics().descent;
        canvas.drawText(text, x, y, textPaint);
    }
}
