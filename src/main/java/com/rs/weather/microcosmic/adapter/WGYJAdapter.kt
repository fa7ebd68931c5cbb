/*
 * Binds each Date to a calendar card. CalendarDate supplies the Gregorian day.month, year and
 * weekday. LunarCalendar supplies the lunar month and day names, the ganzhi year, the zodiac, and
 * the duty-god, twelve-god and star lines. The card ends with a label giving the date's distance
 * from today, and weekend days are coloured red.
 */
package com.rs.weather.microcosmic.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.util.YZDateUtil
import java.text.SimpleDateFormat
import java.util.Date
import calendar.lunar.core.CalendarDate
import calendar.lunar.core.LunarCalendar

class WGYJAdapter() : BaseQuickAdapter<Date, BaseViewHolder>(R.layout.item_calendar) {
        override fun convert(holder: BaseViewHolder, item: Date) {
            val calendar = CalendarDate.fromDate(item)
            // Day comes before month, so day 7 of month 3 shows as "7.3".
            holder.setText(R.id.calendarDate, calendar.day.toString() + "." + calendar.month.toString())
            holder.setText(R.id.calendarYear, calendar.year.toString())
            holder.setText(R.id.calendarWeek, "周" + calendar.weekName)
            val lunar = LunarCalendar.fromDate(item)
            holder.setText(R.id.calendarLunarDate, lunar.getMonthName() + "月" + lunar.getDayName())
            holder.setText(R.id.calendarLunar, (lunar.getGanZhiYear() + "年 " + lunar.getLunarMonth() + "月 "
                    + lunar.getLunarDay() + "日【属" + lunar.getZodiac() + "】"))
            holder.setText(R.id.calendarDepartment, "值神: " + lunar.getGodName() + "  十二神: " + lunar.getTwelveGodNumber() + "日")
            holder.setText(R.id.calendarZQ, "星宿: " + lunar.getStarName() + lunar.getStarSymbol() + lunar.getStarTail() + "宿星")
            // weekIndex 0 and 6 take the red weekend colour. Each branch sets all three views, so
            // a recycled card never keeps the other colour scheme.
            if (calendar.weekIndex != 0 && calendar.weekIndex != 6) {
                holder.setTextColor(R.id.calendarDate, Color.parseColor("#282828"))
                holder.setTextColor(R.id.calendarYear, Color.parseColor("#282828"))
                holder.setTextColor(R.id.calendarWeek, Color.parseColor("#989898"))
            } else {
                holder.setTextColor(R.id.calendarDate, Color.parseColor("#BE4943"))
                holder.setTextColor(R.id.calendarYear, Color.parseColor("#BE4943"))
                holder.setTextColor(R.id.calendarWeek, Color.parseColor("#BE4943"))
            }

            //天数
            val today = YZDateUtil.toLocaleString(Date(), "yyyy-MM-dd")
            val day = YZDateUtil.getIntervalDaysByDate(SimpleDateFormat("yyyy-MM-dd").parse(today), item)
            // A negative interval clears the label, so a recycled card loses its old text.
            // Intervals of 0, 1 and 2 get fixed words, and larger counts read as N天后: 5 gives
            // "5天后".
            if (day<0){
                holder.setText(R.id.calendarLunarTomorrow, "")
            }else if (day == 0)//今天
            {
                holder.setText(R.id.calendarLunarTomorrow, "今天")
            } else if (day == 1)//明天
            {
                holder.setText(R.id.calendarLunarTomorrow, "明天")
            } else if (day == 2)//后天
            {
                holder.setText(R.id.calendarLunarTomorrow, "后天")
            } else if (day > 2) {
                holder.setText(R.id.calendarLunarTomorrow, day.toString() + "天后")
            }
        }

}
