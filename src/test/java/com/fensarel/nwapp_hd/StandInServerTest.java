package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.net.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Through the nwapp.server setting, the app's own UserService gets the stand-in's menu models. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private static List<String> menu(String userId) throws Exception {
        List<String> paths = new ArrayList<>();
        for (MainMenuResponse.Data d : Services.getUserService().showModel(userId).execute().body().resultData) {
            paths.add(d.getPath());
        }
        return paths;
    }

    @Test
    public void showModelGivesEachUserItsMenu() throws Exception {
        StandInServer.start();
        List<String> anonymous = menu("1285");
        assertEquals("dec_home", anonymous.get(0));
        assertNotEquals(anonymous, menu("2001"));
        // an id the data does not name gets the data's default model: the anonymous one
        assertEquals(anonymous, menu("424242"));
    }
}
