package com.rs.weather.microcosmic.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API services: Retrofit with Gson, on the host getHost(hostType) picks, over the OkHttp
 * client that the subclass sets up in handleBuilder.
 */
abstract class WGBaseRetrofitClient {

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * Each call builds a fresh OkHttp client and Retrofit instance. Services from separate calls
     * share nothing.
     */
    fun <T> getService(serviceClass: Class<T>, hostType: Int): T {
        val builder = OkHttpClient.Builder()
        // Runs before build(), so the interceptors and timeouts the subclass adds apply.
        handleBuilder(builder)
        return Retrofit.Builder()
            .baseUrl(getHost(hostType))
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)
    }
}
