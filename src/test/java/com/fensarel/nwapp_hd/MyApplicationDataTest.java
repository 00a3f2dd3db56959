package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensarel.nwapp_hd.bean.station.LatLon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The static data load from the app's assets into the beans the screens read. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationDataTest {

    @Test
    public void assetsParseIntoTheBeansOnceEach() {
        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
        assertFalse(bound.isEmpty());
        LatLon p = bound.get(0).get(0);
        // Hubei: lat 29-34 N, lon 108-117 E (lat and lon not swapped)
        assertTrue(p.getLat() > 29 && p.getLat() < 34 && p.getLon() > 108 && p.getLon() < 117);
        assertSame(MyApplication.getAutoStationCity(), MyApplication.getAutoStationCity());

        assertEquals("57494", MyApplication.getStationInfo().get(0).getStaId());
        assertEquals("57496,洪山站", MyApplication.getCityCode().get("420111").get(0));
        assertEquals("晴", MyApplication.getWeatherCodes().get("00"));
    }
}
