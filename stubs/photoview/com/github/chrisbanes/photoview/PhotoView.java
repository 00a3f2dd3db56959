// Stand-in for PhotoView (zoomable ImageView), written from the app's callers.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image fitted to the view (FIT_CENTER unless another scale type is set) with a
 * supplementary zoom/pan matrix on top. Pinch zooms, one-finger drag pans, taps reach the
 * OnClickListener. A new image resets the zoom.
 */
public class PhotoView extends AppCompatImageView {

    private Matrix suppMatrix;
    private ScaleType userScaleType;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private boolean dragged;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        suppMatrix = new Matrix();
        if (userScaleType == null) userScaleType = ScaleType.FIT_CENTER;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                suppMatrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                applyMatrix();
                return true;
            }
        });
        applyMatrix();
    }

    /** Copies the current zoom/pan (on top of the fitted image) into {@code matrix}. */
    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    /** Applies a zoom/pan matrix as taken by getSuppMatrix; false when there is no image. */
    public boolean setDisplayMatrix(Matrix finalMatrix) {
        if (finalMatrix == null || getDrawable() == null) return false;
        suppMatrix.set(finalMatrix);
        applyMatrix();
        return true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        userScaleType = scaleType;
        if (suppMatrix == null) super.setScaleType(scaleType);
        else applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) {
            suppMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragged = false;
            lastX = e.getX();
            lastY = e.getY();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            dragged = true; // a pinch is not a tap
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            int rest = e.getActionIndex() == 0 ? 1 : 0;
            lastX = e.getX(rest);
            lastY = e.getY(rest);
        } else if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1) {
            float dx = e.getX() - lastX, dy = e.getY() - lastY;
            if (!dragged && !suppMatrix.isIdentity()
                    && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragged = true;
            }
            if (dragged) {
                suppMatrix.postTranslate(dx, dy);
                applyMatrix();
                lastX = e.getX();
                lastY = e.getY();
            }
        }
        if (!dragged) return super.onTouchEvent(e);
        if (action == MotionEvent.ACTION_UP) { // end the press without a click
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    /** No zoom: the plain scale type; zoomed: the fitted image with suppMatrix on top. */
    private void applyMatrix() {
        if (suppMatrix == null) return;
        Drawable d = getDrawable();
        if (suppMatrix.isIdentity() || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            super.setScaleType(userScaleType);
            return;
        }
        Matrix m = new Matrix();
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        m.setRectToRect(src, dst, userScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        m.postConcat(suppMatrix);
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(m);
    }
}
