/*
 * Groups one diary record: an id, time as an int array, a title, content, and optional weather,
 * feel and background image beans.
 */
package com.rs.weather.microcosmic.ui.diary

class WriteRecordSTBean(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var weatherBean: WeatherSTBean? = null,
    var feelBean: FeelSTBean? = null,
    var imageBean: ImageSTBean? = null
)
