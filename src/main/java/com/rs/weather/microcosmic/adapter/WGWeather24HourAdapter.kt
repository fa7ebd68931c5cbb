/*
 * Binds one hourly forecast entry per row. Condition text, temperature, wind direction and wind
 * level are set the same way for every entry, while the icon mapping and the time label depend on
 * the entry's type. Type 1 uses getHFWeatherIcon and can mark row 0 as the current hour. Type 2
 * uses getMojiWeatherIcon, can dim a past hour in row 0, and can mark the current hour in row 0 or
 * 1. Any other type leaves the icon and time label as the recycled row last had them.
 */
package com.rs.weather.microcosmic.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGWeather24HBean
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtil
import java.util.Date

class WGWeather24HourAdapter() :
    BaseQuickAdapter<WGWeather24HBean, BaseViewHolder>(R.layout.item_weather_24_hour) {
    override fun convert(holder: BaseViewHolder, item: WGWeather24HBean) {
        holder.setText(R.id.weatherTvWeather, item.weather)
        holder.setText(R.id.weatherTvTemper, item.tem.toInt().toString() + "°")
        holder.setText(R.id.weatherTvType, item.windDirection + "风")
        holder.setText(R.id.weatherTvLevel, item.windLevel + "级")
        when (item.type) {
            1 -> {//和风
                holder.setImageResource(R.id.weatherIvIcon, WeatherTools.getHFWeatherIcon(item.weatherIcon))
                // The hour is matched as text, so item.time must be zero-padded to two digits: at
                // 09:xx a time of "09" matches but "9" does not.
                if (holder.adapterPosition == 0 && (YZDateUtil.dateToStr(Date(), "HH") == item.time)) {
                    holder.setText(R.id.weatherTvTime, "现在")
                    holder.setTextColorRes(R.id.weatherTvTime, R.color.color_43A1FB)
                    holder.setBackgroundResource(R.id.weatherRoot, R.drawable.home_select_item_bg)
                } else {
                    holder.setText(R.id.weatherTvTime, item.time + "时")
                    // A plain white background replaces the highlight drawable that a recycled
                    // holder may still carry.
                    holder.setBackgroundColor(R.id.weatherRoot, Color.parseColor("#ffffff"))
                }
            }
            2 -> {//墨迹
                holder.setImageResource(
                    R.id.weatherIvIcon, WeatherTools.getMojiWeatherIcon(
                        item.weatherIcon
                    )
                )
                // Row 0 one hour behind the clock is shown at half opacity: at 14:xx an item time
                // of "13" gives 14 == 13 + 1. Across midnight, 0 never equals 23 + 1, so that row
                // is not dimmed.
                if (holder.adapterPosition == 0 && (YZDateUtil.dateToStr(
                        Date(),
                        "HH"
                    ).toInt() == item.time!!.toInt() + 1)
                ) {
                    holder.setText(R.id.weatherTvTime, item.time + "时")
                    holder.setBackgroundColor(R.id.weatherRoot, Color.parseColor("#ffffff"))
                    holder.itemView.alpha = 0.5f
                } else if (holder.adapterPosition == 1 || holder.adapterPosition == 0) {
                    if ((YZDateUtil.dateToStr(
                            Date(),
                            "HH"
                        ).toInt() == item.time!!.toInt())
                    ) {
                        // Each branch restores full opacity, since a recycled holder may have been
                        // dimmed as a past-hour row.
                        holder.itemView.alpha = 1.0f
                        holder.setText(R.id.weatherTvTime, "现在")
                        holder.setTextColorRes(R.id.weatherTvTime, R.color.color_43A1FB)
                        holder.setBackgroundResource(R.id.weatherRoot, R.drawable.home_select_item_bg)
                    } else {
                        holder.itemView.alpha = 1.0f
                        holder.setText(R.id.weatherTvTime, item.time + "时")
                        holder.setBackgroundColor(R.id.weatherRoot, Color.parseColor("#ffffff"))
                    }
                } else {
                    holder.itemView.alpha = 1.0f
                    holder.setText(R.id.weatherTvTime, item.time + "时")
                    holder.setBackgroundColor(R.id.weatherRoot, Color.parseColor("#ffffff"))
                }
            }
            else -> {}
        }

    }

}
