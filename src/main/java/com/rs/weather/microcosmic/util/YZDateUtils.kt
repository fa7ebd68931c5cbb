package com.rs.weather.microcosmic.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/** Date parsing and formatting for the whole app; YZDateUtil hands on to it. */
object YZDateUtils {

    /** The forms the weather sources send: hf ISO-8601 (with or without offset), moji times and dates. */
    private val PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    )
    /** Reads just the leading date of any of [PATTERNS], so the day stays the one written. */
    internal const val DAY = "yyyy-MM-dd"
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday comes first.
     */
    private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")

    /** [s] read with [pattern], else with each of [PATTERNS]; null when none fits. */
    internal fun parse(s: String?, pattern: String): Date? {
        if (s.isNullOrEmpty()) return null
        // The caller's pattern is tried first. A pattern matching only the start of a string still
        // succeeds and ignores the rest, so PATTERNS runs longest first; a shorter form would drop
        // the time or offset.
        for (p in arrayOf(pattern, *PATTERNS)) {
            try {
                // A new SimpleDateFormat each time, since a shared one gives wrong results across
                // threads; parsing is lenient, so month 13 rolls into the next year.
                return SimpleDateFormat(p).parse(s)
            } catch (e: ParseException) {
            }
        }
        return null
    }

    /** Never null: a missing or unreadable date gives the current time. */
    @JvmStatic
    fun strToDate(s: String?, pattern: String): Date = parse(s, pattern) ?: Date()

    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)

    /** [year, month (1-12), day]. */
    @JvmStatic
    fun getCurrentDate(date: Date): IntArray {
        val c = Calendar.getInstance().apply { time = date }
        // Calendar.MONTH counts from 0, hence the +1.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** "周一" ... "周日" of the date as written (any offset is not applied). */
    @JvmStatic
    fun getWeek(date: String?): String = "周" + weekName(strToDate(date, DAY))

    /** "周一" ... "周日" for a date with month 1-12. */
    @JvmStatic
    fun getWeek(year: Int, month: Int, day: Int): String = "周" + weekName(GregorianCalendar(year, month - 1, day).time)

    /** "星期一" ... "星期日" of the date as written. */
    @JvmStatic
    fun getWeekDay(date: String?): String = "星期" + weekName(strToDate(date, DAY))

    /**
     * DAY_OF_WEEK runs 1 (Sunday) to 7, always in range of WEEK.
     */
    internal fun weekName(date: Date): String =
        WEEK[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
}
