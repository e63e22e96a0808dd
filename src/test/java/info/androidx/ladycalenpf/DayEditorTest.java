/*
 * Runs the app's day editors under Robolectric against the real database through LadyDao. Each
 * test saves rows with day(), starts an editor with open() or bare(), works its views, then reads
 * the rows back with dao.load or dao.list to check what the editor wrote. The expected texts and
 * pipe-separated strings are the stored formats the editors must keep. After each test, defaults()
 * resets the shared preferences so settings changed in one test do not leak into the next.
 */
package info.androidx.ladycalenpf;

import static info.androidx.ladycalenpf.Dates.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** The period record and the other day editors, each started as its caller starts it (KEY_ROWID of a saved day). */
@RunWith(RobolectricTestRunner.class)
public class DayEditorTest {

    /**
     * JUnit builds a fresh instance per test, so each test gets its own app reference and DAO,
     * both backed by the same Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LadyDao dao = new LadyDao(app);

    /** Settings back to their defaults: FuncApp's statics outlive the test. */
    @After
    public void defaults() {
        // Clears the default preferences, then hands them back to FuncApp so its static copies of
        // the settings fall back to their default values too.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        sp.edit().clear().commit();
        FuncApp.getSharedPreferences(sp, app);
    }

    @Test
    public void periodRecordShowsNextPeriodSavesOnBackAndDropsEmptyDay() {
        // A start recorded 10 days ago. The expected "18 days" fits a 28-day cycle, since 10 days
        // have passed and 18 remain.
        day(-10, "Y", "");
        Lady today = day(0, "", "");
        // The editor reads the row by its id, so it must already be saved; day() returns the row
        // that the DAO saved.
        LadyEditActivity a = open(LadyEditActivity.class, today);
        assertEquals("Next period in 18 days", text(a, R.id.TextNokori));
        // Ticks the period-start box on today's row. Back then saves it, as the asserts below
        // check.
        a.findViewById(R.id.CheckBoxStart).performClick();
        ((EditText) a.findViewById(R.id.EditTextContent)).setText("headache");
        back(a);
        Lady saved = dao.load(today.getRowid());
        assertEquals("Y", saved.getStart());
        assertEquals("headache", saved.getContent());
        assertTrue(a.isFinishing());

        // A row with no start and no content. Leaving its editor deletes it instead of keeping an
        // empty day.
        Lady empty = day(1, "", "");
        back(open(LadyEditActivity.class, empty));
        assertNull(dao.load(empty.getRowid()));
    }

    @Test
    public void periodRecordShowsLatenessAndPregnancy() {
        // Start 29 days ago and end 25 days ago. Under the same 28-day cycle, today is one day
        // past the predicted start.
        day(-29, "Y", "");
        Lady end = day(-25, "", "");
        end.setEnd("Y");
        dao.save(end);
        LadyEditActivity late = open(LadyEditActivity.class, day(0, "", ""));
        assertEquals("1 days late", text(late, R.id.TextNokori));
        // Two steps back move the editor to two days ago. That is 27 days since the start, so one
        // day remains and the lateness highlight is gone.
        late.findViewById(R.id.BtnPrevDay).performClick();
        late.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals("Next period in 1 days", text(late, R.id.TextNokori));
        assertNull(late.findViewById(R.id.TextNokori).getBackground());

        // A pregnancy flag 45 days ago: 45 = 6×7 + 3, hence "6w 3d". While pregnant, the
        // predicted-period line is hidden.
        Lady ninsin = day(-45, "", "");
        ninsin.setknninsin("Y");
        dao.save(ninsin);
        // Today's row already exists from the first part of this test, so it is looked up rather
        // than saved again, which would give a second row for the same date.
        LadyEditActivity a = open(LadyEditActivity.class, dao.list("hiduke = ?", new String[] {date(0)}, "_id").get(0));
        assertEquals("Pregnant for  6w 3d", text(a, R.id.TextNokori));
        assertEquals(View.GONE, a.findViewById(R.id.TextYotei).getVisibility());
    }

