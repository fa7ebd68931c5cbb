/*
 * Shows a month calendar and the diary entries saved for the day picked on it, with buttons to
 * change month, add an entry or open one. cDate holds the selected day, and showAdapter filters
 * the stored entries by it into realList and the adapter. The calendar's single-choice callback
 * changes cDate and refilters. The editor gets this activity as its EditDiaryInterface, so edit()
 * reloads the list and redraws the calendar's days when it calls back. realList, the add limit and
 * item clicks all depend on the latest showAdapter run.
 */
package com.rs.weather.microcosmic.ui.diary

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.ui.diary.calcore.bean.DateSTBean
import com.rs.weather.microcosmic.ui.diary.calcore.listener.OnPagerSTChangeListener
import com.rs.weather.microcosmic.ui.diary.calcore.listener.OnSingleSTChooseListener
import com.rs.weather.microcosmic.ui.diary.calcore.utils.CalendarSTUtil
import com.rs.weather.microcosmic.ui.diary.calcore.weiget.CalendarSTView
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil

class DiaryCalendarActivityST : WGBaseActivity(), EditDiaryInterface {
    var realList: MutableList<WriteRecordSTBean>? = null
    var diaryListAdapter: DiaryListSTAdapter? = null
    /**
     * Selected day as year, month and day. It starts at CalendarSTUtil.currentDate and is replaced
     * on each calendar pick. It is the filter for the list and the time given to new entries.
     */
    private var cDate: IntArray = CalendarSTUtil.currentDate
    /**
     * Called back from the editor after a change. It rereads storage, then asks the calendar to
     * refresh its days.
     */
    override fun edit(status: String) {
        showAdapter()
        findViewById<CalendarSTView>(R.id.calendarView).refreshDay()
    }

    /**
     * Reads the whole stored list on each call. It keeps entries whose time array matches cDate
     * element by element, because contentEquals compares contents rather than array identity.
     */
    private fun showAdapter() {
        val list = DiarySTUtils.getDiaryList()
        val realList = ArrayList<WriteRecordSTBean>()
        list.forEach {
            if (it.time.contentEquals(cDate)) {
                realList.add(it)
            }
        }
        // The field is replaced so that the add button's count and item clicks use the list the
        // adapter was given.
        this.realList = realList
        // When no entry matches, the list is only hidden. The adapter keeps its previous items out
        // of sight.
        if (realList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rcv_diary).isVisible = false
        } else {
            findViewById<RecyclerView>(R.id.rcv_diary).isVisible = true
            diaryListAdapter?.setNewInstance(realList)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_diary_calendar_st
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_solar).text = "${cDate[0]}年${cDate[1]}月"
        // The calendar is set up from strings built out of cDate, "year.month" for the shown month
        // and "year.month.day" for the selected day, then init() is called.
        findViewById<CalendarSTView>(R.id.calendarView).setInitDate(cDate[0].toString() + "." + cDate[1])
            .setSingleDate(cDate[0].toString() + "." + cDate[1] + "." + cDate[2]).init()
        showAdapter()
        // Picking a day moves cDate to date.solar and refilters, so the list follows the
        // selection.
        findViewById<CalendarSTView>(R.id.calendarView).setOnSingleChooseListener(object : OnSingleSTChooseListener {
            override fun onSingleChoose(view: View?, date: DateSTBean) {
                cDate = date.solar
                showAdapter()
            }
        })
        // Paging only rewrites the header. cDate and the list stay on the last picked day.
        findViewById<CalendarSTView>(R.id.calendarView).setOnPagerChangeListener(object : OnPagerSTChangeListener {
            override fun onPagerChanged(position: Int, date: IntArray) {
                Log.e("position", position.toString())
                findViewById<TextView>(R.id.tv_solar).text = "${date[0]}年${date[1]}月"
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        YZStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_calendar_top))
        YZStatusBarUtil.darkMode(this, true)
        YZMmkvUtil.set("isFirst",true)
        YZMmkvUtil.set("isFirst4",true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        YZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<CalendarSTView>(R.id.calendarView).lastMonth()
            }
        })
        YZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_right), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<CalendarSTView>(R.id.calendarView).nextMonth()
            }
        })
        YZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_add), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Adding is refused once five or more entries exist for cDate. Otherwise the
                // editor opens with a new record stamped with cDate.
                if (!realList.isNullOrEmpty() && realList!!.size>=5) {
                    Toast.makeText(this@DiaryCalendarActivityST,"同一天内，最多可写5篇日记",Toast.LENGTH_SHORT).show()
                    return
                }
                WriteDiaryActivityST.actionStart(
                    this@DiaryCalendarActivityST, WriteRecordSTBean(
                        time = cDate
                    ), this@DiaryCalendarActivityST
                )
            }
        })
        diaryListAdapter = DiaryListSTAdapter()
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll by
        // itself.
        var layoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }

        findViewById<RecyclerView>(R.id.rcv_diary).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcv_diary).adapter = diaryListAdapter
        // The position indexes realList, which matches the adapter only because both are set
        // together in showAdapter.
        diaryListAdapter?.setOnItemClickListener { adapter, view, position ->
            WriteDiaryActivityST.actionStart(
                this,
                realList!![position],
                this@DiaryCalendarActivityST
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
