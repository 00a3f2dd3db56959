/*
 * Shows the newest release's update time and notes. onCreate makes the status bar transparent with
 * dark icons, pads the header by the status-bar height and wires the back button to finish. It
 * then asks the user service for the newest file of the "决策版" edition and fills the two text
 * views, or shows a placeholder when the answer is null.
 */
package com.fensarel.nwapp_hd.user;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.UpDateResponse;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.util.Util;

/**
 * 更新记录：最新发布版本的更新时间与更新内容
 */
public class UpdateRecordActivity extends AppCompatActivity {

    private TextView tvTime;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.user_activity_update_record);
        LinearLayout ll_head = findViewById(R.id.ll_head);
        // 设置布局padding距顶部状态栏距离
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        initData();
    }

    /**
     * The layout-fullscreen flag lets content draw under the status bar, which is why onCreate
     * pads the header; below Lollipop nothing changes.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    private void initData() {
        // The request is asynchronous, so the text views must already be found before this runs,
        // as onCreate ensures.
        RetrofitUtil.getService(UserService.class).findNewestFile("决策版").enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                // A null result leaves the time view as the layout set it and shows only the
                // placeholder.
                if (result == null) {
                    tvContent.setText("暂无更新记录");
                    return;
                }
                tvTime.setText(result.getUpdateTime());
                tvContent.setText(result.getUpdateContent());
            }
        });
    }
}
