/*
 * Date picker dialog that returns the chosen day as a zero-padded yyyy-MM-dd string. With
 * arguments it opens on the passed date; otherwise it limits the picker to today. On confirm the
 * string goes to a target fragment through onActivityResult and to the confirm listener, and the
 * dialog closes.
 */
package com.fensarel.nwapp_hd.forecast;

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

public class ForecastTimeDialog extends DialogFragment {

    private DatePicker datePicker;
    private ImageView cancleTime;
    private ImageView confirmTime;
    private int year;
    private int month;
    private int day;
    private Calendar cal;//日历对象
    /**
     * Request code handed to the target fragment's onActivityResult with the picked time.
     */
    private static int TIME_REQUEST_CODE = 110;
    private OnConfirmListener confirmListener;

    public OnConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into container with the default attachment, and the dialog title bar is
        // removed.
        View view = inflater.inflate(R.layout.live_numberforecast_datepicker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String dateTime = bundle.getString("dateTime");
            // dateTime must be "yyyy-MM-dd"; the month is reduced by one because DatePicker months
            // count from 0, so "05" becomes 4.
            year = Integer.parseInt(dateTime.split("-")[0]);
            month = Integer.parseInt(dateTime.split("-")[1]) - 1;
            day = Integer.parseInt(dateTime.split("-")[2]);
            datePicker.updateDate(year, month, day);
        } else {
            // Without arguments the picker cannot go past the current moment.
            datePicker.setMaxDate(new Date().getTime());
        }
        initView(view);
        return view;
    }

    protected void initView(View view) {
        cancleTime = (ImageView) view.findViewById(R.id.cancel_time);
        cancleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTime = (ImageView) view.findViewById(R.id.confirm_time);
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = String.valueOf(datePicker.getYear());
                // getMonth is 0-based, so 1 is added back; single digits get a leading zero, so
                // month 3 becomes "03".
                String sMonth = String.valueOf(datePicker.getMonth() + 1);
                if (sMonth.length() == 1) {
                    sMonth = "0" + sMonth;
                }
                String day = String.valueOf(datePicker.getDayOfMonth());
                if (day.length() == 1) {
                    day = "0" + day;
                }
                // A target fragment, when set, receives the date under "time" with RESULT_OK.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("time", year + "-" + sMonth + "-" + day);
                    getTargetFragment().onActivityResult(TIME_REQUEST_CODE, Activity.RESULT_OK, intent);
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(year + "-" + sMonth + "-" + day );
                    dismiss();
                }
                dismiss();
            }
        });
    }
    /**
     * Receives the confirmed date as yyyy-MM-dd.
     */
    public interface OnConfirmListener {
        void onConfirm(String dateTime);
    }

    public interface NumberForecastTimeDialogListener {
        void getTimeData(String timeStr);
    }
}
