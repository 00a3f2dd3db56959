/*
 * Hosts two tabs in one container, a download tab and a downloaded-files tab, swapping fragments
 * and toggling which toolbar action shows. The start action posts a download event only when the
 * network is up. The clear action, after confirmation, deletes the download folder's contents and
 * posts a clear event that the downloaded-files fragment handles by reloading.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.event.DownloadClearEvent;
import com.fensarel.nwapp_hd.event.DownloadEvent;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.NetUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 类：        天气服务页面
 */
public class OfflineWeatherServiceActivity extends BaseToolBarActivity {

    private static final String TAG = "WeatherContactActivity";
    private TextView tvOnDemand;
    private TextView tvOnLive;
    private FragmentManager fm;
    private TextView tvRemoveDownload;
    private TextView tvStartDownload;

    public OfflineWeatherServiceActivity() {
        super(R.layout.activity_weather_offline_service, R.string.title_activity_offline_service);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvOnDemand = findViewById(R.id.tv_on_demand);
        tvOnLive = findViewById(R.id.tv_on_live);
        tvStartDownload = findViewById(R.id.tv_start_download);
        tvRemoveDownload = findViewById(R.id.tv_remove_download);
        // Start visible and clear hidden matches the download tab that initData shows first.
        tvStartDownload.setVisibility(View.VISIBLE);
        tvRemoveDownload.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The selected state marks the active tab.
        tvOnDemand.setSelected(true);
        fm = getSupportFragmentManager();
        // Each tab switch builds a fresh fragment with replace, so no fragment state is kept
        // across switches.
        fm.beginTransaction().replace(R.id.fl_container, new DownloadDataFragment()).commit();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvOnDemand.setOnClickListener(this);
        tvOnLive.setOnClickListener(this);
        tvRemoveDownload.setOnClickListener(this);
        tvStartDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A transaction is begun on every click, but only the two tab cases commit one.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_on_demand:
                tvRemoveDownload.setVisibility(View.GONE);
                tvStartDownload.setVisibility(View.VISIBLE);
                tvOnDemand.setSelected(true);
                tvOnLive.setSelected(false);
                transaction.replace(R.id.fl_container, new DownloadDataFragment()).commit();
                break;
            case R.id.tv_on_live:
                tvRemoveDownload.setVisibility(View.VISIBLE);
                tvStartDownload.setVisibility(View.GONE);
                tvOnDemand.setSelected(false);
                tvOnLive.setSelected(true);
                transaction.replace(R.id.fl_container, new MyCollectionFragment()).commit();
                break;

            /* 开始下载 */
            case R.id.tv_start_download:
                boolean netConnected = NetUtil.isNetConnected(this);
                if (netConnected) {
                    // Only posts the request; the download itself is started by whichever
                    // subscriber receives the event.
                    EventBus.getDefault().post(new DownloadEvent(true));
                } else {
                    showToast("没有网络,无法下载");
                }
                break;
                /* 清理已下载 */
            case R.id.tv_remove_download:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您确定要清理已下载所有的文件?");
                builder.setPositiveButton("全部清理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion finishes on the main thread before the event goes out, so the
                        // fragment's reload sees the emptied folder.
                        deleteMyFile(DownloadUtil.DOWNLOAD_DIR);
                        /* 发送一个事件 */
                        DownloadClearEvent event = new DownloadClearEvent();
                        // Because this is posted from the main thread, EventBus delivers it at
                        // once to the fragment's MAIN-mode subscriber.
                        EventBus.getDefault().post(event);
                    }
                });
                builder.setNegativeButton("不清理", null);
                builder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * 删除此目录下所有文件
     */
    public void deleteMyFile(String filePath) {
        // Deletes top-level files, and for each subfolder deletes its direct entries and then the
        // folder, going one level deep; a path naming a plain file is deleted if it exists.
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory()) {
                    File[] files1 = f.listFiles();
                    for (File file1 : files1) {
                        file1.delete();
                    }
                    f.delete();
                } else {
                    f.delete();
                }
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
