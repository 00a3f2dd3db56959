/*
 * Shows a text with a cancel and a confirm button in an untitled, full-width dialog. Callers set
 * the text, the confirm word and the listener before showing it, because onCreateView reads them
 * once when the view is built. The text and word are saved across recreation, but the listener
 * cannot go into a Bundle, so only whether one was set is stored. Confirm asks for dismissal first
 * and then calls the listener, if there is one.
 */
package com.fensarel.nwapp_hd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A prompt with a text and two buttons: cancel closes it, the confirm button (its word set by
 * setSubmitText) tells the listener and closes it. Text and word are read when the view is built,
 * so they are set before show.
 */
public class CommonDialog extends DialogFragment {

    private OnClickListener onClickListener;
    private String content;
    private String submitText;
    /**
     * True only after a restore in which a listener had been set; it tells onStart that the
     * confirm action was lost.
     */
    private boolean hadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
            submitText = savedInstanceState.getString("submitText");
            hadListener = savedInstanceState.getBoolean("hasListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
        outState.putString("submitText", submitText);
        outState.putBoolean("hasListener", onClickListener != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_dialog, container);
        ((TextView) view.findViewById(R.id.tv)).setText(content);
        TextView submit = view.findViewById(R.id.submit);
        // A null word keeps the confirm text that the layout itself gives.
        if (submitText != null) {
            submit.setText(submitText);
        }
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A restored dialog whose listener was not set again closes at once, rather than show a
        // confirm button that does nothing.
        if (hadListener && onClickListener == null) {
            dismiss();
            return;
        }
        // Widen the window to the screen's width; by onStart the dialog and its window exist.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
