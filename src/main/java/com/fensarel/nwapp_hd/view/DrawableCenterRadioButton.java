package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A tab RadioButton that draws its icon and text together in the middle of the button: with a
 * left icon the pair is centred across the width, with a top icon it is centred down the height.
 */
public class DrawableCenterRadioButton extends AppCompatRadioButton {

    public DrawableCenterRadioButton(Context context) {
        super(context);
        initGravity();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGravity();
    }

    /**
     * The icon and text are laid out from the start (or top) edge and shifted as a whole in onDraw.
     */
    private void initGravity() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (drawables[1] != null) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Layout layout = getLayout();
        int save = canvas.save();
        if (drawables[0] != null && (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            // Free room beside the text; half of it moves icon and text to the centre.
            float textWidth = getPaint().measureText(getText().toString());
            float free = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight() - textWidth;
            if (free > 0) {
                canvas.translate(free / 2, 0);
            }
        } else if (drawables[1] != null && layout != null
                && (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            float free = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom() - layout.getHeight();
            if (free > 0) {
                canvas.translate(0, free / 2);
            }
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
