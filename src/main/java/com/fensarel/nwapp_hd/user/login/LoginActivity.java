/*
 * Android login screen with two modes, chosen by two tab views: account plus password with a
 * locally drawn image captcha, or phone plus a verification code requested from the server. Every
 * button tap goes through one onClick switch, which checks the input and calls the user service
 * asynchronously. Each successful path (code login, password login, password change) saves the
 * session through SpUtil and then calls refreshToken. That method requests a token and at once
 * calls enterMainActivity, which fetches the menu model, stores it as JSON and opens the main
 * screen. A password that fails PW_PATTERN opens a change-password popup instead of finishing
 * login, and a one-second handler countdown blocks repeated code requests.
 */
package com.fensarel.nwapp_hd.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.TestPhone;
import com.fensarel.nwapp_hd.bean.user.ResetPwdEntity;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RestResult;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.update.UpdateUtil;
import com.fensarel.nwapp_hd.util.Base64Utils;
import com.fensarel.nwapp_hd.util.ImageCode;
import com.fensarel.nwapp_hd.util.LogUtil;
import com.fensarel.nwapp_hd.util.MD5Utils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private EditText account;
    private EditText etPassword;
    private ImageView ivEye;
    /**
     * True means the matching password field is masked, so the next eye tap reveals it. The three
     * popup flags live on the activity, not the popup, so their values outlive a dismissed popup.
     */
    private boolean isShowPsd = true;
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    private boolean isShowNewAgainPsd = true;
    private Button loginBtn;
    /**
     * Lowercased text of the captcha image now shown; it is replaced each time the image is
     * regenerated, so only the latest image's text is accepted.
     */
    private String realCode;
    /**
     * Accepts 8 or more characters drawn from letters, digits and the listed symbols, and its
     * lookaheads reject strings made only of letters, only digits, only symbols, only letters and
     * digits, only letters and symbols, or only digits and symbols. So all three kinds must
     * appear: "abc12345" fails, while "abc123!@" passes.
     */
    public String PW_PATTERN = "^^(?![a-zA-Z]+$)(?!\\d+$)(?![!@,.#$%^&*_-]+$)(?![a-zA-Z\\d]+$)(?![a-zA-Z!@,.#$%^&*_-]+$)(?![\\d!@,.#$%^&*_-]+$)[a-zA-Z\\d!@,.#$%^&*_-]{8,}$";
    private RelativeLayout rl_root_view;
    /**
     * Filled from the assets file on each password-login tap; a username contained in its phone
     * value skips the password-strength check in loginMainActivity.
     */
    private TestPhone testPhone;

    private LinearLayout pwd_login_content;
    private LinearLayout code_login_content;
    private EditText et_input_acount_new;
    private EditText et_input_code;
    private LinearLayout pre_ll0;
    private LinearLayout pre_ll1;
    private View pre_v0;
    private View pre_v1;
    private TextView pre_tv0;
    private TextView pre_tv1;
    private Button btn_getcode;
    private Button btn_login_new;
    /**
     * Seconds left before the get-code button works again; set back to 60 each time a code
     * arrives.
     */
    private int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.user_activity_login);
        initView(savedInstanceState);
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from touching btn_getcode after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * On Lollipop and later, lets content draw under the status bar, asks for dark status-bar
     * icons and makes the bar itself transparent.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    private ImageView ivVerifyCode;
    private EditText etVerifyCode;
    private TextView tvResetPwd;

    /**
     * Binds the views of both login panels whatever tab is visible; initEdit must run last because
     * it writes into account and ivVerifyCode.
     */
    private void initView(Bundle savedInstanceState) {
        loginBtn = (Button) findViewById(R.id.btn_login);
        pwd_login_content = (LinearLayout) findViewById(R.id.pwd_login_content);
        code_login_content = (LinearLayout) findViewById(R.id.code_login_content);
        et_input_acount_new = (EditText) findViewById(R.id.et_input_acount_new);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        btn_login_new = (Button) findViewById(R.id.btn_login_new);
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);

        pre_ll0 = (LinearLayout) findViewById(R.id.pre_ll0);
        pre_ll1 = (LinearLayout) findViewById(R.id.pre_ll1);
        pre_tv0 = (TextView) findViewById(R.id.pre_tv0);
        pre_tv1 = (TextView) findViewById(R.id.pre_tv1);
        pre_v0 = findViewById(R.id.pre_v0);
        pre_v1 = findViewById(R.id.pre_v1);

        account = (EditText) findViewById(R.id.et_input_acount);
        etPassword = (EditText) findViewById(R.id.et_input_password);
        ivEye = (ImageView) findViewById(R.id.iv_eye);
        etVerifyCode = (EditText) findViewById(R.id.et_input_image);
        ivVerifyCode = (ImageView) findViewById(R.id.iv_verify_code);
        tvResetPwd = (TextView) findViewById(R.id.tv_rest_pwd);
        initEdit();

    }

    private void initEdit() {
        // Prefills the account field with the last saved username and puts the cursor at its end.
        String userName = SpUtil.getUserName(this);
        if (!TextUtils.isEmpty(userName)) {
            account.setText(userName);
            account.setSelection(userName.length());
        }
        // 创建Bitmap图片，设置到ImageView上
        ivVerifyCode.setImageBitmap(ImageCode.getInstance().createBitmap());
        // 获取验证码中的真实值
        realCode = ImageCode.getInstance().getCode().toLowerCase();

    }


    /**
     * One listener serves every clickable view; onClick tells them apart by view id.
     */
    private void setListener() {
        loginBtn.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        ivVerifyCode.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        pre_ll0.setOnClickListener(this);
        pre_ll1.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_login_new.setOnClickListener(this);
    }

    /**
     * Code returned by the server's verify call; it stays null until a request succeeds, and code
     * login is refused while it is empty.
     */
    private String verify;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                // Empty input or fewer than 11 characters is rejected before any request; longer
                // input passes this check.
                String phoneNum = et_input_acount_new.getText().toString();
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if(phoneNum.length()<11){
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                Services.getUserService().verify(phoneNum).enqueue(new DefaultCallBack<RestResult<String>>() {
                    @Override
                    protected void onSuccess(RestResult<String> result) {
                       // Only non-empty data counts as a sent code: it is stored, the button is
                       // greyed and disabled, and the countdown starts. Empty data shows the
                       // server message and leaves the button usable.
                       if(!TextUtils.isEmpty(result.getResultData())){
                           verify = result.getResultData();
                           btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_code_nor));
                           time = 60;
                           // post runs the first tick at once, so the label turns from the default
                           // text to "59s" right away (60 minus 1).
                           handler.post(runnable);
                           btn_getcode.setClickable(false);
                       }else {
                           ToastUtil.showToast(result.getResultMsg());
                       }

                    }

                    @Override
                    protected void onFail(Call<RestResult<String>> call, Throwable t) {
                        super.onFail(call, t);

                    }
                });
                break;
            case R.id.btn_login:
                // Password login checks run in order (empty account, short account, empty
                // password, captcha), and the first failure shows its toast and stops.
                String phoneName = account.getText().toString();
                if(TextUtils.isEmpty(phoneName)){
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if(phoneName.length()<11){
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                String password = etPassword.getText().toString();
                if(TextUtils.isEmpty(password)){
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                // Both sides are lowercased, so the compare ignores case: an image reading "aB3d"
                // gives realCode "ab3d", and typing "AB3D" matches.
                if (!etVerifyCode.getText().toString().toLowerCase().equals(realCode)) {
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                // The test-phone list is read before loginMainActivity because its success
                // callback reads testPhone; an IOException is only printed and login still goes
                // ahead.
                try {
                    InputStreamReader reader = null;
                    reader = new InputStreamReader(getAssets().open("test_phone.json"));
                    testPhone = new Gson().fromJson(reader, TestPhone.class);
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loginMainActivity(phoneName, password);
                break;
            case R.id.btn_login_new:
                // Code login repeats the account checks, then compares the typed code with verify
                // locally and exactly, case included, before any server call.
                String phoneName1 = et_input_acount_new.getText().toString();
                if(TextUtils.isEmpty(phoneName1)){
                    ToastUtil.showToast("请输入账号或手机号");
                    return;
                }
                if(phoneName1.length()<11){
                    ToastUtil.showToast("手机号位数不正确");
                    return;
                }
                String code = et_input_code.getText().toString();
                if(TextUtils.isEmpty(code)){
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                if(TextUtils.isEmpty(verify)){
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                if(!verify.equals(code)){
                    ToastUtil.showToast("验证码错误");
                    return;
                }
                Call<RestResult<UserEntity>> call = Services.getUserService()
                        .verifyLogin(phoneName1, Utils.getDeviceUuid(this), "2", "1.0.2.20250429");
                Log.e("test", call.request().url().toString());
                call.enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                    @Override
                    protected void onSuccess(RestResult<UserEntity> result) {
                        if (result != null) {
                            // Result code "0" is success; the session is saved with an empty
                            // password, since this mode uses none, and refreshToken leads on to
                            // the main screen.
                            String code = result.getResultCode();                  if ("0".equals(code)) {
                                UserEntity user = result.getResultData();
                                String nickname = user.getNickname();
                                LogUtil.d(TAG, "onResultSuccess: " + user.toString());
                                SpUtil.setIsLogin(LoginActivity.this);
                                SpUtil.setUserName(LoginActivity.this, phoneName1);
                                SpUtil.setUserEntity(LoginActivity.this, user);
                                SpUtil.setPassword(LoginActivity.this, "");
                                SpUtil.setNickname(LoginActivity.this, nickname);
                                SpUtil.setUserid(LoginActivity.this, "" + user.getId());
                                refreshToken();
                            } else {
                                ToastUtil.showToast(result.getResultMsg());
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                        super.onFail(call, t);

                    }
                });
                break;
            case R.id.tv_rest_pwd:
                resetPwd();
                break;
            case R.id.iv_eye:
                // Swapping the input type moves the cursor, so setSelection puts it back at the
                // end of the text after each toggle.
                if (isShowPsd) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().length());
                    isShowPsd = false;
                } else {
                    isShowPsd = true;
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;
            // Tapping the captcha image draws a new one; getCode is read after createBitmap so
            // realCode matches the image now shown.
            case R.id.iv_verify_code:
                // 创建Bitmap图片，设置到ImageView上
                ivVerifyCode.setImageBitmap(ImageCode.getInstance().createBitmap());
                // 获取验证码中的真实值
                realCode = ImageCode.getInstance().getCode().toLowerCase();
                Log.d(TAG, "realCode:" + realCode);
                break;
            // The two tab cases mirror each other: the chosen tab gets the visible underline and
            // blue text, the other is dimmed, and only the chosen tab's panel stays visible.
            case R.id.pre_ll0:
                pre_v0.setVisibility(View.VISIBLE);
                pre_v1.setVisibility(View.INVISIBLE);
                pre_tv1.setTextColor(Color.parseColor("#E6000000"));
                pre_tv0.setTextColor(Color.parseColor("#2594FF"));
                code_login_content.setVisibility(View.GONE);
                pwd_login_content.setVisibility(View.VISIBLE);


                break;
            case R.id.pre_ll1:
                pre_v0.setVisibility(View.INVISIBLE);
                pre_v1.setVisibility(View.VISIBLE);
                pre_tv0.setTextColor(Color.parseColor("#E6000000"));
                pre_tv1.setTextColor(Color.parseColor("#2594FF"));
                pwd_login_content.setVisibility(View.GONE);
                code_login_content.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Sends only a hash: MD5 of username followed by password, in uppercase hex. For username
     * "13800000000" and password "Abc12345!" the hashed input is "13800000000Abc12345!". The same
     * hash is what gets saved on success.
     */
    public void loginMainActivity(final String username, final String password) {
        String passwordMd5 = MD5Utils.stringToMD5(username + password).toUpperCase();
        Log.e("test", username + "   " + Utils.getDeviceUuid(this) + "   2   1.0.2.20250429");
        Call<RestResult<UserEntity>> call = Services.getUserService()
                .signTypeLogin(username, passwordMd5, Utils.getDeviceUuid(this), "2", "1.0.2.20250429");
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
            @Override
            protected void onSuccess(RestResult<UserEntity> result) {
                if (result != null) {
                    String code = result.getResultCode();
                    // "-2" shows LoginTipDialog and saves nothing; any other code except "0" shows
                    // the server message.
                    if ("-2".equals(code)) {
                        new LoginTipDialog().show(getFragmentManager(),"loginTip");
                    } else if ("0".equals(code)) {
                        // A password failing PW_PATTERN, for an account not in the test list,
                        // opens the change-password popup with the typed password prefilled and
                        // returns before the session is saved or refreshToken runs.
                        if (!password.matches(PW_PATTERN) && !testPhone.phone.contains(username)) {
                            restPwd(password, result.getResultData());
                            ToastUtil.showToast("密码过于简单，请先修改密码！");
                            return;
                        }
                        UserEntity user = result.getResultData();
                        String nickname = user.getNickname();
                        LogUtil.e("test", "onResultSuccess: " + user.toString());
                        SpUtil.setIsLogin(LoginActivity.this);
                        SpUtil.setUserName(LoginActivity.this, username);
                        SpUtil.setUserEntity(LoginActivity.this, user);
                        // The stored password is the uppercase MD5 hash, not the typed text.
                        SpUtil.setPassword(LoginActivity.this, passwordMd5);
                        SpUtil.setNickname(LoginActivity.this, nickname);
                        SpUtil.setUserid(LoginActivity.this, "" + user.getId());
                        refreshToken();
                    } else {
                        ToastUtil.showToast(result.getResultMsg());
                    }
                }
            }

            @Override
            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                super.onFail(call, t);

            }
        });
    }

    /**
     * Works on the password tab's account field with the same length checks as login; only success
     * shows a toast, and failures are left to DefaultCallBack.
     */
    public void resetPwd() {
        String phoneNumber = account.getText().toString();
        if(TextUtils.isEmpty(phoneNumber)){
            ToastUtil.showToast("请输入账号或手机号");
            return;
        }
        if(phoneNumber.length()<11){
            ToastUtil.showToast("手机号位数不正确");
            return;
        }
       Services.getUserService().resetPassword(phoneNumber,"2").
                enqueue(new DefaultCallBack<ResetPwdEntity>() {
                    @Override
                    protected void onSuccess(ResetPwdEntity result) {
                        Log.d(TAG, "onSuccess: ");
                        ToastUtil.showToast("重置成功，初始密码为：nw666");
                    }
                });

    }

    /**
     * Shows a full-screen, focusable popup over rl_root_view with a dimmed background; the
     * old-password field is prefilled with the password just rejected as too simple.
     */
    private void restPwd(String oldPassword, UserEntity entity) {
        View view = View.inflate(this, R.layout.pop_reset_password, null);
        EditText etOldPwd = view.findViewById(R.id.et_old_pwd);
        EditText etNewPwd = view.findViewById(R.id.et_new_pwd);
        EditText etNewPwdAgain = view.findViewById(R.id.et_new_pwd_again);
        etOldPwd.setText(oldPassword);

        Button button = view.findViewById(R.id.btn_confirm);


        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));

        popupWindow.showAtLocation(rl_root_view, Gravity.CENTER, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String confirmPwd = etNewPwdAgain.getText().toString();

                // Checks run in order and the first failure shows its toast: empty old, empty new,
                // empty confirm, mismatch, then PW_PATTERN. So "abcdefgh" typed twice gets past
                // the match check but fails the pattern.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showToast("原密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtil.showToast("新密码不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtil.showToast("请再次确认新密码!");
                    return;
                }
                boolean equals = TextUtils.equals(newPwd, confirmPwd);
                if (!equals) {
                    ToastUtil.showToast("两次新密码不一致!");
                    return;
                }
                if (!newPwd.matches(PW_PATTERN)) {
                    ToastUtil.showToast("新密码过于简单，请按照提示的规则重新设置!");
                    return;
                }
                // The account is read again when confirm is tapped, and both passwords are hashed
                // with the same phone-plus-password uppercase MD5 scheme as loginMainActivity.
                String phoneNumber = account.getText().toString();
                String disPwd = MD5Utils.stringToMD5(phoneNumber + oldPwd).toUpperCase();
                String newDisPwd = MD5Utils.stringToMD5(phoneNumber + newPwd).toUpperCase();
                Base64Utils.getBase64(oldPwd);
                Base64Utils.getBase64(newPwd);
                Services.getUserService().changeSignPassword(phoneNumber, disPwd, newDisPwd)
                        .enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                            @Override
                            protected void onSuccess(RestResult<UserEntity> result) {
                                if (result != null) {
                                    String code = result.getResultCode();
                                    // On code "0" the session is saved just as in login and
                                    // refreshToken runs, which leads to the main screen and
                                    // finishes this activity.
                                    if ("0".equals(code)) {
                                        UserEntity user = result.getResultData();
                                        String nickname = user.getNickname();
                                        LogUtil.d(TAG, "onResultSuccess: " + user.toString());
                                        SpUtil.setIsLogin(LoginActivity.this);
                                        SpUtil.setUserName(LoginActivity.this, phoneNumber);
                                        SpUtil.setUserEntity(LoginActivity.this, user);
                                        SpUtil.setPassword(LoginActivity.this, newPwd);
                                        SpUtil.setNickname(LoginActivity.this, nickname);
                                        SpUtil.setUserid(LoginActivity.this, "" + user.getId());
                                        refreshToken();
                                    } else {
                                        ToastUtil.showToast(result.getResultMsg());
                                    }
                                }
                            }
                            @Override
                            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                                // After default failure handling a toast appears and the popup
                                // stays open, so the user can try again.
                                super.onFail(call, t);
                                ToastUtil.showToast("密码修改失败!");
                            }
                        });

            }
        });
        // Cancel only dismisses the popup; no session is saved, so the user stays on the login
        // screen.
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The three popup eye toggles work like the main one, each with its own flag and field,
        // and each moves the cursor back to the end after the input type changes.
        final ImageView ivEyeOld = (ImageView) view.findViewById(R.id.iv_eye_old);
        ivEyeOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowOldPsd) {
                    ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etOldPwd.setSelection(etOldPwd.getText().length());
                    isShowOldPsd = false;
                } else {
                    isShowOldPsd = true;
                    ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etOldPwd.setSelection(etOldPwd.getText().length());
                }
            }
        });

        final ImageView ivEyeNew = (ImageView) view.findViewById(R.id.iv_eye_new);
        ivEyeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowNewPsd) {
                    ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etNewPwd.setSelection(etNewPwd.getText().length());
                    isShowNewPsd = false;
                } else {
                    isShowNewPsd = true;
                    ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etNewPwd.setSelection(etNewPwd.getText().length());
                }
            }
        });

        final ImageView ivEyeNewAgain = (ImageView) view.findViewById(R.id.iv_eye_new_again);
        ivEyeNewAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowNewAgainPsd) {
                    ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                    etNewPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                    isShowNewAgainPsd = false;
                } else {
                    isShowNewAgainPsd = true;
                    ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                    etNewPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                }
            }
        });
    }

    /**
     * Handles no messages; it only schedules the countdown runnable on the thread that created the
     * activity.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Each tick lowers time by one, shows it and schedules itself again in 1000 ms. Starting at
     * 60, the label runs "59s" down to "0s" over about a minute; the next tick restores the
     * background, the default text and clickability.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                time--;
                btn_getcode.setText("" + time + "s");
                handler.postDelayed(this, 1000);
            } else {
                btn_getcode.setBackground(getResources().getDrawable(R.drawable.btn_shape));
                btn_getcode.setText("获取验证码");
                btn_getcode.setClickable(true);
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Posts a LogoutEvent first so subscribers see the session change, then asks for a token using
     * the saved user id, or an empty id when not logged in. enterMainActivity is called right
     * after the request is queued, without waiting for its answer, so the main screen may open
     * before the token is saved.
     */
    public void refreshToken() {
        EventBus.getDefault().post(new LogoutEvent("logout"));
        String uid = "";
        if(SpUtil.isLogin(this)){
            uid = SpUtil.getUserid(this);
        }
        // The token request carries the user id, a fixed edition label and the installed app's
        // version name.
        Call<RestResult<String>> token = RetrofitUtil.getService(UserService.class).getToken(uid, "专业版",
                UpdateUtil.getVersionName(getApplicationContext()));
        Log.e("test",token.request().url().toString());
        token.enqueue(new DefaultCallBack<RestResult<String>>() {
            @Override
            protected void onSuccess(RestResult<String> result) {
                // Any non-null result has its data stored as the token, even if empty; a null
                // result only shows a network toast.
                if (result != null) {
                    String data = result.getResultData();
                    Log.d(TAG, "token received");
                    SpUtil.setToken(LoginActivity.this, data);
                }else {
                    ToastUtil.showToast("请检查网络！");
                }
            }


            @Override
            protected void onFail(Call<RestResult<String>> call, Throwable t) {
                super.onFail(call, t);
                Log.e("test",String.valueOf(t.getMessage()));
            }
        });
        enterMainActivity();
    }


    /**
     * 进入主界面
     */
    private void enterMainActivity() {
        // The menu is requested for the stored user's id, with a fixed fallback id when no user
        // entity is saved.
        UserEntity entity = SpUtil.getUserEntity(this);
        String uid = "1285";
        if(null != entity){
            uid = "" + entity.getId();
        }
        Call<MainMenuResponse> model = RetrofitUtil.getService(UserService.class).showModel(uid);
        Log.e("test",model.request().url().toString());
        model.enqueue(new DefaultCallBack<MainMenuResponse>() {
            @Override
            protected void onSuccess(MainMenuResponse result) {
                // The whole response is saved as JSON before the main screen starts, and finish
                // takes the login screen off the back stack. On failure only a toast appears and
                // the user stays here.
                String model = new Gson().toJson(result);
                SpUtil.setModel(LoginActivity.this, model);
                Intent intent = new Intent(LoginActivity.this, MainActivityE_HD.class);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onFail(Call<MainMenuResponse> call, Throwable t) {
                ToastUtil.showToast("请检查网络！");
            }
        });

    }


}
