/*
 * Converts dp to pixels by forwarding to SizeUtils.dp2px.
 */
package com.rs.weather.microcosmic.util

object YZScreenUtil {

    fun dp2px(dpValue: Float): Int = SizeUtils.dp2px(dpValue)
}
