/*
 * Shows a date-time wheel picker embedded in a dialog and hands the confirmed time to a listener
 * as epoch milliseconds. onCreateView reads the starting time from the arguments written by
 * setTime, the column flags from setType and the range choice from setStart, so these must be set
 * before the view is built. The picker is placed inside the layout's LinearLayout with its own top
 * bar hidden. The dialog's confirm icon parses the wheel's text with the shared dateFormat before
 * notifying. initView holds a separate confirm handler that reads datePicker and timePicker and
 * rejects future times and times before minTime.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonTimeDialog extends DialogFragment {
    /**
     * Shared by all instances; confirm uses it to turn the wheel's text back into a Date, and text
     * the pattern cannot read makes parse throw.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private OnConfirmListener confirmListener;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private ImageView cancelTime;
    private ImageView confirmTime;
    Calendar mdate;
    private boolean[] type;
    private long time;
    private Long minTime;

    /**
     * Chooses the lower bound of the selectable range: -1 allows one year back, and any other
     * value allows one day back.
     */
    int startIndex = 0;

    public CommonTimeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_time, container);
        LinearLayout lin = view.findViewById(R.id.time_picker_layout);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Starts as now and serves as the range's upper bound; onTimeSelect later overwrites it
        // with the selected date.
        mdate = Calendar.getInstance();
        Calendar currMdate = Calendar.getInstance();
        if (startIndex == -1) {

            // The product is evaluated left to right: 60*60*1000*24 is 86,400,000 as an int, then
            // *365L promotes it to long, giving 31,536,000,000 ms, i.e. 365 days.
            currMdate.setTimeInMillis(System.currentTimeMillis() - 60 * 60 * 1000 * 24 * 365L);
        } else {
            currMdate.setTimeInMillis(System.currentTimeMillis() - 60 * 60 * 1000 * 24);
        }

        Bundle arguments = getArguments();

        Calendar calendar = Calendar.getInstance();

        if (arguments != null) {

            // Falls back to now when arguments exist but hold no dateTime entry.
            long aLong = arguments.getLong("dateTime", System.currentTimeMillis());
            calendar.setTimeInMillis(aLong);

        } else {

            calendar.setTimeInMillis(System.currentTimeMillis());

        }


        // Embeds the picker in lin rather than in its own window; without setType, the default
        // flags show year, month, day and hour columns but not minute or second.
        TimePickerBuilder builder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mdate.setTime(date);
            }
        }).setDecorView(lin).setDate(calendar).isDialog(false)/*如果是true 就是弹窗显示*/
                .setItemVisibleCount(5)
                .setRangDate(currMdate, mdate)
                .setType(type == null ? new boolean[]{true, true, true, true
                        , false, false} : type);

        TimePickerView build = builder.build();
        // The library's own top bar is hidden, so only the dialog's cancel and confirm icons
        // control the picker.
        build.getRv_top_bar().setVisibility(View.GONE);


        build.show();
        view.findViewById(R.id.confirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != confirmListener) {

                    try {
                        // If the text cannot be parsed, the exception is swallowed, the listener
                        // is not called, and the dialog still closes below.
                        Date parse = dateFormat.parse(build.getWheelTime().getTime());
                        confirmListener.onConfirm(parse.getTime());

                    } catch (Exception e) {
                    }

                }
                dismiss();
            }
        });

        return view;
    }


    public void setTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        setArguments(bundle);
    }

    public void setStart(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setType(boolean[] type) {
        this.type = type;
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
                // Only five fields are set, so seconds and milliseconds keep the values from
                // Calendar.getInstance(), i.e. the current clock.
                calendar.set(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                // With no listener, nothing is checked and the dialog stays open.
                if (null != confirmListener) {
                    if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                        ToastUtil.showToast("所选时间不能大于当前时间");
                        return;
                    }

                    // Both rejections show a toast and return before dismiss, so the dialog stays
                    // open for another choice; minTime is checked only when setMinTime was called.
                    if (minTime != null && calendar.getTimeInMillis() < minTime) {
                        ToastUtil.showToast("只能选择3天以内的时间！");
                        return;
                    }

                    confirmListener.onConfirm(calendar.getTimeInMillis());
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(long time);
    }
}
