/*
 * Wraps its children into rows with a fixed 6 dp gap between items and between rows. onMeasure
 * sizes the rows and onLayout then places them. Both walk the visible children with the same wrap
 * test, and gone children take no space.
 */
package com.rs.weather.microcosmic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.rs.weather.microcosmic.util.DisplayUtil

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * 子控件之间的水平和竖直间距
     */
    private val spacing = DisplayUtil.dip2px(context, 6f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // When the width is UNSPECIFIED there is no limit, so onMeasure never wraps and all
        // children count as one row.
        val bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var x = 0
        var y = 0
        var lineHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 test puts a child wider than the row on a row of its own, with no empty
            // row before it. For example, with maxWidth 100 and spacing 6, children of width 40
            // reach x = 92 after two, and 92 + 40 > 100 sends the third to a new row.
            if (bounded && x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            x += child.measuredWidth + spacing
            // x includes a trailing gap after each child, so subtracting spacing gives the right
            // edge of the last child, and usedWidth becomes the widest row without that gap.
            usedWidth = maxOf(usedWidth, x - spacing)
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // Height is the top of the last row plus that row's height. With no visible children, both
        // sizes come from the padding alone.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Here the wrap width comes from the final bounds, not from the measure spec.
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
