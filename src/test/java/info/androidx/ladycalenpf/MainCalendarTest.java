/*
 * Drives MainActivity as the launcher starts it, with real LadyDao, DayMemoDao and preference
 * data, and checks what the calendar pages, dialogs and toasts show. Helpers seed rows, start the
 * activity with chosen settings, then simulate taps, flicks, number-dialog keys and menu picks;
 * after each one the main looper is idled so that posted work and dialogs are ready before
 * assertions. Cells are found by reading the day number from the grid ids in MainActivity.mCellsId
 * on the flipper's current page. Several tests pick day 10, or 11 when today is the 10th, so the
 * tapped day is never the day shown at launch.
 */
package info.androidx.ladycalenpf;

import static info.androidx.ladycalenpf.Dates.date;
import static info.androidx.ladycalenpf.Dates.thisMonth;
import static info.androidx.ladycalenpf.Dates.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.ladycalenpf.db.DayMemo;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.IconhistoryDao;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main calendar: opening, months and years, the day summary, temperature, marks and the pill, driven
 * through MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCalendarTest {

    /**
     * Indexed by digit, so KEYS[c - '0'] is the button for character c. calc() therefore accepts
     * only digits and '.'.
     */
    private static final int[] KEYS = {R.id.calc0, R.id.calc1, R.id.calc2, R.id.calc3, R.id.calc4,
            R.id.calc5, R.id.calc6, R.id.calc7, R.id.calc8, R.id.calc9};

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Captured once per test instance; month titles and the choice of test days are worked out
     * from this moment.
     */
    private final Calendar today = Calendar.getInstance();
    private final int todayDay = today.get(Calendar.DAY_OF_MONTH);
    private final LadyDao ladyDao = new LadyDao(ctx);
    private final DayMemoDao memoDao = new DayMemoDao(ctx);

    // ---- helpers ----

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /** Starts the app as a returning user, with extra String settings given as key, value, ... */
    private MainActivity launch(String... kv) {
        // Setting the stored version code skips the first-run help tour. kv must alternate keys
        // and values; an odd length fails on kv[i + 1].
        SharedPreferences.Editor e = prefs().edit().putInt("oldversioncode_key", 1);
        for (int i = 0; i < kv.length; i += 2) {
            e.putString(kv[i], kv[i + 1]);
        }
        e.commit();
        return start();
    }

    private static MainActivity start() {
        // setup() runs the activity through create, start and resume; the idle that follows lets
        // posted layout work and dialogs appear.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Robolectric's main looper does not run posted tasks on its own, so every simulated
        // action ends here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Lady saveLady(int d, String start, String end, String content, String kibun) {
        return saveLady(thisMonth(d), start, end, content, kibun);
    }

    private Lady saveLady(String hiduke, String start, String end, String content, String kibun) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setStart(start);
        l.setEnd(end);
        l.setContent(content);
        l.setKibun(kibun);
        return ladyDao.save(l);
    }

    private List<Lady> ladies(String hiduke) {
        // Rows for one date ordered by id, so get(0) is the earliest saved row for that day.
        return ladyDao.list("hiduke = ?", new String[] {hiduke}, "hiduke,_id");
    }

    private List<DayMemo> memos(int d) {
        return memoDao.list("hiduke = ?", new String[] {thisMonth(d)}, "hiduke");
    }

    /** Title of this month moved by addMonths, as txtyear shows it. */
    private String month(int addMonths) {
        // Setting day 1 before adding months keeps the month step from overflowing; for example,
        // 31 January plus one month would otherwise land in March.
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, addMonths);
        return title(c);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The day-number TextView of day d on the page shown. */
    private static TextView cell(MainActivity a, int d) {
        // Only the page the flipper shows is searched. The first cell whose number text equals d
        // wins, and a missing day fails the test.
        View page = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                TextView tv = page.findViewById(id).findViewById(R.id.calcell);
                if (tv.getText().toString().equals(String.valueOf(d))) {
                    return tv;
                }
            }
        }
        throw new AssertionError("no cell for day " + d);
    }

    private static View cellPart(MainActivity a, int d, int id) {
        // The day number and its corner views share one parent cell, so parts are looked up from
        // there.
        return ((View) cell(a, d).getParent()).findViewById(id);
    }

    /** Period colour of day d: the background colour of its cycle-day corner (calcelllt). */
    private static int periodColor(MainActivity a, int d) {
        Drawable bg = cellPart(a, d, R.id.calcelllt).getBackground();
        // Returns 0 when the corner has no colour background, which the tests read as "no period
        // on that day".
        return bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
    }

    /** A finger put down on v at (x0, y0) and lifted at (x1, y1). */
    private static void swipe(View v, float x0, float y0, float x1, float y1) {
        // Both events share one down time and are 100 ms apart, so the UP ends the same gesture as
        // the DOWN.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static void tap(MainActivity a, int d) {
        // Down and up at the same point with no movement, so it counts as a tap rather than a
        // flick.
        swipe(cell(a, d), 5, 5, 5, 5);
    }

    /** A flick over the middle of the calendar by (dx, dy) pixels. */
    private static void flick(MainActivity a, float dx, float dy) {
        View f = a.findViewById(R.id.flipper);
        // Flicks start at the flipper's centre. Negative dx (leftward) moves to the next month,
        // and negative dy (upward) moves forward a year.
        float x = f.getWidth() / 2f;
        float y = f.getHeight() / 2f;
        swipe(f, x, y, x + dx, y + dy);
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Types keys ("0".."9", ".") on the latest number dialog and presses OK (or Cancel). */
    private static void calc(String keys, boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Guards against typing into the wrong dialog; the latest dialog must be a showing
        // DialogCalc.
        assertTrue("number dialog", d instanceof DialogCalc && d.isShowing());
        for (char c : keys.toCharArray()) {
            d.findViewById(c == '.' ? R.id.calcdot : KEYS[c - '0']).performClick();
        }
        d.findViewById(ok ? R.id.calcok : R.id.calccancel).performClick();
        idle();
    }

    // ---- open the app ----

    @Test
    public void openShowsThisMonthWithRecordedAndPredictedPeriods() {
        // Day 1 holds a start and day 3 an end, so days 1 to 3 are recorded. With a 10-day cycle
        // and 3-day period, predictions start on the 11th and 21st, giving 11–13 and 21–23; day 4
        // and day 24 stay plain.
        saveLady(1, "Y", "", "", "");
        saveLady(3, "", "Y", "", "");
        MainActivity a = launch("baseperiod_key", "10", "basenumberofdays_key", "3");

        assertEquals(month(0), text(a, R.id.txtyear));
        for (int d = 1; d <= 3; d++) {
            assertEquals("recorded day " + d, MainActivity.JISSAICOLOR, periodColor(a, d));
        }
        assertEquals(0, periodColor(a, 4));
        // next cycle starts on the 11th: late once that day is past, else predicted
        assertEquals(todayDay > 11 ? MainActivity.OKUREYOTEICOLOR : MainActivity.YOTEICOLOR, periodColor(a, 11));
        assertEquals(MainActivity.YOTEICOLOR, periodColor(a, 21));
        assertEquals(0, periodColor(a, 24));
    }

    @Test
    public void firstRunShowsHelpTourOrOffersRestoreOfBackup() throws Exception {
        // With no backup file, a start without launch() is a first run and shows the help tour.
        File bef = new File(MainActivity.APPDIR, "LADYCALENP.db-BEF");
        bef.delete();
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.helpview).getVisibility());

        // a backup holding a memo, then the memo is lost and the app installed again
        Lady l = saveLady(10, "", "", "kept in backup", "");
        // Copies the live database as the backup file, then deletes the memo and clears the
        // settings. The next start is a first run again, but this time a backup exists.
        bef.getParentFile().mkdirs();
        copy(ctx.getDatabasePath("LADYCALENP.db"), bef);
        ladyDao.delete(l);
        prefs().edit().clear().commit();
        try {
            MainActivity b = start();
            assertEquals(View.GONE, b.findViewById(R.id.helpview).getVisibility());
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(ctx.getString(R.string.recoveryreinstall), shadowOf(offer).getMessage().toString());
            // Accepting the offer copies the backup back, so the deleted memo for the 10th is
            // readable again.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("kept in backup", ladies(thisMonth(10)).get(0).getContent());
        } finally {
            // The backup lives outside the app's data, so it is removed even when an assert fails,
            // or it would change the first-run behaviour of other tests.
            bef.delete();
        }
    }

    private static void copy(File from, File to) throws Exception {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop; each chunk is written with its
            // real length.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    @Test
    public void passwordDialogComesFirstAndOnlyTheRightPasswordLetsIn() {
        // The password dialog appears before the calendar. A wrong entry finishes the activity.
        MainActivity wrong = launch("password_key", "1234");
        calc("9999", true);
        assertTrue(wrong.isFinishing());

        // start() reuses the settings that launch() stored, so the password is still set for the
        // cancelled and correct attempts.
        MainActivity cancelled = start();
        calc("", false);
        assertTrue(cancelled.isFinishing());

        MainActivity right = start();
        calc("1234", true);
        assertFalse(right.isFinishing());
        // Back logs out, so the next start asks again
        right.onBackPressed();
        assertTrue(right.isFinishing());
    }

    // ---- months and years ----

    @Test
    public void flicksChangeMonthAndYearAndTodayComesBack() {
        MainActivity a = launch();
        // Trace: -200 goes to month +1, and two +200 flicks go to -1. An upward flick adds a year,
        // to 11. Two downward flicks subtract two years, to -13. Today returns to month 0.
        flick(a, -200, 0);
        assertEquals(month(1), text(a, R.id.txtyear));
        flick(a, 200, 0);
        flick(a, 200, 0);
        assertEquals(month(-1), text(a, R.id.txtyear));
        flick(a, 0, -200);
        assertEquals(month(11), text(a, R.id.txtyear));
        flick(a, 0, 200);
        flick(a, 0, 200);
        assertEquals(month(-13), text(a, R.id.txtyear));
        click(a, R.id.BtnToday);
        assertEquals(month(0), text(a, R.id.txtyear));
    }

    // ---- day summary, previous / next day ----

    @Test
    public void tappedDayShowsItsSummaryAndDayButtonsStepOneDay() {
        // The chosen day is never today, so the summary shown at launch cannot already hold its
        // memo.
        int d = todayDay == 10 ? 11 : 10;
        saveLady(d, "", "", "first memo", "3");
        saveLady(d + 1, "", "", "second memo", "");
        MainActivity a = launch();
        assertFalse(text(a, R.id.TextviewMemo).contains("first memo"));

        tap(a, d);
        String memo = text(a, R.id.TextviewMemo);
        assertTrue(memo, memo.contains(ctx.getString(R.string.content) + ":first memo"));
        assertTrue(memo, memo.contains(ctx.getString(R.string.kibun) + ":"));
        String title = text(a, R.id.txttodotitle);

        click(a, R.id.BtnNextDay);
        assertTrue(text(a, R.id.TextviewMemo).contains("second memo"));
        // The day title changes with each step and comes back to the same text after one step
        // forward and one back.
        assertNotEquals(title, text(a, R.id.txttodotitle));
        click(a, R.id.BtnPrevDay);
        assertTrue(text(a, R.id.TextviewMemo).contains("first memo"));
        assertEquals(title, text(a, R.id.txttodotitle));
    }

    @Test
    public void dayStepsCrossMonthEndsAndLongPressRepeats() {
        int last = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        saveLady(last, "", "", "last day", "");
        // thisMonth(last + 1) rolls over to the first day of next month, so Next day from the last
        // cell must switch the page.
        saveLady(thisMonth(last + 1), "", "", "next first", "");
        saveLady(5, "", "", "fifth", "");
        MainActivity a = launch();
        tap(a, last);
        click(a, R.id.BtnNextDay);
        assertEquals(month(1), text(a, R.id.txtyear));
        assertTrue(text(a, R.id.TextviewMemo).contains("next first"));
        click(a, R.id.BtnPrevDay);
        assertEquals(month(0), text(a, R.id.txtyear));
        assertTrue(text(a, R.id.TextviewMemo).contains("last day"));

        // hold BtnNextDay and slide: each move steps a day, until the finger is lifted
        tap(a, 3);
        View next = a.findViewById(R.id.BtnNextDay);
        // After a long press, each move steps one day. Two moves before the UP take day 3 to day
        // 5. The move after the UP must not step, or the summary would show day 6.
        next.performLongClick();
        long t = SystemClock.uptimeMillis();
        next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 5, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 6, 5, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 6, 5, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 7, 5, 0));
        idle();
        assertTrue(text(a, R.id.TextviewMemo).contains("fifth"));
    }

    // ---- temperature ----

    @Test
    public void temperatureIsSavedForTheSelectedDayAndShownInItsCell() {
        int d = todayDay == 10 ? 11 : 10;
        // Two rows for the same date. Saving a temperature must leave one row, the first ("a"),
        // holding the value.
        saveLady(d, "", "", "a", "");
        saveLady(d, "", "", "b", "");
        MainActivity a = launch();
        tap(a, d);
        click(a, R.id.BtnTemp);
        // Keys 3, 6, dot, 5, 5 give "36.55", which is stored as text and shown in the cell's
        // bottom-right part.
        calc("36.55", true);

        List<Lady> rows = ladies(thisMonth(d));
        assertEquals("one row a day is kept", 1, rows.size());
        assertEquals("36.55", rows.get(0).getTaion());
        assertEquals("a", rows.get(0).getContent());
        assertEquals("36.55", ((TextView) cellPart(a, d, R.id.calcellrb)).getText().toString());
    }

    // ---- marks ----

    @Test
    public void markModeTapPutsAndRemovesAMarkAndBackLeavesIt() {
        int d = todayDay == 10 ? 11 : 10;
        MainActivity a = launch();
        View page = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        // The mark button lives on each flipper page. Pressing it opens mark mode, which adds one
        // child to marklayout.
        page.findViewById(R.id.BtnIconset).performClick();
        idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.marklayout)).getChildCount());

        tap(a, d);
        List<DayMemo> m = memos(d);
        assertEquals(1, m.size());
        // A tap in mark mode saves a memo with the current mark position as markid and records
        // that mark in the icon history. A second tap on the same day removes the memo.
        assertEquals(String.valueOf(FuncApp.mMarkPos), m.get(0).getMarkid());
        assertFalse(new IconhistoryDao(ctx).list("markid = ?", new String[] {m.get(0).getMarkid()}, "hidukei").isEmpty());
        tap(a, d);
        assertTrue(memos(d).isEmpty());

        // In mark mode, Back only leaves mark mode, so the activity stays open and later taps add
        // no marks.
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.marklayout)).getChildCount());
        tap(a, d);
        assertTrue(memos(d).isEmpty());
    }

    @Test
    public void secondMarkSlotAndMarkCloseKeepTheChosenMarks() {
        int d = todayDay == 10 ? 11 : 10;
        MainActivity a = launch();
        ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView().findViewById(R.id.BtnIconset).performClick();
        // Choosing item 3 from the second slot's grid makes taps store "3" as mark2id; the first
        // slot stays empty for that tap.
        a.findViewById(R.id.BtnMark2).performClick();
        idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridmark);
        grid.performItemClick(null, 3, 3);
        idle();
        tap(a, d);
        assertEquals("3", memos(d).get(0).getMark2id());
        assertEquals("", memos(d).get(0).getMarkid());

        // Opening and dismissing the first slot's dialog without a pick makes the next tap store
        // the current mark position too, while keeping mark2id "3".
        click(a, R.id.BtnMark);
        ShadowDialog.getLatestDialog().dismiss();
        tap(a, d);
        assertEquals("3", memos(d).get(0).getMark2id());
        assertEquals(String.valueOf(FuncApp.mMarkPos), memos(d).get(0).getMarkid());

        click(a, R.id.BtnMarkClose);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.marklayout)).getChildCount());
        // Closing mark mode saves the second slot's position to preferences.
        assertEquals(3, prefs().getInt("mMarkPos2", -1));
    }

    // ---- pill ----

    /** Opens the pill settings from the menu, sets 24 pills, 4 placebo, start today minus back days, and leaves by button. */
    private void setPill(MainActivity a, int back, boolean use, int button) {
        // The menu item with id 2 opens the pill settings dialog. Its number and date buttons each
        // open their own dialog on top, hence the idle after each.
        a.onMenuItemSelected(0, new RoboMenuItem(2));
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.BtnPillsu).performClick();
        idle();
        calc("24", true);
        d.findViewById(R.id.BtnPlacebo).performClick();
        idle();
        calc("4", true);
        d.findViewById(R.id.BtnHiduke).performClick();
        idle();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar s = Dates.day(-back);
        // The picker is set to today minus back days and confirmed; the pill start date is taken
        // from this choice.
        dp.updateDate(s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) d.findViewById(R.id.CheckBoxUsepill)).setChecked(use);
        d.findViewById(button).performClick();
        idle();
    }

    @Test
    public void pillSettingsPillModeAndTakingTodaysPill() {
        MainActivity a = launch();
        // OK stores the counts as strings and the start date as "yyyy-MM-dd". A second pass with
        // Cancel and a 10-day offset must leave the static start date at three days ago.
        setPill(a, 3, true, R.id.BtnOk);
        SharedPreferences p = prefs();
        assertEquals("24", p.getString("mPillday", ""));
        assertEquals("4", p.getString("mPillnotday", ""));
        assertEquals(date(-3), p.getString("mPillStartday", ""));
        assertTrue(p.getBoolean("mIsUsePill", false));
        setPill(a, 10, true, R.id.BtnCancel);
        assertEquals(date(-3), FuncApp.mPillStartday);

        // The pill image toggles pill mode. In that mode a tap on today marks the pill taken ("Y")
        // and a second tap clears it to "".
        click(a, R.id.imgpillchange);
        assertTrue(p.getBoolean("mIsPill", false));
        tap(a, todayDay);
        assertEquals("Y", ladies(date(0)).get(0).getPill());
        tap(a, todayDay);
        assertEquals("", ladies(date(0)).get(0).getPill());

        click(a, R.id.imgpillchange);
        assertFalse(p.getBoolean("mIsPill", true));
    }

    @Test
    public void pillIsRefusedOutsideTheSheetOrInTheFutureAndDroppingUseEndsPillMode() {
        MainActivity a = launch();
        // The sheet starts today, so any day in last month falls before it and any day in next
        // month is in the future; both taps are refused with a toast and store nothing.
        setPill(a, 0, true, R.id.BtnOk);
        click(a, R.id.imgpillchange);

        flick(a, 200, 0); // last month: before the sheet starts
        tap(a, 15);
        assertEquals(ctx.getString(R.string.pillkako), ShadowToast.getTextOfLatestToast());
        flick(a, -200, 0);
        flick(a, -200, 0); // next month: future
        tap(a, 15);
        assertEquals(ctx.getString(R.string.pillmirai), ShadowToast.getTextOfLatestToast());
        assertTrue(ladyDao.list("pill = 'Y'", null, "hiduke").isEmpty());

        // Saving with "use pill" unticked turns pill mode off in both the preferences and
        // FuncApp's static flag.
        setPill(a, 0, false, R.id.BtnOk);
        assertFalse(prefs().getBoolean("mIsUsePill", true));
        assertFalse(prefs().getBoolean("mIsPill", true));
        assertFalse(FuncApp.mIsPill);
    }
}
