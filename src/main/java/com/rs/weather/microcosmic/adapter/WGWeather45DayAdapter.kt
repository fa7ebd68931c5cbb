/*
 * Binds one day of a forecast grid. Cells whose predictDate is empty are hidden. Other cells show
 * the day of month, the daytime icon, the high and low temperatures, a rain marker, and a
 * highlight for the selected day.
 */
package com.rs.weather.microcosmic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtils

class WGWeather45DayAdapter() :
    BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_weather_proper){
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        // The early return leaves the other views untouched; a day shows its root again, as its
        // recycled holder may have been hidden for a blank cell.
        if (item.predictDate.isNullOrEmpty()){
            holder.setVisible(R.id.weatherRootProper, false)
            return
        }
        holder.setVisible(R.id.weatherRootProper, true)
        holder.setText(R.id.properDay, YZDateUtils.dateToStr(YZDateUtils.strToDate(item.predictDate,"yyyy-MM-dd"),"dd"))
        holder.setImageResource(
            R.id.properIcon, WeatherTools.getMojiWeatherIcon(
            item.conditionIdDay!!.toInt() )
        )
        // High and low come from the max and min of the day and night values, so a night of 8 and
        // a day of 5 still show 8° above 5°.
        holder.setText(R.id.properTempHight, Math.max(item.tempDay!!.toInt(),item.tempNight!!.toInt()).toString()+"°")
        holder.setText(R.id.properTempLow, Math.min(item.tempDay!!.toInt(),item.tempNight!!.toInt()).toString()+"°")
        // The rain marker depends only on the daytime condition text. Both branches set
        // visibility, so a recycled cell never keeps a stale marker.
        if (item.conditionDay!!.contains("雨")){
            holder.setVisible(R.id.properRain, true)
        }else{
            holder.setVisible(R.id.properRain, false)
        }
        // selected must be non-null. Resource 0 clears any highlight left on a recycled holder.
        if (item.selected!!)
        holder.setBackgroundResource(R.id.weatherRootProper,R.drawable.bg_weather_proper_today)
        else
            holder.setBackgroundResource(R.id.weatherRootProper,0)
    }

}
