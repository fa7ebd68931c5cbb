package com.rs.weather.microcosmic.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the app's ViewModels.
 */
open class YZBaseViewModel : ViewModel() {

    /**
     * Runs block in viewModelScope on the main thread (cancelled when the ViewModel is cleared), so
     * it may set LiveData values directly.
     */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
}
