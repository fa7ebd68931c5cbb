package com.rs.weather.microcosmic.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Horizontal scroller of the 24-hour chart. It tells the chart the scroll position and range, so
 * the chart can keep its label column fixed and move its marker.
 */
class IndexHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private var today24HourView: Today24HourView? = null

    fun setToday24HourView(view: Today24HourView) {
        today24HourView = view
        // Before the first layout the width is 0, so the update waits for onLayout.
        if (width > 0) updateChart()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // After layout, the child's width and this view's width are known.
        updateChart()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        updateChart()
    }

    private fun updateChart() {
        val child = getChildAt(0) ?: return
        // Negative when the content is narrower than the scroller.
        val maxScroll = child.width - width
        today24HourView?.setScrollParams(scrollX, maxScroll, width)
    }
}
