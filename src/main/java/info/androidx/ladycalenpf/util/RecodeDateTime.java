package info.androidx.ladycalenpf.util;

import android.content.Context;
import android.text.format.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for display (date and weekday, no time) in the user's locale.
 */
public final class RecodeDateTime {

    private static final String SKELETON = "yyyyMMMdEEE";
    private static SimpleDateFormat sFormat = make(Locale.getDefault());

    private RecodeDateTime() {
    }

    /** Takes the display format from the locale of the Context. */
    public static synchronized void setFormat(Context ctx) {
        sFormat = make(ctx.getResources().getConfiguration().locale);
    }

    /** The date of millis without the time, e.g. "Sat, Mar 9, 2024". */
    public static synchronized String toStaticStringNotime(long millis) {
        return sFormat.format(new Date(millis));
    }

    private static SimpleDateFormat make(Locale locale) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, SKELETON), locale);
    }
}
