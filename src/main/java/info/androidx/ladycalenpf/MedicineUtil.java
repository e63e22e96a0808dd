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
    public static boolean chkCalen(Medicine medicine, int year, int month, int day, int dayOfWeek, int weekOfMonth,
                                   int lastDay) {
        String hiduke = UtilString.dateformat(year, month, day);
        if (!medicine.getStartday().equals("") && hiduke.compareTo(medicine.getStartday()) < 0) {
            return false;
        }
        if (!medicine.getEndday().equals("") && hiduke.compareTo(medicine.getEndday()) > 0) {
            return false;
        }
        String kubun = medicine.getKubun();
        try {
            if (kubun.equals("1")) {
                return isYoubi(medicine, dayOfWeek);
            } else if (kubun.equals("2")) {
                return day == Math.min(Integer.parseInt(medicine.getHi().trim()), lastDay);
            } else if (kubun.equals("3")) {
                return weekOfMonth == Integer.parseInt(medicine.getSyu().trim()) && isYoubi(medicine, dayOfWeek);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private static boolean isYoubi(Medicine medicine, int dayOfWeek) {
        String youbi = medicine.getYoubi();
        return youbi.length() >= dayOfWeek && youbi.charAt(dayOfWeek - 1) == 'Y';
    }
}
