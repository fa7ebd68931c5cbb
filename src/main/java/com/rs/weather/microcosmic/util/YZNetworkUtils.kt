/*
 * Provides network helpers: a check for a usable active connection, and a wrapper that turns an
 * exception thrown by a suspend call into an error result.
 */
package com.rs.weather.microcosmic.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.bean.base.WGResultData

/**
 * Returns true only when the active network uses Wi-Fi, cellular or Ethernet (Wi-Fi or mobile
 * before API 23). It returns false when there is no active network or no connectivity service.
 */
fun isInternetAvailable(): Boolean {
    val connectivityManager = WGApplication.contextHolder.contextDelegate.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities == null) false else
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

    } else {
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        if (activeNetworkInfo == null) false else
            (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) or (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}

/**
 * Any Exception thrown by call becomes WGResultData.Error, so callers handle failures through the
 * result type rather than with try/catch.
 */
suspend fun <T> safeApiCall(call: suspend () -> WGResultData<T>):WGResultData<T> {
    return try {
            call.invoke()
    }catch (e:Exception){
        WGResultData.Error(e)
    }
}
