package com.rs.weather.microcosmic.adress

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGCityBean
import com.rs.weather.microcosmic.ui.adress.WGCityManagerActivity
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZLocationUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The saved cities as the city manager shows and edits them, and the way back to the home page. */
class WGCityManagerTest : AppTest() {

    /** A new process each time: no location observers of other activities. */
    @After
    fun newProcess() = YZLocationUtils.instance.deleteObservers()

    @Before
    fun cities() {
        // Also clears observers left by earlier tests before the cities are set up.
        newProcess()
        for ((city, code) in listOf("上海市" to "310000", "杭州市" to "330100", "广州市" to "440100")) {
            YZCityUtils.insertCity(WGAdressManagerBean(city, code))
        }
        YZCityUtils.updateLocation(WGCityBean().apply { province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305" })
    }

    /**
     * Shows the district when one is set, otherwise the city, so the located city appears as 南山区.
     */
    private fun names() = YZCityUtils.getSelectCitys().map { it.district.ifEmpty { it.city!! } }

    private fun Activity.row(name: String): View {
        val list = findViewById<RecyclerView>(R.id.recycler_city)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_city).text == name }
    }

    private fun Activity.tap(name: String, id: Int) {
        row(name).findViewById<View>(id).performClick()
        idle(300)
    }

    /**
     * A long press on [name]'s row, a drag of [rows] rows (negative: up) in steps, then on to [past] rows
     * and release: past the list's edge ItemTouchHelper scrolls for as long as the finger stays.
     */
    private fun Activity.drag(name: String, rows: Float, past: Float) {
        val list = findViewById<RecyclerView>(R.id.recycler_city)
        val from = row(name)
        val x = from.width / 2f
        val y = from.top + from.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) =
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy * from.height, 0))
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Held for 1000 ms so the press counts as a long press and starts the drag.
        idle(1000)
        for (step in 1..18) {
            // Eighteen small moves, each given time to settle, so ItemTouchHelper swaps rows one
            // at a time.
            touch(MotionEvent.ACTION_MOVE, rows * step / 18)
            idle(100)
        }
        touch(MotionEvent.ACTION_MOVE, past)
        touch(MotionEvent.ACTION_UP, past)
        idle(500)
    }

    @Test
    fun manageCitiesAndOpenOne() {
        val main = launchApp()
        val home = main.get()
        home.findViewById<View>(R.id.llAddress).performClick()
        val manager = launch(shadowOf(app).nextStartedActivity).get()
        assertEquals(WGCityManagerActivity::class.java, manager.javaClass)
        // The located city comes first, then the saved cities in insertion order.
        assertEquals(listOf("南山区", "上海市", "杭州市", "广州市"), names())
        manager.findViewById<View>(R.id.tv_edit).performClick()
        idle(300)
        screenshot(manager, "WGCityManagerActivity-edit")

        manager.tap("南山区", R.id.tv_delete)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        manager.tap("上海市", R.id.tv_delete)
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast())
        manager.tap("广州市", R.id.tv_delete)
        assertEquals(listOf("南山区", "上海市", "杭州市"), names())
        manager.tap("杭州市", R.id.tv_default)
        assertEquals(listOf("杭州市"), YZCityUtils.getSelectCitys().filter { it.isDefault }.map { it.city })

        // drag 杭州市 up past 上海市 and on to the top: row 0 stays where it is
        manager.drag("杭州市", -1.8f, -2.5f)
        // The located city keeps row 0, although 杭州市 was dragged beyond it.
        assertEquals(listOf("南山区", "杭州市", "上海市"), names())

        // back after a new default: the home page turns to it
        manager.findViewById<View>(R.id.ibn_back).performClick()
        idle()
        assertEquals("杭州市", home.findViewById<TextView>(R.id.tvHeadAddress).text)

        // a city tapped in the list is shown on the home page
        home.findViewById<View>(R.id.llAddress).performClick()
        val again = launch(shadowOf(app).nextStartedActivity).get()
        again.tap("上海市", R.id.tv_city)
        idle()
        // Tapping a city closes the manager.
        assert(again.isFinishing)
        assertEquals("上海市", home.findViewById<TextView>(R.id.tvHeadAddress).text)
        screenshot(home, "MainActivity-city-select")

        // back after an edit without a new default: the home page starts again from the first city
        home.findViewById<View>(R.id.llAddress).performClick()
        val third = launch(shadowOf(app).nextStartedActivity).get()
        third.findViewById<View>(R.id.tv_edit).performClick()
        third.findViewById<View>(R.id.ibn_back).performClick()
        idle()
        assertEquals("南山区", home.findViewById<TextView>(R.id.tvHeadAddress).text)
        // Ends the home activity's lifecycle before the next test.
        main.pause().stop().destroy()
    }
}
