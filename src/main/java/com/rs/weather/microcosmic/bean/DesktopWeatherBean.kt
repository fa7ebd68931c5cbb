/*
 * Pairs the current city's conditions with a list of upcoming forecasts; both stay null until
 * something sets them.
 */
package com.rs.weather.microcosmic.bean

class DesktopWeatherBean {
    var condition: ConditionBean?=null     //当前城市天气
    var forecast:  List<ForecastBean>?=null      //未来天气
    override fun toString(): String {
        return "DesktopWeatherBean(condition=$condition, forecast=$forecast)"
    }


}
