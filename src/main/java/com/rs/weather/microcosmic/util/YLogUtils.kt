/*
 * Writes error-level messages to logcat under one fixed tag.
 */
package com.rs.weather.microcosmic.util

import android.util.Log

object YLogUtils {

    private const val TAG = "YLogUtils"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
