/*
 * Shows a static environment warning layout under the same toolbar title string as the environment
 * menu.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;

public class MainEnvironmentWarnActivity extends BaseToolBarActivity {

    public MainEnvironmentWarnActivity() {
        super(R.layout.activity_main_environment_warn, R.string.main_graid_environment_metro);
    }
}
