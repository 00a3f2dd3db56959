/*
 * Shows up to 200 station records as ranked, striped rows. onCreateViewHolder inflates one row
 * layout and caches its views in ViewHolder, and onBindViewHolder fills them from the record at
 * that position, rounding its value to one decimal.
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
import com.fensarel.nwapp_hd.bean.WeatherDataNew
import com.fensarel.nwapp_hd.util.Utils

class StatisticsPreAdapter(var mContext: Context, var stationDataList: List<WeatherDataNew.DataJcList>,var element:String) :
        RecyclerView.Adapter<StatisticsPreAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsPreAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_statistcs, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: StatisticsPreAdapter.ViewHolder, position: Int) {
        val data = stationDataList[position]
        // Rank is the 1-based position, so it follows the order of the list as given; the adapter
        // does no sorting of its own.
        holder.sort!!.text = (position + 1).toString()
        holder.name!!.text = data.name
        holder.num!!.text = data.sid
        holder.area!!.text = data.county
        holder.town!!.text = data.town
        holder.elevation!!.text = data.alt.toString()
        // The value goes through Utils.deleteZero, is parsed as a float, formatted to one decimal
        // and passed through deleteZero again; for example a parsed 12.345 becomes "12.3" before
        // the second pass. Text that does not parse as a number throws here.
        val value1 = Utils.deleteZero(data.`val`).toFloat()
        val value2 = String.format("%.1f", value1)
        holder.value!!.text = Utils.deleteZero(value2)
        holder.ele!!.visibility = View.GONE
        // Even positions get white and odd ones a light tint. Both branches set a colour because a
        // recycled row would otherwise keep its previous background.
        when (position % 2) {
            0 -> {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
            else -> {
                holder.itemView.setBackgroundColor(Color.parseColor("#F6F9FE"))
            }

        }
        holder.main!!.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        // Caps the row count at 200, so records past index 199 are never bound.
        return if (stationDataList.size > 200)
            200
        else
            stationDataList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sort: TextView? = itemView.findViewById(R.id.title_sort)
        var town: TextView? = itemView.findViewById(R.id.title_town)
        var name: TextView? = itemView.findViewById(R.id.title_name)
        var num: TextView? = itemView.findViewById(R.id.title_num)
        var area: TextView? = itemView.findViewById(R.id.title_area)
        var elevation: TextView? = itemView.findViewById(R.id.title_elevation)
        var ele: TextView? = itemView.findViewById(R.id.element)
        var value: TextView? = itemView.findViewById(R.id.value)
        var main: LinearLayout? = itemView.findViewById(R.id.main)
    }

}
