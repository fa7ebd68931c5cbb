/*
 * Drives the city picker through Robolectric in four scenarios: locating on first start, each
 * answer to the permission dialog followed by a failed and then a successful fix, the location
 * dialog closing while the activity is stopped, and adding cities by search, by hot list and
 * through the province, city and district pages. Each test checks the saved cities through
 * cities(), which turns them into rows of [cityId, city, district, isDefault, isLocation], so both
 * order and flags are compared. The before-and-after hook clears location observers and the mock
 * location property, so no test inherits another's state. backToMain hands the picker's
 * MainActivity intent to the main controller that is already running, and this is how the header
 * gets refreshed.
 */
package com.rs.weather.microcosmic.adress

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.amap.api.location.AMapLocationClient
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.ui.MainActivity
import com.rs.weather.microcosmic.ui.adress.WGCityLevelQueryFragment
import com.rs.weather.microcosmic.ui.adress.WGCitySelectActivity
import com.rs.weather.microcosmic.ui.adress.WGHotCityFragment
import com.rs.weather.microcosmic.ui.adress.dialog.WGLocationDialog
import com.rs.weather.microcosmic.ui.adress.dialog.WGRequestLocationPermissionDialog
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZLocationUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Locate me and add a city: the city picker, over the asset city tree and the AMap stand-in. */
class WGCitySelectTest : AppTest() {
    /**
     * The three location permissions are always handled as one set: they are granted together, and
     * the rationale flag is set on every one of them, so the set is never left half granted.
     */
    private val location = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /** A new process each time: no location observers of other activities, no mock fix. */
    @Before
    @After
    fun newProcess() {
        // This runs both before and after every test, because observers that an earlier picker
        // registered on the shared location singleton would otherwise still receive fixes.
        YZLocationUtils.instance.deleteObservers()
        // Without this property the location client produces no fix, and the failure cases below
        // rely on that.
        System.clearProperty(AMapLocationClient.MOCK_LOCATION)
    }

    /**
     * Each saved city becomes a plain list, so assertEquals compares rows by value; for example, a
     * located Nanshan entry reads [1, 深圳市, 南山区, true, true].
     */
    private fun cities() = YZCityUtils.getSelectCitys().map { listOf(it.cityId, it.city, it.district, it.isDefault, it.isLocation) }

    /**
     * This returns the activity rather than its controller, so its lifecycle cannot be driven from
     * it; locationDialogClosesInTheBackground builds its own controller for that reason.
     */
    private fun picker(type: Int = WGCitySelectActivity.TYPE_FROM_HOME) =
        launch(Intent(app, WGCitySelectActivity::class.java).putExtra(WGCitySelectActivity.KEY_TYPE, type)).get() as FragmentActivity

