package com.rs.weather.microcosmic.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGWeather45DayAdapter
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.ui.home.WGRainDetailActivity
import com.rs.weather.microcosmic.util.YZCityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The 15-day tab of the location city, and its rainy and cooling days. */
class Day15Test : AppTest() {
    @Test
    fun locatedCityShowsItsFifteenDays() {
        val main = launchApp().get()
        main.findViewById<View>(R.id.tv_tab_day15).performClick()
        idle(300)
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        // With no location city yet, the title shows the failure text.
        assertEquals("位置获取失败", text(R.id.tv_title))
        // a tap on the title locates the phone (the AMap stand-in's fix) and saves the location city
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)
        // The GPS provider is switched on alongside the permissions before locating.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Same key as AMapLocationClient.MOCK_LOCATION. It is cleared in finally so later tests
        // get no fix.
        System.setProperty("amap.mock.location", "广东省,深圳市,南山区,440305")
        try {
            main.findViewById<View>(R.id.tv_title).performClick()
            // Waits at most 20 × 500 ms of looper time for the condition to fill.
            repeat(20) { if (text(R.id.tv_condition).isEmpty()) idle(500) }
        } finally {
            System.clearProperty("amap.mock.location")
        }
        screenshot(main, "Day15")
        assertEquals("南山区", text(R.id.tv_title))
        assertTrue(YZCityUtils.queryLocationCity()!!.isLocation)
        // the stand-in's rows for 深圳: yesterday .. 14 days on, "dayCond nightCond high low ..."
        val data = JsonParser.parseString(javaClass.getResource("/standin/weather-data.json")!!.readText()).asJsonObject
        // Rows are space-separated. Index 0 is yesterday and index 1 is today.
        val days = data.getAsJsonArray("places").map { it.asJsonObject }.first { it["city"].asString == "深圳市" }
            .getAsJsonArray("days").map { it.asString.split(" ") }
        assertEquals(days[1][0], text(R.id.tv_condition))
        // Shown as "low~high°", so field 3 comes before field 2.
        assertEquals("${days[1][3]}~${days[1][2]}°", text(R.id.tv_temp))
        // the month grid (Sunday first) holds the 16 days after blank cells up to yesterday's weekday
        val grid = main.findViewById<RecyclerView>(R.id.recyclerView)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. If yesterday was a Wednesday (4), there are 3
        // blanks + 16 days = 19 items.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.get(Calendar.DAY_OF_WEEK)
        assertEquals(16 + yesterday - 1, grid.adapter!!.itemCount)
        // a row that held a blank cell shows the day it is bound to next
        val adapter = grid.adapter as WGWeather45DayAdapter
        val row = adapter.createViewHolder(grid, 0)
        // A blank bean, then a real day, bound in turn to one holder: a row reused after a blank
        // must become visible again.
        val cells = WGWeather45DayAdapter().apply { setNewInstance(mutableListOf(MojiForecastBean(), adapter.data.last())) }
        cells.bindViewHolder(row, 0)
        cells.bindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.itemView.visibility)
        // rainy days: "雨" in the day's condition; cooling days: 3° or more below the day before
        val rainy = days.filter { "雨" in it[0] }
        // Compares the highs of consecutive days. 25 then 22 counts as cooling (3 ≥ 3); 25 then 23
        // does not.
        val cooling = days.zipWithNext().count { (a, b) -> a[2].toInt() - b[2].toInt() >= 3 }
        assertEquals("${rainy.size}天有雨", text(R.id.tv_sumday_rain))
        assertEquals("${cooling}天降温", text(R.id.tv_sumday))
        // the rainy days listed under the location city's name
        main.findViewById<View>(R.id.tv_sumday_rain).performClick()
        val list = launch(shadowOf(app).nextStartedActivity).get()
        screenshot(list)
        assertTrue(list is WGRainDetailActivity)
        assertEquals("南山区", list.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(rainy.size, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
