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
    public static String dateformat(int year, int month, int day) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /** Normalises "y-M-d" (or "y/M/d") to "yyyy-MM-dd"; other input comes back unchanged. */
    public static String dateformat(String hiduke) {
        String[] parts = hiduke.trim().split("[-/]");
        try {
            return dateformat(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (Exception e) {
            return hiduke;
        }
    }

    /**
     * Sets cal (a new one when null) from "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss".
     * The calendar is left non-lenient. Returns null for empty or invalid input.
     */
    public static Calendar toCalendar(String hiduke, Calendar cal) {
        Matcher matcher = DATETIME.matcher(hiduke.trim());
        if (!matcher.matches()) {
            return null;
        }
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        cal.clear();
        cal.setLenient(false);
        cal.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)), num(matcher.group(4)), num(matcher.group(5)),
                num(matcher.group(6)));
        try {
            cal.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return cal;
    }

    /** Sets cal (a new one when null) to the date at 00:00, non-lenient; fields are not computed here. */
    public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        cal.clear();
        cal.setLenient(false);
        cal.set(year, month - 1, day);
        return cal;
    }

    /** True when Float.valueOf(text) succeeds. */
    public static boolean checkNum(String text) {
        try {
            Float.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Two-digit zero pad, 8 -> "08". */
    public static String pad(int number) {
        if (number >= 0 && number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /** "HH:mm" as shown: unchanged when is24, else "h:mm AM/PM". "" stays "". */
    public static String getHour12(String hhmm, boolean is24) {
        if (is24 || hhmm.equals("")) {
            return hhmm;
        }
        try {
            String[] parts = hhmm.split(":");
            int hour = Integer.parseInt(parts[0].trim());
            int hour12 = hour % 12;
            if (hour12 == 0) {
                hour12 = 12;
            }
            if (hour < 12) {
                return hour12 + ":" + parts[1] + " AM";
            }
            return hour12 + ":" + parts[1] + " PM";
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
    public static long getJuliusGetL(int year, int month, int day) {
        long shift = (14 - month) / 12;
        long marchYear = year + 4800 - shift;
        long marchMonth = month + 12 * shift - 3;
        return day + (153 * marchMonth + 2) / 5 + 365 * marchYear + marchYear / 4 - marchYear / 100
                + marchYear / 400 - 32045;
    }

    /** julius1 - julius2 in days, for day numbers from getJuliusGetL. */
    public static int differenceDays(long julius1, long julius2) {
        return (int) (julius1 - julius2);
    }

    /** HTML markup and the common entities turned into plain text. */
    public static String replaceHtmlToString(String html) {
        return html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /** A time field of the pattern; 0 when the optional group is absent. */
    private static int num(String group) {
        if (group == null) {
            return 0;
        }
        return Integer.parseInt(group);
    }
}
