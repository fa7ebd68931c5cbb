package com.rs.weather.microcosmic.ui.wb

import android.app.Activity
import android.content.Intent

/**
 * Opens the agreement pages of the settings screen.
 */
object WebHelper {

    /** Shows the agreement named by [key] (e.g. "privacy_agreement") in WGWebActivity under [title]. */
    fun showWeb(activity: Activity, key: String, title: String) {
        // The key should be one of WGWebActivity.PROTOCOL_TYPES, or no protocol type is looked up.
        activity.startActivity(
            Intent(activity, WGWebActivity::class.java)
                .putExtra(WGWebActivity.KEY, key)
                .putExtra(WGWebActivity.TITLE, title)
        )
    }
}
