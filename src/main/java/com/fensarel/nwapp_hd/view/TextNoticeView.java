package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flipping text notice (typhoon notice, emergency plan): NoticeView under the name its layout
 * and MainActivity use. addNotice, setOnNoticeClickListener and OnNoticeClickListener are
 * NoticeView's.
 */
public class TextNoticeView extends NoticeView {

    public TextNoticeView(Context context) {
        super(context);
    }

    public TextNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
