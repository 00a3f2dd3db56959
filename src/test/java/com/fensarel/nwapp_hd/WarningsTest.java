package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WarningsTest {

    @Test
    public void explore() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        MainActivityE_HD home = MainScreen.startLoggedIn();
        Fragment f = MainScreen.tab(home, "预警信息");
        System.out.println("FRAG " + f.getClass());
        View root = f.getView();
        RecyclerView list = root.findViewById(R.id.rv_view);
        NetworkScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("COUNT " + NetworkScreens.text(root, R.id.warn_count) + " / " + NetworkScreens.text(root, R.id.disaster_count));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("ROW " + NetworkScreens.text(list.getChildAt(i), R.id.tv_warn_title) + " | " + NetworkScreens.text(list.getChildAt(i), R.id.tv_warn_time)+ " | " + NetworkScreens.text(list.getChildAt(i), R.id.tv_valid));
        }
        AMap map = ((TextureMapView) root.findViewById(R.id.map_view)).getMap();
        System.out.println("MARKERS " + NetworkScreens.onMarkers(map, List.class).size() + " POLY " + NetworkScreens.onMap(map, Polygon.class).size());
        System.out.println("SL " + root.findViewById(R.id.sl).getVisibility());
    }
}
