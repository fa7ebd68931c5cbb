/*
 * Wraps a response envelope; apiData throws WGApiException unless code is 200.
 */
package com.rs.weather.microcosmic.api

data class WGApiResult<T>(
    val code: Int,
    val message: String,
    var data: T?,
) {
    fun apiData(): T? {
        if (code != 200) {
            throw WGApiException(code, message)
        }
        return data
    }
}
