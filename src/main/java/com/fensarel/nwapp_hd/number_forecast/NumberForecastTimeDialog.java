/*
 * Shows a date picker in a dialog and hands back the chosen day as a year-month-day string with
 * two-digit month and day. The start date comes from the "dateTime" argument. Without arguments
 * the picker keeps its default date and cannot go past today. Confirm sends the result either to
 * the target fragment's onActivityResult or to the host activity through the listener interface,
 * then dismisses. Cancel only dismisses.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;

import java.util.Calendar;
import java.util.Date;

public class NumberForecastTimeDialog extends DialogFragment {

    /**
     * Set from getActivity only when confirm is pressed and no target fragment exists.
     */
    private NumberForecastTimeDialogListener numberForecastTimeDialogListener;
    private ImageView cancleTime;
    private ImageView confirmTime;
    private DatePicker datePicker;
    private Calendar cal;
    /**
     * Hold the parsed argument date, with month zero-based as DatePicker expects.
     */
    private int year, month, day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_numberforecast_datepicker, container);
        // Removes the dialog's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        datePicker = view.findViewById(R.id.date_picker);
        Bundle bundle = getArguments();
        // With arguments no max date is set, so future days stay selectable; only the no-argument
        // path blocks dates after now.
        if (bundle != null) {
            String time = bundle.getString("dateTime");
            // The argument must hold three hyphen-separated integers; a month field of 5 becomes
            // index 4 for updateDate.
            year = Integer.parseInt(time.split("-")[0]);
            month = Integer.parseInt(time.split("-")[1]) - 1;
            day = Integer.parseInt(time.split("-")[2]);
            datePicker.updateDate(year, month, day);

        } else {
            // 设置datePicker日期不能大于系统时间
            datePicker.setMaxDate(new Date().getTime());
        }

        // Runs after inflation because it looks up the cancel and confirm buttons inside this
        // view.
        initView(view); // 初始化视图

        return view;
    }

    protected void initView(View view) {

            cancleTime = (ImageView) view.findViewById(R.id.cancel_time);
            cancleTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();

                }
            });
            confirmTime = (ImageView) view.findViewById(R.id.confirm_time);
            confirmTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date_qxyb_time;
                    String y = String.valueOf(datePicker.getYear());
                    // getMonth is zero-based, so index 2 gives "3", which the padding below turns
                    // into "03"; day 7 likewise becomes "07".
                    String m = String.valueOf(datePicker.getMonth() + 1);
                    String d = String.valueOf(datePicker.getDayOfMonth());
                    if (m.length() == 1)
                        m = "0" + m;
                    if (d.length() == 1)
                        d = "0" + d;
                    date_qxyb_time = y + "-" + m + "-" + d;

                    // A target fragment takes precedence, so the activity listener is used only
                    // when none is set.
                    if (getTargetFragment() != null) {
                        // 说明从碎片中启动
                        Intent intent = new Intent();
                        intent.putExtra("time", date_qxyb_time);
                        // Calls the fragment's method directly with the fixed request code 110;
                        // the fragment must match that code and read the "time" extra.
                        getTargetFragment().onActivityResult(110, Activity.RESULT_OK, intent);

                    } else {
                        // When there is no target fragment, the host activity must implement the
                        // listener or this cast throws.
                        numberForecastTimeDialogListener = (NumberForecastTimeDialogListener) getActivity();
                        numberForecastTimeDialogListener.getTimeData(date_qxyb_time);
                    }
                    dismiss();

                }
            });
    }

    /**
     * Implemented by a host activity to receive the formatted date string.
     */
    public interface NumberForecastTimeDialogListener {
        void getTimeData(String date_qxyb_time);
    }
}
