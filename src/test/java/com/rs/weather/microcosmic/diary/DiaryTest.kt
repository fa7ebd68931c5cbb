/*
 * Exercises the diary tab end to end: the tab's date line, month paging in the calendar activity,
 * writing an entry with weather, mood and background, reading it back from the calendar, deleting
 * it, and the store's rules. next() takes each activity the app starts from the shadow start queue
 * and launches it, and DiarySTUtils reads the diary store to check what the screens saved.
 * Calendar days are tapped and sampled at positions computed from the month's first weekday and
 * fixed dp offsets, so those helpers depend on the calendar's drawn layout.
 */
package com.rs.weather.microcosmic.diary

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.diary.DiarySTUtils
import com.rs.weather.microcosmic.ui.diary.WeatherSTBean
import com.rs.weather.microcosmic.ui.diary.WriteRecordSTBean
import com.rs.weather.microcosmic.ui.diary.calcore.utils.CalendarSTUtil
import com.rs.weather.microcosmic.ui.diary.calcore.weiget.CalendarSTView
import com.rs.weather.microcosmic.util.YZMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The diary tab, its calendar, writing, reading, editing and deleting entries. */
class DiaryTest : AppTest() {
    /**
     * today holds year, month and day; the month is 1-based, since the header shows it unchanged.
     */
    private val today = CalendarSTUtil.currentDate

    /**
     * After the click it idles, so that any dialog or started activity from the click exists
     * before the next step.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle(300) }
    /**
     * This fails unless the latest dialog is still showing.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    private fun Dialog.pick(list: Int, position: Int) {
        // !! fails when the row at that position has not been laid out yet.
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(300)
    }

    /** Opens the write screen the app started, as Android would. */
    private fun next(): Activity = launch(shadowOf(app).nextStartedActivity).get()

    /**
     * Builds entry [id] for a [year, month, day], with the title t<id> unless one is given, the
     * content c<id>, and a fixed weather.
     */
    private fun entry(id: Int, time: IntArray, title: String = "t$id") =
        WriteRecordSTBean(id, time, title, "c$id", WeatherSTBean(R.mipmap.tab2, "晴天"))

