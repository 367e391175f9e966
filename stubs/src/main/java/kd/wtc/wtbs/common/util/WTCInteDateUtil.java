/*
 * Small working replacement for the suite's date formatting in the user's format (here always
 * yyyy-MM-dd).
 */
package kd.wtc.wtbs.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WTCInteDateUtil {

    /**
     * The date as yyyy-MM-dd, "" for null.
     */
    public static String formatDateBySysTzAndUserFmt(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
