/*
 * Hosts the main screen: a row of menu icons above a frame that holds one fragment per known
 * module, with one fragment shown at a time. At startup initView sets up push messaging, checks
 * for a newer app build and loads the module list, either from the saved copy or from the server.
 * initModel then builds the menu adapter and the fragments, and downLoadImg fills the shared
 * bitmap map that the adapter draws its icons from. Menu taps record the index in checkindex and
 * switch fragments, and onResume reapplies that index for any value but 1. EventBus events select
 * the warning tab or close the screen on logout; the bus registration made in initView is undone
 * in onDestroy.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.UpdateDialog;
import com.fensarel.nwapp_hd.base.BaseActivity;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.UpDateResponse;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.event.ReloadVideoEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.user.UserCenterActivity;
import com.fensarel.nwapp_hd.user.message.MessageEvent;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MainActivityE_HD extends BaseActivity {

    /**
     * Request code for the city manager; onActivityResult passes results carrying it on to the
     * home fragment.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;
    private FrameLayout fl;
    private RelativeLayout rl;
    private View badgeView;
    private RecyclerView fragment_wh_rv_menu;
    private EZMainMenuAdapter adapter;
    private int[] menuDrawables = new int[]{R.mipmap.ic_main_live, R.mipmap.ic_main_forecast_service, R.mipmap.ic_main_value_forecast
            , R.mipmap.ic_main_farm
            , R.mipmap.ic_main_environment_icon
    };
    /**
     * Downloaded menu icons keyed by module path, with the selected-state icon under the path plus
     * "select"; this same instance is given to every adapter built in initModel.
     */
    private Map<String, Bitmap> bitmapMap = new HashMap<>();

    public MainActivityE_HD() {
        super(R.layout.main_activity_main_hd_new, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before anything is inflated, so all resources see a font scale of
        // 1.0.
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Returns a context whose configuration forces fontScale to 1.0, so text ignores the system
     * font-size setting; a device set to 1.3 still lays out text at 1.0.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        configuration.fontScale = 1.0f;
        context = context.createConfigurationContext(configuration);
        return context;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // From Lollipop on, lets the layout extend under the status bar and makes that bar
        // transparent; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //极光推送
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        // The registration ID read further down comes from this push service; when that ID is
        // empty, the phone binding is skipped.
        JPushInterface.init(this);

        // Registers for a push token; the callback only logs the token and its action type.
        JPushUPSManager.registerToken(this, "YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_APP_SECRET", new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                Log.e("test", "jpush:" + tokenResult.getToken() + "   " + tokenResult.getActionType());
            }
        });

        // Subscribes this activity to EventBus; onDestroy must unregister it, or the bus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
        badgeView = $(R.id.badge_view);
        fl = (FrameLayout) $(R.id.main_activity_main_hd_fl);
        rl = (RelativeLayout) $(R.id.rl);


        fragment_wh_rv_menu = (RecyclerView) $(R.id.fragment_wh_rv_menu);
        SpUtil.getModelNew(MainActivityE_HD.this);

        // Starts the asynchronous version check; its dialog appears independently of the module
        // loading below.
        update();
        fl.setVisibility(View.VISIBLE);

        //查询模块
        showModel();

        String registrationID = JPushInterface.getRegistrationID(MainActivityE_HD.this);
        Log.e("test", "registrationID:" + registrationID);
        // Binds the push registration ID to the user only when logged in and the ID is non-empty,
        // posting the phone number, device UUID, registration ID and app key as one JSON body.
        if (SpUtil.isLogin(MainActivityE_HD.this) && registrationID != null && !TextUtils.isEmpty(registrationID)) {
            //极光上传并绑定电话号码
            //获取电话号码
            Map m1 = new HashMap();
            m1.put("telephone", SpUtil.getUserName(MainActivityE_HD.this));
            m1.put("mobileIdentity", Utils.getDeviceUuid(MainActivityE_HD.this));
            m1.put("jgId", registrationID);
            m1.put("appKey", "YOUR_JPUSH_APP_KEY");
            String j1 = new Gson().toJson(m1);
            Log.e("test", j1);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j1);
            Call<JSONObject> call = RetrofitUtil.getService(UserService.class).updatePushInfo(requestBody);
            Log.e("test", call.request().url().toString());
            // Only a successful result is logged; completion and failure go to the default
            // callback behaviour.
            call.enqueue(new DefaultCallBack<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject result) {
                    Log.e("test", "updatePushInfo:" + result.toString());

                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }

                @Override
                protected void onFail(Call<JSONObject> call, Throwable ex) {
                    super.onFail(call, ex);
                }
            });
            Log.e("test", "registrationID:" + registrationID);
        }

    }

    private void showModel() {
        // Uses the saved module list when one exists; otherwise it fetches the list for the saved
        // user's id, or for a fixed id when no user entity is saved.
        MainMenuResponse model = SpUtil.getModel(MainActivityE_HD.this);
        if (model == null) {
            UserEntity en = SpUtil.getUserEntity(MainActivityE_HD.this);
            Call<MainMenuResponse> call = RetrofitUtil.getService(UserService.class).showModel(en != null ? en.getId() + "" : "1285");
            Log.e("test", call.request().url().toString());
            call.enqueue(new DefaultCallBack<MainMenuResponse>() {
                @Override
                protected void onSuccess(MainMenuResponse result) {
                    //保存model
                    initModel(result, result.resultData);
                    // Runs after initModel has saved and sorted the list in place, so icons are
                    // requested in menu order.
                    downLoadImg(result, true);

                }
            });

        } else {
            // The cached path still goes through initModel, which saves the same model again.
            initModel(model, model.resultData);
            downLoadImg(model, false);
        }

    }

    private void downLoadImg(MainMenuResponse mainMenuResponse, boolean save) {
        // Each entry needs two icons, normal and selected, so a list of n entries issues 2n
        // requests; a null or empty list loads nothing.
        List<MainMenuResponse.Data> dataList = mainMenuResponse.resultData;
        if (null != dataList && dataList.size() > 0) {
            for (MainMenuResponse.Data tmp : dataList) {
                // An icon path already ending in png is used as is; otherwise ".png" is appended,
                // so "/img/live" becomes host + "/img/live.png".
                String url = tmp.icon.endsWith("png") ? RetrofitUtil.host + tmp.icon : RetrofitUtil.host + tmp.icon + ".png";
                Glide.with(this).asBitmap().load(url)
                        .into(new SimpleTarget<Bitmap>(tmp.path) {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Loads finish in any order; entries sharing a path write to the
                                // same key, so their bitmaps replace one another.
                                bitmapMap.put(getPath(), resource);
                                // The map is handed to the adapter once it holds both bitmaps of
                                // every entry. A failed load leaves the adapter with the map
                                // reference it got at construction, and its rows unrefreshed.
                                if (bitmapMap.size() == dataList.size() * 2) {

                                    adapter.setBitmapMap(bitmapMap);
                                }
                            }
                        });
                // The selected icon appends "_select.png", so "/img/live" gives host +
                // "/img/live_select.png"; it is stored under the path plus "select" so it never
                // collides with the normal icon.
                String url2 = tmp.icon.endsWith("png") ? RetrofitUtil.host + tmp.icon : RetrofitUtil.host + tmp.icon + "_select.png";
                Glide.with(this).asBitmap().load(url2)
                        .into(new SimpleTarget<Bitmap>(tmp.path + "select") {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                bitmapMap.put(getPath(), resource);
                                // Same completion test as the normal icon: with 5 entries,
                                // whichever load brings the map to 10 bitmaps hands it to the
                                // adapter.
                                if (bitmapMap.size() == dataList.size() * 2) {

                                    adapter.setBitmapMap(bitmapMap);
                                }
                            }
                        });
            }
        }

    }

    private void initModel(MainMenuResponse model, List<MainMenuResponse.Data> data) {

        //查看是否有大气决策
        MainMenuResponse.Data dec_decision = data.stream().filter(p -> p.getPath().equals("dec_decision")).findFirst().orElse(null);
        int length = dec_decision != null ? data.size() - 1 : data.size();
        fragment_wh_rv_menu.setLayoutManager(new GridLayoutManager(this, length));

        // Saved before the sort below, so the stored copy keeps the order it arrived in.
        SpUtil.setmainModel(MainActivityE_HD.this, new Gson().toJson(model));
        int style = SpUtil.getStyle(this);

        // Sorts ascending by the sort field, in place, so the menu, the fragment list and the icon
        // downloads all follow this order; sorts 3 and 1 compare to 2, which puts the 1 first.
        Collections.sort(data, new Comparator<MainMenuResponse.Data>() {
            @Override
            public int compare(MainMenuResponse.Data o1, MainMenuResponse.Data o2) {
                return o1.sort - o2.sort;
            }
        });
        // Styles 0 and 1 give the adapter dark grey #333333; any other style passes -1.
        adapter = new EZMainMenuAdapter(data, this, menuDrawables, "",
                (style == 0 || style == 1) ? Color.parseColor("#333333") : -1, bitmapMap);

        // A tap records the index for onResume and shows the matching fragment; the adapter index
        // is used directly as a position in mListFragment.
        adapter.setOnItemClickListener(new EZMainMenuAdapter.OnItemClickListener() {
            @Override
            public void onItem(MainMenuResponse.Data data, int index) {
                checkindex = index;

                replaceFragment(index);
            }
        });

        fragment_wh_rv_menu.setAdapter(adapter);
        // Cleared before rebuilding so a second call does not keep the list entries from the
        // first.
        mListFragment.clear();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only paths with a case below get a fragment, so the fragment list can be shorter than
        // the menu, and its order follows the sorted entries that matched.
        for (MainMenuResponse.Data tmp : data) {
            switch (tmp.path) {
                case "dec_home":
                    mListFragment.add(new HomeFragmentNew());
                    break;
                case "dec_consultation":
                    mListFragment.add(new MeetingFragment());
                    break;
                case "dec_live":
                case "dec_live_new":
                    mListFragment.add(new WHAutoActivity());
                    break;
                case "dec_warn":
                    mListFragment.add(new WHMapMetroWarnActivity());
                    break;
                case"dec_rada_new":
                    mListFragment.add(new WHRadarActivity());
                    break;
                case "dec_observation":
                    mListFragment.add(new ObservationActivity());
                    break;
                case "polularscience":
                    mListFragment.add(new WorkKnowledgeFragment());
                    break;
                default:
                    break;
            }
        }
        // Adds from last to first, so the first fragment goes in last and sits on top in the
        // frame; every fragment but index 0 is hidden, which leaves the first module showing.
        for (int i = mListFragment.size() - 1; i >= 0; i--) {
            ft.add(R.id.main_activity_main_hd_fl, mListFragment.get(i));
            if (i != 0) {
                ft.hide(mListFragment.get(i));
            }
        }
        // State loss is allowed because this can run from a network callback after the activity
        // has saved its state.
        ft.commitAllowingStateLoss();
    }


    /**
     * Shows only the fragment at position type and hides the rest; an index past the end hides
     * them all.
     */
    private void replaceFragment(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mListFragment.size(); i++) {
            if (type == i) {
                ft.show(mListFragment.get(i));
            } else {
                ft.hide(mListFragment.get(i));
            }
        }
        ft.commit();
    }

    private void update() {
        // Asks the server for the newest build under a fixed channel name; the dialog appears only
        // when the installed versionCode is lower than the server's versionNum, for example 12
        // installed against 13 offered.
        Call<UpDateResponse> call = RetrofitUtil.getService(UserService.class).findNewestFile("决策版");
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                // Any exception, a failed versionCode lookup included, ends the check without
                // showing a dialog.
                try {
                    if (result != null) {
                        if (getversioncode() < result.getVersionNum()) {
                            UpdateDialog updateDialog = new UpdateDialog();
                            updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    Log.e("test", RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + result.getPath());

                                    // Downloads to a file named app.apk and feeds the progress
                                    // into the dialog's bar.
                                    new DownloadUtil(MainActivityE_HD.this).downloadApk(MainActivityE_HD.this,
                                            result.getPathUrl(), "app.apk", new DownloadListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onProgress(int currentLength) {
                                                    updateDialog.setProgressBar(currentLength);
                                                }

                                                @Override
                                                public void onFinish(String path) {
                                                    Log.e("test", "onFinish:" + path);
                                                    updateDialog.dismiss();

                                                    // Installs only an archive whose package name and
                                                    // signer set match this app; any other file is
                                                    // deleted and no installer opens.
                                                    if (!isSignedUpdate(path)) {
                                                        new File(path).delete();
                                                        return;
                                                    }
                                                    Intent intent = installIntent(MainActivityE_HD.this, path);
                                                    MainActivityE_HD.this.startActivity(intent);

                                                }

                                                @Override
                                                public void onFailure() {

                                                }
                                            });
                                }
                            });
                            updateDialog.show(getSupportFragmentManager(), "tag");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Compares the downloaded archive with the installed app: the package names must match and the
     * signature sets must be equal and non-empty. An archive signed by a key that differs from the
     * installed one returns false, and order does not matter because both sides become sets.
     */
    private boolean isSignedUpdate(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            return a != null && b != null && a.length > 0
                    && new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
        } catch (Exception e) {
            // Any lookup or parse failure counts as a mismatch.
            return false;
        }
    }

    private Intent installIntent(Context context, String path) {
        // Builds a view intent for the APK; NEW_TASK starts the installer in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(//
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");

        File file = new File(path);

        boolean ex = file.exists();

        //适配8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = this.getPackageManager().canRequestPackageInstalls();
            Log.e("test", b + "");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配android7.0
            intent.setDataAndType(FileProvider.getUriForFile(context,
                    getFileProviderAuthority(context), file),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Scans this package's declared providers for the first FileProvider whose authority ends in
     * fileprovider; returns null when none matches or the package lookup fails.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Log.e("test", FileProvider.class.getName());
                Log.e("test", provider.name);
                Log.e("test", provider.authority);
                if (FileProvider.class.getName().equals(provider.name)) {
                    if (provider.authority.endsWith("fileprovider")) {
                        return provider.authority;
                    }
                }
            }
        } catch (final PackageManager.NameNotFoundException ignore) {
        }
        return null;
    }

    /**
     * Reads the installed versionCode; a lookup failure is thrown to the caller, where update
     * swallows it.
     */
    private int getversioncode() throws Exception {

        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        return info.versionCode;
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A "warn" action selects menu index 3 once the adapter exists, and is dropped before that;
     * every other action goes to showMsgBadge.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        String action = event.getAction();
        if (action.equals("warn")) {
            if (adapter != null) {
                adapter.selectIndex(3);
            }
        } else {
            showMsgBadge();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header's city manager answers to the home tab, which shows the chosen city.
        for (Fragment f : mListFragment) {
            if (requestCode == REQUEST_WEAFRAG_CITYMANAGER && f instanceof HomeFragmentNew) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The profile icon opens the user centre; the position icon and the address text both open
        // the city manager.
        if (id == R.id.iv_my) {
            Intent i = new Intent(this, UserCenterActivity.class);
            startActivity(i);
        } else if (id == R.id.iv_position || id == R.id.tv_address) {
            toCityManager();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

    /**
     * Closes this screen when a logout event is posted.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent loginEvent) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        int weatherCode = event.getWeatherCode();
    }

    /**
     * Index of the last menu tap, shown again on resume; it starts at 0, the tab initModel leaves
     * visible.
     */
    private int checkindex = 0;
    /**
     * Fragments in the sorted menu order, filled by initModel and indexed by menu taps and
     * replaceFragment.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the remembered tab on return for any index except 1, which is left as the
        // fragment manager has it.
        if (checkindex != 1) {
            replaceFragment(checkindex);

        }
    }


    private void toCityManager() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        // Started for result with the code that onActivityResult routes to the home fragment; the
        // slide animation applies to this transition.
        this.startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER);

        this.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the activity and
        // its fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showMsgBadge() {

    }


}
