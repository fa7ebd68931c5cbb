/*
 * Fills one row of the hourly good-and-bad list from a WGTimeParameterBean. The header joins gan,
 * hour and 时, and the icon depends on whether type is 吉 or 凶. Two more lines join the remaining
 * text fields with spaces. The yi and ji lists become tag views inside two FlowLayouts, which are
 * cleared on each bind. The row is highlighted when its hour matches the current time.
 */
package com.rs.weather.microcosmic.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGTimeParameterBean
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.view.FlowLayout
import java.util.Date
import lunar.calendar.time.lunar.LunarTime

class WGHourYJAdapter : BaseQuickAdapter<WGTimeParameterBean, BaseViewHolder>(R.layout.item_yi_hour) {

    override fun convert(holder: BaseViewHolder, item: WGTimeParameterBean) {
        // This is plain concatenation: gan and hour are followed directly by 时, with no separator.
        holder.setText(R.id.tv_hour, item.gan + item.hour + "时")
        when (item.type) {
            "吉" ->{
                holder.setImageResource(R.id.img_yj, R.mipmap.icon_ji)
            }
            "凶" -> {
                holder.setImageResource(R.id.img_yj, R.mipmap.icon_xiong)
            }
        }
        holder.setText(R.id.tv_moon, item.time + " " + item.chongType)
        // cs, xs, fs and yg are joined by single spaces into one line.
        holder.setText(R.id.tv_cwjt, item.cs + " " + item.xs + " " + item.fs + " " + item.yg)


        // Each string in yi becomes its own inflated tag view. A null or empty list adds nothing.
        // The tags of the row that the recycled holder showed before are removed first.
        holder.getView<FlowLayout>(R.id.flow_wl_yi).removeAllViews()
        holder.getView<FlowLayout>(R.id.flow_wl_ji).removeAllViews()
        item.yi?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    // Inflating with a null root means the root layout params in hc_flow_txt are
                    // not applied, so addView supplies the params for each tag.
                    val view = LayoutInflater.from(context).inflate(R.layout.hc_flow_txt, null, false)
                    val text = view.findViewById<TextView>(R.id.tv_value)
                    text.text = it
                    holder.getView<FlowLayout>(R.id.flow_wl_yi).addView(view)
                }
            }
        }
        // The ji list is handled the same way as yi, but goes into its own FlowLayout.
        item.ji?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    val view = LayoutInflater.from(context).inflate(R.layout.hc_flow_txt, null, false)
                    val text = view.findViewById<TextView>(R.id.tv_value)
                    text.text = it
                    holder.getView<FlowLayout>(R.id.flow_wl_ji).addView(view)
                }
            }
        }
        // highlight the entry that matches the current time
        if (LunarTime.toHour(YZDateUtils.dateToStr(Date(), "HH:mm")) == item.hour) {
            // Background and both text colours are set in each branch, so a recycled holder loses
            // an old highlight.
            holder.setBackgroundColor(R.id.layout_yj, Color.parseColor("#FFF5F4"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#C55F59"))
            holder.setTextColor(R.id.tv_moon, Color.parseColor("#C55F59"))
        } else {
            holder.setBackgroundColor(R.id.layout_yj, Color.parseColor("#FFFFFF"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_moon, Color.parseColor("#282828"))
        }


    }

}
