/*
 * A special-services menu screen built from the menu model cached by SpUtil: setListener finds the
 * menu entry whose path is "profession", shows its children in a two-column grid through
 * MainLiveAdapter, and uses the entry's name as the toolbar title. onClick maps eight further view
 * ids to their own screens, each started with no extras. The grid's contents therefore depend
 * entirely on what was saved into the cached model before this screen opens.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.MainLiveAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.forecast.PubEnvironmentActivity;
import com.fensarel.nwapp_hd.bean.forecast.PubFarmActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

import java.util.List;

public class MainSpecialServiceActivity extends BaseToolBarActivity {

    public MainSpecialServiceActivity() {
        super(R.layout.activity_main_special_service, R.string.main_special_service);
    }

    @Override
    protected void setListener() {
        super.setListener();

        RecyclerView rv = findViewById(R.id.rv);
        // Two columns, so the children fill the grid in rows of two.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        // Reads the menu tree saved earlier; this screen makes no network call of its own.
        List<MainMenuResponse.Data> list = SpUtil.getModel(this).resultData;
        for (MainMenuResponse.Data data : list) {
            // Every entry is checked and there is no break, so if two entries had path
            // "profession", the later one would set both the adapter and the title.
            if (data.path.equals("profession")) {
                // Any non-null children list gets an adapter, including an empty one, which just
                // shows an empty grid.
                if (data.children != null && data.children.size() >= 0) {
                    MainLiveAdapter adapter = new MainLiveAdapter(this, data.children);
                    rv.setAdapter(adapter);
                }
                // The title is set whenever the path matches, even when there are no children to
                // show.
                title.setText(data.name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Each case only picks the target class; none passes data to the screen it opens.
        switch (v.getId()) {
            case R.id.ll_pub_travel:
                intent = new Intent(this, PubTravelActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pub_environment:
                intent = new Intent(this, PubEnvironmentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pub_electric:
                intent = new Intent(this, PubElectricActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pub_farm:
                intent = new Intent(this, PubFarmActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pub_traffic:
                intent = new Intent(this, PubTrafficActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pub_watershed:
                intent = new Intent(this, PubWatershedActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pub_sensor:
                intent = new Intent(this, PubSensorActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_human_shadow:
                intent = new Intent(this, PubHumanShadowActivity.class);
                startActivity(intent);
                break;
        }
    }
}
