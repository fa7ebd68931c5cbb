package com.rs.weather.microcosmic.repository

import app.weather.repository.datasource.RemoteDataSource
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.bean.base.WGResultData

/**
 * The weather data the screens ask for, fetched through the remote data source.
 */
class WGWeatherRepository(private val remoteDataSource: RemoteDataSource) {

    /**
     * Failures arrive as WGResultData.Error from the data source. This passes the result through
     * unchanged.
     */
    suspend fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>): WGResultData<Weather> =
        remoteDataSource.getWeatherInfo(headers, params)
}
