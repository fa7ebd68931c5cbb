package com.rs.weather.microcosmic.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be switched off (the home screen stops paging between cities while
 * its toolbar is hidden).
 */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * 是否允许左右滑动
     */
    private var scrollEnabled = true

    /**
     * Takes effect from the next touch event.
     */
    fun setScroll(enable: Boolean) {
        scrollEnabled = enable
    }

    /**
     * Both intercepting and handling must be blocked, or a drag started on a child or on the pager
     * itself would still page.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onTouchEvent(ev)
}
