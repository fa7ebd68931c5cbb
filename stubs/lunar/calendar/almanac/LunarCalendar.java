// Stand-in for an unpublished almanac library (lunar.calendar.almanac): a day's 宜/忌 lists, handing on to cn.6tail:lunar.
package lunar.calendar.almanac;

import com.nlf.calendar.Lunar;

import java.util.Date;
import java.util.List;

public class LunarCalendar {
    private final Lunar lunar;

    private LunarCalendar(Lunar lunar) {
        this.lunar = lunar;
    }

    public static LunarCalendar fromDate(Date date) {
        return new LunarCalendar(Lunar.fromDate(date));
    }

    public List<String> getYi() {
        return lunar.getDayYi();
    }

    public List<String> getJi() {
        return lunar.getDayJi();
    }
}
