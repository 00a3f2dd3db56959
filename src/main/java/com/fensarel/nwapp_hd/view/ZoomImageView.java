/*
 * Passes touch events to PhotoView, which handles zoom and pan, and watches for one extra gesture.
 * Each press start is recorded. When a single-finger press ends far enough downward on an image at
 * its base zoom, PhotoView gets a cancel instead of the release and the dismiss listener is
 * called. Every other event goes straight to PhotoView.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Zoomable image (pinch to zoom, drag to pan: PhotoView's) that can also be dismissed: pulling the
 * unzoomed image down by a quarter of the view's height calls the OnClickDismissListener.
 */
public class ZoomImageView extends PhotoView {

    public interface OnClickDismissListener {
        void onClick();
    }

    private OnClickDismissListener onClickDismissListener;
    /**
     * Position of the latest ACTION_DOWN; the drag is measured from here when the finger lifts.
     */
    private float downX, downY;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickDismissListener(OnClickDismissListener listener) {
        this.onClickDismissListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && onClickDismissListener != null
                && e.getPointerCount() == 1 && isUnzoomed()) {
            float dy = e.getY() - downY;
            // For example, in an 800 px tall view, a release 250 px below the press and 60 px to
            // the side dismisses (250 > 200 and 250 > 60). A release only 150 px down does not.
            if (dy > getHeight() / 4f && dy > Math.abs(e.getX() - downX)) {
                // The press ends without a click.
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                onClickDismissListener.onClick();
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * The image counts as unzoomed only when PhotoView's supplementary matrix, copied into a fresh
     * Matrix, is the identity. Any zoom or pan left on it stops the dismiss.
     */
    private boolean isUnzoomed() {
        Matrix matrix = new Matrix();
        getSuppMatrix(matrix);
        return matrix.isIdentity();
    }
}
