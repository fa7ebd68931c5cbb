package com.rs.weather.microcosmic.util

object YZAppSizeUtils {

    /**
     * True when [latest] is a higher dotted version than [current], compared part by part as
     * numbers ("1.10" is above "1.9"); a missing or non-numeric part counts as 0.
     */
    fun isUpdata(current: String, latest: String): Boolean {
        val cur = current.trim().split(".")
        val lat = latest.trim().split(".")
        for (i in 0 until maxOf(cur.size, lat.size)) {
            val c = cur.getOrNull(i)?.toIntOrNull() ?: 0
            val n = lat.getOrNull(i)?.toIntOrNull() ?: 0
            // The first differing part decides: "2.0" against "1.9.9" is an update after one part.
            if (n != c) return n > c
        }
        // Equal versions, including "1" and "1.0", are no update.
        return false
    }
}
