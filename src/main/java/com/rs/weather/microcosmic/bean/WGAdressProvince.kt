/*
 * Extends WGAdressBean with a list of WGAdressCity, and each of those can hold its own areaList.
 */
package com.rs.weather.microcosmic.bean

class WGAdressProvince:WGAdressBean() {
    var cityList:List<WGAdressCity>?=null
}
