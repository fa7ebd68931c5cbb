/*
 * Launches the app with saved cities and checks a city page against the JSON weather resource and
 * the page's own view model: current conditions, today and tomorrow, the 24-hour chart, the 15-day
 * block, life indices, the air-quality pages and pull to refresh. page() finds the visible city
 * fragment under tab0, and result() polls its weatherLiveData until the request answers, so
 * assertions run only once data or an error has arrived. Cities served by the hf and moji
 * providers show different titles and fields, while an offline device or an unknown place shows
 * the error panel. The last test covers a flat-temperature chart and an air page opened without
 * indices.
 */
package com.rs.weather.microcosmic.home

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiLiveIndexBean
import com.rs.weather.microcosmic.bean.WGWeatherHoursModel
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.dialog.WGLiveIndexDialog
import com.rs.weather.microcosmic.ui.air.WGAQIIndexActivity
import com.rs.weather.microcosmic.ui.air.WGAirQualityActivity
import com.rs.weather.microcosmic.ui.air.WGAirQualityDetailActivity
import com.rs.weather.microcosmic.ui.home.WGHomeCityWeatherFragment
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.view.Today24HourView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home weather of saved cities, with the air quality pages and the life indices reached from it. */
class HomeWeatherTest : AppTest() {
    /** The stand-in's data row of [city] for day [offset] (0 = today): dayCond nightCond high low wind level aqi. */
    private fun row(city: String, offset: Int): List<String> {
        // The resource is parsed on every call; each place has a city name and a days array of
        // space-separated strings.
        val data = JsonParser.parseString(javaClass.getResource("/standin/weather-data.json")!!.readText())
        val place = data.asJsonObject.getAsJsonArray("places").map { it.asJsonObject }.first { it["city"].asString == city }
        // offset + 1 skips the leading row, so offset 0 reads days[1].
        return place.getAsJsonArray("days")[offset + 1].asString.split(" ")
    }

