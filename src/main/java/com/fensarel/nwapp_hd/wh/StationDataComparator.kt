package com.fensarel.nwapp_hd.wh

import java.util.Comparator

/**
 * Sorts in descending order of value. The difference is scaled by 10 and then truncated, so 3.5 vs
 * 1.2 gives 23, and values less than 0.1 apart compare equal.
 */
class StationDataComparator internal constructor() : Comparator<StatisticData.StationDataList> {

    override fun compare(o1: StatisticData.StationDataList?, o2: StatisticData.StationDataList?): Int {
       return ((o2?.value!! * 10- o1?.value!! * 10).toInt())
    }
}
