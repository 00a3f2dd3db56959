/*
 * Runs on each time-picker change and reads the minute, hour, day, month and year from the
 * selected Date. java.util.Date gives day as the day of the week, month counting from zero and
 * year minus 1900.
 */
package com.fensarel.nwapp_hd.wh

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

class StatisticsActivityPvTimeListener internal constructor() : OnTimeSelectChangeListener {

    override fun onTimeSelectChanged(date: Date?) {
        // A null date throws here.
        val minute = date!!.minutes
        val hour = date.hours
        val day = date.day
        val month = date.month
        val year = date.year
    }
}
