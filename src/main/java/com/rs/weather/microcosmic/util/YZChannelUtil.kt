package com.rs.weather.microcosmic.util

import android.content.Context
import android.content.pm.PackageManager

object YZChannelUtil {

    private const val DEFAULT_CHANNEL = "default"

    /** The manifest's UMENG_CHANNEL meta-data, or [DEFAULT_CHANNEL] when it is absent. */
    fun getChannel(context: Context): String = try {
        // getString also gives null for a non-string value, such as a channel written as a number,
        // so that falls back too.
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
    } catch (e: Exception) {
        null
    } ?: DEFAULT_CHANNEL
}
