package com.rs.weather.microcosmic.util

import android.content.Context

/** dp to px for the whole app; SizeUtils and YZScreenUtil hand on to it. */
object DisplayUtil {

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * giving 28 px.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
