/*
 * Lets the user choose a warning type, a warning level and a start/end time window, then hands all
 * four back through a callback. The host calls setTime, and optionally setType, before the view is
 * built; onCreateView reads those fields to preselect both spinners and fill both time labels.
 * Spinner listeners write each choice back into typeStr and levelStr. Tapping a time label opens
 * AutoStationTimeDialog seeded from that label's text. Submit parses both labels back into
 * milliseconds with the same "yyyy-MM-dd HH:mm" pattern used to write them.
 */
package com.fensarel.nwapp_hd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.Arrays;
import java.util.List;

public class WarnTypeDialog extends DialogFragment {
    /**
     * Both times stay 0 unless setTime runs before onCreateView, and they are read only once, to
     * fill the two labels.
     */
    long startTime;
    long nowTime;
    /**
     * These defaults equal the first entry of both spinner lists, so an unconfigured dialog
     * selects index 0; the spinner listeners overwrite them as the user picks.
     */
    String typeStr="全部";
    String levelStr="全部";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        final View view = inflater.inflate(R.layout.dialog_warn_type, container);
        final Spinner spinnerType=view.findViewById(R.id.type);
        final Spinner spinnerLevel=view.findViewById(R.id.level);
        TextView startTimeTv=view.findViewById(R.id.start_time);
        TextView endTimeTv=view.findViewById(R.id.end_time);
        TextView cancelTv=view.findViewById(R.id.cancel);
        TextView submitTv=view.findViewById(R.id.submit);

        // Strings given to setType must match an entry here exactly; otherwise indexOf returns -1
        // and the spinner falls back to index 0.
        final List<String> typeList= Arrays.asList("全部", "台风", "龙卷风", "暴雨", "暴雪",  "寒潮",  "大风","沙尘暴", "低温冻害", "高温", "热浪", "干热风", "下击暴流", "雪崩", "雷电", "冰雹", "霜冻", "大雾", "霾", "雷雨大风");
        spinnerType.setAdapter(new CommonSpinnerAdapter(getContext(), typeList));
        if (typeList.indexOf(typeStr)!=-1){
            spinnerType.setSelection(typeList.indexOf(typeStr));
        }else {
            spinnerType.setSelection(0);
        }
        final List<String> levelList= Arrays.asList("全部", "红色", "橙色", "黄色", "蓝色");
        spinnerLevel.setAdapter(new CommonSpinnerAdapter(getContext(), levelList));
        if (levelList.indexOf(levelStr)!=-1){
            spinnerLevel.setSelection(levelList.indexOf(levelStr));
        }else {
            spinnerLevel.setSelection(0);
        }
        // The selection is mirrored into the fields because submit reads typeStr and levelStr, not
        // the spinners.
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeStr=typeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                levelStr=levelList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The labels are the only store of the chosen times, since submit and showTimeDialog both
        // parse them back. The display format must therefore stay identical to the parse pattern.
        // A start time of 12:30:45 comes back as 12:30.
        endTimeTv.setText(DateUtils.format(nowTime, "yyyy-MM-dd HH:mm"));
        startTimeTv.setText(DateUtils.format(startTime, "yyyy-MM-dd HH:mm"));

        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is parsed in showTimeDialog, so the picker opens at the time
                // currently shown; confirming only rewrites this label.
                showTimeDialog(startTimeTv.getText()+"", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        startTimeTv.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });

        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(endTimeTv.getText()+"", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        endTimeTv.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times are re-parsed from the label text, so values set through setTime are
                // returned truncated to whole minutes.
                dismiss();
                onClickListener.onClick(DateUtils.parseLongDate(startTimeTv.getText().toString(),"yyyy-MM-dd HH:mm"),
                        DateUtils.parseLongDate(endTimeTv.getText().toString(),"yyyy-MM-dd HH:mm"),typeStr,levelStr);
            }
        });
        return view;
    }

    /**
     * Passes the parsed time under the "dateTime" argument key and forwards the picker's confirm
     * result to listener. It shows the picker through the host activity's fragment manager, so the
     * dialog must be attached when this is called.
     */
    public void showTimeDialog(String timeStr, AutoStationTimeDialog.OnConfirmListener listener) {
        //自定义编辑
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long time = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm");
        Bundle bundleTime = new Bundle();
        bundleTime.putLong("dateTime", time);
        timeDialog.setArguments(bundleTime);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Takes effect only if called before the view is created; later calls do not update labels
     * already shown.
     */
    public void setTime(long start,long now){
        this.startTime=start;
        this.nowTime=now;
    }
    private OnClickListener onClickListener;
    /**
     * Receives start and end as epoch milliseconds parsed from the labels, plus the selected type
     * and level strings.
     */
    public interface OnClickListener {
        void onClick(long start,long end,String type,String level);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Call before showing to preselect the spinners; a string not found in its list leaves index 0
     * selected.
     */
    public void setType(String type,String level){
        typeStr=type;
        levelStr=level;
    }
}
