/*
 * Provides the app's city data through a single object with two sources. Read-only region data
 * (provinces, their cities, and each city's districts) comes from CityListCache, or from a bundled
 * JSON asset parsed with Gson when the cache is empty. The user's saved city list is stored as
 * JSON under the "city_manager" key in YZMmkvUtil, capped at ten entries. Every method that
 * changes saved cities follows the same pattern: read and parse the list with getSelectCitys,
 * modify the parsed objects, then write the whole list back with setCitys.
 */
package com.rs.weather.microcosmic.util

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.bean.WGAdressBean
import com.rs.weather.microcosmic.bean.WGAdressCity
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGAdressProvince
import com.rs.weather.microcosmic.bean.WGCityBean
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Type
import lib.datasource.remote.remote.cache.CityListCache

object YZCityUtils {

    /**
     * Builds a new list on each call with twenty fixed name/code pairs in a fixed order, so
     * callers may change the result without affecting later calls.
     */
    fun getHotCites():List<WGAdressManagerBean> {
        val hotCities = arrayListOf<WGAdressManagerBean>()
        var bean= WGAdressManagerBean("上海市","310000")
        hotCities.add(bean)
         bean= WGAdressManagerBean("北京市","110000")
        hotCities.add(bean)
         bean= WGAdressManagerBean("杭州市","330100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("成都市","510100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("广州市","440100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("深圳市","440300")
        hotCities.add(bean)
         bean= WGAdressManagerBean("武汉市","420100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("重庆市","500000")
        hotCities.add(bean)
         bean= WGAdressManagerBean("西安市","610100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("香港特别行政区","810000")
        hotCities.add(bean)
         bean= WGAdressManagerBean("南京市","320100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("三亚市","460200")
        hotCities.add(bean)
         bean= WGAdressManagerBean("厦门市","350200")
        hotCities.add(bean)
         bean= WGAdressManagerBean("长沙市","430100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("苏州市","320500")
        hotCities.add(bean)
         bean= WGAdressManagerBean("天津市","120000")
        hotCities.add(bean)
         bean= WGAdressManagerBean("澳门特别行政区","820000")
        hotCities.add(bean)
         bean= WGAdressManagerBean("郑州市","410100")
        hotCities.add(bean)
         bean= WGAdressManagerBean("青岛市","370200")
        hotCities.add(bean)
         bean= WGAdressManagerBean("哈尔滨市","230100")
        hotCities.add(bean)
        return hotCities
    }

     /**
      * Reads an asset through the application context and appends its lines without separators,
      * which drops line breaks; a JSON file still parses this way.
      */
     fun getJson(fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = WGApplication.getContextHolder().assets
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            ).use { bf ->
                var line: String? = null
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    // Falls back to the bundled asset file when the cached list is empty
     fun getList(): List<WGAdressProvince>? {
        var list: List<WGAdressProvince>? = CityListCache.getInstance().cityList
        if (null == list || list.size == 0) {
            list = null
            // Clearing list first means that if reading or parsing throws, the method returns null
            // rather than the empty cached list.
            try {
                val type: Type =
                    object : TypeToken<List<WGAdressProvince>>() {}.type
                val data = getJson("pca_202008_ft_v1.json")
                list = Gson().fromJson(data, type)
                CityListCache.getInstance().saveCityList(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Copies the province list into a new mutable list, so callers can change the result without
     * touching the cached list; returns an empty list when no data could be loaded.
     */
    fun getProvince(): List<WGAdressBean> {
        val cities: MutableList<WGAdressBean> = ArrayList()
        val list: List<WGAdressBean>? = getList()
        if (null != list) {
            if (list.isEmpty() == false) {
                for (city in list) {
                    cities.add(city)
                }
            }
        }
        return cities
    }

    /**
     * Deserialises a fresh copy of the saved list on every call, so changes to the returned
     * objects last only if they are passed back to setCitys; an unset or empty value gives a new
     * empty list.
     */
    fun getSelectCitys(): MutableList<WGAdressManagerBean> {
        val managerCites = YZMmkvUtil.getString("city_manager")
        var manageList: MutableList<WGAdressManagerBean> = ArrayList()
        if (!TextUtils.isEmpty(managerCites)) {
            val type: Type =
                object : TypeToken<List<WGAdressManagerBean>>() {}.type
            manageList = Gson().fromJson(managerCites, type)
        }
        return manageList
    }


    /**
     * Returns the cities of the first province whose code equals code and whose city list is
     * non-empty; an empty result means no such province was found.
     */
    fun getCitys(code:String): List<WGAdressBean> {
        val cites: MutableList<WGAdressBean> = ArrayList()
        val list: List<WGAdressProvince>? = getList()
        if (null == list) {
            return cites
        }
        if (list.isEmpty() == true) {
            return cites
        }
        for (province in list) {
            if (TextUtils.equals(code, province.code)) {
                // A matching province with a null or empty city list does not end the search: the
                // loop moves on to later provinces.
                if (null == province.cityList) {
                    continue
                }
                val citeList: List<WGAdressCity> = province.cityList!!
                if (citeList.size <= 0) {
                    continue
                }
                for (city in citeList) {
                    cites.add(city)
                }
                break
            }
        }
        return cites
    }

    /**
     * Searches the cities of every province for a city whose code equals code and copies that
     * city's areaList.
     */
    fun getDistricts(code:String): List<WGAdressBean> {
        val districts: MutableList<WGAdressBean> = ArrayList()
        val list: List<WGAdressProvince>? = getList()
        if (null == list) {
            return districts
        }
        if (list.isEmpty() == true) {
            return districts
        }
        provinces@ for (province in list) {
            if (null == province.cityList) {
                continue
            }
            val citeList: List<WGAdressCity> = province.cityList!!
            if (citeList.size <= 0) {
                continue
            }
            for (city in citeList) {
                if (TextUtils.equals(code, city.code)) {
                    val districtList: List<WGAdressCity> = city.areaList!!
                    for (district in districtList) {
                        districts.add(district)
                    }
                    // The labelled break leaves both loops at the first matching city, so only one
                    // city's districts are ever returned.
                    break@provinces
                }
            }
        }
        return districts
    }


    /**
     * Does a substring match of key against district names and city names, but not province names.
     * An empty key matches every district and every city.
     */
    fun getCitesByName(key: String): List<WGAdressManagerBean> {
        val cites: MutableList<WGAdressManagerBean> = ArrayList()
        val list: List<WGAdressProvince>? = getList()
        if (null == list) {
            return cites
        }
        if (list.isEmpty() == true) {
            return cites
        }
        for (province in list) {
            if (null == province.cityList) {
                continue
            }
            val citeList: List<WGAdressCity> = province.cityList!!
            if (citeList.size <= 0) {
                continue
            }
            for (city in citeList) {
                // For each city, its matching districts are added before the city itself. A
                // district result carries the parent city's name with the district's own code,
                // plus district and province names.
                if (null != city.areaList && city.areaList!!.isEmpty() != true) {
                    val districtList: List<WGAdressCity>? = city.areaList
                    if (districtList!!.size > 0) {
                        for (district in districtList) {
                            val districtName: String? = district.name
                            if (districtName!!.contains(key)) {
                                val bean = WGAdressManagerBean(city.name!!, district.code!!)
                                bean.district = district.name!!
                                bean.province = province.name
                                cites.add(bean)
                            }
                        }
                    }
                }
                // A city is also added on a name match even if some of its districts were already
                // added for the same key.
                val cityName: String? = city.name
                if (cityName!!.contains(key)) {
                    val bean = WGAdressManagerBean(city.name!!, city.code!!)
                    bean.province = province.name
                    cites.add(bean)
                }
            }
        }
        return cites
    }


    /**
     * Scans only the list passed in, without reading storage, and returns its first location
     * entry, or null if none is marked.
     */
    fun queryCity(citys: List<WGAdressManagerBean>): WGAdressManagerBean? {
        for (cityEntity in citys) {
            if (cityEntity.isLocation) {
                return cityEntity
            }
        }
        return null
    }

    /**
     * Finds the entry by cityId; if several share the id, the last one found is removed. Returns
     * true even when nothing matched, and false only if an exception is thrown.
     */
    fun deleteCity(cityEntity: WGAdressManagerBean): Boolean {
        try {
            val cites = getSelectCitys()
            var needDelete: WGAdressManagerBean? = null
            for (city in cites) {
                if (city.cityId == cityEntity.cityId) {
                    needDelete = city
                }
            }
            if (null != needDelete) {
                cites.remove(needDelete)
            }
            if (cites.size > 0) {
                setCitys(cites)
            } else {
                YZMmkvUtil.set("city_manager", "")
            }
            return true
        } catch (e: java.lang.Exception) {
        }
        return false
    }

    /**
     * Makes isDefault true only on entries whose cityId equals the argument's and false on all
     * others, then saves. If no id matches, every entry loses its default flag. Returns false only
     * on an exception.
     */
    fun  updateCity(cityEntity: WGAdressManagerBean): kotlin.Boolean {
        try {
            val cites: List<WGAdressManagerBean> = getSelectCitys()
            for (city in cites) {
                city.isDefault = false
                if (city.cityId == cityEntity.cityId) {
                    city.isDefault = true
                }
            }
            setCitys(cites)
            var location : WGAdressManagerBean? = null
            for (city in cites) {
                if (city.isLocation) {
                    location = city
                    break
                }
            }
            var current : WGAdressManagerBean? = null
            for (city in cites) {
                if (city.isDefault) {
                    current = city
                    break
                }
            }
            val nameList: MutableSet<String> = LinkedHashSet()
            if (null != location && !TextUtils.isEmpty(location.city)) {
                nameList.add(location.city!!)
            }
            if (null != current && !TextUtils.isEmpty(current!!.city)) {
                var currentName = current.city
                var locationName = if ((location !== null && !TextUtils.isEmpty(location.city))
                ) location!!.city
                else ""
                if (!TextUtils.equals(currentName, locationName)) {
                    currentName = current.city!!
                    nameList.add(currentName)
                }
            }
            return true
        } catch (e: java.lang.Exception) {
        }
        return false
    }

    /**
     * Reads the saved list from storage and returns its first location entry, or null.
     */
    fun queryLocationCity(): WGAdressManagerBean? {
        val citys = getSelectCitys()
        for (city in citys) {
            if (city.isLocation == true) {
                return city
            }
        }
        return null
    }

    // Returns 2 when the location is unchanged, 0 when the list is full, 1 when saved
    fun updateLocation( cityEntity: WGCityBean): kotlin.Int {
        // Null city and district values on either side are compared as "". So when no location is
        // stored and the new entity has no city and no district, the method still returns 2.
        val cites = getSelectCitys()
        val oldCity = queryCity(cites)
        var oldDefault = false
        if (null != oldCity) {
            oldDefault = oldCity.isDefault
        }
        var oldLocation = ""
        if (null != oldCity) {
            oldLocation = oldCity.city?:""
        }

        val currentLocation = cityEntity.city?:""
        if (TextUtils.equals(oldLocation, currentLocation)) {
            var oldDistrict = if (null == oldCity) "" else oldCity.district?:""
            var currentDistrict = cityEntity.district?:""
            if (TextUtils.equals(oldDistrict, currentDistrict)) {
                return 2
            }
        }
        // The new location becomes the default when the list is empty or has no default entry;
        // otherwise it keeps the flag of the location entry it replaces, and false if there was
        // none.
        if (cites.isEmpty() || cites.none { it.isDefault }) {
            oldDefault = true
        }
        // The entity's city and code must be non-null here, or the !! operator throws.
        val newLocation = WGAdressManagerBean(cityEntity.city!!, cityEntity.code!!)
        newLocation.province = cityEntity.province?:""
        newLocation.district = cityEntity.district?:""
        newLocation.isLocation = true
        // The cap of 10 is checked only after the unchanged test, so an unchanged location still
        // returns 2 on a full list; a full list returns 0 unless the new location replaces the
        // old location entry.
        if (cites.size == 10 && null == oldCity) {
            return 0
        }
        if (null != oldCity) {
            cites.remove(oldCity)
        }
        // The location entry always gets cityId 1; insertCity assigns ids from 2 upward, so this
        // id stays separate from added cities.
        newLocation.cityId = 1
        newLocation.isDefault = oldDefault
        // province was given a non-null value just above, so the address here ends up as the
        // province string.
        newLocation.address =
            if (null == newLocation.province) "" + newLocation.city else newLocation.province ?:""
        // The location entry is placed at index 0, ahead of all cities the user added.
        cites.add(0, newLocation)
        setCitys(cites)
        var current : WGAdressManagerBean? = null
        for (city in cites) {
            if (city.isDefault) {
                current = city
                break
            }
        }

        if (!TextUtils.isEmpty(newLocation.city)) {
            // Logs the new location's city name under the tag "CityUtils".
            Log.i("CityUtils", "" + newLocation.city)
            if (null != current && !TextUtils.isEmpty(current.city)) {
                current.city
            }
        }
        return 1
    }


    /**
     * Appends a user-chosen city after checking the ten-entry cap; it does not check for duplicate
     * entries.
     */
    fun insertCity(cityEntity: WGAdressManagerBean) :Boolean{
        val cites: MutableList<WGAdressManagerBean> = getSelectCitys()
        if (cites.size == 10) {
            return false
        }
        // The id counter lives under "city_id". A stored value below 1 starts it at 2; otherwise
        // it is incremented, so a stored 5 gives this city 6. The counter is saved before the
        // list, so ids are not reused after deletions.
        var cityId: Int = YZMmkvUtil.getInt("city_id")
        if (cityId < 1) {
            cityId = 2
        } else {
            cityId = cityId + 1
        }
        cityEntity.cityId = cityId
        YZMmkvUtil.set("city_id", cityId)
        var current : WGAdressManagerBean? = null
        for (item in cites) {
            if (item.isDefault == true) {
                current = item
                break
            }
        }
        // The first city added to a list that has no default becomes the default.
        if (null == current) {
            cityEntity.isDefault = true
        }
        // Null parts count as "", so province "A", city null and district "C" give the address
        // "AC".
        cityEntity.address =
            (cityEntity.province ?: "") + (cityEntity.city ?: "") + (cityEntity.district ?: "")

        cites.add(cityEntity)
        setCitys(cites)
        var location : WGAdressManagerBean? = null
        for (item in cites) {
            if (item.isLocation == true) {
                location = item
                break
            }
        }
        var current2: WGAdressManagerBean? = null
        for (item in cites) {
            if (item.isDefault == true) {
                current2 = item
                break
            }
        }
        val nameList: MutableSet<String> = LinkedHashSet()
        if (null != location) {
            if (!TextUtils.isEmpty(location.city)) {
                nameList.add(location.city!!)
            }
        }
        if (null != current2) {
            if (!TextUtils.isEmpty(current2.city)) {
                val currentName = current2.city
                val locationName: String = if (null == location || TextUtils.isEmpty(location.city)) "" else location.city ?:""
                if (!TextUtils.equals(currentName, locationName)) {
                    nameList.add(current2.city!!)
                }
            }
        }
        return true
    }

    /**
     * Does nothing for an empty list, so callers must clear the "city_manager" key themselves when
     * the last city is removed.
     */
    fun setCitys(cites: List<WGAdressManagerBean>) {
        if (cites.isEmpty() == true) {
            return
        }
        val json = Gson().toJson(cites)
        YZMmkvUtil.set("city_manager", json)
    }

    /**
     * Looks up a code among the cities of all provinces, not among districts. There is no break,
     * so the last match wins, and "" is returned when nothing matches or no data loaded.
     */
    fun findCityById(id: String?): String {
        val list: List<WGAdressProvince>? = getList()
        var cityName: String = ""
        if (null != list) {
            if (list.isEmpty() == false) {
                for (province in list) {
                    if (null != province.cityList) {
                        val cites = province.cityList
                        if (null != cites) {
                            if (cites.isEmpty() == false) {
                                if (cites.size > 0) {
                                    for (cityEntity in cites) {
                                        if (TextUtils.equals(
                                                id,
                                                cityEntity.code
                                            )
                                        ) {
                                            cityName = cityEntity.name!!
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cityName
    }

    /**
     * Matches id against the code of saved entries and returns the stored address, not the name,
     * of the last match; returns "" when none match.
     */
    fun findCityManagerById(id: String?): String {
        val cites = getSelectCitys()
        var cityName: String = ""
        if (cites.size > 0) {
            for (cityEntity in cites) {
                if (TextUtils.equals(id, cityEntity.code)) {
                    cityName = cityEntity.address!!
                }
            }
        }
        return cityName
    }

    /**
     * Copies display fields onto the saved entry with the same cityId and saves the list. Any
     * exception is swallowed, so a failed update leaves storage unchanged.
     */
    fun updateCityBean(cityBean: WGAdressManagerBean, locationType: Boolean = false) {
        try {
            val cites: List<WGAdressManagerBean> = getSelectCitys()
            for (city in cites) {
                // In location mode, isCurrentShow is cleared on every entry and then set only on
                // the match, so exactly the matching entries show as current. Otherwise the
                // caller's isCurrentShow value is copied as given.
                if (locationType == true) {
                    city.isCurrentShow = false
                }
                if (city.cityId == cityBean.cityId) {
                    city.isCurrentShow = if (locationType == true) true else cityBean.isCurrentShow
                    city.iconId = cityBean.iconId
                    city.weatherRange = cityBean.weatherRange
                    city.type = cityBean.type
                }
            }
            setCitys(cites)
        } catch (e: java.lang.Exception) {
        }
    }
}
