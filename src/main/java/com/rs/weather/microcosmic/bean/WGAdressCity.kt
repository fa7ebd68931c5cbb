/*
 * Extends WGAdressBean with a list of the same type, so entries can nest into a tree.
 */
package com.rs.weather.microcosmic.bean

class WGAdressCity:WGAdressBean() {
    var areaList:List<WGAdressCity>?=null
}
