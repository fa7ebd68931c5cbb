package com.rs.weather.microcosmic.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.rs.weather.microcosmic.R

/**
 * New version notice: shows the version and its notes; "立即更新" opens downloadUrl. When
 * mustUpdate is "1" the update is forced: no cancel button and back does not close it.
 */
class WGNewVersionDialog(
    activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : WGBaseDialog(activity) {

    override fun getContentViewId(): Int = R.layout.wg_dialog_confirm

    override fun init() {
        // Only the exact text "1" forces the update. Any other value lets the user postpone it.
        val forced = mustUpdate == "1"
        // When forced, back and outside taps leave the dialog open, and there is no cancel button.
        setCancelable(!forced)
        bindConfirm("发现新版本 V$versionId", versionBody, if (forced) null else "以后再说", "立即更新") {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
