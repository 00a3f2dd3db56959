/*
 * Dialog that shows update text and then download progress. The caller sets the content and the
 * listener before showing it. Tapping submit calls the listener and swaps the buttons for the
 * progress row. The caller then feeds progress values through setProgressBar, which only moves the
 * bar forward.
 */
package com.fensarel.nwapp_hd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class UpdateDialog extends DialogFragment {

  private OnClickListener onClickListener;
  /**
   * Read once in onCreateView, so it must be set before the view is created.
   */
  String content;
  /**
   * Null until onCreateView assigns it; setProgressBar depends on it.
   */
  public ProgressBar progressBar;

  private TextView tv_progress;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.MyDialog);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    View view = inflater.inflate(R.layout.layout_update, container);
    TextView tv = view.findViewById(R.id.tv);

    LinearLayout ll_button = view.findViewById(R.id.ll_button);
    LinearLayout ll_progress = view.findViewById(R.id.ll_progress);
    progressBar = view.findViewById(R.id.progress);
    tv_progress = view.findViewById(R.id.tv_progress);
    tv.setText(content);
    view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         dismiss();
      }
    });
    view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener must be set before the user taps submit, since it is called without a null
        // check.
        onClickListener.onClick();
        ll_button.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
      }
    });

    return view;
  }

  /**
   * Ignores any value not above the current one. For example, at 40 a call with 35 changes
   * nothing, while 60 sets the bar to 60 and the text to "60%".
   */
  public void setProgressBar(int progress){
    int cur = progressBar.getProgress();
    if(cur < progress){
      progressBar.setProgress(progress);
      tv_progress.setText(progress+"%");
    }
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Widens the dialog window to the full screen width once the dialog exists.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
// 设置全屏或者宽度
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
