/*
 * Watches the app move between background and foreground and re-checks the login when the app
 * comes back. A UI_HIDDEN memory trim marks the app as backgrounded. The next activity resume
 * clears that mark and calls checkPhone. checkPhone asks the server whether this account is logged
 * in on another device; if it is, the user info is cleared, the login screen opens and a
 * LogoutEvent is posted. The constructor registers the callbacks and release removes them.
 */
package com.fensarel.nwapp_hd;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fensarel.nwapp_hd.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.LogUtil;
import com.fensarel.nwapp_hd.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class SplashAdWrapper implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
  /**
   * Starts false, so the first launch runs no check. It is set only by onTrimMemory and cleared by
   * the first resume after that.
   */
  private boolean mIsBackground;
  private String TAG = "splashadwrapper";

  /**
   * Registers itself for both activity lifecycle and memory callbacks on the given application;
   * release must later receive the same instance.
   */
  public SplashAdWrapper(final MyApplication application) {
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      application.registerActivityLifecycleCallbacks(this);

      application.registerComponentCallbacks(this);
    }
  }


  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {
    // Only the first resume after a background trim runs the check; later resumes find the flag
    // cleared.
    if (mIsBackground) {
      mIsBackground = false;
      LogUtil.d(TAG, "app 从后台进入到前台");
      checkPhone(activity);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    Log.d(TAG, "onActivityPaused: ");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Log.d(TAG, "onActivityStopped: ");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  @Override
  public void onTrimMemory(int level) {
    // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden. Other trim levels leave
    // the flag unchanged.
    if (level == TRIM_MEMORY_UI_HIDDEN) {
      //表示应用程序的 UI 不再可见时，这是释放 UI 资源的好时机。
      mIsBackground = true;
      LogUtil.d(TAG, "app 退出到后台");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

  }

  @Override
  public void onLowMemory() {
  }

  /**
   * Undoes the constructor's registration under the same API-level check.
   */
  public void release(MyApplication application) {
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      application.unregisterActivityLifecycleCallbacks(this);
      application.unregisterComponentCallbacks(this);
    }
  }

  //检测当前登录账号是否在其他设备已登录,若登录则退出此登录
  public void checkPhone(final Context context) {
    // The stored device uuid and user name are the keys the server checks.
    String uuid = SpUtil.getMyUuid(context);
    String name = SpUtil.getUserName(context);
    UserEntity userEntity = new UserEntity();
    userEntity.setDeviceid(uuid);
    userEntity.setUsername(name);
    RetrofitUtil.getService(UserService.class).checkPhone(name, uuid, "2").enqueue(new DefaultCallBack<CheckPhoneEntity>() {
      @Override
      protected void onSuccess(CheckPhoneEntity data) {
        // A null reply or a false result leaves the session as it is.
        if (data != null) {
          boolean phone = data.isResultData();
          Log.d(TAG, "监测手机是否登录状态 onSuccess: " + phone);
          if (phone) {
            SpUtil.clearUserInfo(context);
            // When called from onActivityResumed, the context is an Activity, so the login screen
            // starts without FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            // Subscribers get the event text so they can react to the forced logout.
            EventBus.getDefault().post(new LogoutEvent("已经在其他手机登陆"));
          }
        }
      }
    });
  }
}
