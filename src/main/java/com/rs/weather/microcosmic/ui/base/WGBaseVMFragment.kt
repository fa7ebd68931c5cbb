package com.rs.weather.microcosmic.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * WGBaseFragment with a view model: on every view creation mViewModel is set from initVM and
 * startObserve runs, both before initView and initData.
 */
abstract class WGBaseVMFragment<VM : ViewModel> : WGBaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is set before super, which calls initView and initData. Observers are registered
        // again each time the view is created.
        mViewModel = initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
