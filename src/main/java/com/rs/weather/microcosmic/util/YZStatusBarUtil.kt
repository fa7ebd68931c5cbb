package com.rs.weather.microcosmic.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

object YZStatusBarUtil {

    /**
     * Moves [view]'s content below the (transparent) status bar: the bar's height is added to the
     * top padding, and to the height when that is fixed.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val res = context.resources
        // Read from the framework dimension; 0 when it is missing, leaving the view unchanged.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val barHeight = if (id > 0) res.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        // Only a fixed height grows; wrap_content and match_parent are negative and stay as they
        // are.
        if (lp != null && lp.height > 0) {
            lp.height += barHeight
        }
        // A second call on the same view adds the bar height again.
        view.setPadding(view.paddingLeft, view.paddingTop + barHeight, view.paddingRight, view.paddingBottom)
    }

    /** Dark status-bar icons and text when [dark] is true, light ones otherwise. */
    fun darkMode(activity: Activity, dark: Boolean) {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }
}
