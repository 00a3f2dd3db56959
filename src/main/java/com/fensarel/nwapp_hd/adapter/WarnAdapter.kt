/*
 * Shows warnings as a row of tiles, one per warning, using the item_warn layout. Each bind picks a
 * light or dark look from SpUtil.getStyle and sets a short region label taken from pdepart. It
 * then sets an icon that WarningPicUtil.getWarningPic returns for a key built from the warning's
 * type and class. Tapping any tile opens WHMapMetroWarnActivity, and the intent carries no data
 * about the tapped warning.
 */
package com.fensarel.nwapp_hd.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.WarningPicUtil
import com.fensarel.nwapp_hd.wh.WHMapMetroWarnActivity

/**
 * context is nullable, but binding dereferences it with !!, so it must be non-null before the
 * first bind.
 */
class WarnAdapter(var context: Context?, var warns: List<MetroWarnReponse>) : RecyclerView.Adapter<WarnAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_warn, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val response = warns[position]
        val style_flag = SpUtil.getStyle(context)
        // Style flags 0 and 1 both get the sky background with dark text; any other value gets the
        // dark background with white text.
        if (style_flag == 1 || style_flag == 0) {
            holder.tv!!.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bg_warn_tv_sky))
            holder.tv!!.setTextColor(Color.parseColor("#333333"))
        } else {
            holder.tv!!.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bg_warn_tv_dark))
            holder.tv!!.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // If pdepart contains either of the two fixed names, the label is that whole name.
        // Otherwise the label is the first two characters of pdepart, and substring throws if
        // pdepart is shorter than two characters.
        if (response.pdepart.contains("梁子湖")) holder.tv!!.text = "梁子湖"
        else if (response.pdepart.contains("神农架")) holder.tv!!.text = "神农架"
        else
            holder.tv!!.text = response.pdepart.substring(0, 2)


        // The lookup key joins warntype, warnclass and the fixed suffix, so a warntype A and
        // warnclass B give "AB预警".
        holder.iv!!.setImageDrawable(context!!.resources.getDrawable(WarningPicUtil.getWarningPic(response.warntype + response.warnclass + "预警")))
        holder.root!!.setOnClickListener {
            context!!.startActivity(Intent(context, WHMapMetroWarnActivity::class.java))
        }


    }


    override fun getItemCount(): Int {
        return warns.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: LinearLayout? = itemView.findViewById(R.id.root)
        var iv: ImageView? = itemView.findViewById(R.id.iv)
        var tv: TextView? = itemView.findViewById(R.id.tv)
    }

}