    @Test
    fun diaryTabCalendarWriteAndDelete() {
        val main = launchApp().get()
        // This drains the picker started on the first run, so that next() later returns the
        // calendar.
        shadowOf(app).nextStartedActivity // the city picker of the first start
        main.click(R.id.tv_tab_diary)
        assertTrue(screenText(main).contains("${today[0]}年${today[1]}月${today[2]}日"))
        screenshot(main, "DiaryFragmentST")

        main.click(R.id.iv_cal)
        val cal = next()
        val solar = cal.findViewById<TextView>(R.id.tv_solar)
        assertEquals("${today[0]}年${today[1]}月", solar.text)
        // tap dispatches touches through the decor view at window coordinates, instead of calling
        // performClick.
        cal.tap(R.id.iv_right)
        // December rolls over to January of the next year; for example, 2024 and 12 give 2025年1月.
        val nextMonth = if (today[1] == 12) "${today[0] + 1}年1月" else "${today[0]}年${today[1] + 1}月"
        assertEquals(nextMonth, solar.text)
        cal.tap(R.id.iv_left)
        assertEquals("${today[0]}年${today[1]}月", solar.text)
        // No entry exists for today yet, so the diary list is hidden.
        assertFalse(cal.findViewById<View>(R.id.rcv_diary).isShown)

        // a new entry for today with weather, mood and background
        cal.click(R.id.iv_add)
        val write = next()
        write.findViewById<EditText>(R.id.et_title).setText("晴天出游")
        write.findViewById<EditText>(R.id.et_content).setText("去公园散步")
        write.click(R.id.ll_select_weather)
        // The mood dialog reuses the list id rcv_weather; its index 1 is 平静, as the assertion
        // below shows.
        dialog().pick(R.id.rcv_weather, 0)
        write.click(R.id.ll_select_feel)
        screenshot(write, "AddFeelDialogST")
        dialog().pick(R.id.rcv_weather, 1)
        write.click(R.id.ll_img)
        // Background index 2 is saved as dairy_bg_3_st.
        dialog().pick(R.id.rcv_image, 2)
        assertTrue(screenText(write).containsAll(listOf("晴天", "平静")))
        screenshot(write, "WriteDiaryActivityST")
        write.click(R.id.iv_save)
        assertTrue(write.isFinishing)

        val saved = DiarySTUtils.getDiaryList().single()
        assertEquals(1, saved.id)
        // The first entry takes id 1, and the diary_id counter records that id.
        assertEquals(1, YZMmkvUtil.getInt("diary_id"))
        assertTrue(saved.time!!.contentEquals(today))
        assertEquals(listOf("晴天出游", "去公园散步", "晴天", "平静", R.mipmap.dairy_bg_3_st),
            listOf(saved.title, saved.content, saved.weatherBean!!.name, saved.feelBean!!.name, saved.imageBean!!.iconId))
        // the calendar was called back: its list shows the entry
        idle(300)
        // The calendar refreshed its list after the save without being reopened.
        val list = cal.findViewById<RecyclerView>(R.id.rcv_diary)
        assertTrue(list.isShown)
        assertTrue(screenText(cal).containsAll(listOf("晴天出游", "去公园散步", "晴天 · 平静")))
        screenshot(cal, "DiaryCalendarActivityST")

        // another day's entry shows when that day is tapped on the calendar
        val other = if (today[2] == 1) 2 else 1
        // The entry goes straight into the store with id 5, bypassing the write screen.
        DiarySTUtils.insertDiary(entry(5, intArrayOf(today[0], today[1], other), "月初"))
        tapDay(cal.findViewById(R.id.calendarView), other)
        assertEquals(listOf("月初"), titles(list))
        tapDay(cal.findViewById(R.id.calendarView), today[2])
        assertEquals(listOf("晴天出游"), titles(list))

        // opened read-only; the edit sheet's delete removes it and the calendar list empties
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(300)
        val view = next()
        assertEquals("晴天出游", view.findViewById<EditText>(R.id.et_title).text.toString())
        assertFalse(view.findViewById<View>(R.id.et_title).isEnabled)
        // On a read-only entry, the save button opens the edit sheet instead of saving.
        view.click(R.id.iv_save)
        screenshot(view, "EditDiarySTDialog")
        dialog().findViewById<View>(R.id.iv_delete).performClick()
        idle(300)
        assertTrue(view.isFinishing)
        // Delete removes only that id, so the other day's entry remains.
        assertEquals(listOf("月初"), DiarySTUtils.getDiaryList().map { it.title })
        assertFalse(list.isShown)
        // the day marks were read again: the other day keeps its dot, today's is gone
        val calendar = cal.findViewById<CalendarSTView>(R.id.calendarView)
        // The other day still samples the dot colour, while today's spot now samples a different
        // colour, which shows the marks were recomputed.
        assertEquals(Color.parseColor("#FF6060"), mark(calendar, other))
        assertEquals(Color.parseColor("#5099FF"), mark(calendar, today[2]))
    }

    /** The colour where the calendar draws [day]'s diary dot. */
    private fun mark(calendar: CalendarSTView, day: Int): Int {
        // The whole view is drawn into a bitmap so that a pixel can be sampled without a window.
        val bitmap = Bitmap.createBitmap(calendar.width, calendar.height, Bitmap.Config.ARGB_8888)
        calendar.draw(Canvas(bitmap))
        val (x, y) = cell(calendar, day)
        // The sample is taken 11dp below the cell centre; for example, at density 2 that is 22px
        // lower.
        return bitmap.getPixel(x.toInt(), (y + 11 * calendar.resources.displayMetrics.density).toInt())
    }

    private fun cell(calendar: CalendarSTView, day: Int): Pair<Float, Float> {
        // The cell index counts from the top-left of the grid: the leading cells from
        // getFirstWeekOfMonth, then day - 1. For example, an offset of 3 and day 10 give cell 12,
        // which is column 5 of row 1.
        val cell = CalendarSTUtil.getFirstWeekOfMonth(today[0], today[1]) + day - 1
        // x is the centre of the column in a seventh of the width, and y is a 32dp header plus
        // centred 44dp rows, scaled by density. For cell 12 this gives x = width / 7 × 5.5 and y =
        // (32 + 44 × 1.5)dp = 98dp.
        return calendar.width / 7f * (cell % 7 + 0.5f) to (32 + 44 * (cell / 7 + 0.5f)) * calendar.resources.displayMetrics.density
    }