    /**
     * single() fails the test when the fragment is absent and also when it is attached more than
     * once.
     */
    private inline fun <reified T> FragmentActivity.fragment(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * requireView throws if the fragment has no view yet, so the page must already be created when
     * this is called.
     */
    private inline fun <reified T : Fragment> FragmentActivity.page() = fragment<T>().requireView()

    /** Types [text] into the search box and taps the result [row]. */
    private fun FragmentActivity.search(text: String, row: String) {
        findViewById<EditText>(R.id.etAddress).setText(text)
        // The idle lets the results computed from the new text reach the list before tapRow looks
        // for the row.
        idle(300)
        findViewById<View>(R.id.rvSearchAddress).tapRow(row)
    }

    /**
     * The header shows the current city's name; when a district is saved it shows the district,
     * e.g. 南山区.
     */
    private fun header(main: ActivityController<*>) = main.get().findViewById<TextView>(R.id.tvHeadAddress).text.toString()

    /** The picker started MainActivity (singleTask, CLEAR_TOP): Android hands the intent to the running one. */
    private fun backToMain(main: ActivityController<*>) {
        // This takes the picker's pending start from the shadow application's queue, and it fails
        // if anything else was queued first.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // The intent is delivered to the existing main controller, not launched anew, which
        // matches the singleTask behaviour, so main's onNewIntent does the refresh.
        main.newIntent(next)
        idle()
    }

    @Test
    fun locateMeOnFirstRun() {
        // The permission is granted before launch, so the picker needs no permission dialog and
        // locates immediately.
        shadowOf(app).grantPermissions(*location)
        // The fix names a province, a city and a district; the saved row below takes its city and
        // district from it.
        System.setProperty(AMapLocationClient.MOCK_LOCATION, "广东省,深圳市,南山区,440305")
        val main = launchApp()
        // no city yet: the picker opens and, with the permission granted, locates at once
        val picker = launch(shadowOf(app).nextStartedActivity)
        assertEquals(WGCitySelectActivity::class.java, picker.get().javaClass)
        screenshot(picker.get(), "WGCitySelectActivity-located")
        // The row reads cityId 1, with both default and location true: the first city becomes the
        // default, and a located city carries the location flag.
        assertEquals(listOf(listOf(1, "深圳市", "南山区", true, true)), cities())
        assertTrue(picker.get().isFinishing)
        backToMain(main)
        assertEquals("南山区", header(main))
        screenshot(main.get(), "MainActivity-located")
        // the city's page, no longer the "no city" notice
        assertTrue(screenText(main.get()).containsAll(listOf("15日预报", "南山区")))
        assertFalse(screenText(main.get()).contains("点击左上角添加城市吧～"))
        main.pause().stop().destroy()
    }

    @Test
    fun locatePermissionAndFailure() {
        // A default city is saved in advance, so the location city added at the end must not take
        // the default from it.
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        val picker = picker()
        val start = picker.findViewById<View>(R.id.tvStartLocation)
        // Each round taps start, waits for the permission dialog, answers it with the given view
        // action, and then idles long enough for the resulting toast or navigation.
        fun ask(answer: View.() -> Unit) {
            start.performClick()
            idle(300)
            // fragment() uses single(), so a dialog left over from the previous round would fail
            // here; each answer must dismiss its dialog.
            picker.fragment<WGRequestLocationPermissionDialog>().requireView().answer()
            idle(2000)
        }
        // the permission is asked for first; "暂不开启" leaves it
        ask { findViewById<View>(R.id.tv_not_sett).performClick() }
        assertEquals("您已取消自动定位，请手动选择城市", ShadowToast.getTextOfLatestToast())
        // refused while the system would still ask again
        location.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        ask { screenshot(picker, "WGRequestLocationPermissionDialog"); findViewById<View>(R.id.tv_start).performClick() }
        assertEquals("您已取消自动定位，请手动选择城市", ShadowToast.getTextOfLatestToast())
        // refused for good: the app's settings page
        location.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        ShadowToast.reset()
        ask { findViewById<View>(R.id.tv_start).performClick() }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // The queue is cleared so that the final check of the next started activity sees only
        // MainActivity.
        shadowOf(app).clearNextStartedActivities()
        // granted, but the device finds no fix
        ask { shadowOf(app).grantPermissions(*location); findViewById<View>(R.id.tv_start).performClick() }
        assertEquals("定位失败", picker.findViewById<TextView>(R.id.tvLocationFailed).text)
        // A failed fix saves nothing. In these assertions, saved cities other than the location
        // city are numbered from 2, which leaves 1 for the location city.
        assertEquals(listOf(listOf(2, "上海市", "", true, false)), cities())
        // a fix: the location city goes in front, the default stays
        System.setProperty(AMapLocationClient.MOCK_LOCATION, "广东省,深圳市,南山区,440305")
        // The permission is now held, so the click locates directly, with no permission dialog.
        start.performClick()
        idle(100) // the dialog closes itself a second later
        // The location city takes id 1 and the front of the list, but isDefault stays with 上海市
        // because a default already existed.
        assertEquals(listOf(listOf(1, "深圳市", "南山区", false, true), listOf(2, "上海市", "", true, false)), cities())
        // While it is still shown, the location dialog reports success through the text of its
        // cancel button.
        assertEquals("定位成功", picker.fragment<WGLocationDialog>().requireView().findViewById<TextView>(R.id.tvCancel).text)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun locationDialogClosesInTheBackground() {
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        shadowOf(app).grantPermissions(*location)
        // This is kept as a controller, unlike picker(), so that the activity can be paused and
        // stopped.
        val run = launch(Intent(app, WGCitySelectActivity::class.java).putExtra(WGCitySelectActivity.KEY_TYPE, WGCitySelectActivity.TYPE_FROM_HOME))
        val picker = run.get() as FragmentActivity
        picker.findViewById<View>(R.id.tvStartLocation).performClick()
        // No mock property is set, so the fix fails and the dialog shows its failure text.
        idle(100)
        assertEquals("定位失败", picker.fragment<WGLocationDialog>().requireView().findViewById<TextView>(R.id.tvCancel).text)
        // sent to the background before the dialog's second is up
        run.pause().stop()
        // The sleep goes past the dialog's one-second close while the activity is stopped, and the
        // idle then lets the dismissal run.
        Thread.sleep(1500)
        idle(100)
        // The dialog must be gone even though the activity was stopped when the close fell due.
        assertTrue(picker.supportFragmentManager.fragments.none { it is WGLocationDialog })
    }

    @Test
    fun addCityOnFirstRun() {
        val main = launchApp()
        val pickerRun = launch(shadowOf(app).nextStartedActivity)
        val picker = pickerRun.get()
        val search = picker.findViewById<EditText>(R.id.etAddress)
        val results = picker.findViewById<View>(R.id.rvSearchAddress)
        // A country-level query is refused with a toast, and the result list stays hidden; this
        // needs no idle.
        search.setText("中国")
        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, results.visibility)
        search.setText("南山")
        idle(300)
        screenshot(picker, "WGCitySelectActivity-search")
        results.tapRow("广东省 深圳市 南山区")
        // The searched city becomes id 2, is the default, and is not the location city.
        assertEquals(listOf(listOf(2, "深圳市", "南山区", true, false)), cities())
        backToMain(main)
        assertEquals("南山区", header(main))
        // the finished picker no longer listens for location fixes
        pickerRun.pause().stop().destroy()
        // Zero observers shows that the destroyed picker removed itself from the location
        // singleton.
        assertEquals(0, YZLocationUtils.instance.countObservers())
        main.pause().stop().destroy()
    }

    @Test
    fun addCityRules() {
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        // hot cities: a saved one is refused, another is added
        var picker = picker()
        val hot = picker.page<WGHotCityFragment>()
        // Tapping a city that is already saved gives the duplicate toast and leaves the picker
        // open.
        hot.tapRow("上海市")
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast())
        hot.tapRow("杭州市")
        // A successful add finishes the picker.
        assertTrue(picker.isFinishing)
        // province → city → district, with a step back
        picker = picker()
        picker.findViewById<View>(R.id.tvLevelQuery).performClick()
        idle()
        val pages = picker.page<WGCityLevelQueryFragment>()
        // The first tap chooses the province and the second the city; each tap goes one level
        // down.
        for (name in listOf("江苏省", "南京市")) {
            pages.tapRow(name)
            idle(5500) // a second of wall-clock time between two taps
        }
        assertEquals("江苏省、南京市", pages.shownText("江苏省、南京市").text)
        // Going back one level drops 南京市, so the next tap chooses another city of 江苏省.
        picker.findViewById<View>(R.id.tvGoBackUpOneLevel).performClick()
        idle(300)
        pages.tapRow("苏州市")
        idle(5500)
        screenshot(picker, "WGCityLevelQueryFragment")
        // Tapping a district saves its city together with that district.
        pages.tapRow("姑苏区")
        // Ids follow insertion order, 2, 3 and 4, and only the first city saved keeps the default.
        assertEquals(
            listOf(listOf(2, "上海市", "", true, false), listOf(3, "杭州市", "", false, false), listOf(4, "苏州市", "姑苏区", false, false)),
            cities()
        )
        // a search result already saved, then a full list of ten
        picker().search("姑苏", "江苏省 苏州市 姑苏区")
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast())
        // Seven more cities on top of the three already saved make ten, which is the limit the
        // next add runs into.
        listOf("110000", "120000", "320100", "320500", "350200", "370200", "440100").forEach {
            YZCityUtils.insertCity(WGAdressManagerBean("城市$it", it))
        }
        picker = picker()
        picker.search("南山", "广东省 深圳市 南山区")
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        // At ten the add is refused: the count stays at ten and the picker stays open.
        assertEquals(10, cities().size)
        assertTrue(!picker.isFinishing)
    }
}
