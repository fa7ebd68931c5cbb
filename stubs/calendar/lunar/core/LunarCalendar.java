// Stand-in for an unpublished calendar library's lunar day (calendar.lunar.core), handing on to cn.6tail:lunar.
package calendar.lunar.core;

import com.nlf.calendar.Lunar;

import java.util.Date;

public class LunarCalendar {
    private final Lunar lunar;

    private LunarCalendar(Lunar lunar) {
        this.lunar = lunar;
    }

    public static LunarCalendar fromDate(Date date) {
        return new LunarCalendar(Lunar.fromDate(date));
    }

    public String getMonthName() {
        return lunar.getMonthInChinese();
    }

    public String getDayName() {
        return lunar.getDayInChinese();
    }

    public String getGanZhiYear() {
        return lunar.getYearInGanZhi();
    }

    public String getLunarMonth() {
        return lunar.getMonthInGanZhi();
    }

    public String getLunarDay() {
        return lunar.getDayInGanZhi();
    }

    public String getZodiac() {
        return lunar.getYearShengXiao();
    }

    /** The day's duty god (值神). */
    public String getGodName() {
        return lunar.getDayTianShen();
    }

    /** The day's officer of the twelve (建除十二值星). */
    public String getTwelveGodNumber() {
        return lunar.getZhiXing();
    }

    /** The day's lunar mansion, its element and its animal (星宿). */
    public String getStarName() {
        return lunar.getXiu();
    }

    public String getStarSymbol() {
        return lunar.getZheng();
    }

    public String getStarTail() {
        return lunar.getAnimal();
    }
}
