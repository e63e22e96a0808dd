package info.androidx.ladycalenpf;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.util.UtilString;

/**
 * Calendar test of Lady rows.
 */
public class CalenUtil {

    /** True when the (single-day) row belongs to year-month-day. */
    public static boolean chkCalen(Lady lady, int year, int month, int day, int dayOfWeek, int weekOfMonth,
                                   int lastDay) {
        return lady.getHiduke().equals(UtilString.dateformat(year, month, day));
    }
}
