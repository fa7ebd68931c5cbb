package com.rs.weather.microcosmic.bean

/**
 * One day of the 15-day list. type is 1 for hf data and 2 for moji data; the icons are that
 * provider's codes.
 */
class WGWeather15DayBean {
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var tempDay = 0
    var tempNight = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay = 0
    var iconNight = 0
    var airLevel: String? = null
    /**
     * type picks the icon table. Pairing icon codes with the wrong type shows the wrong icon.
     */
    var type = 0
}