    private fun View.find(text: String): View? {
        // Only a shown TextView matches; the search is depth-first, and the first match wins.
        if (this is TextView && this.text.toString() == text && isShown) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The city page that the home tab shows. */
    private fun page(main: ActivityController<out Activity>): WGHomeCityWeatherFragment {
        val home = (main.get() as FragmentActivity).supportFragmentManager.findFragmentByTag("tab0")!!
        // userVisibleHint marks the pager's current page, and first() fails if no page has it.
        return home.childFragmentManager.fragments.filterIsInstance<WGHomeCityWeatherFragment>().first { it.userVisibleHint }
    }

    /** What the page's request gave (a Weather or an Exception), once it has come. */
    private fun WGHomeCityWeatherFragment.result(): Any {
        // This polls up to 20 times with 500 of idle each; afterwards, !! fails if nothing has
        // come.
        repeat(20) { if (mViewModel.weatherLiveData.value == null) idle(500) }
        return mViewModel.weatherLiveData.value!!
    }

    private fun next(): ActivityController<out Activity> = launch(shadowOf(app).nextStartedActivity)

    @Test
    fun pickedCityShowsItsWeather() {
        // first start: the city picker opens; a hot city is picked there
        val main = launchApp()
        // The first start queued the picker, and clicking the hot city 上海市 saves it and queues
        // MainActivity.
        next().get().window.decorView.find("上海市")!!.performClick()
        idle(300)
        // The intent goes to the running main activity, as it would for a singleTask activity.
        main.newIntent(shadowOf(app).nextStartedActivity)
        val page = page(main)
        val v = page.requireView()
        val weather = page.result() as Weather
        screenshot(main.get(), "HomeMoji")
        val moji = weather.mojiData!!
        // 上海市 is served by moji, while the next test's 杭州市 is served by hf.
        assertEquals("moji", weather.weatherProvider)
        // the page shows, not the home tab's no-city panel
        assertEquals("上海市", main.get().window.decorView.text(R.id.tvHeadAddress))
        assertEquals(null, main.get().window.decorView.find("点击左上角添加城市吧～"))
        assertEquals("${moji.condition!!.temp}°", v.text(R.id.tv_city_weather_tem))
        assertEquals(moji.condition!!.condition, v.text(R.id.tv_city_weather_text))
        val today = row("上海市", 0)
        val tomorrow = row("上海市", 1)
        assertEquals(today[0], v.text(R.id.tv_today_weather))
        // Low comes before high: in each row the high is field 2 and the low is field 3.
        assertEquals("${today[3]}°/${today[2]}°", v.text(R.id.tv_today_tem))
        assertEquals(tomorrow[0], v.text(R.id.tv_tomorrow_weather))
        assertEquals("15日预报", v.text(R.id.tv_15day_title))
        // 24-hour chart from the hourly list
        val temps = moji.hourly!!.map { it.temp!!.toInt() }
        val chart = v.findViewById<Today24HourView>(R.id.today24Hour)
        // The chart's bounds are the extremes of the hourly temperatures.
        assertEquals(temps.max() to temps.min(), chart.maxTemp to chart.minTemp)
        // 15-day block: 6 rows, more/less, trend/list
        val list = v.findViewById<RecyclerView>(R.id.rv15Day)
        // The collapsed block shows 6 rows, and expanding it shows every forecast day.
        assertEquals(6, list.adapter!!.itemCount)
        v.findViewById<View>(R.id.iv_15day_down).performClick()
        assertEquals(moji.forecast!!.size, list.adapter!!.itemCount)
        v.findViewById<View>(R.id.iv_15day_up).performClick()
        assertEquals(6, list.adapter!!.itemCount)
        v.findViewById<View>(R.id.tv_trend).performClick()
        // Trend and list switch between the chart view and the row list.
        assertEquals(View.VISIBLE to View.GONE, v.findViewById<View>(R.id.weather15DayView).visibility to list.visibility)
        v.findViewById<View>(R.id.tv_list).performClick()
        assertEquals(View.GONE to View.VISIBLE, v.findViewById<View>(R.id.weather15DayView).visibility to list.visibility)
        // a life-index cell opens its explanation
        val index = v.findViewById<RecyclerView>(R.id.rcv_live_index)
        index.getChildAt(0).performClick()
        idle(300)
        val dialog = ShadowDialog.getLatestDialog() as WGLiveIndexDialog
        val cell = index.getChildAt(0)
        // The dialog shows the first cell's name and description, joined by a full-width colon.
        assertTrue("${cell.text(R.id.tv_text)}：${cell.text(R.id.tv_des)}" in screenText(main.get()))
        screenshot(main.get(), "HomeLiveIndex")
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // the AQI badge opens the air quality page, its number the scale, a pollutant row its detail
        assertEquals(moji.aqi!!.value, v.text(R.id.tv_city_weather_air))
        v.findViewById<View>(R.id.tv_city_weather_air).performClick()
        val air = next().get()
        screenshot(air)
        assertTrue(air is WGAirQualityActivity)
        assertEquals(moji.aqi!!.value, air.window.decorView.text(R.id.tv_count))
        val rows = air.findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        // The air page lists six pollutant rows.
        assertEquals(6, rows.adapter!!.itemCount)
        air.findViewById<View>(R.id.tv_count).performClick()
        val scale = next().get()
        screenshot(scale)
        assertTrue(scale is WGAQIIndexActivity)
        assertEquals(6, scale.findViewById<RecyclerView>(R.id.rcv_aqi_index).adapter!!.itemCount)
        // The first row opens the PM2.5 detail page.
        rows.getChildAt(0).performClick()
        val detail = next().get()
        screenshot(detail)
        assertTrue(detail is WGAirQualityDetailActivity)
        assertEquals("细颗粒物PM2.5", detail.window.decorView.text(R.id.tv_title))
        // pull to refresh asks the server again
        val refresh = v.findViewById<View>(R.id.refreshLayout)
        // A drag down from y 300 to y 900 at x 200, with every event sharing one timestamp, is
        // what the refresh layout receives as a pull.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 400f,
                MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, y, 0))
        }
        // The test waits until the live data holds a different object; identity, not equality,
        // shows that a new response arrived.
        repeat(20) { if (page.mViewModel.weatherLiveData.value === weather) idle(500) }
        assertNotSame(weather, page.mViewModel.weatherLiveData.value)
    }

    @Test
    fun savedCitiesArePagesOfEitherProvider() {
        // saved as the city picker saves a hot city; the first is the default city
        YZCityUtils.insertCity(WGAdressManagerBean("杭州市", "330100"))
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        val main = launchApp()
        val home = main.get().window.decorView
        // With two cities, the page indicator is shown.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.indicator).visibility)
        assertEquals("杭州市", home.text(R.id.tvHeadAddress))
        val page = page(main)
        val v = page.requireView()
        // 杭州市's page is filled from hfData.
        val hf = (page.result() as Weather).hfData!!
        screenshot(main.get(), "HomeHf")
        // scrolled, the toolbar turns opaque so the city name stays readable
        v.findViewById<View>(R.id.nestedScrollView).scrollTo(0, 1400)
        idle(200)
        screenshot(main.get(), "HomeHfScrolled")
        // After scrolling 1400px, the toolbar background's alpha is 255.
        assertEquals(255, home.findViewById<View>(R.id.toolbar).background.alpha)
        v.findViewById<View>(R.id.nestedScrollView).scrollTo(0, 0)
        // The hf provider titles the block "10日预报" instead of "15日预报".
        assertEquals("10日预报", v.text(R.id.tv_15day_title))
        // The temperature comes from the first current-conditions entry and is truncated by toInt,
        // e.g. 21.7 becomes 21°.
        assertEquals("${hf.currentconditions!![0].temperature!!.metric!!.value!!.toInt()}°", v.text(R.id.tv_city_weather_tem))
        val today = row("杭州市", 0)
        assertEquals(today[0], v.text(R.id.tv_today_weather))
        assertEquals("${today[3]}°/${today[2]}°", v.text(R.id.tv_today_tem))
        // hours reach the 24-hour chart unpadded, as the moji ones: it adds the leading 0 itself
        assertEquals(hf.forecastsHourly!!.map { it.dateTime!!.substring(11, 13).toInt().toString() }, page.weather24h!!.map { it.time })
        // the default city's snapshot for the desktop: four days from tomorrow, "low～high°"
        val desktop = WeatherTools.getDesktopWeather()!!
        // This uses days 1 to 4 from the resource, each as low～high° with a full-width tilde, e.g.
        // 18～26°.
        assertEquals((1..4).map { row("杭州市", it).let { r -> "${r[3]}～${r[2]}°" } }, desktop.forecast!!.map { it.temp })
        // swiping to the second city
        home.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        assertEquals("上海市", home.text(R.id.tvHeadAddress))
        assertEquals("moji", (page(main).result() as Weather).weatherProvider)
    }

    @Test
    fun offlineAndUnknownPlaceShowTheErrorPanel() {
        // An unknown cityId, for which the server has no weather.
        YZCityUtils.insertCity(WGAdressManagerBean("火星市", "999999"))
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, the page shows the offline panel and a toast.
        network.setActiveNetworkInfo(null)
        val main = launchApp()
        val v = page(main).requireView()
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals("当前网络不可用 试试看刷新页面", v.text(R.id.tv_net_error))
        // back online, the retry asks the server, which knows no such place
        network.setActiveNetworkInfo(online)
        v.findViewById<View>(R.id.tv_try_again).performClick()
        // This waits for the error result of the retry.
        page(main).result()
        screenshot(main.get(), "HomeUnknownPlace")
        assertEquals("暂无该地区的天气数据", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_net_error).visibility)
        // The server's refusal gives a panel text that differs from the offline one.
        assertEquals("服务异常，请稍后重试", v.text(R.id.tv_net_error))
        // the other city's retry shows its weather
        main.get().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        val shanghai = page(main).requireView()
        shanghai.findViewById<View>(R.id.tv_try_again).performClick()
        page(main).result()
        // Success hides the panel and shows the refresh layout.
        assertEquals(View.GONE, shanghai.findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals(View.VISIBLE, shanghai.findViewById<View>(R.id.refreshLayout).visibility)
    }

    @Test
    fun chartAndAirPageRules() {
        // a day of one temperature, drawn before the scroller has told the chart its range
        val chart = Today24HourView(app)
        // This chart is not attached to a scroller and gets 25 hours at 20°, so its maximum equals
        // its minimum.
        chart.setHourItems((0 until 25).map { hour ->
            WGWeatherHoursModel().apply { weather = "晴"; temperature = 20; tempStamp = "$hour"; windLevel = 2; icon = WeatherTools.getMojiWeatherIcon(0) }
        })
        // measure(0, 0) passes UNSPECIFIED for both axes, so the chart sizes itself.
        chart.measure(0, 0)
        chart.layout(0, 0, chart.measuredWidth, chart.measuredHeight)
        chart.draw(Canvas(Bitmap.createBitmap(chart.measuredWidth, chart.measuredHeight, Bitmap.Config.ARGB_8888)))
        // With a single temperature, every point's y is on the bottom line.
        assertEquals(chart.tempBottomY, chart.hourItems[0].tempPoint.y)
        // the air page of a city without live indices shows none of the city opened before it
        val index = MojiLiveIndexBean().apply { code = 28; name = "过敏"; status = "易发" }
        val main = launchApp().get()
        // The first start passes an index map for today.
        WGAirQualityActivity.actionStart(main, null, null, null, null, null, mapOf("today" to listOf(index)))
        // The first start is discarded, so next() launches the second.
        shadowOf(app).clearNextStartedActivities()
        // Every argument is null here, including the index map.
        WGAirQualityActivity.actionStart(main, null, null, null, null, null, null)
        assertEquals(0, next().get().findViewById<RecyclerView>(R.id.rcv_health_advice).adapter!!.itemCount)
    }
}
