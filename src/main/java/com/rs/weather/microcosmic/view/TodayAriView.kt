/*
 * Lays out the air-quality items in a grid of COLUMNS cells per row, with each row rowHeight tall.
 * setData replaces the list and asks for a new layout as well as a redraw, because the measured
 * height depends on the number of rows. onDraw then paints every cell with one shared text paint,
 * setting its size, colour and weight before each line of text.
 */
package com.rs.weather.microcosmic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rs.weather.microcosmic.bean.WGQualityParameterBean
import com.rs.weather.microcosmic.util.DisplayUtil
import com.rs.weather.microcosmic.util.WeatherTools

/**
 * 今日空气污染物：three columns by two rows, each cell with the pollutant's name, its value in the
 * colour of its status, the status text and a colour bar.
 */
class TodayAriView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val items = ArrayList<WGQualityParameterBean>()
    private val rowHeight = DisplayUtil.dip2px(context, 72f)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Copies the item references into its own list, so later changes to the caller's list are not
     * drawn until setData is called again.
     */
    fun setData(list: List<WGQualityParameterBean>) {
        items.clear()
        items.addAll(list)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rounds up: 6 items give 2 rows, 4 items give 2 and 0 give 0, so an empty view is only as
        // tall as its padding.
        val rows = (items.size + COLUMNS - 1) / COLUMNS
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(rows * rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = (width - paddingLeft - paddingRight) / COLUMNS.toFloat()
        val dp = DisplayUtil.dip2px(context, 1f).toFloat()
        items.forEachIndexed { i, item ->
            val cx = paddingLeft + cellWidth * (i % COLUMNS + 0.5f)
            val top = paddingTop + rowHeight * (i / COLUMNS).toFloat()
            val color = WeatherTools.getAqiIndexColor(item.status ?: "")
            // The shared paint keeps the previous cell's settings, so each text sets its own size,
            // colour and weight.
            textPaint.isFakeBoldText = false
            textPaint.color = Color.parseColor("#666666")
            textPaint.textSize = 12 * dp
            canvas.drawText(item.name ?: "", cx, top + 16 * dp, textPaint)
            // The value, the status text and the bar all take the colour chosen from the status.
            textPaint.color = color
            textPaint.textSize = 18 * dp
            textPaint.isFakeBoldText = true
            canvas.drawText(item.value.toString(), cx, top + 38 * dp, textPaint)
            textPaint.isFakeBoldText = false
            textPaint.textSize = 11 * dp
            canvas.drawText(item.status ?: "", cx, top + 54 * dp, textPaint)
            barPaint.color = color
            // A 32dp by 3dp bar centred under the text, near the bottom of the 72dp row.
            canvas.drawRoundRect(RectF(cx - 16 * dp, top + 60 * dp, cx + 16 * dp, top + 63 * dp), 2 * dp, 2 * dp, barPaint)
        }
    }

    private companion object {
        const val COLUMNS = 3
    }
}
