package com.fensarel.nwapp_hd.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the package manager reports it.
 */
public class UpdateUtil {

    /**
     * The versionName of the installed package (sent as the version parameter of getToken);
     * "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version for a label (splash, About): "V" + versionName.
     */
    public static String getVersionText(Context context) {
        return "V" + getVersionName(context);
    }
}
