/*
 * Converts air-quality readings and weather-provider payloads into display values. Band lookups
 * turn an AQI or pollutant reading into a colour, a drawable, a level label or advice text, and
 * code tables turn provider condition codes and wind abbreviations into display values.
 * setDesktopWeather is the one path with shared state: it fills the object's conditionBean and
 * forecast fields from either the hf or moji part of a Weather, then serialises both as a
 * DesktopWeatherBean under the key weather_manager, which getDesktopWeather later reads back. A
 * read therefore returns null until a write has stored a non-empty string. The band and code
 * lookups depend only on their arguments.
 */
package com.rs.weather.microcosmic.util

import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.ConditionBean
import com.rs.weather.microcosmic.bean.DesktopWeatherBean
import com.rs.weather.microcosmic.bean.ForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.Weather

object WeatherTools {


    /**
     * 获取aqi等级对应颜色
     */
    @JvmStatic
    fun getAqiIndexColor(index: Int): Int {
        // The chain returns on the first matching band, so the bands are up to 50, 51–100,
        // 101–150, 151–200, 201–300 and above 300, and negative readings fall into the first; for
        // example 150 returns the third colour and 151 the fourth.
        if (index <= 50) {
            return Color.parseColor("#2BE683")
        }
        if (51 <= index && 100 >= index) {
            return Color.parseColor("#F8D800")
        }
        if (101 <= index && 150 >= index) {
            return Color.parseColor("#FE9250")
        }
        if (151 <= index && 200 >= index) {
            return Color.parseColor("#E42324")
        }
        if (201 <= index && 300 >= index) {
            return Color.parseColor("#9F44D3")
        }
        return if (index > 300) {
            Color.parseColor("#982E2C")
        } else Color.parseColor("#2BE683")
    }

    fun getAqiIndexColor2(index: Int): Int {
        if (index <= 50) {
            return Color.parseColor("#14A574")
        }
        if (51 <= index && 100 >= index) {
            return Color.parseColor("#A98C12")
        }
        if (101 <= index && 150 >= index) {
            return Color.parseColor("#CF710F")
        }
        if (151 <= index && 200 >= index) {
            return Color.parseColor("#D73735")
        }
        if (201 <= index && 300 >= index) {
            return Color.parseColor("#793388")
        }
        return if (index > 300) {
            Color.parseColor("#AC2B55")
        } else Color.parseColor("#11D593")
    }

    /**
     * Maps the same AQI bands to desktop_bg drawables whose order does not follow their numbering,
     * e.g. 120 yields desktop_bg2 and 350 yields desktop_bg1.
     */
    @JvmStatic
    fun getAqiIndexbg(index: Int): Int {
        if (index <= 50) {
            return R.drawable.desktop_bg5
        }
        if (51 <= index && 100 >= index) {
            return R.drawable.desktop_bg7
        }
        if (101 <= index && 150 >= index) {
            return R.drawable.desktop_bg2
        }
        if (151 <= index && 200 >= index) {
            return R.drawable.desktop_bg3
        }
        if (201 <= index && 300 >= index) {
            return R.drawable.desktop_bg6
        }
        return if (index > 300) {
            R.drawable.desktop_bg1
        } else R.drawable.desktop_bg5
    }

    /**
     * Differs from getAqiIndexbg only by the case of one letter; this one maps the bands in order
     * to aqi_level_bg1 through aqi_level_bg6, so 75 yields aqi_level_bg2.
     */
    @JvmStatic
    fun getAqiIndexBg(index: Int): Int {
        if (index <= 50) {
            return R.drawable.aqi_level_bg1
        }
        if (51 <= index && 100 >= index) {
            return R.drawable.aqi_level_bg2
        }
        if (101 <= index && 150 >= index) {
            return R.drawable.aqi_level_bg3
        }
        if (151 <= index && 200 >= index) {
            return R.drawable.aqi_level_bg4
        }
        if (201 <= index && 300 >= index) {
            return R.drawable.aqi_level_bg5
        }
        return if (index > 300) {
            R.drawable.aqi_level_bg6
        } else R.drawable.aqi_level_bg1
    }


    /**
     * Overload keyed by level label instead of a number, matched by exact string equality; any
     * unknown label gets the same colour as 严重污染. Its labels are the long forms that
     * getAirQualityText returns when shortText is not 1.
     */
    fun getAqiIndexColor(s: String): Int {
        return when (s) {
            "优" -> Color.parseColor("#49C628")
            "良" -> Color.parseColor("#F8D800")
            "轻度污染" -> Color.parseColor("#FE9250")
            "中度污染" -> Color.parseColor("#E42324")
            "重度污染" -> Color.parseColor("#9F44D3")
            "严重污染" -> Color.parseColor("#812525")
            else -> Color.parseColor("#812525")
        }
    }

