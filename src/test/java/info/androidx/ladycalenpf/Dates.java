package info.androidx.ladycalenpf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The tests' dates, in the forms the app stores ("yyyy-MM-dd") and shows ("March 2024"). */
final class Dates {

    private Dates() {
    }

    /** The day offset days from today. */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** "yyyy-MM-dd" of c. */
    static String ymd(Calendar c) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /** "yyyy-MM-dd" of the day offset days from today. */
    static String date(int offset) {
        return ymd(day(offset));
    }

    /** "yyyy-MM-dd" of day d of this month (past its last day: on into the next month). */
    static String thisMonth(int d) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, d);
        return ymd(c);
    }

    /** The month title of c as the calendar shows it. */
    static String title(Calendar c) {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(c.getTime());
    }
}
