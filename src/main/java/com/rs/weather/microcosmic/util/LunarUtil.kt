package com.rs.weather.microcosmic.util

import com.nlf.calendar.Solar

object LunarUtil {

    /**
     * Lunar month and day of a solar date (month 1-12), e.g. 2024-04-13 gives ["三月", "初五"];
     * a leap month reads "闰二月".
     */
    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        // The month text lacks the 月 suffix, so it is appended; the day text is used as is.
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
