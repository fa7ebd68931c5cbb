/*
 * Carries one forecast entry: an icon id, a time label and the temperature as text.
 */
package com.rs.weather.microcosmic.bean

//每天的时间预报
class ForecastBean {
    var weatherIcon:Int=0
    var time:String=""
    var temp:String=""
    override fun toString(): String {
        return "ForecastBean(weatherIcon=$weatherIcon, time=$time, temp=$temp)"
    }
}
