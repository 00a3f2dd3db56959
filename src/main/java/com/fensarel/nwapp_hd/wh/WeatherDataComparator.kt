package com.fensarel.nwapp_hd.wh

import com.fensarel.nwapp_hd.bean.WeatherDataNew
import java.util.Comparator

/**
 * Sorts in descending order of val. Values are compared directly, so only equal values compare
 * equal.
 */
class WeatherDataComparator internal constructor() : Comparator<WeatherDataNew.DataJcList> {

    override fun compare(o1: WeatherDataNew.DataJcList?, o2: WeatherDataNew.DataJcList?): Int {
       return o2?.`val`!!.compareTo(o1?.`val`!!)
    }
}
