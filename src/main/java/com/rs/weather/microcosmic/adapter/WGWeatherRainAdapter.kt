/*
 * Binds a forecast day to a list row showing its MM/dd date, weekday name, daytime icon, condition
 * text and temperature range. Both date labels parse predictDate with the yyyy-MM-dd pattern.
 */
package com.rs.weather.microcosmic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtil
import com.rs.weather.microcosmic.util.YZDateUtils

class WGWeatherRainAdapter :
    BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_weather_rain) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        holder.setText(
            R.id.rainDay, YZDateUtils.dateToStr(
                YZDateUtils.strToDate(
                    item.predictDate,
                    "yyyy-MM-dd"
                ), "MM/dd"
            )
        )
        holder.setText(
            R.id.rainWeek, YZDateUtil.getDateOfWeek(
                YZDateUtils.strToDate(
                    item.predictDate,
                    "yyyy-MM-dd"
                )
            )
        )
        holder.setImageResource(
            R.id.rainIcon, WeatherTools.getMojiWeatherIcon(
                item.conditionIdDay!!.toInt()
            )
        )
        holder.setText(R.id.rainWeather, item.conditionDay)
        // The range is written low~high whatever order day and night fall in: a day of 12 and a
        // night of 3 give "3~12°". conditionIdDay, tempDay and tempNight must be non-null, or this
        // binding throws.
        holder.setText(
            R.id.rainTemHight,
            Math.min(item.tempNight!!.toInt(), item.tempDay!!.toInt())
                .toString() + "~" + Math.max(item.tempNight!!.toInt(), item.tempDay!!.toInt())
                .toString() + "°"
        )
    }

}
