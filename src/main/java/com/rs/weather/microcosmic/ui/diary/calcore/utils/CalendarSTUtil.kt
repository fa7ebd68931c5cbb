package com.rs.weather.microcosmic.ui.diary.calcore.utils

import java.util.Calendar

/**
 * Date arithmetic of the diary calendar. Its pages are the months from January 1900 to December
 * 2100, page 0 being January 1900.
 */
object CalendarSTUtil {
    const val START_YEAR = 1900
    /**
     * 201 years of 12 months each gives 2412 pages.
     */
    const val MONTH_COUNT = (2100 - START_YEAR + 1) * 12

    /**
     * Today as year, month (1-12), day.
     */
    val currentDate: IntArray
        get() {
            val c = Calendar.getInstance()
            // Calendar.MONTH is 0-based, hence the + 1.
            return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }

    /**
     * Example: year 1901, month 2 gives 12 + 2 - 1 = 13, and positionToDate(13) gives back 1901
     * and 2.
     */
    fun dateToPosition(year: Int, month: Int): Int = (year - START_YEAR) * 12 + month - 1

    /**
     * The month of a page as year, month (1-12).
     */
    fun positionToDate(position: Int): IntArray = intArrayOf(START_YEAR + position / 12, position % 12 + 1)

    fun getMonthDays(year: Int, month: Int): Int = monthStart(year, month).getActualMaximum(Calendar.DAY_OF_MONTH)

    /**
     * Column of the 1st of the month, 0 being Sunday.
     */
    fun getFirstWeekOfMonth(year: Int, month: Int): Int = monthStart(year, month).get(Calendar.DAY_OF_WEEK) - 1

    private fun monthStart(year: Int, month: Int): Calendar = Calendar.getInstance().apply {
        // clear() drops the current time fields, so only the year, the month (Calendar's months
        // are 0-based) and day 1 remain.
        clear()
        set(year, month - 1, 1)
    }
}
