/*
 * Holds an IP lookup reply as three nullable strings: the address, a short city name and the city
 * code.
 */
package com.rs.weather.microcosmic.bean

class WGIpCityBean {
    var cip:String?=null        //ip地址
    var cname:String?=null      //城市简要
    var cid:String?=null        //城市代码
}
