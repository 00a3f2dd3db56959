/*
 * Lets the user pick a date and a minute-precision time, and hands the chosen moment, in epoch
 * milliseconds, to an OnConfirmListener. setTime stores the starting moment in the arguments
 * before the dialog is shown, while setMinTime and setConfirmListener supply the lower bound and
 * the receiver. onCreateView seeds the pickers and initView wires the two buttons. Confirm rejects
 * moments in the future or before minTime with a toast and leaves the dialog open.
 */
package com.fensarel.nwapp_hd.wh;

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
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.util.Calendar;

public class AutoStationTimeDialog extends DialogFragment {

    private ImageView cancelTime;
    private ImageView confirmTime;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private AutoStationTimeDialog.OnConfirmListener confirmListener;

    /**
     * Null means there is no lower bound; it is set through setMinTime.
     */
    private Long minTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_autostation_datepicker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        cancelTime = (ImageView) view.findViewById(R.id.cancel_time);
        confirmTime = (ImageView) view.findViewById(R.id.confirm_time);


        Bundle arguments = getArguments();
        long time = System.currentTimeMillis();
        // If arguments exist but lack a "dateTime" key, getLong yields 0, so the pickers start at
        // the epoch rather than now.
        if (arguments != null)
            time = arguments.getLong("dateTime");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // Calendar.MONTH is zero-based, as DatePicker expects, so it is passed through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), null);

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        initView(view);
        return view;
    }

    public void setTime(long time) {
        // Call this before the dialog is shown; onCreateView reads the value back from the
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        setArguments(bundle);
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    protected void initView(View view) {
        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // This set call does not reset seconds and milliseconds, so they keep their values
                // from the moment the button is pressed.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                // Without a listener the confirm button does nothing, not even dismiss.
                if (confirmListener != null) {
                    if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                        ToastUtil.showToast("所选时间不能大于当前时间");
                    } else {
                        // The check uses whatever minTime the caller set, whatever the three-day
                        // wording of the toast says.
                        if (minTime != null && calendar.getTimeInMillis() < minTime) {
                            ToastUtil.showToast("只能选择3天以内的时间！");
                            return;
                        }
                        confirmListener.onConfirm(calendar.getTimeInMillis());
                        dismiss();
                    }
                }
            }
        });
    }
    public void setConfirmListener(AutoStationTimeDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(long time);
    }
}
