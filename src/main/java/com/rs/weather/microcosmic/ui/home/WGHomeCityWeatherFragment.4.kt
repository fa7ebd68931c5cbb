package com.rs.weather.microcosmic.ui.home

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGLiveIndexBean
import com.rs.weather.microcosmic.bean.WGWeather.HFAirqualityBean
import com.rs.weather.microcosmic.bean.WGWeather.HFDataBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiDataBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.bean.WGWeather15DayBean
import com.rs.weather.microcosmic.bean.WGWeather24HBean
import com.rs.weather.microcosmic.dialog.WGLoadingDialog
import com.rs.weather.microcosmic.service.WGFrontNotify
import com.rs.weather.microcosmic.ui.base.WGBaseVMFragment
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YLogUtils
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.util.getAqiIndexBg
import com.rs.weather.microcosmic.util.getAqiIndexColor
import com.rs.weather.microcosmic.util.getWindLevel
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

@SuppressLint("SetTextI18n")
class WGHomeCityWeatherFragment : WGBaseVMFragment<WeatherViewModelYZ>() {

    /**
     * When this is null or not the default address, the observer skips the notification and
     * desktop weather update.
     */
    var addressManagerBean: WGAdressManagerBean? = null
    var type: Int = 0
    var mojiData: MojiDataBean? = null
    var hfData: HFDataBean? = null
    var mojiAQI: MojiAqiBean? = null
    var hfAQI: HFAirqualityBean? = null

    override fun setLayoutResId(): Int {
        return 2131492954
    }

