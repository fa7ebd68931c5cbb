package com.rs.weather.microcosmic.bean.base

/**
 * The outcome of a data-source call: the data (possibly null) or the exception that ended it.
 */
sealed class WGResultData<out T> {
    /**
     * Success may carry null data, so check it before use.
     */
    class Success<out T>(val data: T?) : WGResultData<T>()
    class Error(val exception: Exception) : WGResultData<Nothing>()
}
