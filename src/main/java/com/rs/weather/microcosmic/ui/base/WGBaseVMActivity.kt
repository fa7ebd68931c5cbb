package com.rs.weather.microcosmic.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * WGBaseActivity with a view model: initVM (Koin getViewModel in the subclasses) runs before the
 * layout is set up, startObserve after initData.
 */
abstract class WGBaseVMActivity<VM : ViewModel> : WGBaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate so that initView and initData can already use
        // mViewModel. startObserve runs after both.
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
