package com.rs.weather.microcosmic.util

import java.util.Calendar
import java.util.Date

object YZDateUtil {

    /** The day of any date form the weather sources send, shown with [outPattern]; "" when unreadable. */
    fun getWeatherDate(date: String?, outPattern: String): String =
        YZDateUtils.parse(date, YZDateUtils.DAY)?.let { YZDateUtils.dateToStr(it, outPattern) } ?: ""

    /**
     * Formats in the default locale and time zone.
     */
    fun dateToStr(date: Date, pattern: String): String = YZDateUtils.dateToStr(date, pattern)

    /**
     * Same result as dateToStr.
     */
    fun toLocaleString(date: Date, pattern: String): String = YZDateUtils.dateToStr(date, pattern)

    /**
     * Never null: a missing or unreadable date gives the current time.
     */
    fun strToDate(s: String?, pattern: String): Date = YZDateUtils.strToDate(s, pattern)

    /** "周一" ... "周日". */
    fun getDateOfWeek(date: Date): String = "周" + YZDateUtils.weekName(date)

    /** Calendar.DAY_OF_WEEK: 1 is Sunday ... 7 is Saturday. */
    fun getDayOfWeek(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK)

    /** Calendar days from [from] to [to]; negative when [to] is earlier. */
    fun getIntervalDaysByDate(from: Date, to: Date): Int {
        // Both ends are moved to local midnight, so 23:00 to 01:00 the next day counts as 1.
        val start = startOfDay(from)
        val end = startOfDay(to)
        // Rounded, as a day across a daylight-saving change is 23 or 25 hours long.
        return Math.round((end - start) / 86_400_000.0).toInt()
    }

    /**
     * Midnight in the default time zone.
     */
    private fun startOfDay(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
