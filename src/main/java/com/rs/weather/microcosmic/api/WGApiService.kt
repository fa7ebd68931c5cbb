package com.rs.weather.microcosmic.api

import com.rs.weather.microcosmic.bean.WGAgreementqConfig
import com.rs.weather.microcosmic.bean.WGFeedbackBean
import com.rs.weather.microcosmic.bean.WGUpdateBean
import com.rs.weather.microcosmic.bean.WGUpdateRequest
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.ui.translate.BdTokenResponse
import com.rs.weather.microcosmic.ui.translate.TranslationResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

import u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836.u7c72u8836u9c45u77e1_2
import u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
import u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836.u9f15u8836u9c45u7229u9b1au8836u9b1a_2

interface WGApiService {
    /**
     * Query and body come from maps, so the keys and values are set by the caller.
     */
    @u7c72u8836u9c45u77e1_2
    @POST("appapi/agmbrv/weather/getWeather.json")
    suspend fun postWeatherInfo(
        @u9f15u8836u9c45u7229u9b1au8836u9b1a_2 query: Map<String, Any>,
        @u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 body: Map<String, Any>?
    ): WGApiResult<Weather>




    @POST("appapi/agmbrv/configInfo/list.json")
    suspend fun getUpdate(
            @Body body: WGUpdateRequest
    ): WGApiResult<WGUpdateBean>

    @POST("appapi/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): WGApiResult<MutableList<WGAgreementqConfig>>

    @POST("appapi/agmbrv/feedback/add.json")
    suspend fun getFeedResult(
            @Body body: WGFeedbackBean
    ): WGApiResult<String>



    /**
     * A full URL here overrides the client's base URL, so this call reaches this host whatever
     * hostType the client uses.
     */
    @POST("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials")
    suspend fun getToken(
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String
    ): BdTokenResponse

    /**
     * The path is relative, so it resolves against the client's base URL; only an OTHER_URL client
     * reaches the bd_api host.
     */
    @POST("file/2.0/mt/pictrans/v1")
    @Multipart
    suspend fun getTranslation(
        @Query("access_token") accessToken: String,
        @PartMap params: HashMap<String, RequestBody>,
        @Part imageFile: MultipartBody.Part
    ): WGApiResult<TranslationResponse>
}
