/*
 * Shows only the live contact fragment under the metro live title. The fragment is placed in the
 * fl_container frame of the live layout once data is initialised.
 */
package com.fensarel.nwapp_hd.contact;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;

public class WeatherContactLiveActivity extends BaseToolBarActivity {
    public WeatherContactLiveActivity() {
        super(R.layout.activity_weather_contact_live, R.string.title_activity_contact_metro_live);
    }

    @Override
    protected void initData() {
        super.initData();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ContactLiveFragment()).commit();
    }
}
