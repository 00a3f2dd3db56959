/*
 * Shows the details of one disaster warning passed in as a serializable "metroData" extra.
 * onCreate sets a transparent, light status bar, inflates the layout, reads the extra, fills the
 * views, and wires the back button. Back opens MainActivityE_HD when the intent's "push" flag is
 * true and otherwise simply finishes. Because the window is allowed to draw under the status bar,
 * the root layout is padded down by the status bar's height.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;

public class MetroDisaterDetailActivity extends AppCompatActivity {
    /**
     * Root layout, used only to add top padding for the status bar.
     */
    private LinearLayout ll;
    /**
     * The warning being shown; null when the extra is missing, in which case nothing is filled in.
     */
    private MetroWarnReponse metroData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes only window flags, so it can run before the content view is set.
        setLightStatusBar();
        setContentView(R.layout.activity_metro_disater_detail);
        initParms(getIntent());
        // Runs before ll is assigned, which is fine because initData does not use ll.
        initData();

        ll = findViewById(R.id.ll);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is set, back starts the main screen instead of finishing; when it
                // is absent, the default is false, which finishes.
                if (getIntent().getBooleanExtra("push", false)) {
                    Intent intent = new Intent(MetroDisaterDetailActivity.this, MainActivityE_HD.class);
                    startActivity(intent);
                } else {
                    finish();
                }

            }
        });

        // LAYOUT_FULLSCREEN lets the content draw beneath the status bar, so this padding moves
        // the layout below it.
        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // The light flag makes the status bar icons dark so they stay visible on a light
            // background.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Transparent, so the layout drawn underneath shows through.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    //获取参数
    protected void initParms(Intent intent) {
        // Returns null when the extra is missing, and initData then leaves every view empty.
        metroData = (MetroWarnReponse) intent.getSerializableExtra("metroData");
    }


    //初始化数据
    protected void initData() {
        // An exception part way through stops filling the remaining views, and is logged.
        try {
            if (metroData != null) {
                metroData.getContent();
                String depName = metroData.getDepartmentName();
                String warnLevel = metroData.getWarnLevel();
                String warnType = metroData.getWarnType();
                // The publish time is turned into a "yyyy-MM-dd HH:mm:ss" string, which is shown
                // as is and reformatted again for the content text below.
                String warnTime = DateUtils.format(metroData.getPublishTime(), "yyyy-MM-dd HH:mm:ss");

                ImageView iv = findViewById(R.id.iv_warn);

                TextView tv_pdPart = findViewById(R.id.tv_pdPart);
                TextView tv_pTime = findViewById(R.id.tv_pTime);
                TextView tv_p_Content = findViewById(R.id.tv_content);

                TextView tv_warnType = findViewById(R.id.tv_warn_type);
                TextView tv_defense_guide = findViewById(R.id.tv_defense_guide);
                TextView tv_target = findViewById(R.id.tv_target);

                // The heading reads type, then level, then the fixed suffix "临灾警报".
                tv_warnType.setText(warnType + warnLevel + "临灾警报");
                // Only a level equal to "橙色" gets the orange icon; any other level, including
                // null, shows the red one.
                if ("橙色".equals(warnLevel)) {
                    iv.setImageResource(R.mipmap.ic_disater_orange);
                } else {
                    iv.setImageResource(R.mipmap.ic_disater_red);
                }

                // The issuing line is the department name followed by the release status.
                tv_pdPart.setText(depName + metroData.getReleaseStatus());
                tv_pTime.setText(warnTime);
                // The content text rewrites the time into the "yyyy年MM月dd日HH时mm分" form and joins
                // department, time, status, type, level and description into one sentence.
                tv_p_Content.setText(depName + DateUtils.reformat(warnTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分") + metroData.getReleaseStatus()
                        + warnType + warnLevel + "临灾警报：" + metroData.getDesp());
                tv_defense_guide.setText(metroData.getDefenseGuide());
                // The affected-area names get a fixed label prefix.
                tv_target.setText("影响区域:" + metroData.getTargetAreaName());

            }
        } catch (Exception e) {
            // Any views filled before the exception keep their values, and the rest stay as laid
            // out.
            Log.e("MetroDisaterDetail", "Failed to show warning details", e);
        }
    }


}
