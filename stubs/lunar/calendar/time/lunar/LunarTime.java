// Stand-in for an unpublished almanac library (lunar.calendar.time): the double hour (时辰) of a clock time, handing on to cn.6tail:lunar.
package lunar.calendar.time.lunar;

import com.nlf.calendar.I18n;
import com.nlf.calendar.util.LunarUtil;

public class LunarTime {

    static {
        // The served library fills its name tables only once I18n is set up.
        I18n.init();
    }

    /** The earthly branch ("子" ... "亥") of a "HH:mm" time. */
    public static String toHour(String time) {
        return LunarUtil.convertTime(time);
    }
}
