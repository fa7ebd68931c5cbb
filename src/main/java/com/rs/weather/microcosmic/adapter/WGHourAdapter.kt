/*
 * Fills one row of the hourly list from a WGTimeParameterBean, showing its gan, hour and type
 * fields. All three texts take a highlight colour when the row's hour matches the current time,
 * and the normal text colour otherwise.
 */
package com.rs.weather.microcosmic.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGTimeParameterBean
import com.rs.weather.microcosmic.util.YZDateUtils
import java.util.Date
import lunar.calendar.time.lunar.LunarTime

class WGHourAdapter : BaseQuickAdapter<WGTimeParameterBean, BaseViewHolder>(R.layout.item_hour) {

    override fun convert(holder: BaseViewHolder, item: WGTimeParameterBean) {
        holder.setText(R.id.tv_gan, item.gan)
        holder.setText(R.id.tv_hour, item.hour)
        holder.setText(R.id.tv_type, item.type)
        // highlight the entry that matches the current time
        if (LunarTime.toHour(YZDateUtils.dateToStr(Date(), "HH:mm")) == item.hour) {
            // The check runs again on every bind, using the clock at that moment. LunarTime.toHour
            // turns it into an hour label, which is compared with item.hour, so the highlight only
            // moves when rows are bound again.
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#be4943"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#be4943"))
            holder.setTextColor(R.id.tv_type, Color.parseColor("#be4943"))
        } else {
            // The normal colour must be set again here, because a recycled holder may still carry
            // the highlight.
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_type, Color.parseColor("#282828"))
        }

    }
}
