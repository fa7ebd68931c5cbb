package com.rs.weather.microcosmic.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings

/**
 * Vendor permission screens and checks (MIUI, vivo). Where a vendor screen or record is missing,
 * the app's details screen is opened, and a check gives its "not granted" answer.
 */
object YZAppRomutils {

    /** MIUI app-ops codes: start in background, show on the lock screen. */
    private const val MIUI_OP_BACKGROUND_START = 10021
    private const val MIUI_OP_SHOW_WHEN_LOCKED = 10020
    /**
     * Content provider of the vendor permission records; each check appends its table name.
     */
    private const val VIVO_PERMISSIONS = "content://com.vivo.permissionmanager.provider.permission/"

    /**
     * Where this action has no screen, start opens the app's details screen instead.
     */
    fun goMiMainager(activity: Activity) {
        start(activity, Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.packageName))
    }

    fun goVivoMainager(activity: Activity) {
        // Explicit vendor component; devices without it get the app's details screen.
        start(activity, Intent().setComponent(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        ).putExtra("packagename", activity.packageName))
    }

    fun requestFloatPermission(activity: Activity) {
        // The package URI opens this app's overlay setting directly instead of the list of all
        // apps.
        start(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    /**
     * Before API 23 the overlay permission comes with install, so it counts as granted.
     */
    fun checkFloatPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun canBackgroundStart(context: Context): Boolean = miuiOpAllowed(context, MIUI_OP_BACKGROUND_START)

    fun canShowLockView(context: Context): Boolean = miuiOpAllowed(context, MIUI_OP_SHOW_WHEN_LOCKED)

    /** vivo floating-window state: 0 granted, 1 missing. */
    fun getFloatPermissionStatus(context: Context): Int = vivoState(context, "float_window_apps", "currentmode")

    /** vivo background-start state: 0 granted, 1 missing. */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int =
        vivoState(context, "start_bg_activity", "currentstate")

    /** vivo lock-screen display state: 0 granted, 1 missing. */
    fun getVivoLockStatus(context: Context): Int = vivoState(context, "control_locked_screen_action", "currentstate")

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // Before API 23 there is no battery optimisation to be exempt from, so this counts as
        // exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return power.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** True when the current (live) wallpaper is this app's. */
    fun isWallpaperSet(context: Context): Boolean = try {
        // wallpaperInfo is null for a static wallpaper, which gives false.
        WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName
    } catch (e: Throwable) { // also a class missing from a reduced framework
        false
    }

    /** Opens [intent], or the app's details screen when no such screen can be started. */
    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            // If the details screen cannot start either, the exception reaches the caller.
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        }
    }

    private fun miuiOpAllowed(context: Context, op: Int): Boolean = try {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The int-code checkOpNoThrow is not public API, so it is found by reflection; where it is
        // missing or refused, the op counts as not allowed.
        val check = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        check.invoke(ops, op, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Throwable) {
        false
    }

    /**
     * Reads [column] from this package's row in [table].
     */
    private fun vivoState(context: Context, table: String, column: String): Int = try {
        // A null cursor, no row, or any failure all read as 1, the "missing" state.
        context.contentResolver.query(
            Uri.parse(VIVO_PERMISSIONS + table), null, "pkgname = ?", arrayOf(context.packageName), null
        )?.use { c -> if (c.moveToFirst()) c.getInt(c.getColumnIndexOrThrow(column)) else null } ?: 1
    } catch (e: Exception) {
        1
    }
}
