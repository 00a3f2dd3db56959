/*
 * Lets the user pick a date and a 24-hour time and hands the result to an OnConfirmListener as
 * epoch milliseconds. Callers set the starting time with setTime, which stores it in the arguments
 * under "dateTime". They can also set a lower bound with setMinTime and a listener with
 * setConfirmListener, all before the dialog is shown. onCreateView seeds both pickers from the
 * stored time and then calls initView to wire the cancel and confirm buttons. On confirm, a
 * Calendar is rebuilt from the picker values and checked against the lower bound before it is
 * reported.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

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

/**
 * @describe 时间选择Dialog
 */

public class AutoStationTimeDialog extends DialogFragment
{
    private ImageView cancelTime;
    private ImageView confirmTime;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Boxed so that null can mean no lower bound has been set.
     */
    private Long       minTime;

    /**
     * Kept only in this field, not in the arguments; while it is null, the confirm button neither
     * reports a time nor dismisses.
     */
    private OnConfirmListener confirmListener;

    public AutoStationTimeDialog()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.live_autostation_datepicker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = view.findViewById(R.id.date_picker);
        timePicker = view.findViewById(R.id.time_picker);

        //设置使用24小时格式
        timePicker.setIs24HourView(true);

        cancelTime = view.findViewById(R.id.cancel_time);
        confirmTime = view.findViewById(R.id.confirm_time);

        //申请一个日历类
        Bundle arguments = getArguments();
        long time = System.currentTimeMillis();
        if (arguments != null)
        {
            // If arguments exist but lack "dateTime", Bundle.getLong yields 0, so the pickers
            // start at the epoch rather than at the current time.
            time = arguments.getLong("dateTime");
        }
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, which matches what DatePicker.init expects, so no offset
        // is applied.
        calendar.setTimeInMillis(time);

        //实例化
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour view set above.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        initView(view);
        return view;
    }

    /**
     * Replaces the whole arguments bundle, so any other keys set earlier are lost.
     */
    public void setTime(long time)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        setArguments(bundle);
    }

    public void setMinTime(long time)
    {
        minTime = time;
    }

    protected void initView(View view)
    {
        cancelTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        confirmTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar calendar = Calendar.getInstance();
                // Only the year to minute are set, so seconds and milliseconds keep the current
                // clock values; confirming 10:30 at 14:05:42.123 yields 10:30:42.123.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                if (confirmListener != null)
                {
                    // A time earlier than minTime shows a toast and returns without dismissing. A
                    // time exactly equal to minTime is accepted.
                    if (minTime != null && calendar.getTimeInMillis() < minTime)
                    {
                        ToastUtil.showToast("只能选择3天以内的时间！");
                        return;
                    }
                    confirmListener.onConfirm(calendar.getTimeInMillis());
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(OnConfirmListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener
    {
        /**
         * Receives the chosen moment in epoch milliseconds.
         */
        void onConfirm(long time);
    }
}
