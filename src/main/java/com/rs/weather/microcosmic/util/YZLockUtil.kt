package com.rs.weather.microcosmic.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

object YZLockUtil {

    /** True when the system has a screen for granting usage access. */
    fun hasUsageAccessSettings(context: Context): Boolean =
        context.packageManager.queryIntentActivities(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY
        ).isNotEmpty()

    /** True when this app holds usage access (GET_USAGE_STATS). */
    @Suppress("DEPRECATION")
    fun isStatAccessPermissionSet(context: Context): Boolean = try {
        // checkOpNoThrow gives MODE_DEFAULT when the user never decided; that also counts as not
        // granted.
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
                AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        // Any failure reads as not granted.
        false
    }
}