    @Test
    public void moodTabThenSmileSavesKibun() {
        Lady l = day(0, "", "");
        LadyEditActivity e = open(LadyEditActivity.class, l);
        e.findViewById(R.id.BtnKibun).performClick();
        // The mood tab starts FeelEditActivity with the same KEY_ROWID and closes the current
        // editor; the test then builds that activity from the captured intent.
        Intent next = shadowOf(e).getNextStartedActivity();
        assertEquals(FeelEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(l.getRowid(), next.getExtras().get("KEY_ROWID"));
        assertTrue(e.isFinishing());
        FeelEditActivity f = Robolectric.buildActivity(FeelEditActivity.class, next).setup().get();
        // Each ticked face appends its number and a "|", in the order of the stored string, so
        // faces 3 and 10 give "3|10|".
        f.findViewById(R.id.CheckBoxsmile3).performClick();
        f.findViewById(R.id.CheckBoxsmile10).performClick();
        assertEquals("3|10|", dao.load(l.getRowid()).getKibun());
    }

    @Test
    public void symptomRadioSavesSyojyoAndUseConditionChangesItems() {
        Lady l = day(0, "", "");
        ConditionEditActivity c = open(ConditionEditActivity.class, l);
        // The second symptom group's button radiobtn12 writes 2 into the second of 15
        // "|"-terminated slots. The other slots stay 0.
        c.findViewById(R.id.radioSyojyo2).findViewById(R.id.radiobtn12).performClick();
        assertEquals("0|2|0|0|0|0|0|0|0|0|0|0|0|0|0|", dao.load(l.getRowid()).getSyojyo());

        c.findViewById(R.id.BtnSetting).performClick();
        Intent set = shadowOf(c).getNextStartedActivity();
        ActivityController<UseConditionActivity> uc = Robolectric.buildActivity(UseConditionActivity.class, set).setup();
        LinearLayout items = (LinearLayout) uc.get().findViewById(R.id.LayoutCondition);
        ((CheckBox) items.getChildAt(1)).setChecked(false);
        LinearLayout row11 = (LinearLayout) items.getChildAt(11);
        ((CheckBox) row11.getChildAt(0)).setChecked(true);
        ((EditText) row11.getChildAt(1)).setText("Acne");
        // The settings screen is taken through pause, stop and destroy before the result is
        // delivered. The editor's visibility checks below rely on the choices already being kept
        // by then.
        uc.pause().stop().destroy();
        // Even a cancelled result makes the condition editor rebuild its rows from the changed
        // settings.
        shadowOf(c).receiveResult(set, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, c.findViewById(R.id.rowsyojyo1).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.rowsyojyo11).getVisibility());
        assertEquals("Acne", text(c, R.id.TextSyojyo11));
    }

    @Test
    public void healthCheckSavesBloodPressureAndCheckItem() {
        Lady l = day(0, "", "");
        HcheckEditActivity h = open(HcheckEditActivity.class, l);
        h.findViewById(R.id.BtnKetuatu1).performClick();
        Dialog calc = ShadowDialog.getLatestDialog();
        // Types 1, 2, 0 on the number dialog and presses OK, so the first blood pressure field
        // becomes "120".
        for (int key : new int[] {R.id.calc1, R.id.calc2, R.id.calc0, R.id.calcok}) {
            calc.findViewById(key).performClick();
        }
        // Clicks the control labelled with the first health-check item; ticking it stores 1 in the
        // first slot of the hcheck string.
        find((ViewGroup) h.findViewById(R.id.tabilecontents), h.getText(R.string.hcheck1)).performClick();
        Lady saved = dao.load(l.getRowid());
        assertEquals("120", saved.getKetuatu1());
        assertEquals("1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|", saved.getHcheck());
        assertEquals("120", text(h, R.id.BtnKetuatu1));
    }

    @Test
    public void diaryTextSavedOnBack() {
        Lady l = day(0, "", "");
        DiaryActivity d = open(DiaryActivity.class, l);
        ((EditText) d.findViewById(R.id.EditTextContent)).setText("A quiet day");
        back(d);
        assertEquals("A quiet day", dao.load(l.getRowid()).getContent2());
    }

