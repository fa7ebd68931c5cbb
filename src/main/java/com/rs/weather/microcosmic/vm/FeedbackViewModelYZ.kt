package com.rs.weather.microcosmic.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.weather.repository.datasource.RemoteDataSource
import com.rs.weather.microcosmic.bean.WGFeedbackBean
import com.rs.weather.microcosmic.bean.base.WGResultData
import com.rs.weather.microcosmic.vm.base.YZBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the feedback form; feedbackLiveData receives the outcome of each sending (Success, or
 * Error with the exception).
 */
class FeedbackViewModelYZ(application: Application) : YZBaseViewModel() {

    private val remoteDataSource = RemoteDataSource()

    val feedbackLiveData = MutableLiveData<WGResultData<String>>()

    fun feedback(bean: WGFeedbackBean) = launchRequest {
        // The request runs on the IO dispatcher, and the result is set back on the main thread
        // where launchRequest runs. An exception there is not caught in this method.
        feedbackLiveData.value = withContext(Dispatchers.IO) { remoteDataSource.feedback(bean) }
    }
}
