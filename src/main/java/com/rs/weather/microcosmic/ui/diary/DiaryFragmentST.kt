/*
 * Shows the date held in cDate and offers two actions: the calendar icon opens
 * DiaryCalendarActivityST, and the write button opens the editor for a new entry on that day. The
 * write button refuses when five entries already exist for the day.
 */
package com.rs.weather.microcosmic.ui.diary

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.base.WGBaseFragment
import com.rs.weather.microcosmic.ui.diary.calcore.utils.CalendarSTUtil
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil

class DiaryFragmentST : WGBaseFragment() {
    /**
     * Taken once when the fragment is created and never updated afterwards.
     */
    var cDate = CalendarSTUtil.currentDate

    override fun setLayoutResId(): Int {
        return R.layout.fragment_diary_st;
    }

    override fun initData() {
        // Writes month.day followed by a slash, the weekday from YZDateUtils.getWeek, and the full
        // year-month-day line.
        requireView().findViewById<TextView>(R.id.tv_date).text = "${cDate[1]}.${cDate[2]}/"
        requireView().findViewById<TextView>(R.id.tv_week).text = YZDateUtils.getWeek(cDate[0], cDate[1], cDate[2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text = "${cDate[0]}年${cDate[1]}月${cDate[2]}日"
    }

    override fun initView() {
        YZStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))
        YZRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_cal), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), DiaryCalendarActivityST::class.java))
            }
        })
        YZRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_write_rj), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Counts from storage on every click, so entries written since the fragment opened
                // are included.
                val list = DiarySTUtils.getDiaryList()
                val realList = ArrayList<WriteRecordSTBean>()
                list.forEach {
                    if (it.time.contentEquals(cDate)) {
                        realList.add(it)
                    }
                }
                if (realList.size >= 5) {
                    Toast.makeText(requireContext(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                   return
                }
               // No EditDiaryInterface is passed here, unlike the calendar activity.
               WriteDiaryActivityST.actionStart(requireActivity(), WriteRecordSTBean(time = cDate)   )
            }
        })
    }
}
