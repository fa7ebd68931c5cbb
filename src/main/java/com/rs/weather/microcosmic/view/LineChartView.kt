/*
 * Draws line charts over forecast days. setData turns the list into Lines and a value range.
 * setLines stores one date per day and the lines, then asks for a redraw. onDraw maps each index
 * to a column and each value to a height in the plot band. Subclasses override setData and
 * labelsAcross and set minValue and maxValue themselves. They can set these after setLines because
 * invalidate only schedules the draw.
 */
package com.rs.weather.microcosmic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.util.DisplayUtil
import com.rs.weather.microcosmic.util.YZDateUtil

/**
 * 温度趋势折线图：the day and night temperatures of the forecast days as two lines, with the
 * dates underneath. Dates are thinned out so that about eight fit across, point labels so that
 * about [labelsAcross] do.
 */
open class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    /**
     * One line: its values, the text shown at each point and its colour.
     */
    class Line(val values: IntArray, val labels: Array<String>, val color: Int, val labelBelow: Boolean)

    /**
     * There is one MM/dd date per forecast day, and onDraw takes its column count from this list,
     * not from the lines.
     */
    protected val dates = ArrayList<String>()
    protected val lines = ArrayList<Line>()
    protected var minValue = 0
    protected var maxValue = 0
    /**
     * The number of pixels in one dp, which scales every size and offset used in drawing.
     */
    protected val dp = DisplayUtil.dip2px(context, 1f).toFloat()
    protected open val labelsAcross = 8
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * dp
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 11 * dp
        textAlign = Paint.Align.CENTER
    }

    open fun setData(list: MutableList<MojiForecastBean>) {
        val day = IntArray(list.size) { list[it].tempDay.toInt() }
        val night = IntArray(list.size) { list[it].tempNight.toInt() }
        setLines(
            list,
            Line(day, Array(day.size) { "${day[it]}°" }, Color.parseColor("#FF6060"), false),
            Line(night, Array(night.size) { "${night[it]}°" }, Color.parseColor("#52BAFF"), true)
        )
        // The range spans both lines so that they share one vertical scale. An empty list gives
        // 0..0.
        minValue = minOf(day.minOrNull() ?: 0, night.minOrNull() ?: 0)
        maxValue = maxOf(day.maxOrNull() ?: 0, night.maxOrNull() ?: 0)
    }

    protected fun setLines(list: List<MojiForecastBean>, vararg newLines: Line) {
        dates.clear()
        list.forEach { dates.add(YZDateUtil.getWeatherDate(it.predictDate, "MM/dd")) }
        lines.clear()
        lines.addAll(newLines)
        invalidate()
    }

    /**
     * Width follows the parent's spec. Height asks for 180 dp unless the spec caps or fixes it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((180 * dp).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val n = dates.size
        // With no dates there are no columns. Returning here also keeps the date step below at 1
        // or more.
        if (n == 0) return
        val inset = 16 * dp
        // The width, minus padding and a 16 dp inset on each side, is split into n equal columns,
        // and each point sits at its column's centre. For example, at 1 px per dp, 320 px over 8
        // days gives 40 px columns, and the first x is 16 + 20 = 36.
        val stepX = (width - paddingLeft - paddingRight - 2 * inset) / n
        val top = paddingTop + 24 * dp
        // The band leaves 24 dp above the top points for their labels and 44 dp below for the
        // lower labels and the date row.
        val bottom = height - paddingBottom - 44 * dp
        // This is the ceiling of n / labelsAcross. With 15 days and 8 across, every = 2, so labels
        // appear at indices 0, 2, ..., 14.
        val every = (n + labelsAcross - 1) / labelsAcross
        fun x(i: Int) = paddingLeft + inset + stepX * (i + 0.5f)
        // When all values are equal the range is flat, so points go on the middle line instead of
        // dividing by zero. Otherwise minValue maps to bottom and maxValue to top.
        fun y(v: Int) = if (maxValue <= minValue) (top + bottom) / 2 else bottom - (v - minValue) * (bottom - top) / (maxValue - minValue)
        for (line in lines) {
            val path = Path()
            line.values.forEachIndexed { i, v -> if (i == 0) path.moveTo(x(i), y(v)) else path.lineTo(x(i), y(v)) }
            linePaint.color = line.color
            canvas.drawPath(path, linePaint)
            pointPaint.color = line.color
            line.values.forEachIndexed { i, v ->
                canvas.drawCircle(x(i), y(v), 3 * dp, pointPaint)
                if (i % every == 0) {
                    // Lines with labelBelow put their labels 16 dp under the points, and other
                    // lines put them 8 dp above.
                    canvas.drawText(line.labels[i], x(i), if (line.labelBelow) y(v) + 16 * dp else y(v) - 8 * dp, textPaint)
                }
            }
        }
        // Dates use the same ceiling with a fixed eight across: 15 days step by 2, and 7 days step
        // by 1.
        for (i in 0 until n step (n + 7) / 8) {
            canvas.drawText(dates[i], x(i), height - paddingBottom - 8 * dp, textPaint)
        }
    }
}
