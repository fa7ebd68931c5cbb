package com.rs.weather.microcosmic.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

object YZCommonUtils {

    /**
     * Keeps the enclosing scroll view and refresh layout from taking a sideways drag on
     * [horizontal]; a mainly vertical drag is still handed to them. [list] leaves its vertical
     * scrolling to the enclosing scroll view.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun solveScrollConflict(horizontal: View, list: RecyclerView) {
        // Without this the list would scroll itself and compete with the enclosing scroll view for
        // vertical drags.
        list.isNestedScrollingEnabled = false
        var downX = 0f
        var downY = 0f
        horizontal.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // Claims the gesture at once, so no parent intercepts before the direction is
                    // known.
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
                // A tie counts as horizontal; a mainly vertical move hands the gesture back to the
                // parents.
                MotionEvent.ACTION_MOVE ->
                    v.parent?.requestDisallowInterceptTouchEvent(abs(event.x - downX) >= abs(event.y - downY))
                else -> v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // False lets [horizontal] still handle the touch itself.
            false
        }
    }
}
