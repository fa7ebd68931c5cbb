package com.rs.weather.microcosmic.translate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.translate.LDTranslationActivity
import com.rs.weather.microcosmic.ui.translate.WheelView
import com.rs.weather.microcosmic.util.YZMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Random

/** A photo picked from the main screen's 翻译 entry, translated through the stand-in service. */
class TranslationTest : AppTest() {

    /** Picks [file] through the main screen's 翻译 entry and opens the translation screen it starts. */
    private fun translate(file: File): Activity = open(file).get().also { awaitAnswer() }

    private fun open(file: File): ActivityController<out Activity> {
        val main = launchApp().get()
        shadowOf(app).nextStartedActivity // the city picker of the first start
        main.findViewById<View>(R.id.tv_tab_translate).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LDTranslationActivity::class.java.name, started.component!!.className)
        // not AppTest.launch: a test may leave the screen before the answer comes
        return Robolectric.buildActivity(LDTranslationActivity::class.java, started).setup()
    }

    /** Idles until the translation shows its toast or its tip (compressing and the service take real time). */
    private fun awaitAnswer() {
        // Gives up after 300 × 0.5 s = 150 s of idle time; the caller's checks then fail.
        repeat(300) {
            if (ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog()?.isShowing == true) return
            idle(500)
        }
    }

    /** A 1600 x 800 photo: noise above (so that it is worth compressing), plain red below. */
    private fun photo(): File {
        // The fixed seed gives the same noise, and so the same upload, on every run.
        val random = Random(1)
        val bitmap = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        // Rows 0 to 399 get random colours with alpha forced to 0xFF so they stay opaque. Rows 400
        // to 799 stay red.
        bitmap.setPixels(IntArray(1600 * 400) { random.nextInt() or 0xFF000000.toInt() }, 0, 1600, 0, 0, 1600, 400)
        // Lossless PNG at quality 100 keeps the noise, so the file stays large.
        return File(app.filesDir, "photo.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun shown(activity: Activity) =
        (activity.findViewById<ImageView>(R.id.iv_translation_content).drawable as BitmapDrawable).bitmap

    private fun tapImage(activity: Activity) {
        activity.findViewById<View>(R.id.iv_translation_content).performClick()
        idle(2000) // taps within 2 s are dropped
    }

    @Test
    fun translatePhotoFromMain() {
        // The keys are stored before the screen starts; the refused-keys test uses empty ones.
        YZMmkvUtil.set("ak", "test-ak")
        YZMmkvUtil.set("sk", "test-sk")
        val screen = translate(photo())
        assertEquals("翻译成功", ShadowToast.getTextOfLatestToast())
        // the server's picture of the Luban-compressed upload (half size), red shown inverted
        val translated = shown(screen)
        assertEquals(800 to 400, translated.width to translated.height)
        // After halving, the red half fills rows 200 to 399, so (400, 320) lies in it and shows
        // red inverted.
        assertEquals(Color.CYAN, near(translated.getPixel(400, 320)))
        assertTrue(screenText(screen).containsAll(listOf("自动检测", "英语", "点击图片切换原图", "重新拍摄")))
        screenshot(screen, "LDTranslationActivity")

        tapImage(screen)
        // Row 4/5 of 800 is row 640, inside the original's red half.
        assertEquals(Color.RED, near(shown(screen).let { it.getPixel(it.width / 2, it.height * 4 / 5) }))
        assertEquals("点击图片切换译图", screen.findViewById<TextView>(R.id.tv_qh).text)
        tapImage(screen)
        assertEquals(Color.CYAN, near(shown(screen).getPixel(400, 320)))

        // other languages from the two wheels, then translated again
        screen.findViewById<View>(R.id.ly_translation).performClick()
        idle(300)
        // single() fails unless exactly one dialog fragment is open.
        val dialog = (screen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val wheels = listOf(R.id.ry_form, R.id.ry_to).map { dialog.requireView().findViewById<WheelView>(it) }
        wheels[0].settleAt(2) // "" 自动检测 英语 [中文]
        wheels[1].settleAt(3) // "" 英语 中文 日语 [韩语]
        screenshot(screen, "LDTranslationDialog")
        // Without the reset, the earlier "翻译成功" would pass the check below.
        ShadowToast.reset()
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        awaitAnswer()
        assertTrue(screenText(screen).containsAll(listOf("中文", "韩语")))
        assertEquals("翻译成功", ShadowToast.getTextOfLatestToast())

        // leaving asks first
        screen.onBackPressed()
        assertTrue(screenText(screen).contains("返回将放弃已拍摄页面，确认返回吗？"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_sure).performClick()
        assertTrue(screen.isFinishing)
    }

    /** Lifts the finger with [rows] rows scrolled away, as a drag ends, and lets the wheel settle. */
    private fun WheelView.settleAt(rows: Int) {
        // Each row is taken as 40 dp; at density 2, two rows are 160 px.
        scrollTo(0, rows * resources.displayMetrics.density.times(40).toInt())
        val t = SystemClock.uptimeMillis()
        // The wheel settles when the finger lifts, so only an up event is sent.
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle(500)
    }

    /** The colour rounded to the nearest of the pure ones (JPEG shifts values a little). */
    private fun near(color: Int) = Color.rgb(
        if (Color.red(color) > 127) 255 else 0, if (Color.green(color) > 127) 255 else 0, if (Color.blue(color) > 127) 255 else 0)

    @Test
    fun serviceErrorEndsWithATip() {
        // a file the service cannot read: its error ends in the tip, whose button closes the screen
        YZMmkvUtil.set("ak", "test-ak")
        YZMmkvUtil.set("sk", "test-sk")
        // A text file with a picture's name.
        val screen = translate(File(app.filesDir, "note.jpg").apply { writeText("not a picture") })
        assertTrue(screenText(screen).contains("没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确"))
        screenshot(screen, "CommonTipDialog")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_sure).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun refusedKeysEndWithATipAndALeftScreenGetsNoAnswer() {
        // keys the token service refuses: the tip, not the scanning overlay for good
        YZMmkvUtil.set("ak", "")
        YZMmkvUtil.set("sk", "")
        val screen = translate(photo())
        assertTrue(screenText(screen).contains("没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确"))
        // left at once: the answer that comes later reaches no dead screen
        YZMmkvUtil.set("ak", "test-ak")
        YZMmkvUtil.set("sk", "test-sk")
        // After these resets, any toast or dialog could only come from the destroyed screen.
        ShadowToast.reset()
        ShadowDialog.reset()
        // Destroyed right after setup, before the answer can arrive.
        open(photo()).pause().stop().destroy()
        // 15 s of idle time for the late answer to come.
        repeat(30) { idle(500) }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
