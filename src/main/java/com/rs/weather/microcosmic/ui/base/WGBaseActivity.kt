package com.rs.weather.microcosmic.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initImmersionBar()
        initView(savedInstanceState)
        initData()
    }
}
