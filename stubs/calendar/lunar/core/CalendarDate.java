// Stand-in for an unpublished calendar library's solar date (calendar.lunar.core), handing on to cn.6tail:lunar.
package calendar.lunar.core;

import com.nlf.calendar.I18n;
import com.nlf.calendar.Solar;

import java.util.Date;

public class CalendarDate {
    static {
        // The served library fills its name tables (weekday names too) only once I18n is set up.
        I18n.init();
    }

    private final Solar solar;

    private CalendarDate(Solar solar) {
        this.solar = solar;
    }

    public static CalendarDate fromDate(Date date) {
        return new CalendarDate(Solar.fromDate(date));
    }

    public int getYear() {
        return solar.getYear();
    }

    public int getMonth() {
        return solar.getMonth();
    }

    public int getDay() {
        return solar.getDay();
    }

    /** 0 is Sunday, 6 Saturday. */
    public int getWeekIndex() {
        return solar.getWeek();
    }

    /** The weekday in Chinese ("日", "一" ... "六"). */
    public String getWeekName() {
        return solar.getWeekInChinese();
    }
}
