package com.rs.weather.microcosmic.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/** The date helpers on the weather sources' three forms: hf ISO-8601 with offset, moji times, moji dates. */
class DateUtilsTest {
    /**
     * XXX reads offsets written as +08:00.
     */
    private val hf = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private val moji = "yyyy-MM-dd HH:mm:ss"

    @Test
    fun readsAndShowsTheThreeForms() {
        // hf: the offset is applied, so the instant is right in any zone
        assertEquals(Instant.parse("2024-04-30T23:30:00Z").toEpochMilli(), YZDateUtils.strToDate("2024-05-01T07:30:00+08:00", hf).time)
        // moji times and dates are local
        val local = LocalDateTime.of(2024, 5, 1, 7, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(local, YZDateUtils.strToDate("2024-05-01 07:30:00", moji).time)
        assertEquals("05月01日 07:30", YZDateUtils.dateToStr(YZDateUtils.strToDate("2024-05-01 07:30:00", moji), "MM月dd日 HH:mm"))
        assertEquals("2024年05月", YZDateUtils.dateToStr(YZDateUtils.strToDate("2024-05-01", "yyyy-MM-dd"), "yyyy年MM月"))
        // a form other than the pattern asked for is still read
        assertEquals(local, YZDateUtils.strToDate("2024-05-01 07:30:00", hf).time)
        // the day as written, whatever the offset and the zone
        for (date in listOf("2024-05-01", "2024-05-01 23:30:00", "2024-05-01T23:30:00+08:00", "2024-05-01T00:30:00-10:00")) {
            // The first argument names the failing input in the message.
            assertEquals(date, "周三", YZDateUtils.getWeek(date))
            assertEquals(date, "星期三", YZDateUtils.getWeekDay(date))
            assertEquals(date, "05月01日", YZDateUtil.getWeatherDate(date, "MM月dd日"))
        }
        // A null date gives an empty string.
        assertEquals("", YZDateUtil.getWeatherDate(null, "MM/dd"))
        assertEquals("周日", YZDateUtils.getWeek(2024, 5, 5))
        // The month is 1-based.
        assertEquals(listOf(2024, 5, 1), YZDateUtils.getCurrentDate(YZDateUtils.strToDate("2024-05-01", "yyyy-MM-dd")).toList())
        // Calendar's weekday (1 = Sunday) pads the 15-day grid; whole days between dates
        assertEquals(4, YZDateUtil.getDayOfWeek(YZDateUtils.strToDate("2024-05-01 07:30:00", moji)))
        // 2 days and 2 hours apart count as 3, so calendar days are counted, not 24-hour spans.
        assertEquals(3, YZDateUtil.getIntervalDaysByDate(YZDateUtils.strToDate("2024-04-29 23:00:00", moji), YZDateUtils.strToDate("2024-05-02 01:00:00", moji)))
    }
}
