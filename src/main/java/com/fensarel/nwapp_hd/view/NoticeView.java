/*
 * Shows notice strings one at a time in a ViewFlipper, one single-line TextView per string, with
 * slide animations and a 3000 ms flip interval. addNotice rebuilds the children and keeps the
 * list. A tap reads the child's tag as an index and hands the listener both the position and the
 * original text.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.WarningPicUtil;

import java.util.List;

public class NoticeView extends ViewFlipper implements View.OnClickListener {
    private List<String> list;
    private Context mContext;
    private OnNoticeClickListener listener;

    public interface OnNoticeClickListener {
        void onNoticeClick(int position, String notice);
    }

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setFlipInterval(3000);
        setPadding(20, 5, 5, 5);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_out));
    }

    /**
     * Replaces all children. The list must be non-null and is kept by reference, so onClick reads
     * whatever it holds at click time.
     */
    public void addNotice(List<String> list) {
        this.list = list;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String notice = list.get(i);
            TextView contextTxt = new TextView(mContext);
            contextTxt.setSingleLine();
            contextTxt.setText(notice);
            // The full text is displayed, but only the part before the first "(" is used to look
            // up the icon; an id of 0 means no icon.
            if (notice.contains("("))
                notice = notice.substring(0, notice.indexOf("("));
            int picId = WarningPicUtil.getWarningPic(notice);
            if (picId != 0) {
                Drawable drawable = mContext.getResources().getDrawable(picId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here,
                // at 40×40 pixels rather than dp.
                drawable.setBounds(0, 0, 40, 40);
                contextTxt.setCompoundDrawables(drawable, null, null, null);
                contextTxt.setCompoundDrawablePadding(5);
            }
            contextTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contextTxt.setEllipsize(TextUtils.TruncateAt.END);
            contextTxt.setTextColor(getResources().getColor(R.color.white));
            contextTxt.setGravity(Gravity.CENTER_VERTICAL);
            // The tag holds the index into list that onClick reads back.
            contextTxt.setTag(i);
            contextTxt.setOnClickListener(this);
            addView(contextTxt, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View view) {
        // The Integer tag is unboxed; the click is dropped when no listener is set.
        int position = (int) view.getTag();
        String notice = list.get(position);
        if (listener != null) {
            listener.onNoticeClick(position, notice);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }
}
