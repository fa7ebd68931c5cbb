/*
 * Drives the settings screen, the update check and the feedback form the way a user reaches them,
 * by tapping rows on the city manager. Each screen is opened by tapping and then launching the
 * next intent Robolectric recorded, so intents must be read in the order they were started. The
 * settings test keeps one WGProtectActivity through all its steps: status rows, the notification
 * repair, the about and privacy pages, the switch, and two passes through the data-clearing
 * dialogs. The update test compares the installed version with the offered one, and the feedback
 * test reads what StandInServer recorded.
 */
package com.rs.weather.microcosmic.mine

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.PowerManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adress.shownText
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.ui.adress.WGCityManagerActivity
import com.rs.weather.microcosmic.ui.mine.WGAboutUsActivity
import com.rs.weather.microcosmic.ui.mine.WGProtectActivity
import com.rs.weather.microcosmic.ui.mine.WGUsageDialogActivity
import com.rs.weather.microcosmic.ui.wb.WGWebActivity
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.tencent.mmkv.MMKV
import lib.common.core.base.config.WGKK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Settings, the update check and feedback, reached from the city manager as the user does. */
class WGProtectTest : AppTest() {

    /**
     * Stores one city (上海市, 310000) before launching, so the manager has a list to show and
     * cityCount starts at 1 in the settings test.
     */
    private fun manager(): Activity {
        YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        return launch(Intent(app, WGCityManagerActivity::class.java)).get()
    }

    /** Taps [id] on [activity] and launches the activity that the tap starts. */
    private fun open(activity: Activity, id: Int): Activity {
        activity.findViewById<View>(id).performClick()
        // Gives the tap's handler time to start its activity; nextStartedActivity then removes
        // that intent from the queue, and launch turns it into a running screen.
        idle(700)
        return launch(shadowOf(app).nextStartedActivity).get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Looks up the newest dialog on every call, so after the first question of the two-step delete
     * it reaches the second dialog's button, not the first one's.
     */
    private fun sure(): View = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_sure)

    @Test
    fun settings() {
        // Notifications off and battery optimisation ignored give the two rows the 去修复 and 已开启
        // states checked below.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val protect = open(manager(), R.id.ll_setting) as WGProtectActivity
        screenshot(protect)
        assertEquals("V 1.0.0", protect.text(R.id.tv_version))
        assertEquals("4", protect.text(R.id.tv_num))
        assertEquals(View.GONE, protect.findViewById<View>(R.id.pro_sp).visibility)
        assertEquals("去修复", protect.text(R.id.tv_safe_nit))
        assertEquals("已开启", protect.text(R.id.tv_bat_whit))
        // a repair row opens the system page, then the usage hint over it (newest comes first)
        protect.findViewById<View>(R.id.pro_safe_notifa).performClick()
        idle(700)
        // Each nextStartedActivity call removes one intent, so these two reads see the usage hint
        // first and the system page second.
        assertEquals(WGUsageDialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).nextStartedActivity.action)
        // back from it with notifications on
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        // Feeding a result back makes the screen read the notification state again; since
        // notifications are now enabled, the row turns to 已修复.
        shadowOf(protect).receiveResult(Intent("android.settings.APP_NOTIFICATION_SETTINGS"), Activity.RESULT_OK, null)
        assertEquals("已修复", protect.text(R.id.tv_safe_nit))

        // Both pages are opened from protect, so the settings screen is still the one tapped
        // afterwards.
        val about = open(protect, R.id.rl_about)
        assertEquals(WGAboutUsActivity::class.java, about.javaClass)
        assertTrue(screenText(about).containsAll(listOf("关于我们", "V 1.0.0")))
        screenshot(about)
        val web = open(protect, R.id.rl_ys)
        assertEquals(WGWebActivity::class.java, web.javaClass)
        assertEquals("隐私协议", web.findViewById<View>(R.id.rl_top).shownText("隐私协议").text)
        screenshot(web)
        assertEquals("http://app-api.example/protocol/wgtq/privacy.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        val check = protect.findViewById<View>(R.id.iv_check)
        assertFalse(check.isSelected)
        check.performClick()
        // One tap flips both the view's selection and WGKK's open flag; the second tap must clear
        // both.
        assertTrue(check.isSelected && WGKK.getInstance().isOpen())
        check.performClick()
        assertFalse(check.isSelected || WGKK.getInstance().isOpen())

        // withdrawing consent, then deleting the account (two questions), each clears the data 3 s later
        for (steps in listOf(listOf(R.id.rl_delete_user), listOf(R.id.rl_delete, 0))) {
            // Setting permission to 1 first means that reading 0 afterwards, rather than the
            // default -1, shows the key was reset to 0 and not removed.
            YZMmkvUtil.setLong("permission", 1)
            protect.findViewById<View>(steps[0]).performClick()
            idle(300)
            if (steps.size > 1) {
                sure().performClick()
                idle(300)
                assertEquals("再次确认", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm_title).text)
            }
            screenshot(protect, "WGProtectActivity-dialog")
            sure().performClick()
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("3s后将自动退出应用"))
            // The 2800 ms and 400 ms waits bracket the 3 s delay: the city is still there at 2.8 s
            // and gone by 3.2 s.
            idle(2800)
            assertEquals(1, cityCount())
            idle(400)
            assertEquals(0, cityCount())
            assertEquals(0L, MMKV.defaultMMKV().decodeLong("permission", -1))
            // Puts the city back so the second pass also starts with one city.
            YZCityUtils.insertCity(WGAdressManagerBean("上海市", "310000"))
        }
    }

    private fun cityCount() = YZCityUtils.getSelectCitys().size

    @Test
    fun updateCheck() {
        // installed 1.0.0, the server offers 1.1.0
        val manager = manager()
        manager.findViewById<View>(R.id.ll_updateVersion).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 V1.1.0", dialog.findViewById<TextView>(R.id.tv_confirm_title).text)
        screenshot(manager, "WGNewVersionDialog")
        sure().performClick()
        // Confirming the dialog starts an intent whose data is the 1.1.0 download address.
        assertEquals("http://app-api.example/download/wgtq-1.1.0.apk", shadowOf(app).nextStartedActivity.dataString)
        // once 1.1.0 is installed, the settings screen finds nothing newer
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1.0"
        val protect = open(manager, R.id.ll_setting)
        protect.findViewById<View>(R.id.rl_update).performClick()
        idle()
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedback() {
        val feedback = open(manager(), R.id.ll_feedback)
        // Counts the submissions already recorded, so the checks below look only at what this test
        // adds.
        val before = StandInServer.feedbacks().size
        feedback.findViewById<View>(R.id.tv_feedback_submit).performClick()
        idle()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // The empty form is refused with a toast, and nothing reaches StandInServer.
        assertEquals(before, StandInServer.feedbacks().size)
        feedback.findViewById<TextView>(R.id.et_feedback_content).text = "  希望增加空气质量提醒  "
        feedback.findViewById<TextView>(R.id.et_feedback_contact).text = "13800000000"
        screenshot(feedback)
        idle(2000)
        feedback.findViewById<View>(R.id.tv_feedback_submit).performClick()
        idle()
        val sent = StandInServer.feedbacks()
        assertEquals(before + 1, sent.size)
        // The content arrives trimmed of its surrounding spaces, and the contact number is sent
        // with it.
        assertTrue(sent.last(), sent.last().contains("\"content\":\"希望增加空气质量提醒\"") && sent.last().contains("13800000000"))
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }
}
