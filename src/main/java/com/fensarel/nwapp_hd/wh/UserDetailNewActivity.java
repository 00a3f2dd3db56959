/*
 * Shows the signed-in user's detail screen and lets the user change their password or log out.
 * onCreate reads a style index from SpUtil, then runs setLightStatusBar, setContentView, initView,
 * initData and setListener in that order, because the status bar and the view colours branch on
 * styleIndex and the views must exist before they are coloured or filled. A back tap finishes the
 * screen, and the logout button calls logout. The reset-password row opens a full-screen popup
 * that checks the typed passwords, hashes them with the user name and sends them to the user
 * service. A successful password change and either outcome of logout end the same way: stored user
 * info is cleared, LoginActivity is started, a LogoutEvent is posted and this activity finishes.
 */
package com.fensarel.nwapp_hd.wh;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.bean.user.VisitLogEntity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.DefaultRestResultCallBack;
import com.fensarel.nwapp_hd.net.RestResult;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.Base64Utils;
import com.fensarel.nwapp_hd.util.MD5Utils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout;
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UserDetailNewActivity extends AppCompatActivity
    implements View.OnClickListener {
  private ImageView back;
  private Button    btn_logout;
  private LinearLayout ll;
  private RadiusLinearLayout info_account;
  private RadiusRelativeLayout register_none_rl;
  private RadiusLinearLayout ll_rest_password;
  private LinearLayout llRootView;
  private TextView tvNickName;
  private TextView tvUserName;
  private LinearLayout llResetPassword;
  private TextView tv_title;

  private TextView tv_account;
  private TextView tv_pwd;
  private TextView tv_pwd_value;
  /**
   * Visibility flags for the old and new password fields of the reset popup; true means the next
   * eye tap reveals the text. They belong to the activity, so a value left by one popup carries
   * into the next popup opened from this screen.
   */
  private boolean  isShowOldPsd = true;
  private boolean  isShowNewPsd = true;
  /**
   * Set from SpUtil in onCreate. initView themes indexes 0 to 3, while setLightStatusBar puts 0
   * and 1 in one branch and every other value in the other.
   */
  private int styleIndex = 0;

  /**
   * The final class allows only letters, digits and the listed symbols, at least 8 of them. Each
   * negative lookahead rejects a string built from one or two of those three groups alone, so one
   * of each group is needed: "abc12345" fails the letters-and-digits lookahead, while "abc123#x"
   * (8 characters) passes.
   */
  public String PW_PATTERN = "^^(?![a-zA-Z]+$)(?!\\d+$)(?![!@,.#$%^&*_-]+$)(?![a-zA-Z\\d]+$)(?![a-zA-Z!@,.#$%^&*_-]+$)(?![\\d!@,.#$%^&*_-]+$)[a-zA-Z\\d!@,.#$%^&*_-]{8,}$";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be read before setLightStatusBar and initView, which both branch on it.
    styleIndex = SpUtil.getStyle(this);

    setLightStatusBar();

    setContentView(R.layout.user_activity_user_detail_new);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    initView(savedInstanceState);
    initData();
    setListener();
  }

  /**
   * 沉浸状态栏（android 5.0以上）
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void setLightStatusBar() {
    // Window.setStatusBarColor needs API 21, so on older devices this method changes nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = getWindow().getDecorView();
      int option = 0;
      // Only styles 0 and 1 take the light-status-bar flag. Every other index, including one that
      // initView does not theme, takes the stable-layout branch.
      if (styleIndex == 0 || styleIndex == 1) {
        //设置状态栏黑色字体图标，
        /*  SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        ：从 Android 6.0（API 级别 23）开始，可以更改系统栏内图标的外观。
          如需让系统栏内的图标变暗以便更好地搭配浅色背景，请使用此标志。*/
        //全屏显示，状态栏不隐藏，Activity可以显示在状态栏之下
        option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      } else {
        //设置状态栏白色字体图标
        option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      }
      // Both branches include LAYOUT_FULLSCREEN, so content is drawn under the status bar;
      // initView offsets this by padding ll.
      decorView.setSystemUiVisibility(option);
      getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
    }
  }

  /**
   * Looks up every view once and then colours them for styleIndex. It must run after
   * setContentView and before initData and setListener, which use these fields.
   */
  protected void initView(Bundle savedInstanceState) {
    btn_logout = (Button) findViewById(R.id.btn_logout);
    tv_title = (TextView) findViewById(R.id.tv_title);

    back = (ImageView) findViewById(R.id.back);
    btn_logout = (Button) findViewById(R.id.btn_logout);
    tvNickName = (TextView) findViewById(R.id.tv_nick_name);
    tvUserName = (TextView) findViewById(R.id.tv_username);
    tv_account = (TextView) findViewById(R.id.tv_account);
    tv_pwd = (TextView) findViewById(R.id.tv_pwd);
    tv_pwd_value = (TextView) findViewById(R.id.tv_pwd_value);
    llResetPassword = (LinearLayout) findViewById(R.id.ll_rest_password);

    ll = (LinearLayout) findViewById(R.id.ll);
    // Top padding equal to the status bar height keeps ll's content from sitting beneath the
    // transparent status bar.
    ll.setPadding(0,Util.getStatusBarHeight(this),0,0);

    info_account = (RadiusLinearLayout) findViewById(R.id.info_account);
    register_none_rl = (RadiusRelativeLayout) findViewById(R.id.register_none_rl);
    ll_rest_password = (RadiusLinearLayout) findViewById(R.id.ll_rest_password);
    llRootView = (LinearLayout) findViewById(R.id.ll_root_view);

    // Styles 0 and 1 set the same panel and text colours and differ only in ll's background and
    // the root drawable. Styles 2 and 3 likewise share everything but those two. Any index outside
    // 0 to 3 keeps the colours from the layout file.
    if (styleIndex == 0) {
      ll.setBackgroundColor(Color.WHITE);
      back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
      info_account.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
      info_account.setStartColor(Color.parseColor("#CCFFFFFF"));
      info_account.setEndColor(Color.parseColor("#CCFFFFFF"));
      register_none_rl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
      register_none_rl.setStartColor(Color.parseColor("#CCFFFFFF"));
      register_none_rl.setEndColor(Color.parseColor("#CCFFFFFF"));
      ll_rest_password.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
      ll_rest_password.setStartColor(Color.parseColor("#CCFFFFFF"));
      ll_rest_password.setEndColor(Color.parseColor("#CCFFFFFF"));
      tv_title.setTextColor(Color.parseColor("#333333"));
      tvUserName.setTextColor(Color.parseColor("#333333"));
      tv_account.setTextColor(Color.parseColor("#333333"));
      tv_pwd.setTextColor(Color.parseColor("#333333"));
      tv_pwd_value.setTextColor(Color.parseColor("#333333"));
      llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
    } else if (styleIndex == 1) {
      ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
      back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
      info_account.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
      info_account.setStartColor(Color.parseColor("#CCFFFFFF"));
      info_account.setEndColor(Color.parseColor("#CCFFFFFF"));
      register_none_rl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
      register_none_rl.setStartColor(Color.parseColor("#CCFFFFFF"));
      register_none_rl.setEndColor(Color.parseColor("#CCFFFFFF"));
      ll_rest_password.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
      ll_rest_password.setStartColor(Color.parseColor("#CCFFFFFF"));
      ll_rest_password.setEndColor(Color.parseColor("#CCFFFFFF"));
      tv_title.setTextColor(Color.parseColor("#333333"));
      tvUserName.setTextColor(Color.parseColor("#333333"));
      tv_account.setTextColor(Color.parseColor("#333333"));
      tv_pwd.setTextColor(Color.parseColor("#333333"));
      tv_pwd_value.setTextColor(Color.parseColor("#333333"));
      llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
    } else if (styleIndex == 2) {
      ll.setBackgroundColor(Color.parseColor("#4D000000"));
      back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
      tv_title.setTextColor(Color.parseColor("#FFFFFF"));
      tvUserName.setTextColor(Color.parseColor("#FFFFFF"));
      tv_account.setTextColor(Color.parseColor("#FFFFFF"));
      tv_pwd.setTextColor(Color.parseColor("#FFFFFF"));
      tv_pwd_value.setTextColor(Color.parseColor("#FFFFFF"));
      info_account.setBackgroundColor(Color.parseColor("#4D000000"));
      info_account.setStartColor(Color.parseColor("#4DFFFFFF"));
      info_account.setEndColor(Color.parseColor("#0DFFFFFF"));
      register_none_rl.setBackgroundColor(Color.parseColor("#4D000000"));
      register_none_rl.setStartColor(Color.parseColor("#4DFFFFFF"));
      register_none_rl.setEndColor(Color.parseColor("#0DFFFFFF"));
      ll_rest_password.setBackgroundColor(Color.parseColor("#4D000000"));
      ll_rest_password.setStartColor(Color.parseColor("#4DFFFFFF"));
      ll_rest_password.setEndColor(Color.parseColor("#0DFFFFFF"));
      llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
    } else if (styleIndex == 3) {
      back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
      ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
      tv_title.setTextColor(Color.parseColor("#FFFFFF"));
      tvUserName.setTextColor(Color.parseColor("#FFFFFF"));
      tv_account.setTextColor(Color.parseColor("#FFFFFF"));
      tv_pwd.setTextColor(Color.parseColor("#FFFFFF"));
      tv_pwd_value.setTextColor(Color.parseColor("#FFFFFF"));
      info_account.setBackgroundColor(Color.parseColor("#4D000000"));
      info_account.setStartColor(Color.parseColor("#4DFFFFFF"));
      info_account.setEndColor(Color.parseColor("#0DFFFFFF"));
      register_none_rl.setBackgroundColor(Color.parseColor("#4D000000"));
      register_none_rl.setStartColor(Color.parseColor("#4DFFFFFF"));
      register_none_rl.setEndColor(Color.parseColor("#0DFFFFFF"));
      ll_rest_password.setBackgroundColor(Color.parseColor("#4D000000"));
      ll_rest_password.setStartColor(Color.parseColor("#4DFFFFFF"));
      ll_rest_password.setEndColor(Color.parseColor("#0DFFFFFF"));
      llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
    }

  }

  /**
   * Fills the two name fields straight from SpUtil. Whatever it returns for a missing entry is
   * shown as is.
   */
  protected void initData() {
    String userName = SpUtil.getUserName(UserDetailNewActivity.this);
    String nickname = SpUtil.getNickname(UserDetailNewActivity.this);
    tvNickName.setText(nickname);
    tvUserName.setText(userName);
  }


  protected void setListener() {
    back.setOnClickListener(this);
    btn_logout.setOnClickListener(this);
    // llResetPassword and ll_rest_password come from the same id, so this listener is on the row
    // themed in initView.
    llResetPassword.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    // Dispatches by view id. Only the three views registered in setListener reach here.
    int i = v.getId();
    if (i == R.id.back) {
      finish();
    }
    // 退出登录
    else if (i == R.id.btn_logout) {
      logout();
    }
    // 重置密码
    else if (i == R.id.ll_rest_password) {
        //1. 创建一个View
        View popView = View.inflate(this, R.layout.pop_reset_password, null);
        //1.1 找到输入框和按钮
        EditText etOldPwd = popView.findViewById(R.id.et_old_pwd);
        // A fresh popup view is inflated on every tap, so the fields always start as the layout
        // defines them.
        EditText etNewPwd = popView.findViewById(R.id.et_new_pwd);
        EditText etNewPwdAgain = popView.findViewById(R.id.et_new_pwd_again);
        Button btnConfirm = popView.findViewById(R.id.btn_confirm);
        //2. 创建一个pop
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //2.1 半透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
        //3. 通过View显示再显示window
        popupWindow.showAtLocation(llRootView, Gravity.CENTER, 0, 0);

        //4. 点击确定时，进行修改密码
        btnConfirm.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String oldPwd = etOldPwd.getText().toString();
            String newPwd = etNewPwd.getText().toString();
            String newPwdAgain = etNewPwdAgain.getText().toString();
            // Checks run in this order and stop at the first failure, so only one toast appears
            // and no request is sent. For example, a new password "abc12345" with a matching
            // repeat passes the equality check but fails PW_PATTERN.
            if (TextUtils.isEmpty(oldPwd)) {
              ToastUtil.showToast("原密码不能为空!");
              return;
            }
            if (TextUtils.isEmpty(newPwd)) {
              ToastUtil.showToast("新密码不能为空!");
              return;
            }
            if (TextUtils.isEmpty(newPwdAgain)){
              ToastUtil.showToast("请再次确认新密码!");
              return;
            }
            if (!TextUtils.equals(newPwd,newPwdAgain)) {
              ToastUtil.showToast("两次新密码不一致!");
              return;
            }
            if (!newPwd.matches(PW_PATTERN)) {
              ToastUtil.showToast("新密码过于简单，请按照提示的规则重新设置!");
              return;
            }
            //2.1 取出用户名，原密码，新密码--md5加密 -- 穿到服务器 --返回结果
            String userName = SpUtil.getUserName(UserDetailNewActivity.this);
            // The user name is put in front of each password before MD5 and the hex digest is
            // upper-cased, so the server receives MD5(userName + password) in capitals. The same
            // stored user name feeds both hashes.
            String oldPwdMd5 = MD5Utils.stringToMD5(userName + oldPwd).toUpperCase();
            String newPwdMd5 = MD5Utils.stringToMD5(userName + newPwd).toUpperCase();

            //Base64编码，结果未使用
            String old = Base64Utils.getBase64(oldPwd);
            String aNew = Base64Utils.getBase64(newPwd);

            // Only the user name and the two hashes reach the service here. This callback
            // overrides only onResultSuccess, so any other outcome is left to
            // DefaultRestResultCallBack.
            Services.getUserService()
                    .changePassword(userName,oldPwdMd5, newPwdMd5,"2")
                    .enqueue(new DefaultRestResultCallBack<UserEntity>() {
                      @Override
                      protected void onResultSuccess(UserEntity result) {
                        //1. 修改密码成功，重新登录，清除密码。
                        ToastUtil.showToast("密码修改成功,请重新登录!");
          /*清除用户操作*/
                        SpUtil.clearUserInfo(UserDetailNewActivity.this);
                        // The same sign-out sequence as logout, so the user must log in again with
                        // the new password.
                        startActivity(new Intent(UserDetailNewActivity.this, LoginActivity.class));
                        EventBus.getDefault().post(new LogoutEvent("重置密码"));
                        // The popup is dismissed before finish so its window does not outlive the
                        // activity.
                        popupWindow.dismiss();
                        finish();
                      }
                    });
          }
        });
        //1.1 监听叉的点击事件
        View ivCancel = popView.findViewById(R.id.iv_cancel);
        // The cross only closes the popup; the activity stays, and the typed text goes with the
        // discarded popup view.
        ivCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            popupWindow.dismiss();
          }
        });

         // Each tap switches the old-password field between visible and hidden input types and the
         // matching eye icon. After setInputType the cursor is moved back to the end of the text.
         final ImageView ivEyeOld = popView.findViewById(R.id.iv_eye_old);
        ivEyeOld.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //旧密码的显示与隐藏
            if (isShowOldPsd) {
              ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
              etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //密码设置为可见状态
              etOldPwd.setSelection(etOldPwd.getText().length());
              isShowOldPsd = false;
            }else{
              isShowOldPsd = true;
              ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
              etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //密码设置为隐藏状态
              etOldPwd.setSelection(etOldPwd.getText().length());
            }
          }
        });
         // The same toggle for the new-password field, driven by isShowNewPsd.
         final ImageView ivEyeNew = popView.findViewById(R.id.iv_eye_new);
        ivEyeNew.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //新密码的显示与隐藏
            if (isShowNewPsd) {
              ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
              etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //密码设置为可见状态
              etNewPwd.setSelection(etNewPwd.getText().length());
              isShowNewPsd = false;
            }else{
              isShowNewPsd = true;
              ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
              etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //密码设置为隐藏状态
              etNewPwd.setSelection(etNewPwd.getText().length());
            }
          }
        });

        final ImageView ivEyeNewAgain = popView.findViewById(R.id.iv_eye_new_again);
        ivEyeNewAgain.setOnClickListener(new View.OnClickListener() {
          // Unlike the other two flags, this one belongs to the listener, so it starts at true in
          // every new popup.
          private boolean isShowNewAgainPsd = true;
          @Override
          public void onClick(View v) {
            //新密码的显示与隐藏
            if (isShowNewAgainPsd) {
              ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
              etNewPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //密码设置为可见状态
              etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
              isShowNewAgainPsd = false;
            }else{
              isShowNewAgainPsd = true;
              ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
              etNewPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //密码设置为隐藏状态
              etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
            }
          }
        });
    }
  }


  /**
   * Sends a logout request identified either by user name or by device uuid, then signs out
   * locally whatever the server answers.
   */
  public void logout() {
    // 注销后的操作
    String userName = SpUtil.getUserName(this);
    String myUuid = SpUtil.getMyUuid(this);
    //有账号后，通过账号退出
    Call<RestResult<VisitLogEntity>> call = null;
    // With no stored user name the request goes by device: the name is null and the stored uuid is
    // sent. Otherwise the name is sent and the uuid is null, so exactly one identifier reaches the
    // server.
    if(TextUtils.isEmpty(userName)){
      //无账号 - 设备登录
      call = Services.getUserService().logout(null,myUuid, "2");
    }else{
      call = Services.getUserService().logout(userName,null, "2"); //传入用户名，取消登录
    }
    // Both outcomes run the same local sign-out, so the user is logged out on this device even
    // when the request fails.
    call.enqueue(new DefaultCallBack<RestResult<VisitLogEntity>>() {
      @Override
      protected void onSuccess(RestResult<VisitLogEntity> result) {
/*清除用户操作*/
        SpUtil.clearUserInfo(UserDetailNewActivity.this);
        startActivity(new Intent(UserDetailNewActivity.this, LoginActivity.class));
        EventBus.getDefault().post(new LogoutEvent("logout"));
        finish();

      }

      @Override
      protected void onFail(Call<RestResult<VisitLogEntity>> call, Throwable e) {
        // super.onFail runs first, so the base callback still does its own failure handling before
        // the screen is replaced.
        super.onFail(call, e);
        /*清除用户操作*/
        SpUtil.clearUserInfo(UserDetailNewActivity.this);
        startActivity(new Intent(UserDetailNewActivity.this, LoginActivity.class));
        EventBus.getDefault().post(new LogoutEvent("logout"));
        finish();
      }
    });
  }
}
