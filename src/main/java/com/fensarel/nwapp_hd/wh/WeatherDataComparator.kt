package com.fensarel.nwapp_hd.wh

import com.fensarel.nwapp_hd.bean.WeatherDataNew
import java.util.Comparator

/**
 * Sorts in descending order of val. The difference is scaled by 10 and then truncated, so 3.5 vs
 * 1.2 gives 23, and values less than 0.1 apart compare equal.
 */
class WeatherDataComparator internal constructor() : Comparator<WeatherDataNew.DataJcList> {

    override fun compare(o1: WeatherDataNew.DataJcList?, o2: WeatherDataNew.DataJcList?): Int {
       return ((o2?.`val`!! * 10- o1?.`val`!! * 10).toInt())
    }
}
