/*
 * Lists stored push messages in pages of 15, with swipe-revealed menus on each row. The visible
 * messages are read from LitePal once, in initParms, and kept in pushList. initView gives the
 * first slice to the adapter, and each scroll to the end asks loadMoreData for the next slice,
 * which the adapter appends. loadedSize is the shared cursor into pushList, so pages come out in
 * order and never overlap.
 */
package com.fensarel.nwapp_hd.user.message;

import android.content.Intent;
import android.os.Bundle;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.push.PushMsg;
import com.fensarel.nwapp_hd.view.LoadMoreRecycleView;
import com.fensarel.nwapp_hd.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MessageCenterActivity extends BaseToolBarActivity {
    private List<PushMsg> pushList;
    private MessageCenterAdapter mAdapter;
    private LoadMoreRecycleView messageRv;

    private static final int PAGE_CAPACITY = 15;
    private int loadedSize = 0;

    public MessageCenterActivity() {
        super(R.layout.activity_message_center, R.string.message_center);
    }


    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Only rows with isShow set come back, newest first; messages saved after this query are
        // not seen until the activity is recreated.
        pushList = LitePal.where("isShow  = ?", "1").order("time desc").find(PushMsg.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        messageRv = (LoadMoreRecycleView) $(R.id.message_rv);

        List<PushMsg> firstData = loadMoreData();
        // With 9 stored messages the first page holds 9, 9 < 15 marks it last, and no further
        // pages are requested.
        mAdapter = new MessageCenterAdapter(this, firstData, firstData.size() < PAGE_CAPACITY);

        messageRv.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        messageRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        messageRv.setOnScrollToLastListener(new LoadMoreRecycleView.OnScrollToLastListener() {
            @Override
            public void scrollToLast() {
                List<PushMsg> moreData = loadMoreData();
                // A short or empty slice marks the last page, so exactly 30 messages take one
                // extra scroll that returns an empty list.
                mAdapter.appendData(moreData, moreData.size() < PAGE_CAPACITY);
            }
        });
    }

    private List<PushMsg> loadMoreData() {

        List<PushMsg> result;
        int total = pushList.size();

        // Relies on pushList being set by initParms before the first call.
        if (loadedSize >= total) {
            result = new ArrayList<>();
        } else {
            int loadSize = total - loadedSize;
            // With 40 messages and 30 loaded, 10 remain, so the slice is 30..40 and loadedSize
            // becomes 40.
            loadSize = loadSize >= PAGE_CAPACITY ? PAGE_CAPACITY : loadSize;

            // subList returns a view backed by pushList, not a copy.
            result = pushList.subList(loadedSize, loadedSize + loadSize);
            loadedSize += loadSize;
        }

        return result;
    }
}
