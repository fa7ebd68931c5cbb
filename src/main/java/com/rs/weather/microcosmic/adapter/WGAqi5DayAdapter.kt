/*
 * Fills one row of the multi-day air-quality forecast from a MojiAqiForecastBean. Position 0 is
 * labelled 昨天 (yesterday) and position 1 今天 (today). Only position 1 is fully opaque, and later
 * rows show the weekday of their date. Each row shows the date as MM/dd, the AQI value, and a
 * category text and colour from WeatherTools. It also gets a rounded background that is picked
 * here by AQI band.
 */
package com.rs.weather.microcosmic.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiForecastBean
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtil
import com.rs.weather.microcosmic.util.YZDateUtils

class WGAqi5DayAdapter : BaseQuickAdapter<MojiAqiForecastBean, BaseViewHolder>(R.layout.item_aqi_5_day) {

    override fun convert(holder: BaseViewHolder, item: MojiAqiForecastBean) {
        // Alpha is set in both branches, so a recycled holder does not carry over another row's
        // transparency.
        if (holder.adapterPosition == 1) {
            holder.itemView.alpha = 1f
        } else {
            holder.itemView.alpha = 0.5f
        }
        when (holder.adapterPosition) {
            0 -> holder.setText(R.id.tv_weekday, "昨天")
            1 -> holder.setText(R.id.tv_weekday, "今天")
            else -> holder.setText(R.id.tv_weekday, YZDateUtils.getWeekDay(item.date))
        }
        // item.date is parsed as yyyy-MM-dd and shown again as month/day.
        holder.setText(R.id.tv_time,YZDateUtil.toLocaleString(
            YZDateUtil.strToDate(item.date, "yyyy-MM-dd"),
            "MM/dd"))

        holder.setText(R.id.tv_aqi, "${item.value}")
        holder.setText(R.id.tv_type, WeatherTools.getAirQualityText(item.value, 1))
        holder.setTextColor(R.id.tv_type, WeatherTools.getAqiIndexColor(item.value))

        // The bands are inclusive ranges checked from the top down. Values up to 50 give level 1,
        // 51–100 level 2, 101–150 level 3, 151–200 level 4 and 201–300 level 5. Anything above 300
        // falls to level 6. For example, 135 lands in 101..150 and gets corner_aqi_level3. With
        // Int.MIN_VALUE as the lower bound, negative values also take level 1.
        when (item.value) {
            in Int.MIN_VALUE..50 -> {
                holder.getView<View>(R.id.layout_weather).background = context.resources.getDrawable(R.drawable.corner_aqi_level1)
            }
            in 51..100 -> {
                holder.getView<View>(R.id.layout_weather).background = context.resources.getDrawable(R.drawable.corner_aqi_level2)
            }
            in 101..150 -> {
                holder.getView<View>(R.id.layout_weather).background = context.resources.getDrawable(R.drawable.corner_aqi_level3)
            }
            in 151..200 -> {
                holder.getView<View>(R.id.layout_weather).background = context.resources.getDrawable(R.drawable.corner_aqi_level4)
            }
            in 201..300 -> {
                holder.getView<View>(R.id.layout_weather).background = context.resources.getDrawable(R.drawable.corner_aqi_level5)
            }
            else -> {
                holder.getView<View>(R.id.layout_weather).background = context.resources.getDrawable(R.drawable.corner_aqi_level6)
            }
        }
    }
}
