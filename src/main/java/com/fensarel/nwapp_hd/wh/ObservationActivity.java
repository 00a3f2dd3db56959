/*
 * Fragment screen that lists observation records from the forecast service in a RecyclerView.
 * initData sets up the header, two buttons that open publishing screens for a result, and the
 * list's layout manager; getData makes the network call and puts in a fresh ObservationAdapter.
 * The list reloads when the fragment is shown again through onHiddenChanged, and when a publishing
 * screen returns RESULT_OK, so a new entry appears without a manual refresh.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.ObservationAdapter;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.ObservationBean;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;

import retrofit2.Call;

public class ObservationActivity extends BaseFragment {

    private LinearLayout ll_head;
    private RecyclerView rv;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, since both buttons start their screens with code 0; a cancelled
        // screen leaves the list as it is.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ll_head = (LinearLayout) $(R.id.ll_head);
        // Top padding equals the status bar height so the header content sits below the bar.
        ll_head.setPadding(0, Util.getStatusBarHeight(getContext()), 0, 0);

        $(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WarnPublishActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        ImageView ic_winter = (ImageView) $(R.id.ic_winter);
        // Finds the first stored menu entry whose path is "dec_observation", then its first child
        // with path "observation"; the winter button is shown only when both exist. If the top
        // entry is missing, visibility stays as the layout sets it. Each entry's path must be
        // non-null, since equals is called on it.
        MainMenuResponse.Data filter = SpUtil.getModel(getContext()).resultData.stream()
                .filter(res -> res.path.equals("dec_observation"))
                .findFirst()
                .orElse(null);

        if (filter != null) {
            MainMenuResponse.Data.Child filterChild = filter.getChildren().stream()
                    .filter(res -> res.path.equals("observation"))
                    .findFirst()
                    .orElse(null);

            if(filterChild != null) {
                ic_winter.setVisibility(View.VISIBLE);
            } else {
                ic_winter.setVisibility(View.GONE);
            }
        }


        ic_winter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WarnPublishWinterActivity.class);
                startActivityForResult(intent, 0);
            }
        });


        rv = (RecyclerView) $(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only on the show transition, so data is fetched again each time the fragment
        // comes back after being hidden.
        if (!hidden) {
            getData();
        }
    }

    private void getData() {
        Call<ObservationBean> observation = RetrofitUtil.getService(ForecastService.class).findAll();
        Log.e("test", observation.request().url().toString());
        // The callback replaces the adapter only when both the response and its data are non-null;
        // otherwise the previous list stays on screen. Each success builds a new adapter rather
        // than updating the old one.
        observation.enqueue(new DefaultCallBack<ObservationBean>() {
            @Override
            protected void onSuccess(ObservationBean res) {
                if (res != null) {
                    if (res.getData() != null) {
                        rv.setAdapter(new ObservationAdapter(getContext(), res.getData()));
                    }

                }
            }
        });
    }


    @Override
    public int getLayoutResourceId() {
        return (R.layout.activity_observation);
    }
}
