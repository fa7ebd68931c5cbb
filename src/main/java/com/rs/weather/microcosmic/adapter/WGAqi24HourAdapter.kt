/*
 * Fills one row of the 24-hour air-quality list from an HFAirquality1dayBean. The row at adapter
 * position 23 counts as the current hour. It is fully opaque, gets a white rounded background and
 * the label 现在 (now). Every other row is half transparent and shows the hour taken from the bean's
 * timestamp. Every row then shows the index, with its category text, text colour and badge
 * background taken from WeatherTools.
 */
package com.rs.weather.microcosmic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGWeather.HFAirquality1dayBean
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtils

class WGAqi24HourAdapter : BaseQuickAdapter<HFAirquality1dayBean, BaseViewHolder>(R.layout.item_24_hour_aqi) {

    override fun convert(holder: BaseViewHolder, item: HFAirquality1dayBean) {
        // Alpha and background are set in both branches, so a recycled holder never keeps the
        // highlight of the row it showed before.
        if (holder.adapterPosition == 23) {
            holder.itemView.alpha = 1f
        } else {
            holder.itemView.alpha = 0.5f
        }
        if (holder.adapterPosition == 23) {
            holder.setBackgroundResource(R.id.layout_item, R.mipmap.corner_white)
            holder.setText(R.id.tv_hour, "现在")
        } else {
            holder.setBackgroundResource(R.id.layout_item, 0)
            // The timestamp with a zone offset is parsed and reformatted to its two-digit hour.
            // The hour 08 plus 时 gives the label 08时.
            holder.setText(R.id.tv_hour, YZDateUtils.dateToStr(
                YZDateUtils.strToDate(item.date, "yyyy-MM-dd'T'HH:mm:ssXXX"),
                "HH") + "时")
        }

        holder.setText(R.id.tv_hour_aqi, "${item.index}")
        holder.setBackgroundResource(R.id.tv_type, WeatherTools.getAqiIndexBg(item.index))
        holder.setText(R.id.tv_type, WeatherTools.getAirQualityText(item.index, 1))
        holder.setTextColor(R.id.tv_type, WeatherTools.getAqiIndexColor(item.index))
    }

}
