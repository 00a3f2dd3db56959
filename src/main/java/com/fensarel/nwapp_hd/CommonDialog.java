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
 * 通用提示框：一段说明文字，取消与确认两个按钮。确认时先关闭再通知调用方。
 * Text and button label are read only in onCreateView, so they must be set before the dialog is shown.
 */
public class CommonDialog extends DialogFragment {

  private OnClickListener onClickListener;
  String content;
  String submitText;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_common_dialog, container);
    TextView tv = view.findViewById(R.id.tv);
    TextView submit = view.findViewById(R.id.submit);
    tv.setText(content);
    if (submitText != null) {
      submit.setText(submitText);
    }
    view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (onClickListener != null) {
          onClickListener.onClick();
        }
      }
    });
    return view;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setSubmitText(String submitText) {
    this.submitText = submitText;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
  }

  public interface OnClickListener {
    void onClick();
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }
}
