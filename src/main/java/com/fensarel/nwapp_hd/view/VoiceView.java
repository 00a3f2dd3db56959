/*
 * Shows a centred dialog that loops a frame animation and closes it when the user taps either the
 * dismiss icon or the finish button.
 */
package com.fensarel.nwapp_hd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.fensarel.nwapp_hd.R;

public class VoiceView extends Dialog {

    private ImageView ivDismiss;
    private ImageView ivAnimation;
    private Button btnOver;

    public VoiceView(Context context) {
        // The dialog's theme comes from the Loading style resource, and the content view must be
        // set before the findViewById calls below can find anything.
        super(context, R.style.Loading);

        setContentView(R.layout.dialog_voice_view);

        ivDismiss=findViewById(R.id.iv_dismiss);
        ivAnimation=findViewById(R.id.iv_image);
        btnOver=findViewById(R.id.btn_over);

        // getWindow can return null, so gravity is only set when a window exists; otherwise the
        // theme's default placement applies.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        // The cast only works if the layout gives iv_image an AnimationDrawable as its drawable;
        // any other drawable throws ClassCastException here.
        AnimationDrawable animationDrawable= (AnimationDrawable) ivAnimation.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is stopped before dismissing so its frames stop advancing once the
                // dialog is gone; the finish button below does the same.
                animationDrawable.stop();
                dismiss();
            }
        });

        btnOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDrawable.stop();
                dismiss();
            }
        });
    }
}
