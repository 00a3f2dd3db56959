/*
 * Shows one weather warning, passed in the launching Intent as a serialized MetroWarnReponse under
 * "metroData", on a portrait screen with a transparent, light status bar. onCreate sets the window
 * flags, inflates the layout, reads the extra and then fills the views. The record is drawn from
 * one of two sets of getters, chosen by whether warntype is present; the second set also shows a
 * defence-guide view. The back button opens MainActivityE_HD when the screen came from a push, and
 * otherwise just closes it.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fensarel.nwapp_hd.util.WarningPicUtil;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;

/**
 * 预警详情界面
 */
public class MetroWarnDetailActivity extends AppCompatActivity {

    private LinearLayout ll;
    private MetroWarnReponse metroData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window flags before any content is inflated, so the layout is drawn under the
        // status bar from the start.
        setLightStatusBar();
        setContentView(R.layout.activity_metro_warn_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏方向
        initParms(getIntent());
        // Must follow setContentView and initParms, because it looks up views by id and reads
        // metroData; any exception inside it is only logged.
        initData();
        ll = findViewById(R.id.ll);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "push" true this screen is left on the stack and the main activity is
                // started on top of it; without the extra it defaults to false and the screen
                // finishes.
                if (getIntent().getBooleanExtra("push", false)) {
                    Intent intent = new Intent(MetroWarnDetailActivity.this, MainActivityE_HD.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar, so the top padding of one
        // status-bar height keeps the header below it.
        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
    }

    private void setLightStatusBar() {
        // Below API 21 the window keeps its default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initParms(Intent intent) {
        // Null when the extra is missing, in which case initData leaves every view as inflated.
        metroData = (MetroWarnReponse) intent.getSerializableExtra("metroData");

    }

    protected void initData() {
        try {
            if (this.metroData != null) {
                // A non-empty warntype selects the
                // warntype/warnclass/pdepart/ptime/content/effect_area fields; a null or empty one
                // falls back to warType/warLevel/iissueUnit/warIssueTime/prodCont/area.
                if (!TextUtils.isEmpty(metroData.getWarntype())) {
                    String content = metroData.getContent();
                    String pdPart = metroData.getPdepart();
                    String level = metroData.getWarnclass();
                    String warnType = metroData.getWarntype();
                    String pTime = metroData.getPtime();
                    ImageView iv_warn = findViewById(R.id.iv_warn);
                    TextView pdpart = findViewById(R.id.tv_pdPart);
                    TextView ptime = findViewById(R.id.tv_pTime);
                    TextView tv_content = findViewById(R.id.tv_content);
                    TextView warntype = findViewById(R.id.tv_warn_type);
                    TextView target = findViewById(R.id.tv_target);
                    warntype.setText(warnType + level + "预警信号");
                    // The icon is looked up by the same type + level + "预警" key in both branches.
                    iv_warn.setImageResource(WarningPicUtil.getWarningPic(warnType + level + "预警"));
                    pdpart.setText(pdPart + metroData.getReleaseStatus());
                    ptime.setText(pTime);
                    // Builds one sentence from publisher, publish time reformatted from
                    // "yyyy-MM-dd HH:mm:ss" to the Chinese date pattern, release status, type and
                    // level, then the warning text.
                    tv_content.setText(pdPart + DateUtils.reformat(pTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分") +
                            metroData.getReleaseStatus() + warnType + level + "预警信号：" + content);
                    target.setText("影响区域:" + metroData.getEffect_area());
                } else {
                    String content = metroData.getProdCont();
                    String pdPart = metroData.getIissueUnit();
                    String level = metroData.getWarLevel();
                    String warnType = metroData.getWarType();
                    String pTime = metroData.getWarIssueTime();
                    ImageView iv_warn = findViewById(R.id.iv_warn);
                    TextView pdpart = findViewById(R.id.tv_pdPart);
                    TextView ptime = findViewById(R.id.tv_pTime);
                    TextView tv_content = findViewById(R.id.tv_content);
                    TextView warntype = findViewById(R.id.tv_warn_type);
                    TextView target = findViewById(R.id.tv_target);
                    TextView defenceGuide = findViewById(R.id.tv_);
                    // Only this branch makes the defence-guide view visible, so the first field
                    // set never shows it.
                    defenceGuide.setVisibility(View.VISIBLE);
                    warntype.setText(warnType + level + "预警");
                    iv_warn.setImageResource(WarningPicUtil.getWarningPic(warnType + level + "预警"));
                    // In this branch the icon is set but then hidden, leaving the text views to
                    // carry the warning.
                    iv_warn.setVisibility(View.GONE);
                    pdpart.setText(pdPart + metroData.getReleaseStatus());
                    ptime.setText(pTime);
                    tv_content.setText(pdPart + DateUtils.reformat(pTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分") +
                            metroData.getReleaseStatus() + warnType + level + "预警：" + content);
                    target.setText("影响区域:" + metroData.getArea());
                    defenceGuide.setText("防御指南:\n" + metroData.getDefenceGuide());
                }
            }
        } catch (Exception e) {
            // A failure part-way through leaves the views filled up to that point and the rest as
            // inflated.
            Log.e("MetroWarnDetailActivity", "initData failed", e);
        }
    }
}
