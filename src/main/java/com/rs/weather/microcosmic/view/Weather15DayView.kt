/*
 * Fills a horizontal scroller with one column view per day inside a ColumnLayout. setList clears
 * the columns, finds the lowest and highest temperature of the whole list and gives those bounds
 * to every column, so all columns place their dots on one scale. When drawing, ColumnLayout reads
 * each column's dot positions and joins them into a day path and a night path. setColors changes
 * the line colours and, through applyColors, pushes the same colours to each column's dots;
 * setList also calls applyColors for freshly built columns.
 */
package com.rs.weather.microcosmic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.rs.weather.microcosmic.bean.WGWeather15DayBean
import com.rs.weather.microcosmic.util.DisplayUtil
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtil

/**
 * 15日天气趋势：one Weather15DayItemView column per day, scrolled sideways, with a line through the
 * day highs and one through the night lows of all columns.
 */
class Weather15DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private var dayLineColor = Color.parseColor("#FF6060")
    private var nightLineColor = Color.parseColor("#52BAFF")
    /**
     * Six columns fit across the screen; any further days are reached by scrolling.
     */
    private val columnWidth = DisplayUtil.getScreenWidth(context) / 6
    private val columns = ColumnLayout(context)

    init {
        isHorizontalScrollBarEnabled = false
        addView(columns, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setList(list: List<WGWeather15DayBean>?) {
        // Old columns are removed first, so a null or empty list leaves the view empty.
        columns.removeAllViews()
        if (list.isNullOrEmpty()) return
        // The bounds cover both the day and night values of all days: highs of 30 and 26 with lows
        // of 18 and 15 give max 30 and min 15 for every column.
        val max = list.maxOf { maxOf(it.tempDay, it.tempNight) }
        val min = list.minOf { minOf(it.tempDay, it.tempNight) }
        list.forEachIndexed { i, bean ->
            val item = Weather15DayItemView(context)
            // Moji lists start at yesterday, hf lists at today (as in WGWeather15DayAdapter).
            item.setWeek(
                when {
                    bean.type == 2 && i == 0 -> "昨天"
                    bean.type == 2 && i == 1 || bean.type == 1 && i == 0 -> "今天"
                    else -> bean.weekDay
                }
            )
            // The column built for the first entry of a type 2 list is drawn half transparent.
            if (bean.type == 2 && i == 0) item.alpha = 0.5f
            item.setDate(YZDateUtil.getWeatherDate(bean.time, "MM/dd"))
            item.setDayWeather(bean.weatherText1)
            item.setNightWeather(bean.weatherText2)
            item.setDayImg(icon(bean.type, bean.iconDay))
            item.setNightImg(icon(bean.type, bean.iconNight))
            item.setMaxTemp(max)
            item.setMinTemp(min)
            item.setDayTemp(bean.tempDay)
            item.setNightTemp(bean.tempNight)
            item.setWindOri(bean.windDirection)
            // A null wind level stays null; a level of 3 becomes "3级".
            item.setWindLevel(bean.windLevel?.let { "${it}级" })
            item.setTvAir(bean.airLevel)
            item.setViewAir(bean.airLevel)
            columns.addView(item, LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // New columns start with the temperature view's default colours, so the current line
        // colours are applied to them.
        applyColors()
    }

    fun setColors(dayLineColor: Int, nightLineColor: Int) {
        this.dayLineColor = dayLineColor
        this.nightLineColor = nightLineColor
        applyColors()
    }

    private fun applyColors() {
        for (i in 0 until columns.childCount) {
            (columns.getChildAt(i) as Weather15DayItemView).temperatureView?.let {
                it.dayColor = dayLineColor
                it.nightColor = nightLineColor
                it.invalidate()
            }
        }
        columns.invalidate()
    }

    /**
     * Type 1 icons go through the HF mapping; every other type goes through the Moji mapping.
     */
    private fun icon(type: Int, icon: Int): Int =
        if (type == 1) WeatherTools.getHFWeatherIcon(icon) else WeatherTools.getMojiWeatherIcon(icon)

    /**
     * Row of day columns that draws the two temperature lines under the columns' points.
     */
    private inner class ColumnLayout(context: Context) : LinearLayout(context) {
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = DisplayUtil.dip2px(context, 2f).toFloat()
        }

        init {
            orientation = HORIZONTAL
            setWillNotDraw(false)
        }

        override fun dispatchDraw(canvas: Canvas) {
            val dayPath = Path()
            val nightPath = Path()
            for (i in 0 until childCount) {
                val view = (getChildAt(i) as Weather15DayItemView).temperatureView ?: continue
                // The point's position is summed from the left and top offsets of the temperature
                // view and of each ancestor up to this layout, because the temperature view may
                // sit nested inside its column. The loop stops early if a parent is not a View.
                var x = view.width / 2f
                var y = 0f
                var v: View = view
                while (v !== this) {
                    x += v.left
                    y += v.top
                    v = v.parent as? View ?: break
                }
                // The first column with a temperature view starts both paths and each later one
                // extends them, so columns without one are skipped rather than breaking the line.
                if (dayPath.isEmpty) {
                    dayPath.moveTo(x, y + view.dayPointY())
                    nightPath.moveTo(x, y + view.nightPointY())
                } else {
                    dayPath.lineTo(x, y + view.dayPointY())
                    nightPath.lineTo(x, y + view.nightPointY())
                }
            }
            // One paint serves both paths and is recoloured before each.
            linePaint.color = dayLineColor
            canvas.drawPath(dayPath, linePaint)
            linePaint.color = nightLineColor
            canvas.drawPath(nightPath, linePaint)
            // The children are drawn after the lines, so the dots and labels cover them.
            super.dispatchDraw(canvas)
        }
    }
}
