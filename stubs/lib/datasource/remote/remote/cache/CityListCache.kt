// Stand-in for an unpublished data-source library's cache (lib.datasource): keeps the parsed city list for the process's life.
package lib.datasource.remote.remote.cache

import com.rs.weather.microcosmic.bean.WGAdressProvince

class CityListCache private constructor() {

    var cityList: List<WGAdressProvince>? = null
        private set

    fun saveCityList(list: List<WGAdressProvince>?) {
        cityList = list
    }

    companion object {
        private val instance = CityListCache()

        fun getInstance() = instance
    }
}
