// Stand-in for Android-PickerView's TimePickerView, written from the app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

/** A top bar (cancel / confirm) above the date-time wheels. */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    private final PickerOptions options;
    private final LinearLayout topBar;
    private final Button cancel, confirm;
    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions options) {
        super(options.context, options.isDialog, options.decorView);
        this.options = options;
        topBar = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText("取消");
        confirm = new Button(context);
        confirm.setText("确定");
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        topBar.addView(cancel);
        topBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        topBar.addView(confirm);
        contentContainer.addView(topBar);
        LinearLayout wheels = new LinearLayout(context);
        contentContainer.addView(wheels);
        wheelTime = new WheelTime(context, wheels, options.type, options.date, options.startDate, options.endDate,
                options.tenMinuteSteps ? 10 : 1, options.itemsVisibleCount, options.lineSpacingMultiplier,
                options.alphaGradient, new Runnable() {
                    @Override
                    public void run() {
                        if (TimePickerView.this.options.timeSelectChangeListener != null) {
                            TimePickerView.this.options.timeSelectChangeListener.onTimeSelectChanged(wheelTime.getDate());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == confirm && options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(wheelTime.getDate(), v);
        } else if (v == cancel && options.cancelListener != null) {
            options.cancelListener.onClick(v);
        }
        // When not shown as a dialog, the picker is removed at once here; the library's picker
        // first plays its exit animation and is removed after it ends.
        dismiss();
    }

    /** The cancel / confirm bar, for callers that bring their own buttons. */
    public View getRv_top_bar() {
        return topBar;
    }

    public WheelTime getWheelTime() {
        return wheelTime;
    }
}
