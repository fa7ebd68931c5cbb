/*
 * Converts dp to pixels through DisplayUtil, using the application context.
 */
package com.rs.weather.microcosmic.util

import com.rs.weather.microcosmic.app.WGApplication

object SizeUtils {

    fun dp2px(dpValue: Float): Int = DisplayUtil.dip2px(WGApplication.CONTEXT, dpValue)
}
