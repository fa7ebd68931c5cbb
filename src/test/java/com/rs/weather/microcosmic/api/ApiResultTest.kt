package com.rs.weather.microcosmic.api

import com.rs.weather.microcosmic.bean.base.WGResultData
import com.rs.weather.microcosmic.util.safeApiCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

/** The error paths of the API calls: the server's code and safeApiCall. */
class ApiResultTest {
    @Test
    fun serverCodesAndFailuresBecomeErrors() {
        // Code 200 returns the data. Any other code throws WGApiException carrying the server's
        // code and message.
        assertEquals("ok", WGApiResult(200, "success", "ok").apiData())
        val refused = runCatching { WGApiResult(404, "暂无该地区的天气数据", "ok").apiData() }.exceptionOrNull() as WGApiException
        assertEquals(404 to "暂无该地区的天气数据", refused.code to refused.message)
        // a failing call comes back as an Error carrying its exception, a result passes as it is
        val failure = IOException("HTTP 500")
        val error = runBlocking { safeApiCall<String> { throw failure } }
        assertSame(failure, (error as WGResultData.Error).exception)
        val success = WGResultData.Success("ok")
        assertSame(success, runBlocking { safeApiCall { success } })
        // An exception thrown by apiData inside the block is caught by safeApiCall like any other
        // failure.
        val apiError = runBlocking { safeApiCall<String> { WGResultData.Success(WGApiResult(500, "x", "y").apiData()) } }
        assertTrue((apiError as WGResultData.Error).exception is WGApiException)
    }
}
