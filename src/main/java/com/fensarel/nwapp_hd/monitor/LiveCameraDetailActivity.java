/*
 * Shows the live camera streams of one station. initParms reads the station from the launching
 * Intent. initData copies that station's camera names and stream IPs from the application-wide
 * video response into two index-aligned lists and fills both spinners with the names. Picking an
 * entry in spElement plays the matching HLS playlist in the VideoView behind a loading view. sid
 * must be set before initData runs, because it is compared with every station id there.
 */
package com.fensarel.nwapp_hd.monitor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.VideoResponse;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class LiveCameraDetailActivity extends BaseToolBarActivity {

    private String sid;
    private NiceSpinner spElement2;
    private AppCompatSpinner spElement;
    private VideoView videoView;
    private String name;
    private List<String> nameList;
    private List<String> ipList;
    private LoadingView loadingView;

    /**
     * Prefix of every stream address; the selected camera's IP and .m3u8 are appended to it.
     */
    private String baseUrl = RetrofitUtil.server("http://203.0.113.10:8899/hls/");

    public LiveCameraDetailActivity() {
        super(R.layout.activity_live_camera_detail, R.string.live_camera_title);
    }


    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        if (parms != null) {
            // Expects a serializable StaInfoEntity under the key staInfoEntity; with a null
            // Intent, sid and name stay null.
            StaInfoEntity staInfoEntity = (StaInfoEntity) parms.getExtras().getSerializable("staInfoEntity");
            sid = staInfoEntity.getSid();
            name = staInfoEntity.getName();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        spElement = findViewById(R.id.sp_element);
        videoView = findViewById(R.id.camera_detail_video_view);
        spElement2 = findViewById(R.id.sp_element_2);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(name + "," + sid);

        nameList = new ArrayList<>();
        ipList = new ArrayList<>();

        // Only the first entry whose station id equals sid is used, because the break ends the
        // scan after it; with no match, both lists stay empty.
        for (VideoResponse.VideoBean aBean : MyApplication.getVideoResponse().getVideo()) {
            String stationsid = aBean.getStationsid();
            if (!sid.equals(stationsid))
                continue;
            for (VideoResponse.VideoBean.VideolistBean videoListBean : aBean.getVideolist()) {
                String videoName = videoListBean.getVideoName();
                String videoIp = videoListBean.getVideoIp();

                // Names and IPs are added in pairs, so one spinner position indexes both lists.
                nameList.add(videoName);
                ipList.add(videoIp);
            }

            break;
        }

        // Both spinners show the same names; playback follows selections on spElement, which
        // setListener wires.
        spElement2.attachDataSource(nameList);

        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.spinner_layout, nameList);
        spElement.setAdapter(adapter);


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Playback starts once the stream is prepared, and the loading view from the
                // latest selection is closed.
                mp.start();
                if (loadingView != null)
                    loadingView.dismiss();
            }
        });


    }

    @Override
    protected void setListener() {
        super.setListener();

        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + position);

                // An IP entry of cam1 gives the base URL followed by cam1.m3u8.
                String videoIp = ipList.get(position);
                Uri uri = Uri.parse(baseUrl + videoIp + ".m3u8");

                videoView.setVideoURI(uri);
                // A new loading view is made for each selection and kept in the field so
                // onPrepared can dismiss it.
                loadingView = new LoadingView(LiveCameraDetailActivity.this);
                loadingView.showLoading();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
