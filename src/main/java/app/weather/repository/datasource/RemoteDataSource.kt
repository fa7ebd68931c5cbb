/*
 * Fetches weather data and submits feedback over HTTP through a WGRetrofitClient built on NEW_URL,
 * turning each response into a WGResultData. The public entry points hand the request methods to
 * safeApiCall, and the request methods construct a new client on every call. Both request methods
 * decide between Success and Error from the response code alone.
 */
package app.weather.repository.datasource

import android.util.Log

import com.rs.weather.microcosmic.api.NEW_URL
import com.rs.weather.microcosmic.api.WGRetrofitClient
import com.rs.weather.microcosmic.bean.WGFeedbackBean
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.bean.base.WGResultData
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.safeApiCall

import java.io.IOException

class RemoteDataSource {

    /**
     * The headers and params maps go unchanged to postWeatherInfo through getWeather.
     */
    suspend fun getWeatherInfo(headers: Map<String, Any>,params: Map<String, Any>): WGResultData<Weather> {
        return safeApiCall { getWeather(headers,params) }
    }

    suspend fun feedback(bean: WGFeedbackBean): WGResultData<String> {
        return safeApiCall { requestFeedback(bean) }
    }

    suspend fun requestFeedback(bean: WGFeedbackBean): WGResultData<String> {
        val mApiService = WGRetrofitClient(NEW_URL).service
        val response = mApiService.getFeedResult(bean)
        // Only code 200 counts as success. Any other code becomes an Error whose text has
        // response.message appended straight after the fixed words, with no separator.
        if (response.code == 200) {
            return WGResultData.Success(response.data)
        }
        return WGResultData.Error(IOException("Failed to get feedback" + response.message))
    }

    suspend fun getWeather(headers: Map<String, Any>,params: Map<String, Any>): WGResultData<Weather> {
        val mApiService = WGRetrofitClient(NEW_URL).service
        val response = mApiService.postWeatherInfo(headers,params)
        Log.e("天气数据", "获取数据" + response.code )

        if (response.code == 200) {
            return WGResultData.Success(response.data)
        }
        // Unlike requestFeedback, the weather path also shows the server message as a long toast
        // before returning the Error.
        ToastUtils.showLong(response.message)
        return WGResultData.Error(IOException("Failed to get weather" + response.message))
    }
}
