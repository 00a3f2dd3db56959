/*
 * Dialog fragment for picking a date and a 24-hour time. It starts from a millisecond timestamp in
 * its arguments and, on confirm, passes the chosen moment back as epoch milliseconds to a
 * listener. The pickers are initialised from a Calendar in the default time zone, and the confirm
 * handler reads them back into a new Calendar.
 */
package com.fensarel.nwapp_hd.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;

import java.util.Calendar;

public class DateTimeDialog extends DialogFragment {

    public interface OnConfirmListener { //创建监听接口
        public void onConfirm(long dateTime);
    }

    private TimePicker timePicker;
    private DatePicker datePicker;
    private OnConfirmListener confirmListener;
    private ImageView cancleTime;
    private ImageView confirmTime;


    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.date_time_picker_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏，FEATURE_NO_TITLE 必须在 setContentView 之前添加
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        Bundle args = getArguments();
        long dateTime = 0;
        Calendar calendar = Calendar.getInstance();
        // Callers need to supply arguments: initView runs only in this branch, so without them the
        // cancel and confirm buttons get no click handlers. A missing "dateTime" key reads as 0.
        if (args != null) {
            dateTime = args.getLong("dateTime");
            calendar.setTimeInMillis(dateTime);
            // Calendar.MONTH is zero-based like DatePicker's month, so March passes as 2 with no
            // adjustment.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

            timePicker = (TimePicker) view.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            initView(view);
        }
        return view;
    }

    protected void initView(View view){

        cancleTime = (ImageView)view.findViewById(R.id.cancel_time);
        cancleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTime = (ImageView)view.findViewById(R.id.confirm_time);
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // This set call replaces only year to minute. Seconds and milliseconds stay from
                // the current time, so the returned value can differ from the whole minute by up
                // to 59.999 s.
                calendar.set(
                        datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                // With no listener set, confirm does nothing and the dialog stays open.
                if (confirmListener !=null) {
                    confirmListener.onConfirm(calendar.getTimeInMillis());
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