    var city: String = ""
    var district: String = ""
    var province: String = ""
    var isSetObserver = false
    override fun startObserve() {
        val bean = mViewModel
        // startObserve can run more than once over the fragment's life, and every extra call would
        // add another observer on the same LiveData. Each one would redraw the page for the same
        // value. The flag makes sure only the first call registers.
        if (isSetObserver) return
        isSetObserver = true
        bean.weatherLiveData.observe(this, Observer {
            try {
                // The dialog is dismissed before any other check. That way it closes even when the
                // value is null, an Exception, or a Weather whose parsing throws further down.
                if (WGLoadingDialog != null) WGLoadingDialog!!.dismiss()
                // A null value leaves the screen exactly as it was. The refresh flag at the end is
                // not set either.
                if (it == null) {
                    return@Observer
                }
                // The LiveData carries either an Exception or a Weather. An Exception swaps the
                // content for the error panel and shows the retry text.
                if (it is Exception) {
                    //异常
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error)
                        .setBackgroundResource(2131558686)
                    view!!.findViewById<ImageView>(R.id.iv_error)
                        .setImageResource(2131558708)
                    view!!.findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                    view!!.findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                } else if (it is Weather) {
                    //成功
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                    // Only the default address drives the notification and the desktop weather.
                    // Any other city page skips this block. With no address bean at all, the block
                    // is skipped too.
                    if (addressManagerBean != null && addressManagerBean!!.isDefault) {
                        //常驻
                        WGFrontNotify.showNotification(WGApplication.contextHolder.context as Application)
                        // The label passed on is the most specific non-empty name: district first,
                        // then city, then province.
                        WeatherTools.setDesktopWeather(
                            it,
                            if (!TextUtils.isEmpty(addressManagerBean!!.district)) addressManagerBean!!.district else if (!TextUtils.isEmpty(
                                    addressManagerBean!!.city
                                )
                            ) addressManagerBean!!.city else addressManagerBean!!.province,
                            addressManagerBean!!.isLocation
                        )
                    }
                    // The provider string picks the parser. A provider other than "moji" or "hf"
                    // only changes the panel visibility and then sets the refresh flag.
                    when (it.weatherProvider) {
                        "moji" -> {
                            YLogUtils.e("MJ天气数据空气质量" + it.mojiData?.aqi?.toString())
                            // If the moji payload is null, the function returns right away.
                            // setIsrefresh(true) at the end is then never reached.
                            if (it.mojiData == null) return@Observer
                            mojiData = it.mojiData
                            mojiAQI = mojiData?.aqi
                            // Forecast index 1 is treated as today and index 2 as tomorrow. A
                            // non-empty list with fewer than three entries throws
                            // IndexOutOfBounds. The outer catch turns that into the error panel.
                            if (it.mojiData?.forecast != null && it.mojiData?.forecast?.isNotEmpty() == true) {
                                // The first argument is 2 for moji data and 1 for hf data,
                                // matching the bean.type values set below. minOf and maxOf are
                                // used because the day value is not assumed to be the higher one.
                                // For example, tempNight "18" with tempDay "26" gives "18~/26°".
                                // The temperatures are parsed with toInt, so a blank or decimal
                                // string throws.
                                updateCityWeather(
                                    2,
                                    it.mojiData?.condition?.icon!!.toInt(),
                                    "${minOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}~/${maxOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}°"
                                )
                                // Today and tomorrow read the same indices, 1 and 2, as the range
                                // above. The header and the two summary cards therefore always
                                // describe the same days.
                                getTodayWeather(it.mojiData?.forecast!!.get(1).conditionDay)
                                getTomorrowWeather(it.mojiData?.forecast!!.get(2).conditionDay)
                                getTodayWeatherIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        it.mojiData?.forecast!!.get(
                                            1
                                        ).conditionIdDay!!.toInt()
                                    )
                                )
                                getTomorrowWeatherIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        it.mojiData?.forecast!!.get(2).conditionIdDay!!.toInt()
                                    )
                                )
                                // This uses the same min/max ordering as the header range, but
                                // with a "°/" separator, so the example gives "18°/26°".
                                getTodayTem(
                                    "${minOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}°/${maxOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}°"
                                )
                                getTomorrowTem(
                                    "${minOf(
                                        it.mojiData?.forecast!!.get(2).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(2).tempDay!!.toInt()
                                    )}°/${maxOf(
                                        it.mojiData?.forecast!!.get(2).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(2).tempDay!!.toInt()
                                    )}°"
                                )
                                // At least five air forecast entries are required, even though
                                // only entries 1 and 2 are read. With fewer, the today and
                                // tomorrow air rows and the air text are hidden rather than left
                                // showing stale values.
                                if (it.mojiData?.aqiForecast != null && it.mojiData?.aqiForecast!!.size >= 5) {
                                    getTodayAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.mojiData?.aqiForecast!!.get(
                                                1
                                            ).value
                                        )
                                    )
                                    // The extra argument 1 selects a different text form of the
                                    // same AQI value than the single-argument getAirQualityText
                                    // used for the badge.
                                    view!!.findViewById<TextView>(R.id.tv_air).text =
                                        WeatherTools.getAirQualityText(
                                            it.mojiData?.aqiForecast!!.get(
                                                1
                                            ).value, 1
                                        )
                                    getTomorrowAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.mojiData?.aqiForecast!!.get(
                                                2
                                            ).value
                                        )
                                    )
                                } else {
                                    view!!.findViewById<LinearLayout>(R.id.ly_view_botn).visibility =
                                        View.GONE
                                    view!!.findViewById<LinearLayout>(R.id.ly_view_botn_tomorrow).visibility =
                                        View.GONE
                                    view!!.findViewById<TextView>(R.id.tv_air).visibility =
                                        View.GONE
                                }
                                /////////l 15天预报 ////////////
                                weather15Day = ArrayList()
                                view!!.findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("15日预报")
                                view!!.findViewById<TextView>(R.id.tv_15day_list_title).setText("查看15天天气")
                                it.mojiData?.forecast!!.forEach {
                                    var bean = WGWeather15DayBean()
                                    bean.time = it.predictDate
                                    bean.weekDay = YZDateUtils.getWeek(it.predictDate)
                                    bean.weatherText1 = it.conditionDay
                                    bean.weatherText2 = it.conditionNight
                                    // Blank temperatures and icon ids fall back to 0 instead of
                                    // throwing. A non-numeric, non-blank string would still throw.
                                    bean.tempDay =
                                        if (TextUtils.isEmpty(it.tempDay)) 0 else it.tempDay!!.toInt()
                                    bean.tempNight =
                                        if (TextUtils.isEmpty(it.tempNight)) 0 else it.tempNight!!.toInt()
                                    bean.windLevel = it.windLevelDay
                                    bean.windDirection = it.windDirDay
                                    bean.iconDay =
                                        if (TextUtils.isEmpty(it.conditionIdDay)) 0 else it.conditionIdDay!!.toInt()
                                    bean.iconNight =
                                        if (TextUtils.isEmpty(it.conditionIdNight)) 0 else it.conditionIdNight!!.toInt()
                                    // type 2 marks these beans as moji data, so the shared list
                                    // views can choose moji icons.
                                    bean.type = 2
                                    weather15Day?.add(bean)
                                }
                                // The preview list holds at most the first six entries of the full
                                // list. For example, 15 forecast days give a 6-row preview. setLB
                                // and setLess are called only after both lists are filled.
                                weather15DayList = ArrayList()
                                weather15Day?.forEach {
                                    if (weather15DayList!!.size < 6) {
                                        weather15DayList?.add(it)
                                    }
                                }
                                setLB()
                                setLess()
                            }
                            /////////////////////////////////////AIR
                            if (mojiAQI != null && !TextUtils.isEmpty(mojiAQI?.value)) {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.VISIBLE
                                getCityWeatherAir(
                                    mojiAQI?.value!!,
                                    getAqiIndexBg(WeatherTools.getAirQualityText(mojiAQI!!.value!!.toInt())),
                                    getAqiIndexColor(WeatherTools.getAirQualityText(mojiAQI!!.value!!.toInt()))
                                )
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.GONE
                            }
                            // The first alert's content takes the tips line over the
                            // current-condition tip. Later alerts are never shown.
                            if (it.mojiData?.alert != null && !it.mojiData?.alert!!.isEmpty()) {
                                getTs(it.mojiData?.alert!![0].content)
                            } else {
                                getTs(mojiData?.condition?.tips)
                            }
                            ////////////////////////24小时
                            if (it.mojiData?.hourly != null && !it.mojiData?.hourly!!.isEmpty()) {
                                // The hourly list is rebuilt only when hourly data exists.
                                // Otherwise weather24h keeps the previous payload's hours and
                                // get24HourWeather is not called.
                                weather24h = ArrayList()
                                it.mojiData?.hourly!!.forEach { hourlyBean ->
                                    val bean = WGWeather24HBean()
                                    bean.time = hourlyBean.hour
                                    // A blank hourly temperature shows as 0.0 rather than being
                                    // skipped.
                                    bean.tem = if (TextUtils.isEmpty(hourlyBean.temp)) 0.00 else hourlyBean.temp!!.toDouble()
                                    bean.weather = hourlyBean.condition
                                    bean.windLevel = hourlyBean.windlevel
                                    // A null wind direction throws here, which aborts the whole
                                    // update into the error panel.
                                    bean.windDirection = WeatherTools.getWindDir(hourlyBean.windDir!!)
                                    // Day or night is decided per hour: that hour's updatetime is
                                    // compared with the current day's sunrise and sunset. The icon
                                    // then switches between iconDay and iconNight. A blank icon id
                                    // becomes 0.
                                    bean.weatherIcon =
                                        if (WeatherTools.isDay(
                                                it.mojiData?.condition!!.sunRise,
                                                it.mojiData?.condition!!.sunSet,
                                                hourlyBean.updatetime,
                                                "yyyy-MM-dd HH:mm:ss"
                                            )
                                        )
                                            if (TextUtils.isEmpty(
                                                    hourlyBean.iconDay
                                                )
                                            ) 0 else hourlyBean.iconDay!!.toInt()
                                        else if (TextUtils.isEmpty(
                                                hourlyBean.iconNight
                                            )
                                        ) 0 else hourlyBean.iconNight!!.toInt()
                                    bean.type = 2
                                    weather24h!!.add(bean)
                                }
                                // get24HourWeather reads weather24h, so it must run after the loop
                                // has filled the list.
                                get24HourWeather()
                            }
                            /////////////日出日落
                            if (!TextUtils.isEmpty(it.mojiData?.condition?.sunRise)) sunRise(
                                YZDateUtils.dateToStr(
                                    YZDateUtils.strToDate(
                                        it.mojiData?.condition!!.sunRise,
                                        "yyyy-MM-dd HH:mm:ss"
                                    ), "HH:mm"
                                )
                            )
                            if (!TextUtils.isEmpty(it.mojiData?.condition?.sunSet)) sunSet(
                                YZDateUtils.dateToStr(
                                    YZDateUtils.strToDate(
                                        it.mojiData?.condition!!.sunSet,
                                        "yyyy-MM-dd HH:mm:ss"
                                    ), "HH:mm"
                                )
                            )
                            getTem(it.mojiData?.condition?.temp + "°")
                            getWeatherText(it.mojiData?.condition?.condition)
                            // The publish time is reformatted to month/day hour:minute with the 发布
                            // suffix. It is skipped when updatetime is blank, which leaves the
                            // previous text.
                            if (!TextUtils.isEmpty(it.mojiData?.condition?.updatetime)) {
                                getWeatherMessageTime(
                                    "${YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.mojiData?.condition?.updatetime,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "MM月dd日 HH:mm"
                                    )}发布"
                                )
                            }
                            ///////////////背景
                            if (!TextUtils.isEmpty(mojiData?.condition?.icon)) {
                                // isDay is computed from the current updatetime against sunrise
                                // and sunset. Only codes 2, 4, 5, 6, 7–10, 14–17 and 19 use it;
                                // the other listed codes have a single background.
                                var isDay = WeatherTools.isDay(
                                    it.mojiData?.condition!!.sunRise,
                                    it.mojiData?.condition!!.sunSet,
                                    it.mojiData?.condition!!.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                // Codes not listed here, for example 11, 12 or 21–28, change
                                // nothing, so the background from the previous payload stays. The
                                // icon is parsed with toInt, so a non-numeric value throws.
                                when (mojiData?.condition?.icon!!.toInt()) {
                                    0 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558690)
                                        )
                                    }
                                    1 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558687)
                                        )
                                    }
                                    2 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558695)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558696)
                                            )
                                        }
                                    }
                                    3 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558688)
                                        )
                                    }
                                    4 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558697)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558699)
                                            )
                                        }
                                    }
                                    5, 6 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558689)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558693)
                                            )
                                        }
                                    }
                                    13 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558689)
                                        )
                                    }
                                    7, 8, 9, 10 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558688)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558692)
                                            )
                                        }
                                    }
                                    14, 15, 16, 17 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558689)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558693)
                                            )
                                        }
                                    }
                                    18, 20 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                    19 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558688)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558692)
                                            )
                                        }
                                    }
                                    30 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558694)
                                        )
                                    }
                                    29, 32, 35, 36 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                    33 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558692)
                                        )
                                    }
                                    34 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558693)
                                        )
                                    }
                                    31 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558691)
                                        )
                                    }
                                    45, 46 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                }
                            }
                            ///天气指数
                            if (it.mojiData?.liveIndex != null && !it.mojiData?.liveIndex!!.isEmpty()) {
                                // The list is reset for every non-empty group, and getLiveIndex
                                // runs once per group. What stays on screen is the list built from
                                // the last non-empty group in the map's iteration order.
                                it.mojiData?.liveIndex!!.forEach { (t, u) ->
                                    if (!u.isEmpty()) {
                                        liveIndexData = ArrayList()
                                        u.forEach {
                                            // Codes 32 and 18 get fixed Chinese titles here
                                            // instead of going through addMojiData. Codes not
                                            // listed are dropped.
                                            when (it.code) {
                                                12 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558543
                                                    )
                                                }
                                                5 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558624
                                                    )
                                                }
                                                32 -> {
                                                    liveIndexData?.add(
                                                        WGLiveIndexBean(
                                                            "过敏指数",
                                                            it.status,
                                                            2131558516,
                                                            it.desc
                                                        )
                                                    )
                                                }
                                                20 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558554
                                                    )
                                                }
                                                26 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558601
                                                    )
                                                }
                                                18 -> {
                                                    liveIndexData?.add(
                                                        WGLiveIndexBean(
                                                            "空气污染指数",
                                                            it.status,
                                                            2131558513,
                                                            it.desc
                                                        )
                                                    )
                                                }
                                                14 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558629
                                                    )
                                                }
                                                21 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558630
                                                    )
                                                }
                                            }
                                        }
                                        getLiveIndex()
                                    }
                                }
                            }

                            // These calls run whether or not the forecast block above ran. An
                            // empty or short forecast throws at get(1) on the last line, and a
                            // null aqi, aqiForecast or condition throws at its !!.
                            toAorLis(it.mojiData!!.aqi)
                            to5dayLis(it.mojiData!!.aqiForecast)
                            // The forecast list is cast to MutableList. A list type that does not
                            // implement it would throw ClassCastException.
                            load15DayTemp(it.mojiData!!.forecast as MutableList<MojiForecastBean>)
                            loadCalendar(it.mojiData!!.condition!!.updatetime)
                            loadMoonSun(it.mojiData!!.forecast!!.get(1))
                        }
                        "hf" -> {

                            YLogUtils.e("HF天气数据空气质量" + it.hfData?.airquality?.toString())
                            if (it.hfData == null) return@Observer
                            hfData = it.hfData
                            hfAQI = hfData?.airquality
                            if (it.hfData?.currentconditions != null && !it.hfData?.currentconditions?.isEmpty()!!
                            ) {
                                // hf temperatures arrive in Fahrenheit and are converted with (F −
                                // 32) / 1.8. toInt then truncates toward zero. For example, 77°F
                                // gives 25°, and 30°F gives −1.1, shown as −1°. Unlike moji, hf
                                // treats daily index 0 as today.
                                updateCityWeather(
                                    1,
                                    it.hfData?.currentconditions!![0]!!.weatherIcon,
                                    "${(((hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!! - 32.00) / 1.8).toInt()).toString()}°～${(((hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!! - 32.00) / 1.8).toInt()).toString()}°"
                                )
                            }
                            /////////////////////////////////////AIR
                            if (hfAQI != null) {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.VISIBLE
                                // When the quality object exists but index is null, the badge text
                                // is the string "null" and the colours are chosen for index 0.
                                getCityWeatherAir(
                                    hfAQI?.index?.toString() ?: "null",
                                    getAqiIndexBg(WeatherTools.getAirQualityText(hfAQI?.index ?: 0)),
                                    getAqiIndexColor(WeatherTools.getAirQualityText(hfAQI?.index ?: 0))
                                )
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.GONE
                            }
                            if (it.hfData?.alerts != null && !it.hfData?.alerts!!.isEmpty()) {
                                // If the first alert has area text, that text is shown. Otherwise
                                // the daily headline is used, the same as when there are no
                                // alerts.
                                if (it.hfData!!.alerts!![0]!!.area == null || it.hfData!!.alerts!![0]!!.area!!.isEmpty()) {
                                    getTs(it.hfData?.forecastsDaily?.headline?.text)
                                } else
                                    getTs(it.hfData!!.alerts!![0]!!.area!!.get(0).text)
                            } else {
                                getTs(it.hfData?.forecastsDaily?.headline?.text)
                            }
                            if (it.hfData?.forecastsHourly != null && !it.hfData?.forecastsHourly!!.isEmpty()
                            ) {
                                weather24h = ArrayList()
                                it.hfData?.forecastsHourly!!.forEach {
                                    val bean = WGWeather24HBean()
                                    // hf times are ISO-8601 with an offset, so the XXX pattern is
                                    // needed. Only the hour is kept. For example,
                                    // "2000-01-01T14:00:00+08:00" gives "14".
                                    bean.time = YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH"
                                    )
                                    // The hourly temperature stays a Double after conversion,
                                    // while the daily values are truncated to Int. For example,
                                    // 50°F gives 10.0.
                                    bean.tem = (it.temperature?.value!!.minus(32.00) / 1.8)
                                    bean.weather = it.iconPhrase
                                    bean.windLevel =
                                        getWindLevel(it.wind?.speed?.value!!.toInt()).toString()
                                    bean.windDirection = it.wind?.direction?.localized
                                    bean.weatherIcon = it.weatherIcon
                                    bean.type = 1
                                    weather24h!!.add(bean)
                                }
                                get24HourWeather()
                            }
                            // Tomorrow always reads dailyForecasts[1]. A list with a single day
                            // throws IndexOutOfBounds, which ends in the error panel.
                            if (it.hfData!!.forecastsDaily?.dailyForecasts != null && !it.hfData!!.forecastsDaily?.dailyForecasts!!.isEmpty()
                            ) {
                                sunRise(
                                    YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![0].sun?.rise,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                sunSet(
                                    YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![0].sun?.set,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                getTodayWeather(it.hfData!!.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                getTomorrowWeather(it.hfData!!.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                getTodayWeatherIcon(
                                    WeatherTools.getHFWeatherIcon(it.hfData!!.forecastsDaily?.dailyForecasts!![0].day?.icon!!)
                                )
                                getTomorrowWeatherIcon(
                                    WeatherTools.getHFWeatherIcon(
                                        it.hfData!!.forecastsDaily?.dailyForecasts!![1].day?.icon!!
                                    )
                                )
                                getTodayTem(
                                    "${(hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°/${(hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°"
                                )
                                getTomorrowTem(
                                    "${(hfData!!.forecastsDaily?.dailyForecasts!![1].temperature?.minimum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°/${(hfData!!.forecastsDaily?.dailyForecasts!![1].temperature?.maximum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°"
                                )
                                // The day-0 air data gates the tomorrow air row and the whole
                                // 10-day block. Inside, every day's airAndPollen[0] is
                                // dereferenced, so any later day missing it throws.
                                if (it.hfData!!.forecastsDaily?.dailyForecasts!![0].airAndPollen != null &&
                                    !it.hfData!!.forecastsDaily?.dailyForecasts!![0].airAndPollen!!.isEmpty()
                                ) {
                                    getTodayAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value
                                        )
                                    )
                                    getTomorrowAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![1].airAndPollen!!.get(
                                                0
                                            ).value
                                        )
                                    )
                                    weather15Day = ArrayList()
                                    // The titles say 10 days here because the hf daily list is
                                    // what fills the same 15-day views.
                                    view!!.findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("10日预报")
                                    view!!.findViewById<TextView>(R.id.tv_15day_list_title)
                                        .setText("查看10天天气")
                                    it.hfData!!.forecastsDaily?.dailyForecasts!!.forEach {
                                        val bean = WGWeather15DayBean()
                                        bean.time = it.date
                                        bean.weekDay = YZDateUtils.getWeek(it.date)
                                        bean.weatherText1 = it.day?.iconPhrase
                                        bean.weatherText2 = it.night?.iconPhrase
                                        // tempDay takes the daily maximum and tempNight the
                                        // minimum, both truncated like the cards above.
                                        bean.tempDay =
                                            ((it.temperature?.maximum?.value!!.minus(32.00)) / 1.8).toInt()
                                        bean.tempNight =
                                            ((it.temperature?.minimum?.value!!.minus(32.00)) / 1.8).toInt()
                                        bean.windLevel =
                                            getWindLevel(it.day?.wind?.speed?.value!!.toInt()).toString()
                                        bean.windDirection = it.day?.wind?.direction?.localized
                                        bean.iconDay = it.day?.icon!!
                                        bean.iconNight = it.night?.icon!!
                                        bean.airLevel =
                                            WeatherTools.getAirQualityText(it.airAndPollen!![0].value)
                                        bean.type = 1
                                        weather15Day?.add(bean)
                                    }
                                    weather15DayList = ArrayList()
                                    weather15Day?.forEach {
                                        if (weather15DayList!!.size < 6) {
                                            weather15DayList?.add(it)
                                        }
                                    }
                                    setLB()
                                    setLess()
                                }
                            }

                            if (it.hfData!!.currentconditions != null && !it.hfData!!.currentconditions!!.isEmpty()
                            ) {
                                getTem("${it.hfData!!.currentconditions!![0].temperature?.metric?.value?.toInt()}°")
                                getWeatherText(it.hfData!!.currentconditions!![0].weatherText)
                                getWeatherMessageTime("${YZDateUtils.dateToStr(
                                    YZDateUtils.strToDate(
                                        it.hfData!!.currentconditions!![0].localObservationDateTime,
                                        "yyyy-MM-dd'T'HH:mm:ssXXX"
                                    ), "MM月dd日 HH:mm"
                                )}发布")
                                // hf supplies its own day flag, so there is no sunrise or sunset
                                // comparison as in the moji branch. The flag is used only for code
                                // 8.
                                var isDay = it.hfData!!.currentconditions!![0].isDayTime
                                // Icon codes not listed, for example 9, 10 or 27, leave the
                                // earlier background in place.
                                when (it.hfData!!.currentconditions!![0].weatherIcon) {
                                    1, 2, 3, 30, 5 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558690)
                                        )
                                    }
                                    4, 6, 7 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558687)
                                        )
                                    }
                                    8 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558695)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558696)
                                            )
                                        }
                                    }
                                    39, 40 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558692)
                                        )
                                    }
                                    11, 31, 24, 25, 32 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                    43, 44 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558693)
                                        )
                                    }
                                    15, 16, 17 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558697)
                                        )
                                    }
                                    41, 42 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558699)
                                        )
                                    }
                                    18, 26, 12, 13, 14 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558688)
                                        )
                                    }
                                    19, 20, 21, 22, 23, 29 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558689)
                                        )
                                    }
                                    33, 34, 37 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558694)
                                        )
                                    }
                                    35, 36, 38 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558691)
                                        )
                                    }
                                }
                            }
                            // hf indices are a flat list, so the list is reset once and
                            // getLiveIndex runs once after all entries are added. Ids not listed
                            // are dropped.
                            if (it.hfData!!.indices != null && !it.hfData!!.indices!!.isEmpty()) {
                                liveIndexData = ArrayList()
                                it.hfData!!.indices!!.forEach {
                                    when (it.id) {
                                        -2 -> {
                                            addData(
                                                it,
                                                2131558583
                                            )
                                        }
                                        11 -> {
                                            addData(
                                                it,
                                                2131558619
                                            )
                                        }
                                        23 -> {
                                            addData(
                                                it,
                                                2131558518
                                            )
                                        }
                                        40 -> {
                                            addData(
                                                it,
                                                2131558618
                                            )
                                        }
                                        12 -> {
                                            addData(
                                                it,
                                                2131558622
                                            )
                                        }
                                        13 -> {
                                            addData(
                                                it,
                                                2131558570
                                            )
                                        }
                                        29 -> {
                                            addData(
                                                it,
                                                2131558601
                                            )
                                        }
                                        25 -> {
                                            addData(
                                                it,
                                                2131558543
                                            )
                                        }
                                    }
                                }
                                getLiveIndex()
                            }
                        }
                    }
                    // The refresh flag is set only after a Weather payload is handled without an
                    // early return or a thrown exception.
                    setIsrefresh(true)
                }
            } catch (exception: Exception) {
                if (WGLoadingDialog != null) WGLoadingDialog!!.dismiss()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                view!!.findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            }
        })
    }

    var liveIndexData: MutableList<WGLiveIndexBean>? = null
    var weather15Day: MutableList<WGWeather15DayBean>? = null
    var weather15DayList: MutableList<WGWeather15DayBean>? = null
    var weather24h: MutableList<WGWeather24HBean>? = null

    /**
     * Every use of the dialog is null-checked. When the field was never assigned, the dismiss
     * calls do nothing.
     */
    var WGLoadingDialog: WGLoadingDialog? = null

    override fun initVM(): WeatherViewModelYZ {
        return getViewModel<WeatherViewModelYZ>()
    }

    /**
     * Both receive the formatted "HH:mm" strings and do nothing with them.
     */
    private fun sunRise(date: String) {}
    private fun sunSet(date: String) {}

    companion object {
        /**
         * The address fields default to "" when no bean is given. A fragment built without a bean
         * never updates the notification or the desktop weather.
         */
        fun getInstance(type: Int, bean: WGAdressManagerBean? = null): WGHomeCityWeatherFragment {
            val fragment = WGHomeCityWeatherFragment()
            // type is only stored here. The observer does not read it.
            fragment.type = type
            fragment.addressManagerBean = bean
            fragment.province = bean?.province ?: ""
            fragment.city = bean?.city ?: ""
            fragment.district = bean?.district ?: ""
            return fragment
        }
    }
}
