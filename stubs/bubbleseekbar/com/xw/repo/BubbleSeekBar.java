// Stand-in for BubbleSeekBar, written from the app's callers.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain seek bar: a track, the filled part and a round thumb. min/max/progress come from the
 * layout's app:bsb_min / app:bsb_max / app:bsb_progress when given (defaults 0, 100, min).
 * Changes are reported to the OnProgressChangedListener.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final float min, max;
    private float progress;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        min = attr(attrs, "bsb_min", 0f);
        max = Math.max(min, attr(attrs, "bsb_max", 100f));
        progress = clamp(attr(attrs, "bsb_progress", min));
    }

    private static float attr(AttributeSet attrs, String name, float def) {
        // The value is read as raw attribute text, so a resource reference arrives as "@" plus an
        // id, fails to parse and falls back to the default; BubbleSeekBar resolves such references
        // through its styled attributes.
        String value = attrs == null ? null : attrs.getAttributeValue(APP_NS, name);
        try {
            return value == null ? def : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
            listener.getProgressOnFinally(this, getProgress(), this.progress, false);
        }
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getMax() {
        return max;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + 10 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 10 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft(), right = trackRight();
        float x = max > min ? left + (right - left) * (progress - min) / (max - min) : left;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        canvas.drawLine(left, cy, x, cy, paint);
        // Only the track and the thumb are drawn; the BubbleSeekBar library also shows a bubble
        // with the value while the thumb is dragged.
        canvas.drawCircle(x, cy, 8 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        float left = trackLeft(), right = trackRight();
        if (right > left && action != MotionEvent.ACTION_CANCEL) {
            float value = clamp(min + (max - min) * (event.getX() - left) / (right - left));
            if (value != progress) {
                progress = value;
                invalidate();
                if (listener != null) listener.onProgressChanged(this, getProgress(), progress, true);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            progress = clamp(getProgress()); // the thumb settles on the reported whole value
            invalidate();
            if (listener != null) {
                if (action == MotionEvent.ACTION_UP) listener.getProgressOnActionUp(this, getProgress(), progress);
                listener.getProgressOnFinally(this, getProgress(), progress, true);
            }
        }
        return true;
    }
}
