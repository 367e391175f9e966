/*
 * Small working replacement for the suite's date helpers.
 */
package kd.wtc.wtbs.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WTCDateUtils {

    /**
     * The day of date at 00:00:00.
     */
    public static Date getZeroDate(Date date) {
        return atTime(date, 0, 0, 0);
    }

    /**
     * The day of date at 23:59:59.
     */
    public static Date getDayLastDate(Date date) {
        return atTime(date, 23, 59, 59);
    }

    /**
     * The last day of date's month at 23:59:59.
     */
    public static Date getEndDayOfMonth(Date date) {
        return getEndDayOfMonth(date, true);
    }

    /**
     * The last day of date's month, at 23:59:59 when lastTime is true, else at 00:00:00.
     */
    public static Date getEndDayOfMonth(Date date, boolean lastTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return lastTime ? getDayLastDate(calendar.getTime()) : getZeroDate(calendar.getTime());
    }

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date atTime(Date date, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
