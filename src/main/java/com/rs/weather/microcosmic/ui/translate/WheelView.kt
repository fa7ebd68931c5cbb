/*
 * Keeps a vertical column of fixed-height TextViews inside a ScrollView and derives the middle row
 * from the scroll offset. onScrollChanged updates selectedIndex and recolours rows while the wheel
 * moves; on finger lift, settleCheck polls every 50 ms until scrolling stops, snaps to the nearest
 * row and only then notifies the listener. setItems rebuilds the rows and returns to the top
 * without notifying.
 */
package com.rs.weather.microcosmic.ui.translate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.rs.weather.microcosmic.util.DisplayUtil

/**
 * Wheel picker showing three rows; the middle row is the selection and the wheel snaps to rows.
 * The items carry their own blank first and last entries, so index i is selected when i - 1 rows
 * are scrolled away, and selection starts at index 1.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    /**
     * Called with the list index of the row that settled in the middle and that row's text.
     */
    open class OnWheelViewListener {
        /**
         * selectedIndex counts the blank padding entries, as it indexes the list given to
         * setItems.
         */
        open fun onSelected(selectedIndex: Int, item: String?) {}
    }

    /**
     * Row height for measuring, index math and snapping alike.
     */
    private val itemHeight = DisplayUtil.dip2px(context, 40f)
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var items: List<LDTranslationBean> = emptyList()
    private var selectedIndex = 1
    private var selectedTextColor = Color.parseColor("#333333")
    private var listener: OnWheelViewListener? = null
    /**
     * -1 never equals a real offset, so the first check always waits one more round.
     */
    private var lastScrollY = -1
    private val settleCheck = object : Runnable {
        override fun run() {
            // Still moving, for example after a fling: record the offset and look again 50 ms
            // later.
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY
                postDelayed(this, 50)
                return
            }
            // Rounds to the nearest row: with itemHeight 120, scrollY 190 gives 240 and scrollY
            // 170 gives 120.
            val target = ((scrollY + itemHeight / 2) / itemHeight) * itemHeight
            if (target != scrollY) {
                smoothScrollTo(0, target)
                // Reset so the loop waits for the smooth scroll to end before reporting.
                lastScrollY = -1
                postDelayed(this, 50)
            } else {
                listener?.onSelected(selectedIndex, items.getOrNull(selectedIndex)?.content)
            }
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        addView(column)
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        refreshColors()
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    fun setItems(list: List<LDTranslationBean>) {
        items = list
        column.removeAllViews()
        list.forEach {
            column.addView(TextView(context).apply {
                text = it.content
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        // Scrolling to the top puts index 1 in the middle.
        selectedIndex = 1
        scrollTo(0, 0)
        refreshColors()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Always three rows tall, whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * 3, MeasureSpec.EXACTLY))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Example: t = 190 and itemHeight 120 give (190 + 60) / 120 + 1 = 3, the row that will
        // rest in the middle at 240.
        val index = (t + itemHeight / 2) / itemHeight + 1
        if (index != selectedIndex) {
            selectedIndex = index
            refreshColors()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1
            // Dropping any pending check leaves one polling loop per gesture.
            removeCallbacks(settleCheck)
            postDelayed(settleCheck, 50)
        }
        return super.onTouchEvent(ev)
    }

    private fun refreshColors() {
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(if (i == selectedIndex) selectedTextColor else Color.parseColor("#999999"))
        }
    }
}
