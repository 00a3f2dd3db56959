package com.fensarel.nwapp_hd.wh

import java.util.Comparator

/**
 * Sorts in descending order of value. Values are compared directly, so only equal values compare
 * equal.
 */
class StationDataComparator internal constructor() : Comparator<StatisticData.StationDataList> {

    override fun compare(o1: StatisticData.StationDataList?, o2: StatisticData.StationDataList?): Int {
       return o2?.value!!.compareTo(o1?.value!!)
    }
}
