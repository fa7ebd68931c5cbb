package com.rs.weather.microcosmic.util

import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGCityBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The saved-city rules over MMKV "city_manager" (util/YZCityUtils.kt) and the update check's version compare. */
class YZCityUtilsTest : AppTest() {

    /**
     * One line per saved city: id, district (the city when there is none), default mark, location
     * mark.
     */
    private fun saved() = YZCityUtils.getSelectCitys().map { "${it.cityId}:${it.district.ifEmpty { it.city }}:${it.isDefault}:${it.isLocation}" }

    private fun locate(city: String, district: String, code: String) = YZCityUtils.updateLocation(
        WGCityBean().apply { province = "广东省"; this.city = city; this.district = district; this.code = code; state = 1 })

    @Test
    fun insertDeleteAndDefault() {
        assertTrue(YZCityUtils.insertCity(WGAdressManagerBean("广州市", "440103").apply { province = "广东省"; district = "荔湾区" }))
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        YZCityUtils.insertCity(WGAdressManagerBean("杭州市", "330100"))
        // ids count up from 2 and the first city is the default
        assertEquals(listOf("2:荔湾区:true:false", "3:上海市:false:false", "4:杭州市:false:false"), saved())
        assertEquals("广东省广州市荔湾区", YZCityUtils.findCityManagerById("440103"))
        // Making one city the default clears the mark on the rest.
        assertTrue(YZCityUtils.updateCity(YZCityUtils.getSelectCitys()[2]))
        assertEquals(listOf("2:荔湾区:false:false", "3:上海市:false:false", "4:杭州市:true:false"), saved())
        // Deleting a city that is not the default leaves the mark where it was.
        assertTrue(YZCityUtils.deleteCity(YZCityUtils.getSelectCitys()[1]))
        assertEquals(listOf("2:荔湾区:false:false", "4:杭州市:true:false"), saved())
        // the last two go, and the list is empty, not the last one left
        YZCityUtils.getSelectCitys().forEach { YZCityUtils.deleteCity(it) }
        assertEquals(emptyList<String>(), saved())
        // a new first city is the default again, with a new id; the eleventh is refused
        for (i in 1..10) YZCityUtils.insertCity(WGAdressManagerBean("城市$i", "$i"))
        // Ids are not reused: the last one given was 4.
        assertEquals("5:城市1:true:false", saved()[0])
        assertFalse(YZCityUtils.insertCity(WGAdressManagerBean("城市11", "11")))
        assertEquals(10, saved().size)
    }

    @Test
    fun locationCity() {
        // no city yet: the location is city 1 and the default
        assertEquals(1, locate("深圳市", "南山区", "440305"))
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        // The same district again returns 2 and changes nothing; a move returns 1, a refusal 0.
        assertEquals(2, locate("深圳市", "南山区", "440305"))
        // Id 1 is kept for the location city, which stays ahead of the saved ones.
        assertEquals(listOf("1:南山区:true:true", "2:上海市:false:false"), saved())
        // moved: the location entry is replaced in front, with the old one's default mark
        YZCityUtils.updateCity(YZCityUtils.getSelectCitys()[1])
        assertEquals(1, locate("深圳市", "福田区", "440304"))
        assertEquals(listOf("1:福田区:false:true", "2:上海市:true:false"), saved())
        assertEquals("福田区", YZCityUtils.queryLocationCity()!!.district)
        // moved with ten saved: the location entry is replaced, so the count stays ten
        for (i in 1..8) YZCityUtils.insertCity(WGAdressManagerBean("城市$i", "$i"))
        assertEquals(1, locate("深圳市", "南山区", "440305"))
        assertEquals(listOf(10, "1:南山区:false:true"), listOf(saved().size, saved()[0]))
        // the location city cannot be added once ten others are saved
        YZCityUtils.deleteCity(YZCityUtils.getSelectCitys()[0])
        YZCityUtils.insertCity(WGAdressManagerBean("城市9", "9"))
        assertEquals(0, locate("深圳市", "南山区", "440305"))
        assertEquals(null, YZCityUtils.queryLocationCity())
    }

    @Test
    fun searchAndTree() {
        // a district match gives its city with the district's code, a city match the city's code
        fun find(key: String) = YZCityUtils.getCitesByName(key).map { "${it.province} ${it.city} ${it.district} ${it.code}" }
        // containsAll, since "南" matches other names too; a city match leaves the district empty,
        // hence the two spaces.
        assertTrue(find("南").containsAll(listOf("江苏省 南京市  320100", "广东省 深圳市 南山区 440305", "广东省 广州市 南沙区 440115")))
        assertEquals(listOf("广东省 深圳市 南山区 440305"), find("南山"))
        // getCitys takes a province code and getDistricts a city code.
        assertEquals(listOf("南京市", "苏州市"), YZCityUtils.getCitys("320000").map { it.name })
        assertEquals(9, YZCityUtils.getDistricts("320500").size)
        assertEquals("苏州市", YZCityUtils.findCityById("320500"))
    }

    @Test
    fun versionCompare() {
        assertTrue(YZAppSizeUtils.isUpdata("1.0.0", "1.1.0"))
        assertFalse(YZAppSizeUtils.isUpdata("1.1.0", "1.1.0"))
        assertFalse(YZAppSizeUtils.isUpdata("1.2.0", "1.1.9"))
        // Parts compare as numbers, so 10 is newer than 9.
        assertTrue(YZAppSizeUtils.isUpdata("1.9", "1.10"))
        assertTrue(YZAppSizeUtils.isUpdata("1.1", "1.1.1"))
        // A missing trailing part counts as 0.
        assertFalse(YZAppSizeUtils.isUpdata("1.1.0", "1.1"))
        // An empty current version is older than any.
        assertTrue(YZAppSizeUtils.isUpdata("", "1.0"))
    }
}
