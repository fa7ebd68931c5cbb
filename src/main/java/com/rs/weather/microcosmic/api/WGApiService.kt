/*
 * Declares the Retrofit suspend endpoints for weather, update config, agreement config, feedback,
 * token and image translation. All but the token call return a WGApiResult envelope, so callers
 * can unwrap them through apiData. The token call returns BdTokenResponse as it comes.
 */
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
import retrofit2.http.QueryMap

interface WGApiService {
    /**
     * Stops Kotlin from emitting wildcard generics for the Map parameters, which Retrofit does not
     * accept as parameter types.
     */
    @JvmSuppressWildcards
    @POST("appapi/agmbrv/weather/getWeather.json")
    suspend fun postWeatherInfo(
        @QueryMap query: Map<String, Any>,
        @Body body: Map<String, Any>?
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
     * This absolute URL replaces the client's base URL. grant_type is fixed in the path, and the
     * client id and secret are appended as query parameters.
     */
    @POST("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials")
    suspend fun getToken(
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String
    ): BdTokenResponse

    /**
     * A relative path, so the request goes to the client's base URL. params supplies named text
     * parts, imageFile the file part, and the token goes in the query.
     */
    @POST("file/2.0/mt/pictrans/v1")
    @Multipart
    suspend fun getTranslation(
        @Query("access_token") accessToken: String,
        @PartMap params: HashMap<String, RequestBody>,
        @Part imageFile: MultipartBody.Part
    ): WGApiResult<TranslationResponse>
}
