/*
 * Checks the cycle forecast, the pill sheet and the medicine schedule against days set relative to
 * today, so the results hold whatever day the run falls on. Each case saves day records through
 * LadyDao, writes settings through prefs, and then asks FuncApp.getSeiri about a day given as an
 * offset from today. The assertions read the returned array as follows: index 0 is the cycle day,
 * 1 the colour state, 2 the ovulation mark, 3 the cycle length, 4 positive when late, and 5 the
 * pregnancy offset. One case builds MainActivity to check that the drawn calendar shows the same
 * values.
 */
package info.androidx.ladycalenpf;

import static info.androidx.ladycalenpf.Dates.date;
import static info.androidx.ladycalenpf.Dates.day;
import static info.androidx.ladycalenpf.FuncApp.HAIRAN_DAY;
import static info.androidx.ladycalenpf.FuncApp.HAIRAN_NEAR;
import static info.androidx.ladycalenpf.FuncApp.SEIRI_JISSAI;
import static info.androidx.ladycalenpf.FuncApp.SEIRI_OKURE;
import static info.androidx.ladycalenpf.FuncApp.SEIRI_YOTEI;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.util.UtilString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The rules every prediction rests on: FuncApp.getSeiri fed the way MainActivity.calcFields queries
 * the records, the pill sheet and the medicine schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class CycleRulesTest {

    private Context mCtx;
    private LadyDao mDao;

    @Before
    public void setUp() {
        mCtx = RuntimeEnvironment.getApplication();
        mDao = new LadyDao(mCtx);
        // These defaults are restored before each case: a 28-day cycle, a predicted span of 5
        // days, since cycle day 5 is still SEIRI_YOTEI and day 6 is not, and 14 for ovulation.
        prefs("baseperiod_key", "28", "basenumberofdays_key", "5", "basehairan_key", "14");
    }

    /** Writes the settings as the settings dialogs do and loads them into FuncApp. */
    private void prefs(Object... kv) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mCtx);
        SharedPreferences.Editor ed = sp.edit();
        // The arguments alternate key and value. Any value that is not a Boolean or an Integer is
        // cast to String, so any other type throws a ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) {
                ed.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            } else if (kv[i + 1] instanceof Integer) {
                ed.putInt((String) kv[i], (Integer) kv[i + 1]);
            } else {
                ed.putString((String) kv[i], (String) kv[i + 1]);
            }
        }
        // The commit completes before FuncApp reads the preferences, so the values just written
        // are the ones it loads.
        ed.commit();
        // getSeiri and getPillTaisyo work from what FuncApp loaded here, so every change to the
        // settings in a case passes through this method.
        FuncApp.getSharedPreferences(sp, mCtx);
    }

    /** A record offset days from today: S start, E end, Y/N pregnancy start/end, H ovulation. */
    private Lady put(int offset, char kind) {
        Lady l = new Lady();
        l.setHiduke(date(offset));
        if (kind == 'S') l.setStart("Y");
        if (kind == 'E') l.setEnd("Y");
        // Both pregnancy kinds store their own letter, 'Y' or 'N', as the knninsin text.
        if (kind == 'Y' || kind == 'N') l.setknninsin(String.valueOf(kind));
        if (kind == 'H') l.setknhairan("Y");
        // The saved Lady is returned with its row id, which lets a case delete it again.
        return mDao.save(l);
    }

    /** getSeiri of the day offset days from today, with the lists queried as calcFields does. */
    private int[] seiri(int offset) {
        Calendar c = day(offset);
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
        // This is the month after next, rolling over the year: for November, 11 + 2 = 13 gives
        // January of the next year.
        int ny = m + 2 >= 13 ? y + 1 : y, nm = m + 2 >= 13 ? m - 10 : m + 2;
        // The comparison is on strings, which orders correctly because dateformat always zero-pads
        // to yyyy-MM-dd.
        String pre = "hiduke <= '" + UtilString.dateformat(ny, nm, 1) + "'";
        // This is the last day of the queried month, for example 2024-02-29 in February 2024.
        String monthTo = UtilString.dateformat(y, m, c.getActualMaximum(Calendar.DATE));
        // The five lists, in order: the 8 latest starts; the first start or end after this month;
        // the 10 latest starts or ends; every pregnancy record, oldest first; and the 3 latest
        // ovulation records.
        return FuncApp.getSeiri(y, m, c.get(Calendar.DATE),
                mDao.listLimit(pre + " AND start = 'Y'", "hiduke DESC", 8),
                mDao.listLimit("hiduke > '" + monthTo + "' AND (start = 'Y' OR end = 'Y')", "hiduke", 1),
                mDao.listLimit(pre + " AND (start = 'Y' OR end = 'Y')", "hiduke DESC", 10),
                mDao.list("knninsin <> ''", null, "hiduke"),
                mDao.listLimit(pre + " AND knhairan = 'Y'", "hiduke DESC", 3));
    }

    private static void check(int[] r, int cycleDay, int state) {
        assertEquals("cycle day", cycleDay, r[0]);
        assertEquals("state", state, r[1]);
    }

    /**
     * getPillTaisyo takes Julian day numbers, so pill days are given to it in the same form.
     */
    private static long jd(int offset) {
        Calendar c = day(offset);
        return UtilString.getJuliusGetL(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    @Test
    public void cycleDayCountsFromTheLastStartAndWrapsByThePeriod() {
        put(-20, 'S');
        put(-16, 'E');
        check(seiri(-20), 1, SEIRI_JISSAI);
        check(seiri(-18), 3, SEIRI_JISSAI);
        // Day -10 is 10 days after the start at -20, so it is cycle day 11. The 28-day cycle then
        // has 28 - 11 + 1 = 18 days left, counting that day.
        int[] r = seiri(-10);
        check(r, 11, 0);
        assertEquals("days to the next start", 18, r[3] - r[0] + 1);
        // -20 + 28 = 8 is the first predicted day. r[4] is 0 because the day is not late.
        r = seiri(8);
        check(r, 1, SEIRI_YOTEI);
        assertEquals(0, r[4]);
        check(seiri(12), 5, SEIRI_YOTEI);
        check(seiri(13), 6, 0);
        // 36 = -20 + 2 × 28, so the forecast wraps a second time.
        check(seiri(36), 1, SEIRI_YOTEI);

        // a later record ends the forecast: no wrapping, no predicted colour
        put(60, 'S');
        // With no wrapping, the count runs on from the start: 8 - (-20) + 1 = 29.
        check(seiri(8), 29, 0);
        prefs("baseperiod_key", "0");
        assertEquals("a cycle of 0 typed in the settings falls back to 28", 28, seiri(8)[3]);
    }

    @Test
    public void getSeiriAgreesWithTheCalendarColours() {
        // Irregular mode is switched on. oldversioncode_key is stored as an int, through the
        // Integer branch of prefs.
        prefs("hukisoku_key", true, "oldversioncode_key", 1);
        for (int start : new int[] {-95, -62, -30}) {
            put(start, 'S');
            put(start + 4, 'E');
        }
        // setup() drives the activity through creation, start and resume, so the calendar is drawn
        // before it is read.
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = ((ViewFlipper) act.findViewById(R.id.flipper)).getCurrentView();
        // The offset d - today assumes the page shown is the current month.
        int today = Calendar.getInstance().get(Calendar.DATE), days = 0;
        for (Integer[] row : MainActivity.mCellsId) {
            for (int id : row) {
                View cell = page.findViewById(id);
                String d = ((TextView) cell.findViewById(R.id.calcell)).getText().toString();
                // Cells outside the month have no day number and are skipped.
                if (d.isEmpty()) continue;
                int[] r = seiri(Integer.parseInt(d) - today);
                TextView lt = cell.findViewById(R.id.calcelllt);
                int colour = lt.getBackground() instanceof ColorDrawable
                        ? ((ColorDrawable) lt.getBackground()).getColor() : 0;
                int want = r[1] == SEIRI_JISSAI ? MainActivity.JISSAICOLOR : r[1] == SEIRI_YOTEI
                        ? MainActivity.YOTEICOLOR : r[1] == SEIRI_OKURE ? MainActivity.OKUREYOTEICOLOR : 0;
                assertEquals("colour of day " + d, want, colour);
                assertEquals("cycle day of day " + d, r[0] > 0 ? String.valueOf(r[0]) : "", lt.getText().toString());
                View mark = cell.findViewById(R.id.calcellimgrt);
                // The Robolectric shadow reports the resource the background drawable was loaded
                // from, or 0 when the cell has no mark.
                int res = mark.getBackground() == null ? 0 : shadowOf(mark.getBackground()).getCreatedFromResId();
                assertEquals("ovulation of day " + d, r[2], res == R.drawable.circle5 ? HAIRAN_NEAR
                        : res == R.drawable.circle9 || res == R.drawable.flower3 ? HAIRAN_DAY : 0);
                days++;
            }
        }
        // The month's cells must yield at least 28 checked days, the length of the shortest month,
        // so an empty page fails.
        assertTrue(days >= 28);
    }

    @Test
    public void lateOnceThePredictedStartHasPassed() {
        put(-30, 'S');
        put(-26, 'E');
        // With the start at -30 and a 28-day cycle, the predicted start was -2. Today is 2 days
        // late, and the cycle day counts from -2: 0 - (-2) + 1 = 3.
        int[] r = seiri(0);
        assertEquals(SEIRI_OKURE, r[1]);
        assertTrue(r[4] > 0);
        assertEquals("days late", 2, r[0] - 1);
        r = seiri(-2);
        assertTrue(r[4] > 0);
        // Day -2 is itself the predicted start: cycle day 1, already flagged late because today is
        // past it.
        assertEquals(1, r[0]);
        assertTrue("the predicted days ahead stay late", seiri(2)[4] > 0);
        // A 30-day cycle moves the predicted start to -30 + 30 = 0, which is today.
        prefs("baseperiod_key", "30");
        r = seiri(0);
        assertEquals("predicted for today: not late yet", SEIRI_YOTEI, r[1]);
        assertEquals(0, r[4]);

        prefs("baseperiod_key", "28");
        // A recorded start at -1 ends the lateness, and today becomes day 2 of the new cycle.
        put(-1, 'S');
        r = seiri(0);
        assertEquals(0, r[4]);
        assertEquals(2, r[0]);
    }

    @Test
    public void irregularModeAveragesTheLastFiveStarts() {
        prefs("hukisoku_key", true);
        put(-250, 'S');
        put(-190, 'S');
        assertEquals("two starts: the base period", 28, seiri(0)[3]);
        put(-160, 'S');
        // With three starts, the gaps 60 and 30 average to (60 + 30) / 2 = 45.
        assertEquals(45, seiri(0)[3]);
        put(-128, 'S');
        put(-100, 'S');
        put(-70, 'S');
        int[] r = seiri(0);
        // The five latest starts are -190, -160, -128, -100 and -70, giving gaps 30 + 32 + 28 + 30
        // = 120 over 4, which is 30. The gap of 60 from -250 is dropped.
        assertEquals("gaps 30, 32, 28, 30; the sixth start is left out", 30, r[3]);
        // Today is 70 days after -70, and 70 mod 30 = 10, so today is day 11.
        assertEquals(11, r[0]);

        prefs("hukisoku_key", false);
        r = seiri(0);
        assertEquals(28, r[3]);
        // Back on the fixed 28 days: 70 mod 28 = 14, so today is day 15.
        assertEquals(15, r[0]);
    }

    @Test
    public void pregnancyCountsFromItsStartAndStopsTheForecastUntilANewStart() {
        put(-100, 'S');
        put(-96, 'E');
        put(-60, 'Y');
        put(-10, 'N');
        int[] r = seiri(-15);
        // Day -15 lies 45 days after the pregnancy start at -60, and r[5] holds minus that count.
        assertEquals(-45, r[5]);
        check(r, 0, 0);
        r = seiri(-61);
        assertEquals(0, r[5]);
        // The day before the pregnancy is still forecast normally: 39 days after -100, and 39 mod
        // 28 = 11, giving day 12.
        assertEquals(12, r[0]);
        r = seiri(-5);
        assertEquals("none after its end", 0, r[5]);
        // Once the pregnancy has ended, no cycle is shown until a new start is recorded.
        check(r, 0, 0);

        put(-4, 'S');
        r = seiri(0);
        assertEquals(0, r[5]);
        // The new start at -4 makes today day 0 - (-4) + 1 = 5.
        assertEquals(5, r[0]);
        put(-2, 'Y');
        assertEquals("an open pregnancy", -2, seiri(0)[5]);
    }

    @Test
    public void ovulationFourteenDaysBeforeTheNextStartOrWhereRecorded() {
        put(-20, 'S');
        put(-16, 'E');
        // The predicted next start is -20 + 28 = 8, and 14 days before that is -6.
        assertEquals(HAIRAN_DAY, seiri(-6)[2]);
        assertEquals(HAIRAN_NEAR, seiri(-8)[2]);
        assertEquals(HAIRAN_NEAR, seiri(-12)[2]);
        assertEquals(0, seiri(-15)[2]);
        assertEquals(0, seiri(-18)[2]);

        Lady next = put(5, 'S');
        // A recorded start at 5 moves the ovulation day to 5 - 14 = -9.
        assertEquals("counted back from the recorded start", HAIRAN_DAY, seiri(-9)[2]);
        mDao.delete(next);
        assertEquals(HAIRAN_NEAR, seiri(-9)[2]);

        put(-4, 'H');
        assertEquals(HAIRAN_DAY, seiri(-4)[2]);
        assertEquals(HAIRAN_NEAR, seiri(-6)[2]);
        // The recorded ovulation at -4 replaces the predicted one: -12, which was near the
        // prediction, now gets no mark.
        assertEquals("a recorded one within 10 days wins", 0, seiri(-12)[2]);
    }

    @Test
    public void pillSheetNumbersActiveAndRestDays() {
        // Each sheet is 21 pill days followed by 7 rest days, 28 days in all, starting 30 days
        // ago.
        prefs("mPillStartday", date(-30), "mPillday", "21", "mPillnotday", "7");
        long s = jd(-30);
        assertArrayEquals(new int[] {1, 0}, FuncApp.getPillTaisyo(s));
        assertArrayEquals(new int[] {21, 0}, FuncApp.getPillTaisyo(s + 20));
        // Rest days come back negative and continue the count, so the first rest day is -22.
        assertArrayEquals(new int[] {-22, 0}, FuncApp.getPillTaisyo(s + 21));
        assertArrayEquals(new int[] {-28, 0}, FuncApp.getPillTaisyo(s + 27));
        // s + 28 is day 1 of the second sheet, where the second element is 1. It is 0 on the first
        // sheet and again on the third, at s + 56.
        assertArrayEquals(new int[] {1, 1}, FuncApp.getPillTaisyo(s + 28));
        assertArrayEquals(new int[] {1, 0}, FuncApp.getPillTaisyo(s + 56));
        assertArrayEquals("before the start day", new int[] {0, 0}, FuncApp.getPillTaisyo(s - 1));

        prefs("mPillStartday", "");
        assertArrayEquals("no start day", new int[] {0, 0}, FuncApp.getPillTaisyo(s + 1));
    }

    /** MedicineUtil.chkCalen with the week fields taken from the calendar as its callers do. */
    private static boolean on(Medicine m, int y, int mo, int d) {
        // The calendar is non-lenient with its fields not yet computed; the first get computes
        // them, and an invalid date would throw there.
        Calendar c = UtilString.toCalendar(y, mo, d, null);
        return MedicineUtil.chkCalen(m, y, mo, d, c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.WEEK_OF_MONTH),
                c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void medicineScheduleRulesAndBounds() {
        Medicine m = new Medicine();
        assertTrue("no rule: every day", on(m, 2024, 3, 5));
        m.setKubun("0");
        m.setStartday("2024-03-10");
        m.setEndday("2024-03-20");
        assertFalse(on(m, 2024, 3, 9));
        assertTrue(on(m, 2024, 3, 10));
        assertTrue(on(m, 2024, 3, 20));
        assertFalse(on(m, 2024, 3, 21));
        m.setStartday("");
        m.setEndday("");

        m.setKubun("1");
        m.setYoubi("NYNNNYN");
        // youbi is read Sunday first, so the Y at positions 1 and 5 match Monday, the 4th, and
        // Friday, the 8th.
        assertTrue("Monday", on(m, 2024, 3, 4));
        assertFalse("Tuesday", on(m, 2024, 3, 5));
        assertTrue("Friday", on(m, 2024, 3, 8));
        m.setYoubi("");
        // An empty youbi matches no day at all.
        assertFalse(on(m, 2024, 3, 4));

        m.setKubun("2");
        m.setHi("31");
        // Day 31 is clamped to the month's last day, so in leap-year February it matches the 29th.
        assertTrue("the 31st falls on the month's last day", on(m, 2024, 2, 29));
        assertFalse(on(m, 2024, 2, 28));
        assertTrue(on(m, 2024, 3, 31));
        assertFalse(on(m, 2024, 3, 30));

        m.setKubun("3");
        m.setSyu("2");
        m.setYoubi("NYNNNNN");
        // syu is compared with WEEK_OF_MONTH, which counts calendar rows. With weeks starting on
        // Sunday, row 1 of March 2024 holds only Friday 1 and Saturday 2, so Monday 4 is in week 2
        // and the second Monday, the 11th, is not.
        assertTrue(on(m, 2024, 3, 4));
        assertFalse(on(m, 2024, 3, 11));
        assertFalse(on(m, 2024, 3, 5));
    }
}
