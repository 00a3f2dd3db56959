package com.fensarel.nwapp_hd.wh;

import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.Comparator;

/**
 * Orders warnings newest first by publish time; a publish time of 0 falls back to ftime
 * ("yyyy-MM-dd HH:mm:ss"), as the warning map screen sorts them.
 */
public class WarnTimeComparator implements Comparator<MetroWarnReponse> {

    @Override
    public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
        return Long.compare(time(o2), time(o1));
    }

    private static long time(MetroWarnReponse warn) {
        long publishTime = warn.getPublishTime();
        if (publishTime == 0) {
            publishTime = DateUtils.parseLongDate(warn.getFtime(), "yyyy-MM-dd HH:mm:ss");
        }
        return publishTime;
    }
}
