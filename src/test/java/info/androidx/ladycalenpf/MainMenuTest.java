/*
 * Robolectric tests that drive MainActivity through its own controls and check the screen, the
 * preferences, the database and the intents it starts. launch() stores preferences for a returning
 * user and builds the activity. The helpers then press menu items, dialog buttons and number-pad
 * keys, and idle the main looper after each so posted work runs before any assertion. Rows are
 * read and written directly through LadyDao, before or after a launch. setUp clears files and
 * caches that would otherwise carry over between tests. ctl and act always refer to the latest
 * launch, and each relaunch replaces both.
 */
package info.androidx.ladycalenpf;

import static info.androidx.ladycalenpf.Dates.date;
import static info.androidx.ladycalenpf.Dates.thisMonth;
import static info.androidx.ladycalenpf.Dates.ymd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.FileProvider;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main calendar's cycle settings, collapse/help/app link, week view, month list and graphs, the
 * options menu and the automatic flows (backup, restore of a sent archive, rotation, Back).
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Controller of the latest launch; tests use it to pause, stop and destroy the activity, which
     * writes the backups that later tests read, or to recreate it.
     */
    private ActivityController<MainActivity> ctl;
    private MainActivity act;

    @Before
    public void setUp() {
        // Runs each AsyncTask inline on the caller, so background work started by a click has
        // finished before the helper's idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider caches the files dir of the first test that used it
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // listFiles returns null when APPDIR does not exist yet, hence the null check in the loop
        // condition; only the directory's direct entries are deleted.
        File[] old = new File(MainActivity.APPDIR).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // A net-backup archive left by an earlier test could otherwise be restored by a later one.
        new File(MainActivity.ZIPDIR, "ladycalenp_backup.zip").delete();
    }

    /** A returning user (current version, recent net backup) opens the app with intent. */
    private MainActivity launch(Intent intent) {
        // commit() writes synchronously, so onCreate, which setup() runs next, already sees the
        // stored version and backup time.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("oldversioncode_key", 1)
                .putLong("netbackupdate_key", System.currentTimeMillis()).commit();
        // setup() takes the activity through create, start and resume; the idle() after it drains
        // messages those steps posted.
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        act = ctl.get();
        idle();
        return act;
    }

    private MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The item carries only its id, so the activity tells items apart by id alone; menu 13 is the
     * base settings dialog and menu 8 is import/export, as the tests below use them.
     */
    private void menu(int id) {
        act.onMenuItemSelected(0, new RoboMenuItem(id));
        idle();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private void button(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /** Types digits into the open number dialog and presses OK. */
    private void calc(String digits) {
        // The number pad is taken to be the most recently shown dialog, so calc must follow
        // directly after the click that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            // Each key is found by the resource name "calc" plus the character, so "35" presses
            // calc3 and then calc5.
            d.findViewById(act.getResources().getIdentifier("calc" + c, "id", act.getPackageName()))
                    .performClick();
        }
        click(d, R.id.calcok);
    }

    private static LadyDao dao() {
        return new LadyDao(RuntimeEnvironment.getApplication());
    }

    /**
     * save returns the stored row; tests later pass that row back to the DAO to update or delete
     * it.
     */
    private Lady save(String hiduke, String start, String taion) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setStart(start);
        l.setTaion(taion);
        return dao().save(l);
    }

    private List<Lady> rows(String hiduke) {
        return dao().list("hiduke = ?", new String[] {hiduke}, null);
    }

    /** The selected date, as the week button hands it on. */
    private String selected() {
        // The week button starts WeekActivity for a result with the selected date as KEY_HIDUKE,
        // and reading that extra consumes the recorded started activity.
        act.findViewById(R.id.BtnWeek).performClick();
        Intent week = shadowOf(act).getNextStartedActivityForResult().intent;
        return week.getStringExtra(MainActivity.KEY_HIDUKE);
    }

    /** Background colour of the cycle-day corner of day d in the shown month (0 = none). */
    private int dayColour(int d) {
        // Searches only the page the flipper currently shows, walking the mCellsId grid and
        // returning the first cell whose day text equals d.
        View page = ((ViewFlipper) act.findViewById(R.id.flipper)).getCurrentView();
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                View cell = page.findViewById(id);
                if (((TextView) cell.findViewById(R.id.calcell)).getText().toString().equals("" + d)) {
                    Drawable bg = cell.findViewById(R.id.calcelllt).getBackground();
                    // Only a ColorDrawable counts as a colour; any other background, or none,
                    // gives 0.
                    return bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
                }
            }
        }
        throw new AssertionError("no cell " + d);
    }

    private void tap(View v) {
        // Sends a single ACTION_DOWN with the same down time and event time; no ACTION_UP follows.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    // ---- cycle settings ----

    @Test
    public void baseSettingsSaveCycleAndMovePrediction() {
        // Anchoring on the 15th keeps both the 15th and the 8th in the current month, whatever
        // today is.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.add(Calendar.DAY_OF_MONTH, -112); // 4 cycles of 28, 3 of 35 + 7 days
        save(ymd(c), "Y", "");
        launch();
        // With the default cycle, the predicted start lands on the 15th and the 8th is uncoloured.
        assertEquals(MainActivity.YOTEICOLOR, dayColour(15));
        assertEquals(0, dayColour(8));

        menu(13);
        Dialog base = ShadowDialog.getLatestDialog();
        click(base, R.id.BtnBasePeriod);
        calc("35");
        click(base, R.id.BtnOk);

        assertEquals("35", PreferenceManager.getDefaultSharedPreferences(act).getString("baseperiod_key", ""));
        assertFalse(base.isShowing());
        // With a 35-day cycle the prediction falls 105 days after the saved start, which is 7 days
        // before the 15th, on the 8th.
        assertEquals(0, dayColour(15));
        assertEquals(MainActivity.YOTEICOLOR, dayColour(8));
    }

    // ---- collapse, help tour, app page ----

    @Test
    public void updownCollapsesAndExpandsCalendar() {
        launch();
        View flipper = act.findViewById(R.id.flipper);
        act.findViewById(R.id.BtnUpdown).performClick();
        // Advancing the clock two seconds lets the collapse animation finish and apply the
        // visibility change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, flipper.getVisibility());

        act.findViewById(R.id.BtnUpdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, flipper.getVisibility());
    }

    @Test
    public void helpTourAndAppLink() {
        launch();
        View help = act.findViewById(R.id.helpview);
        act.findViewById(R.id.imageHelp).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        // Taps at most 10 times and stops once the tour hides; the assertion below fails if it is
        // still open. Closing the tour opens helpurl.
        for (int i = 0; i < 10 && help.getVisibility() == View.VISIBLE; i++) {
            tap(act.findViewById(R.id.nexthelpview));
        }
        assertEquals(View.GONE, help.getVisibility());
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(act.getString(R.string.helpurl), page.getDataString());

        act.findViewById(R.id.imageApp).performClick();
        Intent app = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse(act.getString(R.string.appurl)), app.getData());
    }

    // ---- week view, month list, graphs ----

    /** The content of the row whose date starts with prefix, in a list of daylist_row rows. */
    private static String row(ListView lv, String prefix) {
        // Passing a null convertView inflates a new row for every position, so rows that would be
        // off-screen are checked too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            // The trailing space keeps the prefix "1/1" from matching "1/10".
            if (((TextView) r.findViewById(R.id.txtDate)).getText().toString().startsWith(prefix + " ")) {
                return ((TextView) r.findViewById(R.id.txtContent)).getText().toString();
            }
        }
        throw new AssertionError("no row " + prefix);
    }

    /** "M/d" of the day offset days from today, as the week view shows it. */
    private static String md(int offset) {
        Calendar c = Dates.day(offset);
        // Calendar months are 0-based, hence the +1.
        return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void weekViewShowsTheSelectedWeeksRecordsAndMovesAWeek() {
        // Today's row is a cycle start with a temperature; the row a week later has only a
        // temperature, so it appears only after moving one week.
        save(date(0), "Y", "36.7");
        save(date(7), "", "35.9");
        launch();
        act.findViewById(R.id.BtnWeek).performClick();
        // The started intent is only recorded, so the test builds WeekActivity from it itself.
        WeekActivity w = Robolectric.buildActivity(WeekActivity.class, shadowOf(act).getNextStartedActivity())
                .setup().get();
        ListView lv = w.findViewById(R.id.ListView01);
        assertEquals(7, lv.getAdapter().getCount());
        String today = row(lv, md(0));
        // Because today is the cycle start, today's row must show cycle day 1.
        assertTrue(today, today.contains("36.7") && today.contains(act.getString(R.string.syuki) + ":1"));
        w.findViewById(R.id.BtnNextWeek).performClick();
        assertTrue(row(lv, md(7)).contains("35.9"));
        w.findViewById(R.id.BtnPrevWeek).performClick();
        assertTrue(row(lv, md(0)).contains("36.7"));
    }

    @Test
    public void monthListShowsTheMonthsRecordsAndATappedDayIsSelected() {
        // The record's day is never today, so the final check can only pass if the list's result
        // moved the selection.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        save(thisMonth(d), "", "36.7");
        save(thisMonth(40), "", "35.9"); // next month
        launch();
        act.findViewById(R.id.BtnList).performClick();
        Intent open = shadowOf(act).getNextStartedActivityForResult().intent;
        LadyMonthListActivity list = Robolectric.buildActivity(LadyMonthListActivity.class, open).setup().get();
        ListView lv = list.findViewById(R.id.ListView01);
        // Only the current month's row is listed; the one 40 days on is left out.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(row(lv, "" + d).contains("36.7"));
        // Clicking the row finishes the list with a result; Robolectric does not deliver that
        // result, so the test hands it to the main screen with receiveResult.
        lv.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(act).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals(thisMonth(d), selected());
    }

    @Test
    public void graphButtonOpensTheChosenGraph() {
        launch();
        act.findViewById(R.id.BtnGraph).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.BtnGraph1);
        Intent graph = shadowOf(act).getNextStartedActivity();
        assertEquals(Graph2Activity.class.getName(), graph.getComponent().getClassName());
        // Graph button 1 passes type 1 and, with no date chosen, today's date.
        assertEquals(1, graph.getIntExtra("KEY_SYUBETU", 0));
        assertEquals(date(0), graph.getStringExtra(MainActivity.KEY_HIDUKE));
    }

    // ---- menu ----

    @Test
    public void menuOpensSettingsAndSoundScreens() {
        launch();
        menu(4);
        Intent pref = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PreferenceAppActivity.class.getName(), pref.getComponent().getClassName());
        // what the settings screen stores: the week starts on Monday
        PreferenceManager.getDefaultSharedPreferences(act).edit().putInt("mStartweek_key", 1).commit();
        // RESULT_OK makes the main screen redraw with the new setting, so the first column's title
        // becomes WEEKNANME[1].
        shadowOf(act).receiveResult(pref, Activity.RESULT_OK, null);
        idle();
        View page = ((ViewFlipper) act.findViewById(R.id.flipper)).getCurrentView();
        assertEquals(act.getText(ConstApp.WEEKNANME[1]).toString(),
                ((TextView) page.findViewById(R.id.caltitle01)).getText().toString());

        menu(6);
        // Menu 6 starts the sound screen without asking for a result.
        assertEquals(SelectSoundActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsSetOnlyWhenBothEntriesMatch() {
        launch();
        menu(5);
        Dialog pass = ShadowDialog.getLatestDialog();
        click(pass, R.id.BtnPass);
        calc("1234");
        click(pass, R.id.BtnRepass);
        calc("1243");
        click(pass, R.id.BtnOk);
        // With mismatched entries the dialog stays open, an alert is shown and no password is
        // stored.
        assertTrue(pass.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(act).contains("password_key"));

        // Only the confirmation is entered again; the first entry from before is kept.
        click(pass, R.id.BtnRepass);
        calc("1234");
        click(pass, R.id.BtnOk);
        assertFalse(pass.isShowing());
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(act).getString("password_key", ""));
    }

    /** Menu 8: choose an entry of the import/export dialog and confirm. */
    private void impexp(int which, boolean confirm) {
        menu(8);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Entry 0 imports, entry 1 exports and entry 2 makes the net backup; the second positive
        // press confirms the chosen action.
        d.getListView().performItemClick(null, which, which);
        button(d, DialogInterface.BUTTON_POSITIVE);
        if (confirm) {
            button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Test
    public void exportThenImportBringsRowsBack() throws Exception {
        launch();
        String day = date(0);
        Lady l = save(day, "Y", "36.55");
        // Line breaks, tabs, pipes and backslash sequences in text fields check that exported text
        // comes back unchanged after import.
        l.setContent("line1\nline2\ttab|bar\\n");
        l.setContent2("cr\r\nend");
        l.setKibun("\\N");
        dao().save(l);
        MedicineDao md = new MedicineDao(act);
        Medicine med = new Medicine();
        med.setTitle("A|B\tC");
        md.save(med);
        impexp(1, true);
        assertTrue(new File(MainActivity.LOADFILELADY).exists());

        // The original rows are deleted and a different row for the same day is saved, so import
        // must replace it rather than add to it.
        dao().delete(l);
        md.delete(med);
        save(day, "", "35.1");
        impexp(0, true);
        // Before importing, the current data (the 35.1 row) is saved to BACKFILELADY.
        assertTrue(new String(Files.readAllBytes(new File(MainActivity.BACKFILELADY).toPath())).contains("35.1"));
        List<Lady> back = rows(day);
        assertEquals(1, back.size());
        assertEquals("Y", back.get(0).getStart());
        assertEquals("36.55", back.get(0).getTaion());
        assertEquals("line1\nline2\ttab|bar\\n", back.get(0).getContent());
        assertEquals("cr\r\nend", back.get(0).getContent2());
        assertEquals("\\N", back.get(0).getKibun());
        assertEquals("A|B\tC", md.list(null, null, null).get(0).getTitle());
    }

    private String taion(String day) {
        List<Lady> l = rows(day);
        return l.isEmpty() ? null : l.get(0).getTaion();
    }

    /** Leaves the app and opens it again with the day's temperature changed. */
    private void reopenWith(String day, String t) {
        // Stopping the activity writes the backup of the current data; the temperature is changed
        // only afterwards, so the backup holds the old value.
        ctl.pause().stop().destroy();
        launch();
        Lady l = rows(day).get(0);
        l.setTaion(t);
        dao().save(l);
    }

    @Test
    public void recoveryRestoresChosenBackup() {
        launch();
        String day = date(0);
        save(day, "Y", "36.1");
        reopenWith(day, "36.9"); // the stop backed up 36.1
        // Menu 10 opens the recovery dialog; the alert that follows confirms the restore.
        menu(10);
        click(ShadowDialog.getLatestDialog(), R.id.BtnOk); // the last backup, preselected
        button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("36.1", taion(day));
    }

    @Test
    public void calendarByMailWritesThePictureAndSendsIt() throws Exception {
        launch();
        menu(3);
        // Menu 3 writes the calendar picture to SCREENFILE and shares it.
        byte[] picture = Files.readAllBytes(new File(MainActivity.SCREENFILE).toPath());
        assertTrue(picture.length > 0);
        Intent send = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared copy under files/work must match the written picture byte for byte.
        assertArrayEquals(picture, Files.readAllBytes(new File(act.getFilesDir(), "work/screen.jpg").toPath()));
    }

    @Test
    public void sendLogSharesTheLog() throws Exception {
        launch();
        // The log file must exist before menu 14 shares it.
        Files.write(new File(MainActivity.LOGTEXT).toPath(), "log line".getBytes());
        menu(14);
        Intent send = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertEquals("log line", new String(Files.readAllBytes(
                new File(act.getFilesDir(), "work/log.txt").toPath())));
    }

    // ---- automatic: backup on stop, a sent backup, rotation, Back ----

    @Test
    public void stopWritesBackupFilesThatRestoreACorruptDatabase() throws Exception {
        launch();
        String day = ymd(Calendar.getInstance());
        save(day, "", "36.4");
        // Stopping writes the database backup and the preferences backup to the files dir, plus a
        // database backup in APPDIR.
        ctl.pause().stop().destroy();
        assertTrue(new File(act.getFilesDir(), "LADYCALENP.db-BEF").exists());
        assertTrue(new File(act.getFilesDir(), "LADYCALENP.db-PREF").exists());
        assertTrue(new File(MainActivity.APPDIR, "LADYCALENP.db-BEF").exists());
        Path db = act.getDatabasePath("LADYCALENP.db").toPath();
        // 300 copies of a 15-character text give 4500 bytes that overwrite the database file; the
        // next launch must restore the row from the backups.
        byte[] junk = "not a database ".repeat(300).getBytes();
        Files.write(db, junk);
        launch();
        assertEquals("36.4", taion(day));
        // With no backup left, the corrupt file gives way to an empty database
        ctl.pause().stop().destroy();
        // Both database backups are removed, so the next launch has nothing to restore from.
        new File(act.getFilesDir(), "LADYCALENP.db-BEF").delete();
        new File(MainActivity.APPDIR, "LADYCALENP.db-BEF").delete();
        Files.write(db, junk);
        launch();
        assertNull(taion(day));
    }

    /** Writes the net backup of a day's row through menu 8, then loses the row; returns the share intent. */
    private Intent netBackupThenLose(String day) {
        save(day, "Y", "36.8");
        // A net backup needs no second confirmation; the archive is offered through a chooser that
        // wraps the real send intent.
        impexp(2, false); // net backup: the archive is written and shared
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        dao().delete(rows(day).get(0));
        ctl.pause().stop().destroy();
        // The inner send intent carries the archive's Uri in EXTRA_STREAM.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void acceptRestore(String day) {
        // The restore asks first; accepting it must bring back the lost row and show the success
        // toast.
        button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("36.8", taion(day));
        assertEquals(act.getString(R.string.util_netrecover_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentBackupArchiveIsRestored() {
        launch();
        String day = date(0);
        netBackupThenLose(day);
        File zip = new File(MainActivity.ZIPDIR, "ladycalenp_backup.zip");
        // A file Uri points straight at the archive in ZIPDIR.
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
        acceptRestore(day);
    }

    @Test
    public void sentBackupAsContentIsCopiedRestoredAndRemoved() {
        launch();
        String day = date(0);
        Uri shared = netBackupThenLose(day).getParcelableExtra(Intent.EXTRA_STREAM);
        // A shared Uri is first copied to ZIPDIR + "atache", which is removed once the restore is
        // done.
        launch(new Intent(Intent.ACTION_VIEW, shared));
        assertTrue(new File(MainActivity.ZIPDIR + "atache").exists());
        acceptRestore(day);
        assertFalse(new File(MainActivity.ZIPDIR + "atache").exists());
    }

    @Test
    public void rotationKeepsSelectedDate() {
        launch();
        act.findViewById(R.id.BtnList).performClick();
        Intent list = shadowOf(act).getNextStartedActivityForResult().intent;
        Calendar c = Calendar.getInstance();
        // A date five months ahead, on the 3rd, differs from the default selection, so keeping it
        // shows the state survived recreation.
        c.add(Calendar.MONTH, 5);
        c.set(Calendar.DAY_OF_MONTH, 3);
        shadowOf(act).receiveResult(list, Activity.RESULT_OK,
                new Intent().putExtra(MainActivity.KEY_HIDUKE, ymd(c)));
        idle();
        // recreate() replaces the activity instance, so act must be reassigned.
        act = ctl.recreate().get();
        idle();
        assertEquals(ymd(c), selected());
    }

    @Test
    public void backExpandsCollapsedCalendarThenLeaves() {
        launch();
        act.findViewById(R.id.BtnUpdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first Back only expands the collapsed calendar; the second finishes the activity.
        act.onBackPressed();
        assertEquals(View.VISIBLE, act.findViewById(R.id.flipper).getVisibility());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
