/*
 * Loads weather data from the repository and posts either the data or an exception into one
 * LiveData of type Any, so observers must check the value's type.
 */
package com.rs.weather.microcosmic.vm

import androidx.lifecycle.MutableLiveData
import com.rs.weather.microcosmic.bean.base.WGResultData
import com.rs.weather.microcosmic.repository.WGWeatherRepository
import com.rs.weather.microcosmic.vm.base.YZBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class WeatherViewModelYZ(private val weatherRepository: WGWeatherRepository) : YZBaseViewModel() {

    val weatherLiveData = MutableLiveData<Any>()

    fun getWeatherInfo(headers: MutableMap<String, Any>, map: MutableMap<String, Any>) = launchRequest {
        // The repository call runs on Dispatchers.IO, and withContext resumes in the calling
        // context before the value is set.
        when (val result = withContext(Dispatchers.IO) { weatherRepository.getWeatherInfo(headers, map) }) {
            is WGResultData.Success -> {
                // A Success with null data is posted as an IOException instead of null.
                if (result.data == null) {
                    weatherLiveData.value = IOException("Failed to get data")
                } else {
                    weatherLiveData.value = result.data
                }
            }
            is WGResultData.Error -> {
                weatherLiveData.value = result.exception
            }
        }
    }
}
