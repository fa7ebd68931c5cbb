/*
 * Draws one column of the trend chart. The setters store a temperature or one of the shared bounds
 * and request a redraw. tempToY maps a temperature linearly onto the view's height, and onDraw
 * puts a dot and a label at the mapped heights. dayPointY and nightPointY expose the same mapping
 * so the parent can join dots across columns; because they depend on height, they only give useful
 * values after layout.
 */
package com.rs.weather.microcosmic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.rs.weather.microcosmic.util.DisplayUtil

/**
 * One day's high and low points of the 15-day trend, placed between the list's lowest and highest
 * temperature, with their labels. Weather15DayView joins the points of all days with lines.
 */
class Temperature15DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var temperatureDay = 0
    private var temperatureNight = 0
    private var maxTemp = 0
    private var minTemp = 0
    /**
     * Public so Weather15DayView can recolour the dots to match its lines; both colours are read
     * on every onDraw.
     */
    var dayColor = Color.parseColor("#FF6060")
    var nightColor = Color.parseColor("#52BAFF")
    private val dp = DisplayUtil.dip2px(context, 1f).toFloat()
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * dp
        textAlign = Paint.Align.CENTER
    }

    fun setTemperatureDay(temp: Int) {
        temperatureDay = temp
        invalidate()
    }

    fun setTemperatureNight(temp: Int) {
        temperatureNight = temp
        invalidate()
    }

    fun setMaxTemp(temp: Int) {
        maxTemp = temp
        invalidate()
    }

    fun setMinTemp(temp: Int) {
        minTemp = temp
        invalidate()
    }

    fun dayPointY(): Float = tempToY(temperatureDay)

    fun nightPointY(): Float = tempToY(temperatureNight)

    /**
     * Room for a label is kept above the highest and below the lowest point.
     */
    private fun tempToY(temp: Int): Float {
        val top = 24 * dp
        val bottom = height - 24 * dp
        // Equal bounds, including the unset 0 and 0, would divide by zero below, so every point
        // then sits at the vertical middle.
        if (maxTemp <= minTemp) return (top + bottom) / 2
        // Higher temperatures give smaller y. At a height of 150dp, top is 24dp and bottom is
        // 126dp; with min -2, max 18 and temp 8 this gives 126 - 10 * 102 / 20 = 75dp.
        return bottom - (temp - minTemp) * (bottom - top) / (maxTemp - minTemp)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 40dp by 150dp, unless the parent's measure spec fixes or limits the size.
        setMeasuredDimension(
            resolveSize((40 * dp).toInt(), widthMeasureSpec),
            resolveSize((150 * dp).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        pointPaint.color = dayColor
        canvas.drawCircle(cx, dayPointY(), 3 * dp, pointPaint)
        // The day label's baseline is 8dp above its dot and the night label's is 18dp below its
        // dot, so both baselines stay inside the 24dp margins that tempToY keeps.
        canvas.drawText("$temperatureDay°", cx, dayPointY() - 8 * dp, textPaint)
        pointPaint.color = nightColor
        canvas.drawCircle(cx, nightPointY(), 3 * dp, pointPaint)
        canvas.drawText("$temperatureNight°", cx, nightPointY() + 18 * dp, textPaint)
    }
}
