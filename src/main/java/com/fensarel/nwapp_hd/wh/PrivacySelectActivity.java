/*
 * First-run consent screen that shows the privacy notice with a tappable policy title and two
 * buttons. Agreeing opens the main screen and stores the privacy flag as false. Refusing turns off
 * JCollectionAuth and closes without opening anything else. The status bar style follows the saved
 * style index in the same way as the privacy page.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;

public class PrivacySelectActivity extends AppCompatActivity {
    private LinearLayout ll;
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState)

        ;
        styleIndex = SpUtil.getStyle(PrivacySelectActivity.this);

        setLightStatusBar();
        setContentView(R.layout.activity_privacy_select);

        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏全透明
            int code = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            if (styleIndex == 0 || styleIndex == 1) {
                code |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                code |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }

            getWindow().getDecorView().setSystemUiVisibility(code);

            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        ll = (LinearLayout) findViewById(R.id.ll_head);

        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.isLogin(PrivacySelectActivity.this);
                Intent intent;
                intent = new Intent(PrivacySelectActivity.this, MainActivityE_HD.class);
                startActivity(intent);
                finish();

                // startActivity and finish only queue work, so this flag is still written before
                // the screen is torn down.
                SpUtil.putPrivacy(PrivacySelectActivity.this, false);
                finish();
            }
        });
        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the collection authorisation is changed here; the privacy flag is not
                // written on refusal.
                JCollectionAuth.setAuth(PrivacySelectActivity.this, false);
                finish();
            }
        });

        TextView tv = (TextView) findViewById(R.id.tv);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the background of a pressed link.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
        // Spans 4 to 16, end exclusive, cover the 12 characters from 《 to 》, the policy title,
        // which becomes a light-blue link to PrivacyActivity.
        SpannableString spannableString = new SpannableString("如您同意《示例天气服务隐私政策》请点击“同意”开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent;
                intent = new Intent(PrivacySelectActivity.this, PrivacyActivity.class);
                startActivity(intent);
                Log.e("test", "onClick");
            }
        }, 4, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#80b3ff")), 4, 16, 0);
        tv.setText(spannableString);
    }
}
