/*
 * Shows the stored nickname and user name and offers two actions: logging out, and changing the
 * password in a full-screen popup. The password form checks the input locally, hashes the old and
 * new passwords together with the user name, and sends them to the user service. After a
 * successful password change, and after every logout attempt, the code clears the stored user
 * info, opens LoginActivity and posts a LogoutEvent. That event lets subscribers such as
 * UserCenterActivity finish, and then this activity finishes too. Three activity fields track
 * whether each password field currently shows its text.
 */
package com.fensarel.nwapp_hd.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.bean.user.VisitLogEntity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.net.DefaultRestResultCallBack;
import com.fensarel.nwapp_hd.net.RestResult;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.Base64Utils;
import com.fensarel.nwapp_hd.util.MD5Utils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 用户详情页面：修改密码、退出登录
 */
public class UserDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_logout;
    private TextView tvNickName;
    private TextView tvUserName;
    private LinearLayout llResetPassword;
    private LinearLayout llRootView;
    /**
     * Each flag is true while its field masks its text; the matching eye icon click flips it. The
     * flags live on the activity, not the popup.
     */
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    private boolean isShowNewPsdAgain = true;
    private LinearLayout ll_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.user_activity_user_detail);
        // The layout draws under the transparent status bar set by setLightStatusBar, so the
        // header is pushed down by the bar's height.
        ll_head = $(R.id.ll_head);
        // 设置布局padding距顶部状态栏距离
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first, because setListener and initData use the views it looks up.
        initView(savedInstanceState);
        setListener();
        initData();
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected <T extends View> T $(int viewId) {
        return findViewById(viewId);
    }

    protected void initView(Bundle savedInstanceState) {
        btn_logout = $(R.id.btn_logout);
        tvNickName = $(R.id.tv_nick_name);
        tvUserName = $(R.id.tv_username);
        llResetPassword = $(R.id.ll_rest_password);
        llRootView = $(R.id.ll_root_view);
    }

    /**
     * Fills the labels from the values stored by SpUtil.
     */
    protected void initData() {
        String userName = SpUtil.getUserName(this);
        String nickname = SpUtil.getNickname(this);
        tvNickName.setText(nickname);
        tvUserName.setText(userName);
    }

    protected void setListener() {
        btn_logout.setOnClickListener(this);
        llResetPassword.setOnClickListener(this);
    }


    /**
     * 正则表达式:验证密码
     */
    public String PW_PATTERN = "^^(?![a-zA-Z]+$)(?!\\d+$)(?![!@,.#$%^&*_-]+$)(?![a-zA-Z\\d]+$)(?![a-zA-Z!@,.#$%^&*_-]+$)(?![\\d!@,.#$%^&*_-]+$)[a-zA-Z\\d!@,.#$%^&*_-]{8,}$";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.ll_rest_password:
                // A fresh popup view is inflated on every click, so text typed earlier is not
                // kept. The popup fills the screen and is focusable so its EditTexts get the
                // keyboard.
                View contentView = View.inflate(this, R.layout.pop_reset_password, null);
                final EditText etOldPwd = (EditText) contentView.findViewById(R.id.et_old_pwd);
                final EditText etNewPwd = (EditText) contentView.findViewById(R.id.et_new_pwd);
                final EditText etNewPwdAgain = (EditText) contentView.findViewById(R.id.et_new_pwd_again);
                Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // The ARGB color has alpha 0x96 over black, a translucent dark backdrop behind the
                // form.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
                popupWindow.showAtLocation(llRootView, Gravity.CENTER, 0, 0);
                //点击确定以后，弹框消失
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldPwd = etOldPwd.getText().toString();
                        String newPwd = etNewPwd.getText().toString();
                        final String newPwdAgain = etNewPwdAgain.getText().toString();

                        // Checks run in order: empty old, empty new, empty confirmation, mismatch,
                        // pattern. The first failure shows a toast and returns, leaving the popup
                        // open.
                        if (TextUtils.isEmpty(oldPwd)) {
                            ToastUtil.showToast("原密码不能为空!");
                            return;
                        }
                        if (TextUtils.isEmpty(newPwd)) {
                            ToastUtil.showToast("新密码不能为空!");
                            return;
                        }
                        if (TextUtils.isEmpty(newPwdAgain)) {
                            ToastUtil.showToast("请再次确认新密码!");
                            return;
                        }
                        if (!TextUtils.equals(newPwd, newPwdAgain)) {
                            ToastUtil.showToast("两次新密码不一致!");
                            return;
                        }
                        // PW_PATTERN allows only letters, digits and !@,.#$%^&*_-, at least 8 of
                        // them. Its lookaheads reject any string using only one or two of those
                        // three groups, so a letter, a digit and a symbol are all required. For
                        // example, "abc12345" fails because it has no symbol, while "abc123_x"
                        // passes.
                        if (!newPwd.matches(PW_PATTERN)) {
                            ToastUtil.showToast("新密码过于简单，请按照提示的规则重新设置!");
                            return;
                        }
                        final String userName = SpUtil.getUserName(UserDetailActivity.this);
                        // Each hash is MD5 of the user name concatenated with the password, then
                        // upper-cased. For user "u1" and password "p", the input is "u1p". A null
                        // user name would be concatenated as the text "null".
                        String oldPwdMd5 = MD5Utils.stringToMD5(userName+oldPwd);
                        oldPwdMd5 = oldPwdMd5.toUpperCase();
                        String newPwdMd5 = MD5Utils.stringToMD5(userName+newPwd);
                        newPwdMd5 = newPwdMd5.toUpperCase();
                        Base64Utils.getBase64(oldPwd);
                        Base64Utils.getBase64(newPwd);
                        // On success, stored user info is cleared before LoginActivity opens, and
                        // the LogoutEvent closes screens such as UserCenterActivity.
                        Services.getUserService().changePassword(userName, oldPwdMd5, newPwdMd5,"2").enqueue(new DefaultRestResultCallBack<UserEntity>() {
                            @Override
                            protected void onResultSuccess(UserEntity response) {
                                ToastUtil.showToast("密码修改成功,请重新登录!");
                                SpUtil.clearUserInfo(UserDetailActivity.this);
                                startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                                EventBus.getDefault().post(new LogoutEvent("重置密码"));
                                // The popup is dismissed before finish so its window is not left
                                // attached to a finishing activity.
                                popupWindow.dismiss();
                                finish();
                            }
                        });

                    }
                });

                //点击取消以后，弹框消失
                contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                final ImageView ivEyeOld = (ImageView) contentView.findViewById(R.id.iv_eye_old);
                ivEyeOld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // VISIBLE_PASSWORD shows the text and CLASS_TEXT|VARIATION_PASSWORD masks
                        // it again. setSelection puts the cursor back at the end after the input
                        // type change.
                        if (isShowOldPsd) {
                            ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etOldPwd.setSelection(etOldPwd.getText().length());
                            isShowOldPsd = false;
                        } else {
                            isShowOldPsd = true;
                            ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etOldPwd.setSelection(etOldPwd.getText().length());
                        }
                    }
                });
                final ImageView ivEyeNew = (ImageView) contentView.findViewById(R.id.iv_eye_new);
                ivEyeNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the old-password field, driven by isShowNewPsd.
                        if (isShowNewPsd) {
                            ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwd.setSelection(etNewPwd.getText().length());
                            isShowNewPsd = false;
                        } else {
                            isShowNewPsd = true;
                            ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwd.setSelection(etNewPwd.getText().length());
                        }
                    }
                });
                final ImageView ivEyeNewAgain = (ImageView) contentView.findViewById(R.id.iv_eye_new_again);
                ivEyeNewAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle for the confirmation field, driven by isShowNewPsdAgain.
                        if (isShowNewPsdAgain) {
                            ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etNewPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                            isShowNewPsdAgain = false;
                        } else {
                            isShowNewPsdAgain = true;
                            ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etNewPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends the stored user name when there is one; otherwise it sends the stored uuid, passing
     * null for the other argument.
     */
    public void logout() {
        String userName = SpUtil.getUserName(this);
        String uuid = SpUtil.getMyUuid(this);
        Call<RestResult<VisitLogEntity>> restResultCall = null;
        if (TextUtils.isEmpty(userName)) {
            restResultCall = Services.getUserService().logout(null, uuid,"2");
        } else {
            restResultCall = Services.getUserService().logout(userName, null,"2");
        }
        restResultCall.enqueue(new DefaultRestResultCallBack<VisitLogEntity>() {
            @Override
            protected void onResultSuccess(VisitLogEntity response) {
                // Success and failure run the same steps, so the local session always ends even if
                // the server call fails.
                SpUtil.clearUserInfo(UserDetailActivity.this);
                startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }

            @Override
            protected void onFail(Call<RestResult<VisitLogEntity>> call, Throwable t) {
                SpUtil.clearUserInfo(UserDetailActivity.this);
                startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }
        });

    }
}
