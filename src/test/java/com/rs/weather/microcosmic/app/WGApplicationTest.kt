/*
 * Checks what the application sets up when it starts in the main process, then launches
 * MainActivity and checks its tab host. The four tab fragments are found by the tags tab0 to tab3
 * and compared by their hidden state, so a tab switch shows up as a change in that list.
 */
package com.rs.weather.microcosmic.app

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.repository.WGWeatherRepository
import com.rs.weather.microcosmic.ui.MainActivity
import com.rs.weather.microcosmic.ui.adress.WGCitySelectActivity
import com.rs.weather.microcosmic.util.YZMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The app's start and its notification channel. */
class WGApplicationTest : AppTest() {
    @Test
    fun startSetsUpTheMainProcessAndShowsTheWeatherTab() {
        // main-process set-up: Koin, the channel, the notification channel
        assertNotNull(GlobalContext.get().koin.get<WGWeatherRepository>())
        // The channel value is read back from the same key-value store that the app writes to at
        // start.
        assertEquals("official", YZMmkvUtil.getString("dst_chl"))
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("Notifa")
        assertEquals("天气预报" to NotificationManager.IMPORTANCE_LOW, channel.name to channel.importance)

        val main = launchApp().get() as FragmentActivity
        assertTrue(main is MainActivity)
        // !! fails the test if any tag is missing.
        val tabs = (0..3).map { main.supportFragmentManager.findFragmentByTag("tab$it")!! }
        // On start only tab0, the weather tab, is visible.
        assertEquals(listOf(false, true, true, true), tabs.map { it.isHidden })
        // no city saved yet: the weather tab says so and the city picker opens
        assertEquals("天气预报", main.findViewById<TextView>(R.id.tvHeadAddress).text.toString())
        assertEquals(View.VISIBLE, tabs[0].requireView().findViewById<View>(R.id.ll_net_error).visibility)
        // With no city saved, the app queues the city picker during start.
        assertEquals(WGCitySelectActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the bottom bar switches tabs
        main.findViewById<View>(R.id.tv_tab_mortgage).performClick()
        idle(300)
        // The bottom-bar button tv_tab_mortgage shows the last tab, tab3.
        assertEquals(listOf(true, true, true, false), tabs.map { it.isHidden })
    }
}
