/*
 * Supplies a WGApiService bound to one host type and adds an interceptor to the OkHttp client
 * builder.
 */
package com.rs.weather.microcosmic.api

import okhttp3.OkHttpClient

import u7ac8u7229.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u9b1au9b1au9dd9u8c9cu7c72

class WGRetrofitClient(hostType: Int) : WGBaseRetrofitClient() {
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(u9b1au9b1au9dd9u8c9cu7c72.糴蠶竈颱癵籲鼕癵簾.蠶鱅鼕())
    }

    /**
     * Built on first access and reused afterwards; the constructor's hostType is passed to
     * getService.
     */
    val service: WGApiService by lazy {
        getService(
            WGApiService::class.java,
            hostType
        )
    }

}
