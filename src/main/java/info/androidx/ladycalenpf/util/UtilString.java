package info.androidx.ladycalenpf.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String, date and number helpers. Plain Java: no Android class is touched at class load.
 */
public final class UtilString {

    private static final Pattern DATETIME = Pattern.compile(
            "(\\d{1,4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    private UtilString() {
    }

    /** The date key "yyyy-MM-dd" (month 1-12). Pure formatting, never throws. */
    public static String dateformat(int y, int m, int d) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", y, m, d);
    }

    /** Normalises "y-M-d" (or "y/M/d") to "yyyy-MM-dd"; other input comes back unchanged. */
    public static String dateformat(String s) {
        String[] p = s.trim().split("[-/]");
        try {
            return dateformat(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Sets cal (a new one when null) from "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss".
     * The calendar is left non-lenient. Returns null for empty or invalid input.
     */
    public static Calendar toCalendar(String s, Calendar cal) {
        Matcher m = DATETIME.matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        cal.clear();
        cal.setLenient(false);
        cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                num(m.group(4)), num(m.group(5)), num(m.group(6)));
        try {
            cal.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return cal;
    }

    /** Sets cal (a new one when null) to the date at 00:00, non-lenient; fields are not computed here. */
    public static Calendar toCalendar(int y, int m, int d, Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        cal.clear();
        cal.setLenient(false);
        cal.set(y, m - 1, d);
        return cal;
    }

    /** True when Float.valueOf(s) succeeds. */
    public static boolean checkNum(String s) {
        try {
            Float.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Two-digit zero pad, 8 -> "08". */
    public static String pad(int n) {
        return n >= 0 && n < 10 ? "0" + n : String.valueOf(n);
    }

    /** "HH:mm" as shown: unchanged when is24, else "h:mm AM/PM". "" stays "". */
    public static String getHour12(String hhmm, boolean is24) {
        if (is24 || hhmm.equals("")) {
            return hhmm;
        }
        try {
            String[] p = hhmm.split(":");
            int h = Integer.parseInt(p[0].trim());
            return (h % 12 == 0 ? 12 : h % 12) + ":" + p[1] + (h < 12 ? " AM" : " PM");
        } catch (Exception e) {
            return hhmm;
        }
    }

    /** The numbers from..to as strings. */
    public static String[] numbers(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(from + i);
        }
        return items;
    }

    /** Julian Day Number of the date (month 1-12), by integer arithmetic. */
    public static long getJuliusGetL(int y, int m, int d) {
        long a = (14 - m) / 12;
        long yy = y + 4800 - a;
        long mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }

    /** a - b in days, for day numbers from getJuliusGetL. */
    public static int differenceDays(long a, long b) {
        return (int) (a - b);
    }

    /** HTML markup and the common entities turned into plain text. */
    public static String replaceHtmlToString(String s) {
        return s.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    private static int num(String s) {
        return s == null ? 0 : Integer.parseInt(s);
    }
}