    @Test
    public void nextDayShowsThatDaysRowWithoutOverwritingIt() {
        Lady today = day(0, "", "");
        // Tomorrow's row carries its own content, symptoms and check items. The asserts check that
        // each editor shows them after Next day, and that none of them overwrites or duplicates
        // the row.
        Lady next = day(1, "", "tomorrow");
        next.setSyojyo("3|0|0|0|0|0|0|0|0|0|0|0|0|0|0|");
        next.setHcheck("1|2|0|0|0|0|0|0|0|0|0|0|0|0|0|");
        dao.save(next);
        LadyEditActivity a = open(LadyEditActivity.class, today);
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("tomorrow", text(a, R.id.EditTextContent));
        ConditionEditActivity c = open(ConditionEditActivity.class, today);
        c.findViewById(R.id.BtnNextDay).performClick();
        // A value of 3 in the first symptom slot shows as radiobtn13 checked in the first group.
        assertEquals(R.id.radiobtn13, ((RadioGroup) c.findViewById(R.id.radioSyojyo1)).getCheckedRadioButtonId());
        HcheckEditActivity h = open(HcheckEditActivity.class, today);
        h.findViewById(R.id.BtnNextDay).performClick();
        assertTrue(((CheckBox) find((ViewGroup) h.findViewById(R.id.tabilecontents), h.getText(R.string.hcheck1))).isChecked());
        Lady kept = dao.load(next.getRowid());
        assertEquals("3|0|0|0|0|0|0|0|0|0|0|0|0|0|0|", kept.getSyojyo());
        assertEquals("1|2|0|0|0|0|0|0|0|0|0|0|0|0|0|", kept.getHcheck());
        // After stepping through three editors, there is still exactly one row for tomorrow's
        // date.
        assertEquals(1, dao.list("hiduke = ?", new String[] {date(1)}, "_id").size());
    }

    @Test
    public void editorsOpenedWithoutExtrasShowTodaysRow() {
        // With no KEY_ROWID, each editor must pick today's row by date. The saved mood, symptom
        // and diary values prove which row was loaded.
        Lady today = day(0, "", "stored");
        today.setKibun("3|");
        today.setSyojyo("3|0|0|0|0|0|0|0|0|0|0|0|0|0|0|");
        today.setContent2("diary");
        dao.save(today);
        assertEquals("stored", text(bare(LadyEditActivity.class), R.id.EditTextContent));
        assertTrue(((CheckBox) bare(FeelEditActivity.class).findViewById(R.id.CheckBoxsmile3)).isChecked());
        assertEquals(R.id.radiobtn13, ((RadioGroup) bare(ConditionEditActivity.class).findViewById(R.id.radioSyojyo1)).getCheckedRadioButtonId());
        assertEquals("diary", text(bare(DiaryActivity.class), R.id.EditTextContent));
    }

    /** Saves a day row offset days from today. */
    private Lady day(int offset, String start, String content) {
        Lady l = new Lady();
        l.setHiduke(date(offset));
        l.setStart(start);
        l.setContent(content);
        return dao.save(l);
    }

    /** Starts an editor as the calendar and the tabs do: KEY_ROWID = the row's Long id. */
    private <T extends Activity> T open(Class<T> cls, Lady l) {
        // open() starts an editor as its callers do; setup() runs create, start and resume, so the
        // views are filled before the test touches them.
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("KEY_ROWID", l.getRowid())).setup().get();
    }

    /** Starts an editor with no extras: it opens on today's date. */
    private <T extends Activity> T bare(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
    }

    private static void back(Activity a) {
        // Back is sent as a key down then up through dispatchKeyEvent. This is the path on which
        // the editors save or delete the row before finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The TextView under g showing s. */
    private static View find(ViewGroup g, CharSequence s) {
        // Depth-first search that returns the first match or null. CheckBox is a TextView, so a
        // check item's own label matches and can be clicked or cast.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(s.toString())) return v;
            View f = v instanceof ViewGroup ? find((ViewGroup) v, s) : null;
            if (f != null) return f;
        }
        return null;
    }
}
