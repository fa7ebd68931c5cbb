package com.rs.weather.microcosmic.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * Vertical scroll view that leaves mostly horizontal drags to its children (the 24-hour and 15-day
 * views scroll sideways inside it).
 */
class JudgeNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            // A mainly horizontal move is never intercepted, so the child keeps the drag; a tie
            // goes to vertical scrolling.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > abs(ev.y - downY)) return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