    /**
     * 获取空气质量文案
     */
    @JvmStatic
    fun getAirQualityText(index: Int, shortText: Int? = 0): String {
        // shortText only affects the four polluted levels: when it equals 1 the label drops its
        // trailing 污染, and null or any other value keeps the long form. The first two levels have
        // a single form.
        if (index <= 50) {
            return "优"
        }
        if (51 <= index && 100 >= index) {
            return "良"
        }
        if (101 <= index && 150 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (151 <= index && 200 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (201 <= index && 300 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        if (301 <= index && 500 >= index) {
            return if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        // Readings from 501 to 100000 get 爆表 and anything larger gets 其他, whatever shortText is;
        // e.g. 520 returns 爆表.
        return if (501 <= index && 100000 >= index) {
            "爆表"
        } else "其他"
    }

    /**
     * Same label scheme and shortText rule as getAirQualityText, applied to CO bands up to 5,
     * 6–10, 11–35, 36–60, 61–90 and 91–150; e.g. 40 returns 中度污染, or 中度 with shortText 1.
     */
    fun getCOStatus(index: Int, shortText: Int? = 0): String {
        if (index <= 5) {
            return "优"
        }
        if (6 <= index && 10 >= index) {
            return "良"
        }
        if (11 <= index && 35 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (36 <= index && 60 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (61 <= index && 90 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        return if (91 <= index && 150 >= index) {
            if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        } else "优"
    }

    /**
     * Same scheme for NO2, with bands up to 100, 101–200, 201–700, 701–1200, 1201–2340 and
     * 2341–3840.
     */
    fun getNo2Status(index: Int, shortText: Int? = 0): String {
        if (index <= 100) {
            return "优"
        }
        if (101 <= index && 200 >= index) {
            return "良"
        }
        if (201 <= index && 700 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (701 <= index && 1200 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (1201 <= index && 2340 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        return if (2341 <= index && 3840 >= index) {
            if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        } else "优"
    }

    /**
     * Same scheme for O3, with bands up to 160, 161–200, 201–300, 301–400, 401–800 and 801–1200.
     */
    fun getO3Status(index: Int, shortText: Int? = 0): String {
        if (index <= 160) {
            return "优"
        }
        if (161 <= index && 200 >= index) {
            return "良"
        }
        if (201 <= index && 300 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (301 <= index && 400 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (401 <= index && 800 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        return if (801 <= index && 1200 >= index) {
            if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        } else "优"
    }

    /**
     * Same scheme for PM10, with bands up to 50, 51–150, 151–250, 251–350, 351–420 and 421–600.
     */
    fun getPM10Status(index: Int, shortText: Int? = 0): String {
        if (index <= 50) {
            return "优"
        }
        if (51 <= index && 150 >= index) {
            return "良"
        }
        if (151 <= index && 250 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (251 <= index && 350 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (351 <= index && 420 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        return if (421 <= index && 600 >= index) {
            if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        } else "优"
    }

    /**
     * Same scheme for PM2.5, with bands up to 35, 36–75, 76–115, 116–150, 151–250 and 251–500;
     * e.g. 80 returns 轻度污染.
     */
    fun getPM2_5Status(index: Int, shortText: Int? = 0): String {
        if (index <= 35) {
            return "优"
        }
        if (36 <= index && 75 >= index) {
            return "良"
        }
        if (76 <= index && 115 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (116 <= index && 150 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (151 <= index && 250 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        return if (251 <= index && 500 >= index) {
            if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        } else "优"
    }

    /**
     * Same scheme for SO2, with bands up to 50, 51–150, 151–475, 476–800, 801–1600 and 1601–2100.
     */
    fun getSo2Status(index: Int, shortText: Int? = 0): String {
        if (index <= 50) {
            return "优"
        }
        if (51 <= index && 150 >= index) {
            return "良"
        }
        if (151 <= index && 475 >= index) {
            return if (shortText != null && shortText == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (476 <= index && 800 >= index) {
            return if (shortText != null && shortText == 1) {
                "中度"
            } else {
                "中度污染"
            }

        }
        if (801 <= index && 1600 >= index) {
            return if (shortText != null && shortText == 1) {
                "重度"
            } else {
                "重度污染"
            }

        }
        return if (1601 <= index && 2100 >= index) {
            if (shortText != null && shortText == 1) {
                "严重"
            } else {
                "严重污染"
            }
        } else "优"
    }


    /**
     * 获取空气质量指数建议
     */
    fun getAqiTipContent(index: Int): String {
        // Uses the same cut points as the AQI colour and drawable lookups, so a reading of 180
        // pairs the fourth message with the fourth colour.
        if (index <= 50) {
            return "空气质量令人满意，基本无空气污染，各类人群可正常活动"
        }
        if (51 <= index && 100 >= index) {
            return "敏感人群应避免户外活动，以免出现呼吸道症状"
        }
        if (101 <= index && 150 >= index) {
            return "对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状"
        }
        if (151 <= index && 200 >= index) {
            return "不健康，进一步加剧敏感人群症状，可能对一般人群心脏，呼吸系统有影响"
        }
        if (201 <= index && 300 >= index) {
            return "非常不健康，一般人群会受到显著影响。敏感人群运动耐受度严重降低，所有人应该留在室内并减少户外活动"
        }
        return if (index > 300) {
            "健康人群运动耐受力降低，有明显强烈症状，建议儿童、老年人和病人应当留在室内，一般人群应避免户外活动"
        } else ""
    }


    fun getDesktopWeather(): DesktopWeatherBean? {
        // Reads the JSON that setDesktopWeather stores, so both methods must use the identical key
        // string.
        val jsonString = YZMmkvUtil.getString("weather_manager")
        // A null or empty string means nothing has been stored yet, and the caller gets null.
        if (TextUtils.isEmpty(jsonString)) {
            return null
        }
        // The anonymous TypeToken subclass captures DesktopWeatherBean as the target type for
        // Gson.
        val type = object : TypeToken<DesktopWeatherBean>() {}.type
        return Gson().fromJson<DesktopWeatherBean>(jsonString, type)

    }

    /**
     * Shared scratch state written by setDesktopWeather. Each hf or moji call replaces both fields
     * before they are serialised, and because they are public, other code reads whatever the last
     * call left.
     */
    var conditionBean: ConditionBean? = null
    var forecast: MutableList<ForecastBean>? = null
    fun setDesktopWeather(
        data: Weather? = null,
        address: String? = "",
        isLocation: Boolean = false
    ) {
        // A null payload leaves the shared fields and the stored JSON untouched.
        if (data == null) return
        // Only the provider values hf and moji are handled; for any other value no branch runs and
        // both fields keep their earlier contents.
        when (data.weatherProvider) {
            "hf" -> {
                // A fresh ConditionBean is created even when there are no current conditions, so
                // the stored condition then holds only the isLocation value set below.
                conditionBean = ConditionBean()
                if (data.hfData?.currentconditions != null && data.hfData?.currentconditions!!.isNotEmpty()) {
                    conditionBean?.address = address
                    conditionBean?.weatherIcon =
                        getHFWeatherIcon(data.hfData?.currentconditions?.get(0)!!.weatherIcon)
                    // The first current condition supplies every field, and its metric temperature
                    // is truncated by toInt, so 23.7 becomes 23°.
                    conditionBean?.temp =
                        data.hfData?.currentconditions?.get(0)!!.temperature?.metric?.value?.toInt()
                            .toString() + "°"
                    conditionBean?.weatherText = data.hfData?.currentconditions?.get(0)!!.weatherText
                    // The update line is the observation timestamp shown as month and day, weekday
                    // and hour:minute, followed by 更新; parsing uses a pattern with a trailing zone
                    // offset.
                    conditionBean?.time =
                        YZDateUtil.getWeatherDate(
                            data.hfData?.currentconditions?.get(0)!!.localObservationDateTime,
                            "MM月dd日"
                        ) + " " + YZDateUtils.getWeekDay(data.hfData?.currentconditions?.get(0)!!.localObservationDateTime) + " " + YZDateUtils.dateToStr(
                            YZDateUtils.strToDate(
                                data.hfData?.currentconditions?.get(
                                    0
                                )!!.localObservationDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"
                            ), "HH:mm"
                        ) + "更新"
                }
                // The list is replaced before filling, so a payload without daily forecasts stores
                // an empty list rather than the previous one.
                forecast = mutableListOf()
                if (data.hfData?.forecastsDaily?.dailyForecasts != null && data.hfData?.forecastsDaily?.dailyForecasts!!.isNotEmpty()) {


                    // subList(1, 5) takes indices 1 to 4, which is four days skipping the first
                    // entry. Each day's range is min～max converted to Celsius and truncated by
                    // toInt; e.g. a minimum of 50 and a maximum of 77 give 10～25°.
                    data.hfData?.forecastsDaily?.dailyForecasts!!.subList(1, 5)
                        .forEach { bean ->
                            val forecastBean = ForecastBean()
                            // The day icon is chosen only when the forecast date falls from that
                            // day's sunrise up to but not including its sunset; otherwise the
                            // night icon is used.
                            if (isDay(
                                    bean.sun?.rise,
                                    bean.sun?.set,
                                    bean.date,
                                    "yyyy-MM-dd'T'HH:mm:ssXXX"
                                )
                            ) {
                                forecastBean.weatherIcon = getHFWeatherIcon(bean.day?.icon!!)
                            } else {

                                forecastBean.weatherIcon = getHFWeatherIcon(bean.night?.icon!!)
                            }
                            // 华氏度转摄氏度
                            forecastBean.temp =
                                ((bean.temperature?.minimum?.value!! - 32).div(1.8)).toInt()
                                    .toString() + "～" + ((bean.temperature?.maximum?.value!! - 32).div(
                                    1.8
                                )).toInt() + "°"
                            forecastBean.time = YZDateUtil.getWeatherDate(bean.date, "MM月dd日")
                            forecast?.add(forecastBean)
                        }
                }

            }

            "moji" -> {
                conditionBean = ConditionBean()
                if (data.mojiData?.condition != null) {

                    conditionBean?.address = address
                    // Unlike hf, the moji icon code arrives as a string and is converted with
                    // toInt, and the temperature is used as given without unit conversion.
                    conditionBean?.weatherIcon =
                        getMojiWeatherIcon(data.mojiData?.condition?.icon!!.toInt())
                    conditionBean?.temp = data.mojiData?.condition?.temp + "°"
                    conditionBean?.weatherText = data.mojiData?.condition?.condition
                    conditionBean?.time = YZDateUtil.getWeatherDate(
                        data.mojiData?.condition?.updatetime,
                        "MM月dd日"
                    ) + " " + YZDateUtils.getWeekDay(
                        data.mojiData?.condition?.updatetime
                    ) + " " + YZDateUtils.dateToStr(
                        YZDateUtils.strToDate(
                            data.mojiData?.condition?.updatetime,
                            "yyyy-MM-dd HH:mm:ss"
                        ), "HH:mm"
                    ) + "更新"
                }
                forecast = mutableListOf()
                if (data.mojiData?.forecast != null && data.mojiData?.forecast!!.isNotEmpty()) {


                    // subList(2, 6) takes indices 2 to 5, which is four entries starting at the
                    // third.
                    data.mojiData?.forecast!!.subList(2, 6)
                        .forEach { bean ->
                            val forecastBean = ForecastBean()
                            // Day or night is judged against the current condition's sunrise and
                            // sunset, not per-day values, using each forecast's updatetime.
                            if (isDay(
                                    data.mojiData?.condition!!.sunRise,
                                    data.mojiData?.condition!!.sunSet,
                                    bean.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                            ) {
                                // An empty day code falls back to 0, which getMojiWeatherIcon maps
                                // to the same value that hf code 1 gets.
                                forecastBean.weatherIcon =
                                    getMojiWeatherIcon(if (TextUtils.isEmpty(bean.conditionIdDay)) 0 else bean.conditionIdDay!!.toInt())
                            } else {

                                forecastBean.weatherIcon =
                                    getMojiWeatherIcon(if (TextUtils.isEmpty(bean.conditionIdNight)) 0 else bean.conditionIdNight!!.toInt())
                            }
                            // The night temperature is written first and the day temperature
                            // second.
                            forecastBean.temp =
                                if (TextUtils.isEmpty(bean.tempNight)) "0" else bean.tempNight + "～" + if (TextUtils.isEmpty(
                                        bean.tempDay
                                    )
                                ) "0" else bean.tempDay + "°"
                            forecastBean.time =
                                YZDateUtil.getWeatherDate(bean.predictDate, "MM月dd日")

                            forecast?.add(forecastBean)
                        }
                }

            }
        }

        // Set after the provider branch, so it applies to whichever branch filled conditionBean.
        conditionBean!!.isLocation = isLocation
        val desktopWeatherBean = DesktopWeatherBean()
        desktopWeatherBean.condition = conditionBean
        desktopWeatherBean.forecast = forecast
        // The condition and forecast are stored together as one JSON string under the key that
        // getDesktopWeather reads.
        YZMmkvUtil.set("weather_manager", Gson().toJson(desktopWeatherBean))

    }

    /**
     * All three strings are parsed with one pattern, so they must share a format. The interval is
     * half-open, so a time exactly at end counts as outside.
     */
    fun isDay(start: String?, end: String?, data: String?, pattern: String): Boolean {
        // Any missing value yields false, which setDesktopWeather treats as night.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || TextUtils.isEmpty(data)) {
            return false
        }
        val sDate = YZDateUtils.strToDate(start, pattern)
        val eDate = YZDateUtils.strToDate(end, pattern)
        val dDate = YZDateUtils.strToDate(data, pattern)

        if (dDate.time >= sDate.time && dDate.time < eDate.time) {

            return true
        }
        return false
    }

    @JvmStatic
    fun getHFWeatherIcon(icon: Int): Int {
        // Several codes share a result: 2 through 5 return one value, and 1 and 30 return the same
        // value. Codes not listed, such as 9, 10, 27, 28 or 42, get the default.
        when (icon) {
            1 -> return 2131558471
            2, 3, 4, 5 -> return 2131558484
            6 -> return 2131558498
            7 -> return 2131558499
            8 -> return 2131558500
            11 -> return 2131558480
            12 -> return 2131558501
            13, 16 -> return 2131558502
            14, 17 -> return 2131558472
            15 -> return 2131558481
            18 -> return 2131558495
            19, 20, 21, 23 -> return 2131558489
            22 -> return 2131558490
            24 -> return 2131558493
            25, 26 -> return 2131558492
            29 -> return 2131558483
            30 -> return 2131558471
            31 -> return 2131558500
            32 -> return 2131558478
            33 -> return 2131558479
            34 -> return 2131558494
            35, 36, 37, 38 -> return 2131558498
            39 -> return 2131558501
            40 -> return 2131558472
            41 -> return 2131558481
            43 -> return 2131558473
            44 -> return 2131558474
            else -> return 2131558497
        }
    }

    /**
     * Sixteen compass abbreviations collapse to eight labels. Each three-letter code takes the
     * label of the two-letter diagonal it contains, so NNE and ENE give the same as NE, while the
     * four single letters map to one-character labels.
     */
    fun getWindDir(type: String): String {
        when (type) {
            "N" -> return "北"
            "NNE" -> return "东北"
            "NNW" -> return "西北"
            "ENE" -> return "东北"
            "NE" -> return "东北"
            "SW" -> return "西南"
            "ESE" -> return "东南"
            "WNW" -> return "西北"
            "WSW" -> return "西南"
            "SE" -> return "东南"
            "NW" -> return "西北"
            "SSW" -> return "西南"
            "SSE" -> return "东南"
            "S" -> return "南"
            "E" -> return "东"
            "W" -> return "西"
            "Whirlwind" -> return "旋转"
            "Calm" -> return "微"
        }
        // Matching is case-sensitive, so any other string, including lower-case codes, returns an
        // empty string.
        return ""

    }


    /**
     * 获取墨迹天气图标
     * @param icon 墨迹天气的天气ic
     */
    @JvmStatic
    fun getMojiWeatherIcon(icon: Int): Int {
        // Draws its results from the same values as getHFWeatherIcon and has the same default, so
        // both providers land on one set. Pairs such as 18 and 32, 13 and 34, and 45 and 46 return
        // the same value.
        when (icon) {
            0 -> return 2131558471
            1 -> return 2131558498
            2 -> return 2131558500
            3 -> return 2131558501
            4 -> return 2131558481
            5 -> return 2131558482
            6 -> return 2131558483
            7 -> return 2131558485
            8 -> return 2131558486
            9 -> return 2131558487
            10 -> return 2131558488
            13 -> return 2131558473
            14 -> return 2131558489
            15 -> return 2131558493
            16 -> return 2131558490
            17 -> return 2131558491
            18 -> return 2131558475
            19 -> return 2131558492
            20 -> return 2131558476
            29 -> return 2131558477
            30 -> return 2131558479
            31 -> return 2131558499
            32 -> return 2131558475
            33 -> return 2131558502
            34 -> return 2131558473
            35 -> return 2131558477
            36 -> return 2131558476
            44 -> return 2131558496
            45 -> return 2131558480
            46 -> return 2131558480
            else -> return 2131558497
        }
    }


}
