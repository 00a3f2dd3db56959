// Stand-in for Android-PickerView's BasePickerView, written from the app's callers.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Holds the picker's content. As a dialog it sits in a FrameLayout inside a Dialog; otherwise
 * show() adds it to the decor view (the activity's content view when none was given).
 */
public class BasePickerView {

    protected final Context context;
    protected final LinearLayout contentContainer;
    private final ViewGroup decorView;
    private Dialog dialog;

    protected BasePickerView(Context context, boolean isDialog, ViewGroup decorView) {
        this.context = context;
        this.decorView = decorView;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        if (isDialog) {
            FrameLayout root = new FrameLayout(context);
            root.addView(contentContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (contentContainer.getParent() == null) {
            ViewGroup parent = decorView != null ? decorView
                    : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            parent.addView(contentContainer);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (contentContainer.getParent() != null) {
            ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        }
    }

    /** The dialog holding the picker, or null when it is not shown as a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
