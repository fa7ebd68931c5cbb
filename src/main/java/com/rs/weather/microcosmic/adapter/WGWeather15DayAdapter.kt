/*
 * Fills one row of the 15-day forecast from a WGWeather15DayBean. Date, weather text and a
 * temperature range are shown on every row, and the air-quality block is hidden when airLevel is
 * null. The type field picks the labelling and icon rules. Type 1 labels the first row today and
 * uses the HF icon set. Type 2 labels rows 0 and 1 yesterday and today, dims row 0 and uses the
 * Moji icon set.
 */
package com.rs.weather.microcosmic.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGWeather15DayBean
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtil
import kotlin.math.max
import kotlin.math.min

class WGWeather15DayAdapter : BaseQuickAdapter<WGWeather15DayBean, BaseViewHolder>(R.layout.item_15_day_wea) {

    override fun convert(holder: BaseViewHolder, item: WGWeather15DayBean) {
        holder.setText(R.id.tv_date, YZDateUtil.getWeatherDate(item.time, "MM/dd"))
        holder.setText(R.id.tv_weather, item.weatherText1)
        // min and max put the range in order whichever value is lower, so night 18 and day 12
        // still show 12~18°.
        holder.setText(R.id.tv_degree, "${min(item.tempNight, item.tempDay)}~${max(item.tempNight, item.tempDay)}°")
        val aqiLevel = item.airLevel
        if (aqiLevel == null) {
            // GONE rather than INVISIBLE lets the row close up the space of the missing block.
            holder.getView<LinearLayout>(R.id.layout_aqi).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.layout_aqi).visibility = View.VISIBLE
            holder.setText(R.id.tv_air_level, aqiLevel)
            val aqi = holder.getView<TextView>(R.id.tv_air_level)
            // The same string shown as text is passed to getAqiIndexColor to choose its colour.
            aqi.setTextColor(WeatherTools.getAqiIndexColor(aqiLevel))
        }
        when (item.type) {
            1 -> {
                //和风
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.tv_week, "今天")
                } else {
                    holder.setText(R.id.tv_week, item.weekDay)
                }
                holder.setImageResource(R.id.img_weather, WeatherTools.getHFWeatherIcon(item.iconDay))
            }
            2 -> {
                //Moji
                if (holder.adapterPosition == 0) {
                    // Alpha is set in every type 2 branch, so only row 0 is dimmed and recycled
                    // holders are restored to full opacity.
                    holder.itemView.alpha = 0.5f
                    holder.setText(R.id.tv_week, "昨天")
                } else if (holder.adapterPosition == 1) {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.tv_week, "今天")
                } else {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.tv_week, item.weekDay)
                }
                holder.setImageResource(R.id.img_weather, WeatherTools.getMojiWeatherIcon(item.iconDay))
            }
        }

    }

}
