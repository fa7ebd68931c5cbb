package com.rs.weather.microcosmic.ui.diary.calcore.listener

/**
 * Called when the calendar shows another month; date is year, month (1-12).
 */
interface OnPagerSTChangeListener {
    /**
     * position is the page index, where 0 is January 1900.
     */
    fun onPagerChanged(position: Int, date: IntArray)
}
