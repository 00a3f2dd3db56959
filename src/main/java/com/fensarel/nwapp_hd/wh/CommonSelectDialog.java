/*
 * Shows a scrolling wheel of strings in a dialog and reports which position the user confirmed.
 * Callers supply the list through setData, and optionally a starting position through setIndex and
 * a listener, before the view is created, because onCreateView reads listM and selectIndex once
 * when it builds the wheel. The cancel icon only dismisses. The confirm icon reads the wheel's
 * current position, passes it to the listener if one is set, and then dismisses.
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

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.fensarel.nwapp_hd.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CommonSelectDialog extends DialogFragment {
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
    private List<String> listM;

    /**
     * Position highlighted when the wheel opens; it stays 0, the first entry, unless setIndex is
     * called.
     */
    private int selectIndex = 0;

    public CommonSelectDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_select, container);

        // Called while the view is being built, before the dialog's window gets its content, so
        // the title bar is removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WheelView wheelView = view.findViewById(R.id.wheel);
        wheelView.setItemsVisibleCount(5);
        ArrayWheelAdapter<String> stringArrayWheelAdapter = new ArrayWheelAdapter<>(listM);
        wheelView.setAdapter(stringArrayWheelAdapter);
        // Opens the wheel on the chosen entry, e.g. setIndex(2) starts on the third string.
        wheelView.setCurrentItem(selectIndex);


        view.findViewById(R.id.confirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it reflects where the user has scrolled.
                int currentItem = wheelView.getCurrentItem();
                if (null != confirmListener) {
                    confirmListener.onConfirm(currentItem);
                }
                dismiss();
            }
        });

        return view;
    }


    /**
     * Stores the value under the key dateTime in a new Bundle, which replaces any earlier
     * arguments.
     */
    public void setTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        setArguments(bundle);
    }

    public void setType(boolean[] type) {
        this.type = type;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(int index);
    }


    public void setData(List<String> listM) {
        this.listM = listM;
    }

    public void setIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
