/*
 * Shows one canvas-drawn MonthView per month of CalendarSTUtil's range in a ViewPager. All pages
 * read the outer view's singleDate for the highlight and diaryDays for the dots. A tap sets
 * singleDate, redraws the attached pages and calls the single-choose listener; a swipe calls the
 * pager listener. setInitDate and setSingleDate only store values, so they must come before
 * init(), which loads the days and sets the adapter.
 */
package com.rs.weather.microcosmic.ui.diary.calcore.weiget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rs.weather.microcosmic.ui.diary.DiarySTUtils
import com.rs.weather.microcosmic.ui.diary.calcore.bean.DateSTBean
import com.rs.weather.microcosmic.ui.diary.calcore.listener.OnPagerSTChangeListener
import com.rs.weather.microcosmic.ui.diary.calcore.listener.OnSingleSTChooseListener
import com.rs.weather.microcosmic.ui.diary.calcore.utils.CalendarSTUtil
import com.rs.weather.microcosmic.util.DisplayUtil

/**
 * Month calendar of the diary, one page per month. One day is selected at a time; days that have
 * diary entries get a dot under their number.
 *
 * Use: `setInitDate("yyyy.M").setSingleDate("yyyy.M.d").init()`.
 */
class CalendarSTView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * Defaults to today; only its year and month pick the opening page.
     */
    private var initDate = CalendarSTUtil.currentDate
    /**
     * Null highlights nothing; a day is highlighted only when year, month and day all match.
     */
    private var singleDate: IntArray? = null
    /**
     * Days with a diary entry, as year * 10000 + month * 100 + day.
     */
    private val diaryDays = HashSet<Int>()
    private var singleListener: OnSingleSTChooseListener? = null
    private var pagerListener: OnPagerSTChangeListener? = null
    private val cellHeight = DisplayUtil.dip2px(context, 44f)
    private val weekHeight = DisplayUtil.dip2px(context, 32f)

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Example: position 1505 is year 1900 + 1505 / 12 = 2025 and month 1505 % 12 + 1 =
                // 6.
                pagerListener?.onPagerChanged(position, CalendarSTUtil.positionToDate(position))
            }
        })
    }

    fun setInitDate(date: String): CalendarSTView {
        // "2024.5" becomes [2024, 5]; a part that is not an integer throws NumberFormatException.
        initDate = date.split(".").map { it.toInt() }.toIntArray()
        return this
    }

    fun setSingleDate(date: String): CalendarSTView {
        singleDate = date.split(".").map { it.toInt() }.toIntArray()
        return this
    }

    /**
     * Builds the pages and shows the init month.
     */
    fun init() {
        // Loaded before the adapter so the first pages already draw their dots.
        loadDiaryDays()
        adapter = MonthAdapter()
        // Example: 2024.5 gives (2024 - 1900) * 12 + 5 - 1 = 1492, shown without animation.
        setCurrentItem(CalendarSTUtil.dateToPosition(initDate[0], initDate[1]), false)
    }

    fun setOnSingleChooseListener(listener: OnSingleSTChooseListener) {
        singleListener = listener
    }

    fun setOnPagerChangeListener(listener: OnPagerSTChangeListener) {
        pagerListener = listener
    }

    fun lastMonth() {
        setCurrentItem(currentItem - 1, true)
    }

    fun nextMonth() {
        setCurrentItem(currentItem + 1, true)
    }

    /**
     * Re-reads the stored diary entries and redraws the day marks.
     */
    fun refreshDay() {
        loadDiaryDays()
        // Only attached pages redraw; pages built later read diaryDays when first drawn.
        refreshPages()
    }

    private fun loadDiaryDays() {
        diaryDays.clear()
        // Entries whose time is missing or not three parts are skipped; several entries on one day
        // leave one key.
        DiarySTUtils.getDiaryList().forEach { entry ->
            entry.time?.takeIf { it.size == 3 }?.let { diaryDays.add(key(it[0], it[1], it[2])) }
        }
    }

    /**
     * Example: 2024, 5, 9 gives 20240509; month and day stay below 100, so keys cannot collide.
     */
    private fun key(year: Int, month: Int, day: Int) = year * 10000 + month * 100 + day

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Six rows cover the longest case, a 31-day month starting on Saturday, which fills cells
        // 6 to 36, rows 0 to 5.
        val height = resolveSize(weekHeight + cellHeight * 6 + paddingTop + paddingBottom, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    private inner class MonthAdapter : PagerAdapter() {
        override fun getCount(): Int = CalendarSTUtil.MONTH_COUNT

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val date = CalendarSTUtil.positionToDate(position)
            val page = MonthView(context, date[0], date[1])
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * One month: a weekday header and a 7-column grid of days.
     */
    private inner class MonthView(context: Context, val year: Int, val month: Int) : View(context) {
        private val firstColumn = CalendarSTUtil.getFirstWeekOfMonth(year, month)
        private val days = CalendarSTUtil.getMonthDays(year, month)
        private val dp = DisplayUtil.dip2px(context, 1f).toFloat()
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = 15 * dp
        }
        private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val cellWidth = width / 7f
            // Read on each draw, so the today colour follows the clock on the next redraw.
            val today = CalendarSTUtil.currentDate
            textPaint.color = Color.parseColor("#999999")
            WEEK.forEachIndexed { i, w -> canvas.drawText(w, cellWidth * (i + 0.5f), weekHeight * 0.65f, textPaint) }
            for (day in 1..days) {
                // Example: first column 3 and day 10 give cell 12, that is column 5, row 1, so the
                // centre is 5.5 cell widths across and 1.5 cells below the header.
                val cell = firstColumn + day - 1
                val cx = cellWidth * (cell % 7 + 0.5f)
                val cy = weekHeight + cellHeight * (cell / 7 + 0.5f)
                val selected = singleDate?.contentEquals(intArrayOf(year, month, day)) == true
                if (selected) {
                    circlePaint.color = Color.parseColor("#5099FF")
                    canvas.drawCircle(cx, cy, 17 * dp, circlePaint)
                }
                val isToday = today[0] == year && today[1] == month && today[2] == day
                // Selected text is white on the circle and wins over the today colour.
                textPaint.color = Color.parseColor(if (selected) "#FFFFFF" else if (isToday) "#5099FF" else "#333333")
                canvas.drawText(day.toString(), cx, cy + 5 * dp, textPaint)
                if (key(year, month, day) in diaryDays) {
                    circlePaint.color = Color.parseColor(if (selected) "#FFFFFF" else "#FF6060")
                    canvas.drawCircle(cx, cy + 11 * dp, 2 * dp, circlePaint)
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Returning true for every event keeps the gesture coming to this view until
            // ACTION_UP; taps on the weekday header are ignored.
            if (event.action == MotionEvent.ACTION_UP && event.y >= weekHeight) {
                // Example: a tap 1.2 cells below the header and 5.3 cell widths across gives row
                // 1, column 5, cell 12, so day 10 if the first column is 3; the clamp keeps a tap
                // at the right edge in column 6.
                val cell = ((event.y - weekHeight) / cellHeight).toInt() * 7 + (event.x / (width / 7f)).toInt().coerceIn(0, 6)
                val day = cell - firstColumn + 1
                // Blank cells before the 1st or after the last day pick nothing.
                if (day in 1..days) {
                    singleDate = intArrayOf(year, month, day)
                    // Redraws every attached page so a highlight on a neighbouring page clears.
                    refreshPages()
                    singleListener?.onSingleChoose(this, DateSTBean(intArrayOf(year, month, day)))
                }
            }
            return true
        }
    }

    private fun refreshPages() {
        for (i in 0 until childCount) getChildAt(i).invalidate()
    }

    private companion object {
        /**
         * Sunday first, matching column 0 of getFirstWeekOfMonth.
         */
        val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}
