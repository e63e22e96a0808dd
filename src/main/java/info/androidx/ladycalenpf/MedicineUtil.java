package info.androidx.ladycalenpf;

import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.util.UtilString;

/**
 * Schedule test of medicines.
 */
public class MedicineUtil {

    /**
     * True when the medicine is scheduled on the date: within [startday, endday] (an empty bound
     * is open) and matching its repeat rule (kubun "", "0" every day, "1" weekdays in youbi,
     * "2" monthly on day hi, "3" monthly on week syu and the weekdays in youbi).
     *
     * @param dayOfWeek   1 = Sunday .. 7 = Saturday
     * @param weekOfMonth Calendar.WEEK_OF_MONTH
     * @param lastDay     last day of the month
     */
    public static boolean chkCalen(Medicine m, int year, int month, int day, int dayOfWeek, int weekOfMonth,
                                   int lastDay) {
        String hiduke = UtilString.dateformat(year, month, day);
        if (!m.getStartday().equals("") && hiduke.compareTo(m.getStartday()) < 0) return false;
        if (!m.getEndday().equals("") && hiduke.compareTo(m.getEndday()) > 0) return false;
        String kubun = m.getKubun();
        try {
            if (kubun.equals("1")) {
                return isYoubi(m, dayOfWeek);
            } else if (kubun.equals("2")) {
                return day == Math.min(Integer.parseInt(m.getHi().trim()), lastDay);
            } else if (kubun.equals("3")) {
                return weekOfMonth == Integer.parseInt(m.getSyu().trim()) && isYoubi(m, dayOfWeek);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private static boolean isYoubi(Medicine m, int dayOfWeek) {
        String youbi = m.getYoubi();
        return youbi.length() >= dayOfWeek && youbi.charAt(dayOfWeek - 1) == 'Y';
    }
}