    private fun titles(list: RecyclerView): List<String> {
        idle(300)
        // Only laid-out children are read, so this relies on the list being short enough to show
        // every row.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_st_diary_title).text.toString() }
    }

    /** Taps [day] of the shown month where the calendar draws it. */
    private fun tapDay(calendar: CalendarSTView, day: Int) {
        val (x, y) = cell(calendar, day)
        touch(calendar, x, y)
    }

    /** A finger's tap at ([x], [y]) of [view]. */
    private fun touch(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Down and up share one timestamp, so the view receives an instant tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        idle(300)
    }

    /** A finger's tap on the middle of view [id], as the window receives it. */
    private fun Activity.tap(id: Int) {
        val view = findViewById<View>(id)
        // Window coordinates are used because the events go to the decor view, which hit-tests
        // from the window's origin.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        touch(window.decorView, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    @Test
    fun diaryRules() {
        // the store: insert replaces an entry of the same id, delete removes by id
        val day = intArrayOf(2024, 5, 1)
        DiarySTUtils.insertDiary(entry(1, day))
        DiarySTUtils.insertDiary(entry(2, day))
        DiarySTUtils.insertDiary(entry(1, day, "changed"))
        // Re-inserting id 1 replaced the old entry and moved it after id 2.
        assertEquals(listOf(2 to "t2", 1 to "changed"), DiarySTUtils.getDiaryList().map { it.id to it.title })
        DiarySTUtils.deleteDiary(entry(2, day))
        assertEquals(listOf(1), DiarySTUtils.getDiaryList().map { it.id })
        assertNull(DiarySTUtils.getDiaryWithId(2))

        // five entries a day: the calendar and the tab refuse a sixth for today
        DiarySTUtils.deleteDiary(entry(1, day))
        // Five entries fill today, and the counter is set to match so that new ids continue at 6.
        for (id in 1..5) DiarySTUtils.insertDiary(entry(id, today))
        YZMmkvUtil.set("diary_id", 5)
        val main = launchApp().get()
        shadowOf(app).nextStartedActivity
        main.click(R.id.tv_tab_diary)
        main.click(R.id.iv_cal)
        val cal = next()
        cal.click(R.id.iv_add)
        // The calendar's add button checks the daily limit.
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        main.click(R.id.tv_write_rj)
        // The tab's write button checks the same limit.
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        // A refusal starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
        // This frees one slot, leaving entries 1 to 4 for today.
        DiarySTUtils.deleteDiary(entry(5, today))

        // editing entry 1 keeps its id and place in the count
        cal.findViewById<RecyclerView>(R.id.rcv_diary).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = next()
        edit.click(R.id.iv_save)
        dialog().findViewById<View>(R.id.iv_edit).performClick()
        edit.findViewById<EditText>(R.id.et_title).setText("改过")
        idle(2000)
        edit.click(R.id.iv_save)
        assertTrue(edit.isFinishing)

        // a new entry: its id is one past "diary_id"; saving needs a title and a text; leaving with both asks first
        main.click(R.id.tv_write_rj)
        val write = next()
        write.click(R.id.iv_save)
        // The title is checked before the content.
        assertEquals("请编辑日记标题", ShadowToast.getTextOfLatestToast())
        write.findViewById<EditText>(R.id.et_title).setText("标题")
        idle(2000)
        write.click(R.id.iv_save)
        assertEquals("请编辑日记内容", ShadowToast.getTextOfLatestToast())
        write.findViewById<EditText>(R.id.et_content).setText("内容")
        // With both fields filled, pressing back asks before leaving.
        write.click(R.id.iv_back)
        assertTrue(screenText(write).contains("日记还没有保存，确定退出吗？"))
        screenshot(write, "DiaryOutDialogST")
        dialog().findViewById<View>(R.id.tv_confirm_cancel).performClick()
        // The system back key leads to the same question, and the screen stays open.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) write.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        idle(300)
        assertFalse(write.isFinishing)
        dialog().findViewById<View>(R.id.tv_confirm_cancel).performClick()
        idle(2000)
        write.click(R.id.iv_save)
        assertTrue(write.isFinishing)
        // The list is sorted by id because the store's order depends on insertion and replacement.
        assertEquals(listOf(1 to "改过", 2 to "t2", 3 to "t3", 4 to "t4", 6 to "标题"),
            DiarySTUtils.getDiaryList().map { it.id to it.title }.sortedBy { it.first })
    }
}
