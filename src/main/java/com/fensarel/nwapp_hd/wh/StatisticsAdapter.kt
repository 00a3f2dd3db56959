/*
 * Fills a ranked table of stations, one row per list entry, capped at 200 rows. The rank column is
 * only the row position plus one, so the list must already be in ranked order, such as the
 * descending order StationDataComparator gives. The show flag picks one of two layouts for the
 * value column. When true, it shows the wind value with its level and a direction column; when
 * false, it shows a one-decimal value and hides the direction column.
 */
package com.fensarel.nwapp_hd.wh

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.util.Utils

class StatisticsAdapter(var mContext: Context, var stationDataList: List<StatisticData.StationDataList>, var show: Boolean, var element: String, var time: String) : RecyclerView.Adapter<StatisticsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_statistcs, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val station = stationDataList[position]
        // Ranks start at 1, so position 0 shows "1".
        holder.sort!!.text = (position + 1).toString()
        holder.name!!.text = station.name
        holder.num!!.text = station.sid
        holder.area!!.text = station.county
        holder.town!!.text = station.town
        holder.elevation!!.text = station.alt.toString()
        // Even positions get a white background and odd positions a light blue tint, giving
        // striped rows.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F6F9FE"))
        }
        //显示风
        if (show && station != null) {
            // A value of 5.2 shows as "5.2(" plus the level string from Utils.windSpeedToLevelStr
            // plus ")".
            holder.value!!.text = station.value.toString() + "(" + Utils.windSpeedToLevelStr(station.value.toFloat()) + ")"
            holder.ele!!.visibility = View.VISIBLE
            val windDirection = Utils.getWindDirection(station.wd)
            // Drops the last character of the direction text; an empty direction string would
            // throw here.
            holder.ele!!.text = windDirection.substring(0, windDirection.length - 1)
        } else {
            // The value passes through Utils.deleteZero, is parsed as a float and formatted with
            // %.1f in the default locale, then passes through deleteZero again.
            holder.value!!.text = Utils.deleteZero((String.format("%.1f", Utils.deleteZero(station.value).toFloat())))
            // Visibility is set in both branches so that a recycled row that last showed wind does
            // not keep a stale direction column.
            holder.ele!!.visibility = View.GONE
        }

        holder.main!!.setOnClickListener {}
    }

    override fun getItemCount(): Int {
        // A list of 350 stations shows 200 rows, while a list of 50 shows all 50.
        return if (stationDataList.size <= 200) stationDataList.size else 200
    }

    /**
     * Looks up each cell once per inflated row so that binds reuse the same views.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sort: TextView? = itemView.findViewById(R.id.title_sort)
        var name: TextView? = itemView.findViewById(R.id.title_name)
        var num: TextView? = itemView.findViewById(R.id.title_num)
        var area: TextView? = itemView.findViewById(R.id.title_area)
        var town: TextView? = itemView.findViewById(R.id.title_town)
        var elevation: TextView? = itemView.findViewById(R.id.title_elevation)
        var ele: TextView? = itemView.findViewById(R.id.ele)
        var value: TextView? = itemView.findViewById(R.id.value)
        var main: LinearLayout? = itemView.findViewById(R.id.main)

    }

}
