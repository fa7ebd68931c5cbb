/*
 * Maps air-quality and wind readings to display values: an AQI category name to a color or mipmap
 * background, a numeric AQI to a background band, and a wind speed to a level from 0 to 12. Each
 * function is a single when lookup, and its last band also serves as the fallback.
 */
package com.rs.weather.microcosmic.util

import android.graphics.Color
import com.rs.weather.microcosmic.R

fun getAqiIndexColor(aqiValue: String): Int {
    var aqiColor: Int = 0;
    // Unknown or empty category text falls back to the same color as the worst category.
    when (aqiValue) {
        "优" -> aqiColor = Color.parseColor("#49C628")
        "良" -> aqiColor = Color.parseColor("#F8D800")
        "轻度污染" -> aqiColor = Color.parseColor("#FE9250")
        "中度污染" -> aqiColor = Color.parseColor("#E42324")
        "重度污染" -> aqiColor = Color.parseColor("#9F44D3")
        "严重污染" -> aqiColor = Color.parseColor("#812525")
        else -> aqiColor = Color.parseColor("#812525")
    }
    return aqiColor
}
fun getAqiIndexBg(aqiValue: String): Int {
    var bgRes: Int = 0;
    when (aqiValue) {
        "优" -> bgRes = R.mipmap.bg_aqi_level_1
        "良" -> bgRes = R.mipmap.bg_aqi_level_2
        "轻度污染" -> bgRes = R.mipmap.bg_aqi_level_3
        "中度污染" -> bgRes = R.mipmap.bg_aqi_level_4
        "重度污染" -> bgRes = R.mipmap.bg_aqi_level_5
        "严重污染" -> bgRes = R.mipmap.bg_aqi_level_6
        else -> bgRes = R.mipmap.bg_aqi_level_6
    }
    return bgRes
}
fun getAqi15IndexBg(aqiValue: String): Int {
    var bgRes: Int = 0
     // toInt throws NumberFormatException on empty or non-numeric text; e.g. "120" lands in
     // 101..150 (level 3), and anything above 300 in level 6.
     when (aqiValue.toInt()){
         in Int.MIN_VALUE..50 ->  bgRes = R.mipmap.bg_aqi_linghing_level_1
         in 51..100 ->   bgRes = R.mipmap.bg_aqi_linghing_level_2
         in 101..150 ->  bgRes = R.mipmap.bg_aqi_linghing_level_3
         in 151..200->   bgRes = R.mipmap.bg_aqi_linghing_level_4
         in 201..300->  bgRes = R.mipmap.bg_aqi_linghing_level_5
         else ->  bgRes = R.mipmap.bg_aqi_linghing_level_6
     }
    return bgRes
}
fun getWindLevel(windSpeed: Int): Int {
    var windLevel: Int = 0
    // Speeds at or below 0 give 0 and speeds above 116 give 12; e.g. 30 falls in 29..38, level 5.
    when (windSpeed){
        in Int.MIN_VALUE..0 -> windLevel = 0
        in 1..5-> windLevel = 1
        in 6..11 -> windLevel = 2
        in 12..19 -> windLevel = 3
        in 20..28 -> windLevel = 4
        in 29..38 -> windLevel = 5
        in 39..49 -> windLevel = 6
        in 50..61 -> windLevel = 7
        in 62..74 -> windLevel = 8
        in 75..88 -> windLevel = 9
        in 89..102 -> windLevel = 10
        in 103..116-> windLevel = 11
        else-> windLevel = 12
    }
    return windLevel
}
