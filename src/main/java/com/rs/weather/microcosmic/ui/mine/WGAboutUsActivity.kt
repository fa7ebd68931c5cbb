/*
 * Fills the about screen once the base class has set its layout and title bar, reading the icon
 * and name from the installed app's ApplicationInfo.
 */
package com.rs.weather.microcosmic.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.AppUtils

/**
 * 关于我们: the app's icon, name and version.
 */
class WGAboutUsActivity : WGBaseActivity() {

    override fun setLayoutId(): Int = R.layout.wg_activity_about

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("关于我们")
    }

    override fun initData() {
        // loadIcon and loadLabel go through the package manager, so they follow the manifest's
        // icon and label.
        findViewById<ImageView>(R.id.iv_about_icon).setImageDrawable(applicationInfo.loadIcon(packageManager))
        findViewById<TextView>(R.id.tv_about_name).text = applicationInfo.loadLabel(packageManager)
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()
    }
}
