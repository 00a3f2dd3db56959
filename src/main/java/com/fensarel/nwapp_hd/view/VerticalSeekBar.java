package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar turned upright: 0 at the bottom, max at the top (the map's zoom level). It is drawn
 * rotated, so width and height are swapped when it is measured and sized.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * The thumb position is worked out for the rotated size, so it is laid out again here.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int range = getHeight() - getPaddingLeft() - getPaddingRight();
                if (range > 0) {
                    // Bottom edge 0, top edge max (the padding runs along the bar's length).
                    float fraction = (getHeight() - getPaddingLeft() - event.getY()) / range;
                    int progress = Math.round(Math.max(0, Math.min(1, fraction)) * getMax());
                    super.setProgress(progress);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
