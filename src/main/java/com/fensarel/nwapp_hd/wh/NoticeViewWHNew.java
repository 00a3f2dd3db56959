/*
 * A ViewFlipper that builds rows from strings, from emergency and history items, or from warnings,
 * and cycles through them every four seconds with the notice_in and notice_out animations. Each
 * add method clears all children first, so the latest call decides what is shown. Taps on
 * emergency and history rows go to an OnNoticeClickListener, and taps on warning rows to an
 * OnWarnClickListener. Both fields are read when a row is tapped, so the setters may be called
 * before or after the rows are built.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.EmergencyBean;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.WarningPicUtil;

import java.util.Collections;
import java.util.List;

public class NoticeViewWHNew extends ViewFlipper implements View.OnClickListener {
    private Context mContext;
    /**
     * Reference to the last list given to addNotice(List<String>).
     */
    private List<String> list;

    /**
     * This constructor runs init, which sets mContext, the flip interval and the animations.
     */
    public NoticeViewWHNew(Context context) {
        super(context);
        init(context);
    }

    public NoticeViewWHNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The interval is 4000 ms; the padding values are pixels, not dp.
        setFlipInterval(4000);
        setPadding(0, 5, 5, 5);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_out));
    }

    /**
     * Builds one single-line, end-ellipsized TextView per string. An empty list leaves no rows,
     * since the return fires when i equals the size.
     */
    public void addNotice(List<String> notices) {
        this.list = notices;
        removeAllViews();
        for (int i = 0; ; i++) {
            if (i >= notices.size()) {
                return;
            }
            String str = notices.get(i);
            TextView textView = new TextView(mContext);
            textView.setText(str);
            textView.setSingleLine();
            int warningPic;
            if (str.contains(" --")) {
                // The part before the first " --" is the icon key, so "A --B" gives "A". A result
                // of 0 leaves the row with text only.
                warningPic = WarningPicUtil.getWarningPic(str.split(" --")[0]);
                if (warningPic != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(warningPic);
                    // setCompoundDrawables draws at the drawable's current bounds, which are set
                    // here to a 30dp square.
                    drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 30));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(5);
                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The tag stores the string's index.
            textView.setTag(i);
            textView.setOnClickListener(this);
            addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Emergency items fill the first rows and history items the rest. With 0 emergency and 4
     * history items, size1 is 4 and the offset is 0, so i maps directly to history indexes 0 to 3.
     */
    public void addNotice(int textColor, List<EmergencyBean> emergencyList, List<LastServer.Data> historyList) {
        Log.e("test", "addNotice");
        removeAllViews();
        int size1 = 0;
        if (emergencyList != null && !emergencyList.isEmpty()) {
            size1 = size1 + emergencyList.size();
        }
        if (historyList != null && !historyList.isEmpty()) {
            size1 = size1 + historyList.size();
        }

        for (int i = 0; i < size1; i++) {


            // A null or empty emergency list sends every i here; otherwise i comes here from
            // emergencyList.size() onward.
            if (emergencyList == null || emergencyList.isEmpty() ||
                    i >= emergencyList.size()) {
                // The subtracted offset is the emergency count, or 0 when that list is null or
                // empty.
                LastServer.Data data = historyList.get(i - (emergencyList != null && !emergencyList.isEmpty()
                        ? emergencyList.size() : 0));
                View v = View.inflate(mContext, R.layout.item_wh_notice, null);
                TextView tv = v.findViewById(R.id.tv);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wh_home_history));
                tv.setText(data.getName());
                TextView name = v.findViewById(R.id.name);
                // An empty title falls back to the name.
                name.setText(data.getTitel().isEmpty() ? data.getName() : data.getTitel());
                TextView dept = v.findViewById(R.id.dept);
                name.setTextColor(textColor);
                dept.setTextColor(textColor);
                dept.setVisibility(GONE);

                // The date text is set even though its view is hidden.
                dept.setText(DateUtils.reformat(data.getFiletime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));

                // Rows fill the width and are 45dp tall.
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(mContext, 45)));

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the item captured for this row is passed.
                        listener.onNoticeClick(data);
                    }
                });
                addView(v);
            } else {
                EmergencyBean data = emergencyList.get(i);
                View v = View.inflate(mContext, R.layout.item_wh_notice, null);
                TextView tv = v.findViewById(R.id.tv);
                // Emergency rows use the bg_wh_home_max background and leave tv's text as
                // inflated.
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wh_home_max));
                TextView name = v.findViewById(R.id.name);
                name.setText(data.getFilename());
                TextView dept = v.findViewById(R.id.dept);
                name.setTextColor(textColor);
                dept.setTextColor(textColor);
                dept.setVisibility(GONE);

                dept.setText(DateUtils.format(data.getCreateTime(), "MM-dd HH:mm"));
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(mContext, 45)));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onNoticeClick(data);
                    }
                });
                addView(v);
            }
        }
    }

    /**
     * Keeps the first five and reverses them in place, which reorders the caller's list. warns
     * must not be null.
     */
    public void addNotice(int textColor, List<MetroWarnReponse> warns) {
        Log.e("test", "addNotice");
        removeAllViews();
        // For 7 warnings this keeps items 0 to 4 as a subList view and reverses them in the
        // caller's list, so the rows show items 4, 3, 2, 1 and 0.
        if (warns.size() > 5)
            warns = warns.subList(0, 5);
        Collections.reverse(warns);
        for (int i = 0; i < warns.size(); i++) {
            MetroWarnReponse data = warns.get(i);
            View v = View.inflate(mContext, R.layout.item_wh_notice_warn, null);
            ImageView imageView = v.findViewById(R.id.img);
            int warningPic;

            String s;
            // The icon key is warntype, warnclass and a fixed suffix, with no separator.
            s = data.getWarntype() + data.getWarnclass() + "预警";
            warningPic = WarningPicUtil.getWarningPic(s);
            imageView.setImageResource(warningPic);

            TextView name = v.findViewById(R.id.name);
            // Department, then the publish time moved from yyyy-MM-dd HH:mm:ss to a
            // year-month-day-hour-minute pattern, then the release status.
            name.setText(data.getPdepart() + DateUtils.reformat(data.getPtime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分") + data.getReleaseStatus());
            name.setTextColor(textColor);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(mContext, 45)));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no warn listener set, taps are ignored.
                    if (onWarnClickListener != null) {
                        onWarnClickListener.onWarnClick(data);
                    }
                }
            });
            addView(v);
        }
    }

    /**
     * Takes at most five, reversed in place; warns must not be null. Each row hides the
     * province field. No layout params are set, so rows keep what inflating with a null root
     * gives.
     */
    public void addNoticeNew(List<MetroWarnReponse> warns) {
        Log.e("test", "addNotice");
        removeAllViews();
        int size = 5;


        // The limit applies before the reversal, so only the first five items are ever reordered.
        if (warns.size() > size)
            warns = warns.subList(0, size);

        Collections.reverse(warns);

        for (int i = 0; i < warns.size(); i++) {
            MetroWarnReponse data = warns.get(i);
            View v = View.inflate(mContext, R.layout.item_wh_notice_warn_new, null);
            ((TextView) v.findViewById(R.id.province)).setVisibility(GONE);

            String s;
            s = data.getWarType();
            String s1;
            s1 = data.getWarLevel();

            TextView name = v.findViewById(R.id.name);
            // Text order is issuing unit, issue time as day-hour-minute, release status, war type,
            // war level, then the fixed suffix. The color is a fixed dark gray, not a parameter.
            name.setText(data.getIissueUnit() + DateUtils.reformat(data.getWarIssueTime(),
                    "yyyy-MM-dd HH:mm:ss", "dd日HH时mm分") +
                    data.getReleaseStatus() + s + s1 + "预警");
            name.setTextColor(Color.parseColor("#333333"));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onWarnClickListener != null) {
                        onWarnClickListener.onWarnClick(data);
                    }
                }
            });
            addView(v);
        }
    }

    /**
     * Target for taps on emergency and history rows.
     */
    private OnNoticeClickListener listener;

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * History rows call the LastServer.Data method and emergency rows the EmergencyBean one.
     */
    public interface OnNoticeClickListener {
        void onNoticeClick(LastServer.Data data);

        void onNoticeClick(EmergencyBean data);
    }


    public interface OnWarnClickListener {
        void onWarnClick(MetroWarnReponse warn);
    }

    /**
     * Every warning row checks this for null before using it.
     */
    private OnWarnClickListener onWarnClickListener;

    public void setOnWarnClickListener(OnWarnClickListener onWarnClickListener) {
        this.onWarnClickListener = onWarnClickListener;
    }
}
