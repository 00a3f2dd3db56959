/*
 * Shows a list of notice strings as a rotating ViewFlipper, with one single-line, white,
 * vertically centred TextView per string and an optional warning icon from WarningPicUtil.
 * addNotice rebuilds the children and keeps a reference to the caller's list. onClick reads the
 * clicked view's tag as an index into that same list and passes the position and text to the
 * registered listener.
 */
package com.fensarel.nwapp_hd.util;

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

import java.util.List;

/**
 * 气象预警滚动text
 */
public class ImgNoticeView extends ViewFlipper implements View.OnClickListener {

    private Context mContext;
    private OnNoticeClickListener listener;//文本点击事件
    /**
     * Held by reference, not copied, so onClick reads whatever the caller's list holds at click
     * time. It stays null until addNotice runs.
     */
    private List<String> list;

    public ImgNoticeView(Context context) {
        super(context);
        init(context);
    }

    public ImgNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        setFlipInterval(3000);//3秒轮播一次
        setPadding(20, 5, 5, 5);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_out));
    }

    /**
     * Every earlier child is removed first, so repeated calls replace the notices rather than
     * append to them. Child i carries tag i, which matches list index i.
     */
    public void addNotice(List<String> list) {
        this.list=list;
        this.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String notice = list.get(i);
            TextView textView=new TextView(mContext);
            textView.setSingleLine();
            textView.setText(notice);
            //add图片
            if(notice.contains("(")){
                notice=notice.substring(0,notice.indexOf("("));
            }
            int warningPic = WarningPicUtil.getWarningPic(notice);
            // A result of 0 means there is no icon for this text, so the view shows text only.
            if(warningPic!=0){
                Drawable drawableTop = mContext.getResources().getDrawable(warningPic);
                // Bounds are set by hand because setCompoundDrawables, unlike its
                // WithIntrinsicBounds variant, uses the drawable's current bounds as they are.
                drawableTop.setBounds(0, 0, 60, 51);
                textView.setCompoundDrawables(drawableTop,null, null, null);
                textView.setCompoundDrawablePadding(5);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);//14dp
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTag(i);
            textView.setOnClickListener(this);
            this.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        int position= (int) v.getTag();
        String s = list.get(position);
        // With no registered listener the click is ignored.
        if(listener!=null)
            listener.onNoticeClick(position,s);
    }

    // 设置文字被点击的监听事件
    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }
    // 定义公告文字点击监听事件
    public interface OnNoticeClickListener {
        void onNoticeClick(int position,String notice);
    }
}
