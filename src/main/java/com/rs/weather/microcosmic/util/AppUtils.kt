package com.rs.weather.microcosmic.util

import com.rs.weather.microcosmic.app.WGApplication

object AppUtils {

    /** The installed version name, or "" when it cannot be read. */
    fun getAppVersionName(): String = try {
        val context = WGApplication.CONTEXT
        // A null versionName gives an empty string, as a failed lookup does.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
