package info.androidx.ladycalenpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The day's medicines, the medicine list and editor, the graph, help and the settings, sound and mark screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit builds a new instance for each test method, so these fields are fresh per test and
     * share the Robolectric application with every screen started below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MedicineDao medDao = new MedicineDao(app);
    private final String today = Dates.date(0);

    /** Settings back to their defaults: FuncApp's statics outlive the test. */
    @After
    public void defaults() {
        prefs().edit().clear().commit();
        // commit() writes synchronously, so this reload copies the emptied settings (the defaults)
        // into FuncApp's static fields before the next test runs.
        FuncApp.getSharedPreferences(prefs(), app);
    }

    @Test
    public void medicineTodoTickSavesTakenTime() {
        Medicine m = medicine("Vitamin", "Y", "");
        ListView lv = (ListView) todo().findViewById(R.id.ListView01);
        // One morning medicine gives two rows: the slot header at index 0 and the medicine at
        // index 1.
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Vitamin", ((TextView) row.findViewById(R.id.mttitle)).getText().toString());
        row.findViewById(R.id.mtcheck).performClick();
        List<Todo> todos = todos();
        assertEquals(1, todos.size());
        assertEquals("Y", todos.get(0).getChecka());
        assertTrue(todos.get(0).getJikana().matches("\\d\\d:\\d\\d"));
        assertEquals(m.getRowid(), todos.get(0).getIdmedicine());
    }

    @Test
    public void medicineTodoUntickAndAsNeededDoses() {
        medicine("Daily", "Y", "");
        medicine("Painkiller", "", "Y");
        ListView lv = (ListView) todo().findViewById(R.id.ListView01);
        ListAdapter ad = lv.getAdapter();
        // Morning header, Daily, As-needed header, the add row of Painkiller
        assertEquals(4, ad.getCount());
        ad.getView(1, null, lv).findViewById(R.id.mtcheck).performClick();
        ad.getView(1, null, lv).findViewById(R.id.mtcheck).performClick();
        assertEquals("", todos().get(0).getChecka());
        assertEquals("", todos().get(0).getJikana());
        // The adapter is asked again after this click on the add row, so index 4 exists only if
        // that click added a dose row, which the next click then ticks.
        ad.getView(3, null, lv).findViewById(R.id.mtcheck).performClick();
        ad.getView(4, null, lv).findViewById(R.id.mtcheck).performClick();
        // Ordered by _id, so get(1) is the later of the two as-needed doses.
        List<Todo> doses = new TodoDao(app).list("tonpuku = ?", new String[] {"Y"}, "_id");
        assertEquals(2, doses.size());
        assertEquals("Y", doses.get(1).getChecka());
    }

    @Test
    public void medicineEditorAddsAndListEditsAndDeletes() {
        MedicineTodoActivity t = todo();
        // With no medicine saved, the day's screen has already started an activity by the end of
        // setup, and that intent is used to open the editor in add mode.
        Intent add = shadowOf(t).getNextStartedActivity();
        MedicineEditActivity e = start(MedicineEditActivity.class, add);
        ((EditText) e.findViewById(R.id.EditTitle)).setText("Iron");
        ((CheckBox) ((LinearLayout) ((LinearLayout) e.findViewById(R.id.LayoutSlots)).getChildAt(1)).getChildAt(0)).setChecked(true);
        ((Spinner) e.findViewById(R.id.SpinnerKubun)).setSelection(1);
        ((CheckBox) ((LinearLayout) e.findViewById(R.id.LayoutYoubi)).getChildAt(1)).setChecked(true);
        e.findViewById(R.id.BtnSave).performClick();
        assertTrue(e.isFinishing());
        Medicine m = medDao.list(null, null, null).get(0);
        assertEquals("Iron", m.getTitle());
        assertEquals("Y", m.getDayb());
        assertEquals("1", m.getKubun());
        // youbi holds one Y or N per weekday checkbox, so ticking child 1 of LayoutYoubi puts the
        // only Y in the second of seven places.
        assertEquals("NYNNNNN", m.getYoubi());

        t.findViewById(R.id.BtnList).performClick();
        MedicineViewActivity v = start(MedicineViewActivity.class, shadowOf(t).getNextStartedActivity());
        ListView lv = (ListView) v.findViewById(R.id.ListView01);
        // The list adapter's items are the medicine titles as plain strings.
        assertEquals("Iron", lv.getAdapter().getItem(0));
        lv.performItemClick(null, 0, 0);
        Intent edit = shadowOf(v).getNextStartedActivity();
        MedicineEditActivity e2 = start(MedicineEditActivity.class, edit);
        ((EditText) e2.findViewById(R.id.EditTitle)).setText("Iron 2");
        e2.findViewById(R.id.BtnSave).performClick();
        // Saving from an editor opened on an existing medicine updates that row: the count stays 1
        // and the weekday string is kept.
        assertEquals(1, medDao.list(null, null, null).size());
        assertEquals("Iron 2", medDao.load(m.getRowid()).getTitle());
        assertEquals("NYNNNNN", medDao.load(m.getRowid()).getYoubi());

        // The same edit intent opens the record a second time, this time to delete it.
        MedicineEditActivity e3 = start(MedicineEditActivity.class, edit);
        e3.findViewById(R.id.BtnDelete).performClick();
        // Delete asks for confirmation first. Idling the main looper runs the work posted by the
        // positive button before the database is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(medDao.list(null, null, null).isEmpty());
        assertTrue(e3.isFinishing());
    }

    @Test
    public void temperatureGraphAverageRangeAndMonths() {
        LadyDao dao = new LadyDao(app);
        for (String[] d : new String[][] {{"2024-03-05", "36.2"}, {"2024-03-10", "36.8"}}) {
            Lady l = new Lady();
            l.setHiduke(d[0]);
            l.setTaion(d[1]);
            dao.save(l);
        }
        Graph2Activity g = start(Graph2Activity.class, new Intent(app, Graph2Activity.class)
                .putExtra("KEY_HIDUKE", "2024-03-15").putExtra("KEY_STATUS", 0).putExtra("KEY_SYUBETU", 1));
        assertTrue(((LinearLayout) g.findViewById(R.id.graph_view)).getChildAt(0) instanceof GraphView);
        // The average of the two saved temperatures: (36.2 + 36.8) / 2 = 36.5.
        assertEquals("Basal temperature Average:36.5", text(g, R.id.TxtSubTitle));
        assertEquals("March 2024", text(g, R.id.TxtTitle));
        // Four clicks return to "March 2024", so BtnChangeMonth cycles through three other views
        // and then back to the month view.
        for (String title : new String[] {"1 - 3", "10 - 3", "4 - 3", "March 2024"}) {
            g.findViewById(R.id.BtnChangeMonth).performClick();
            assertEquals(title, text(g, R.id.TxtTitle));
        }
        g.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("April 2024", text(g, R.id.TxtTitle));
        // Two steps back from April reach February; the buttons move by whole months on this
        // screen.
        g.findViewById(R.id.BtnPrevDay).performClick();
        g.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals("February 2024", text(g, R.id.TxtTitle));
    }

    @Test
    public void helpStepsThroughPicturesThenOpensHelpPage() {
        HelpActivity h = start(HelpActivity.class, new Intent(app, HelpActivity.class));
        ImageView pic = (ImageView) h.findViewById(R.id.helpview);
        assertEquals(R.drawable.help1_eng, shadowOf(pic.getDrawable()).getCreatedFromResId());
        // Five clicks step from help1 to help6 without starting anything; only the click on the
        // last picture opens the help URL and finishes the activity.
        for (int i = 0; i < 5; i++) pic.performClick();
        assertEquals(R.drawable.help6_eng, shadowOf(pic.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(h).getNextStartedActivity());
        pic.performClick();
        Intent web = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(h.getString(R.string.helpurl), web.getDataString());
        assertTrue(h.isFinishing());
    }

    @Test
    public void settingsSavedWhenLeft() {
        ActivityController<PreferenceAppActivity> c = Robolectric.buildActivity(PreferenceAppActivity.class,
                new Intent(app, PreferenceAppActivity.class)).setup();
        LinearLayout pref = (LinearLayout) c.get().findViewById(R.id.LayoutPref);
        ((CheckBox) pref.getChildAt(1)).setChecked(false);
        List<Spinner> spinners = new ArrayList<Spinner>();
        for (int i = 0; i < pref.getChildCount(); i++) {
            if (pref.getChildAt(i) instanceof Spinner) spinners.add((Spinner) pref.getChildAt(i));
        }
        // Only Spinner children are collected, so index 5 is the sixth spinner in layout order;
        // selection 3 becomes FuncApp.mBaseNotification.
        spinners.get(5).setSelection(3);
        // Settings are checked only after pause, so the screen must save them when it is left.
        c.pause();
        SharedPreferences sp = prefs();
        assertFalse(sp.getBoolean("mIsVibrate", true));
        FuncApp.getSharedPreferences(sp, app);
        assertEquals(3, FuncApp.mBaseNotification);
    }

    @Test
    public void soundChoiceSavedWhenLeft() {
        ActivityController<SelectSoundActivity> c = Robolectric.buildActivity(SelectSoundActivity.class,
                new Intent(app, SelectSoundActivity.class)).setup();
        // Picking the third radio button stores 3 as FuncApp.mSelectSound once the screen is
        // paused.
        c.get().findViewById(R.id.RadioSound3).performClick();
        c.pause();
        FuncApp.getSharedPreferences(prefs(), app);
        assertEquals(3, FuncApp.mSelectSound);
    }

    @Test
    public void markSettingsLimitTheMarkPicker() {
        prefs().edit().putInt("oldversioncode_key", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item id 7 starts UseMarkActivity; its intent is taken from main and used to build
        // that screen.
        main.onMenuItemSelected(0, new RoboMenuItem(7));
        Intent use = shadowOf(main).getNextStartedActivity();
        ActivityController<UseMarkActivity> c = Robolectric.buildActivity(UseMarkActivity.class, use).setup();
        LinearLayout marks = (LinearLayout) c.get().findViewById(R.id.LayoutMark);
        for (int i = 2; i <= 5; i++) ((CheckBox) marks.getChildAt(i)).setChecked(false);
        // The picker's settings are saved on the way down, so the whole teardown runs before main
        // gets its result.
        c.pause().stop().destroy();
        // Main is given a cancelled result for the mark screen, as a real return would deliver it.
        shadowOf(main).receiveResult(use, Activity.RESULT_CANCELED, null);

        main.findViewById(R.id.BtnIconset).performClick();
        main.findViewById(R.id.BtnMark).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridmark);
        // With children 2 to 5 unchecked, the mark picker in the dialog offers only two marks.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(R.drawable.mark, grid.getAdapter().getItem(0));
        assertEquals(R.drawable.heart, grid.getAdapter().getItem(1));
    }

    /** Registers a medicine: daya = the morning slot, tonpuku = as needed. */
    private Medicine medicine(String title, String daya, String tonpuku) {
        Medicine m = new Medicine();
        m.setTitle(title);
        m.setDaya(daya);
        m.setTonpuku(tonpuku);
        return medDao.save(m);
    }

    /** The day's medicines, started as the editors' tab does (KEY_HIDUKE). */
    private MedicineTodoActivity todo() {
        return start(MedicineTodoActivity.class, new Intent(app, MedicineTodoActivity.class).putExtra("KEY_HIDUKE", today));
    }

    private List<Todo> todos() {
        return new TodoDao(app).list("hiduke = ?", new String[] {today}, "hiduke,_id");
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, and makes the activity visible, so its views are
        // laid out and clickable.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
