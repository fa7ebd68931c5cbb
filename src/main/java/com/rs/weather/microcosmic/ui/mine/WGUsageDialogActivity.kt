package com.rs.weather.microcosmic.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rs.weather.microcosmic.R

/**
 * Guide shown over a system settings page opened from WGProtectActivity: tells the user to turn on
 * this app's switch there. A tap closes it.
 */
class WGUsageDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wg_activity_usage_dialog)
        // The label is read at runtime so the tip names the app exactly as the system list shows
        // it.
        findViewById<TextView>(R.id.tv_usage_tip).text = "请在列表中找到「${applicationInfo.loadLabel(packageManager)}」，打开它的开关"
        findViewById<TextView>(R.id.tv_usage_ok).setOnClickListener { finish() }
    }
}
