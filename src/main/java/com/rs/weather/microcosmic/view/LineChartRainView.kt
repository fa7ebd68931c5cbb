package com.rs.weather.microcosmic.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean

/**
 * 降雨趋势折线图：the rain intensity of each day's daytime condition (0 dry, 1 light or shower,
 * 2 moderate, 3 heavy, 4 storm), labelled with the condition on rainy days.
 */
class LineChartRainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LineChartView(context, attrs) {
    /**
     * With a 15-day forecast every point is labelled.
     */
    override val labelsAcross = 15

    override fun setData(list: MutableList<MojiForecastBean>) {
        val levels = IntArray(list.size) { rainLevel(list[it].conditionDay) }
        setLines(list, Line(levels, Array(levels.size) { if (levels[it] > 0) list[it].conditionDay else "" }, Color.parseColor("#52BAFF"), false))
        // A fixed range of 0 to 4, so dry days sit at the bottom instead of midway.
        minValue = 0
        maxValue = 4
    }

    private fun rainLevel(condition: String?): Int = when {
        // Order matters: 暴 is checked before 大, so "大暴雨" counts as storm.
        condition == null || !condition.contains("雨") -> 0
        condition.contains("暴") -> 4
        condition.contains("大") -> 3
        condition.contains("中") -> 2
        else -> 1
    }
}
