package com.rs.weather.microcosmic.ui.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.util.YZStatusBarUtil

/**
 * Screen template: onCreate sets the layout, the status bar, then runs initView and initData in
 * that order (initData may read what initView set up).
 */
abstract class WGBaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /**
     * The status bar is transparent by default; the screens pad their own top bars with
     * YZStatusBarUtil.setPaddingSmart.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().init()
    }

    /**
     * Fills the shared title bar (wg_layout_title_bar): pads it below the status bar, shows the
     * title, and its back text closes the screen.
     */
    protected fun initTitleBar(title: String?) {
        // The layout must contain rl_top, tv_title and tv_back. If it doesn't, findViewById
        // returns null and one of these three lines throws.
        YZStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first because initView, initData and initTitleBar all look up views in
        // it.
        setContentView(setLayoutId())
        initImmersionBar()
        initView(savedInstanceState)
        initData()
    }
}
