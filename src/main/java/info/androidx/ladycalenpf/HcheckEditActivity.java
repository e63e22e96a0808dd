/*
 * Edits one day's health-check data in a Lady row: six numeric fields entered through DialogCalc,
 * and fifteen check items where item 2 is a 0-3 level chosen in a radio group. onCreate builds the
 * item rows, then picks the row from a row-id extra, a date extra or today's date, and outHcheck
 * copies the row into the widgets. Every change is saved at once. Check clicks rebuild the
 * '|'-separated hcheck string, and execCalc maps the dialog kind back to a field index. The
 * previous/next buttons reload a neighbouring date. The tab buttons open another editor for the
 * same day and close this one.
 */
package info.androidx.ladycalenpf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * Health-check editor of one day: blood pressure, weights, body fat and the check items.
 */
public class HcheckEditActivity extends AbstractBaseActivity implements DialogCalcImple {
    /** Activity Code */
    public static final int REQUEST_EDIT = 0;
    /** Row id key. */
    public static final String KEY_ROWID = "KEY_ROWID";
    /** Date key. */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /** DialogCalc kind of the first numeric field; field i uses NUM_BASE + i. */
    private static final int NUM_BASE = 20;
    /** Buttons of the numeric fields: ketuatu1/2, weight/2, bodyfatper/2. */
    private static final int[] NUM_IDS = { R.id.BtnKetuatu1, R.id.BtnKetuatu2, R.id.BtnWeight,
        R.id.BtnWeight2, R.id.BtnBodyfatper, R.id.BtnBodyfatper2 };
    /** Unit labels of the numeric fields. */
    private static final int[] NUM_LABELS = { R.string.ketuatu, R.string.ketuatu, R.string.weight2,
        R.string.weight2, R.string.bodyfatper, R.string.bodyfatper };
    /** Names of the 15 check items; item 2 (index 1) is a level 1-3. */
    private static final int[] HCHECK_NAMES = { R.string.hcheck1, R.string.hcheck2,
        R.string.hcheck3, R.string.hcheck4, R.string.hcheck5, R.string.hcheck6, R.string.hcheck7,
        R.string.hcheck8, R.string.hcheck9, R.string.hcheck10, R.string.hcheck11,
        R.string.hcheck12, R.string.hcheck13, R.string.hcheck14, R.string.hcheck15 };
    /** Tab views. */
    private static final int[] TAB_IDS = { R.id.BtnSeirir, R.id.BtnSeiri, R.id.BtnKibunr,
        R.id.BtnKibun, R.id.BtnSyojyor, R.id.BtnSyojyo, R.id.BtnHcheckr, R.id.BtnHcheck,
        R.id.BtnMediciner, R.id.BtnMedicine, R.id.BtnNoter, R.id.BtnNote };
    private LadyDao mLadyDao;
    private Lady mLady;
    /**
     * Reused Calendar passed to UtilString.toCalendar for every date conversion.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Kept so the shared move listener can tell "previous" from "next".
     */
    private Button mBtnPrevDay;
    private Button[] mNumButtons = new Button[NUM_IDS.length];
    /** Check boxes of the items (index 1 unused). */
    private CheckBox[] mChecks = new CheckBox[HCHECK_NAMES.length];
    /** Level buttons of item 2: none, 1, 2, 3. */
    private RadioButton[] mLevels = new RadioButton[4];
    /**
     * Group that keeps at most one of mLevels checked.
     */
    private RadioGroup mRadioLevel;

    /** Previous / next day. */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a month
            // moves to the first of the next.
            Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);
            if (v == mBtnPrevDay) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Creates an empty row if the target date has none, so stepping onto a day adds a row
            // for it.
            loadDay(UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));
            outHcheck();
        }
    };

    /** Switches to another editor of the same day. */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            int id = v.getId();
            Class<?> target;
            // Each target has a pair of ids. Any id not matched above, including the note tabs,
            // opens DiaryActivity.
            if (id == R.id.BtnSeirir || id == R.id.BtnSeiri) {
                target = LadyEditActivity.class;
            } else if (id == R.id.BtnKibunr || id == R.id.BtnKibun) {
                target = FeelEditActivity.class;
            } else if (id == R.id.BtnSyojyor || id == R.id.BtnSyojyo) {
                target = ConditionEditActivity.class;
            } else if (id == R.id.BtnHcheckr || id == R.id.BtnHcheck) {
                target = HcheckEditActivity.class;
            } else if (id == R.id.BtnMediciner || id == R.id.BtnMedicine) {
                target = MedicineTodoActivity.class;
            } else {
                target = DiaryActivity.class;
            }
            Intent intent = new Intent(HcheckEditActivity.this, target);
            // The medicine and diary screens are keyed by the date
            if (target == MedicineTodoActivity.class || target == DiaryActivity.class) {
                intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
            } else {
                intent.putExtra(KEY_ROWID, mLady.getRowid());
            }
            startActivityForResult(intent, REQUEST_EDIT);
            // Finishes right after launching, so moving between tabs replaces this screen rather
            // than stacking on top of it.
            finish();
        }
    };

    /** Opens the number dialog of a numeric field. */
    private View.OnClickListener numClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            // Finds which field was tapped. The dialog kind NUM_BASE + i tells execCalc which
            // field the result belongs to.
            for (int i = 0; i < mNumButtons.length; i++) {
                if (v == mNumButtons[i]) {
                    DialogCalc dialog = new DialogCalc(HcheckEditActivity.this,
                            UtilEtc.getCalcLocateString(getNum(i)),
                            NUM_BASE + i, true, getText(NUM_LABELS[i]).toString());
                    dialog.setEmpty(true);
                    dialog.show();
                }
            }
        }
    };

    /** Saves the check items on every user change. */
    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            // One entry per item, each followed by '|'. Item 2 holds its level and the others hold
            // 1 or 0. Item 1 checked, level 2 and the rest unchecked gives "1|2|0|0|…".
            String str = "";
            for (int i = 0; i < HCHECK_NAMES.length; i++) {
                if (i == 1) {
                    String level = "0";
                    // Starts at 1, so the "-" button or no selection stores "0".
                    for (int j = 1; j < mLevels.length; j++) {
                        if (mLevels[j].isChecked()) {
                            level = String.valueOf(j);
                        }
                    }
                    str += level + "|";
                } else if (mChecks[i].isChecked()) {
                    str += "1|";
                } else {
                    str += "0|";
                }
            }
            mLady.setHcheck(str);
            // mLady takes the object that save returns, and later saves use it.
            mLady = mLadyDao.save(mLady);
        }
    };

    /** App page. */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    };

    /** Help. */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            startActivity(new Intent(HcheckEditActivity.this, HelpActivity.class));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hcheckedit);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
        mLadyDao = new LadyDao(this);
        // Today's date is the fallback when no extra names a day.
        String hiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1,
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(tabClickListener);
        }
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        findViewById(R.id.BtnNextDay).setOnClickListener(moveClickListener);
        findViewById(R.id.imageApp).setOnClickListener(imageAppClickListener);
        findViewById(R.id.imageHelp).setOnClickListener(imageHelpClickListener);
        for (int i = 0; i < NUM_IDS.length; i++) {
            mNumButtons[i] = (Button) findViewById(NUM_IDS[i]);
            mNumButtons[i].setOnClickListener(numClickListener);
        }

        // Check item rows, then the text size of every row
        TableLayout table = (TableLayout) findViewById(R.id.tabilecontents);
        for (int i = 0; i < HCHECK_NAMES.length; i++) {
            TableRow row = new TableRow(this);
            // Item 2 gets a label plus the level radio group. Each other item is one check box
            // spanning two columns to match that two-cell row.
            if (i == 1) {
                TextView label = new TextView(this);
                label.setText(HCHECK_NAMES[i]);
                row.addView(label);
                mRadioLevel = new RadioGroup(this);
                mRadioLevel.setOrientation(RadioGroup.HORIZONTAL);
                for (int j = 0; j < mLevels.length; j++) {
                    mLevels[j] = new RadioButton(this);
                    if (j == 0) {
                        mLevels[j].setText("-");
                    } else {
                        mLevels[j].setText(String.valueOf(j));
                    }
                    mLevels[j].setOnClickListener(checkClickListener);
                    mRadioLevel.addView(mLevels[j]);
                }
                row.addView(mRadioLevel);
            } else {
                mChecks[i] = new CheckBox(this);
                mChecks[i].setText(HCHECK_NAMES[i]);
                mChecks[i].setOnClickListener(checkClickListener);
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.span = 2;
                row.addView(mChecks[i], params);
            }
            table.addView(row);
        }
        // Covers every row of the table, including rows from the layout. It goes one level into
        // LinearLayouts, which includes the RadioGroup, so the radio buttons are resized too.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof LinearLayout) {
                    LinearLayout lay = (LinearLayout) row.getChildAt(j);
                    for (int k = 0; k < lay.getChildCount(); k++) {
                        setTextSize(lay.getChildAt(k));
                    }
                } else {
                    setTextSize(row.getChildAt(j));
                }
            }
        }

        Bundle extras = getIntent().getExtras();
        // A row id wins over a date. If that row fails to load, the date is still today's, and
        // loadDay opens today's row instead.
        if (extras != null && extras.get(KEY_ROWID) != null) {
            mLady = mLadyDao.load(extras.getLong(KEY_ROWID));
        } else if (extras != null && extras.get(KEY_HIDUKE) != null) {
            hiduke = extras.getString(KEY_HIDUKE);
        }
        if (mLady == null) {
            loadDay(hiduke);
        }
        // Needs mLady set and every row widget created above.
        outHcheck();
    }

    /** Sets mLady to the first row of the date, creating it if there is none. */
    private void loadDay(String hiduke) {
        // Ordering by hiduke then _id picks the lowest-id row when a date has several.
        List<Lady> ladyList = mLadyDao.list("hiduke = ?", new String[] { hiduke }, "hiduke,_id");
        if (ladyList.size() > 0) {
            mLady = ladyList.get(0);
        } else {
            mLady = new Lady();
            mLady.setHiduke(hiduke);
            mLady = mLadyDao.save(mLady);
        }
    }

    /** Stored value of numeric field index. */
    private String getNum(int index) {
        // The default case returns body fat 2 for index 5 and for any other index.
        switch (index) {
            case 0: return mLady.getKetuatu1();
            case 1: return mLady.getKetuatu2();
            case 2: return mLady.getWeight();
            case 3: return mLady.getWeight2();
            case 4: return mLady.getBodyfatper();
            default: return mLady.getBodyfatper2();
        }
    }

    /** Sets numeric field index. */
    private void setNum(int index, String value) {
        switch (index) {
            case 0: mLady.setKetuatu1(value); break;
            case 1: mLady.setKetuatu2(value); break;
            case 2: mLady.setWeight(value); break;
            case 3: mLady.setWeight2(value); break;
            case 4: mLady.setBodyfatper(value); break;
            default: mLady.setBodyfatper2(value); break;
        }
    }

    /** Shows the day's values and the title. */
    private void outHcheck() {
        for (int i = 0; i < mNumButtons.length; i++) {
            mNumButtons[i].setText(UtilEtc.getCalcLocateString(getNum(i)));
        }
        // Missing trailing entries count as "", so an empty or short string shows unchecked boxes
        // and level 0.
        String[] tmp = mLady.getHcheck().split("\\|");
        for (int i = 0; i < HCHECK_NAMES.length; i++) {
            String value = "";
            if (i < tmp.length) {
                value = tmp[i];
            }
            if (i == 1) {
                int level = 0;
                // Anything other than "1"-"3" selects the "-" button.
                if (value.equals("1")) {
                    level = 1;
                } else if (value.equals("2")) {
                    level = 2;
                } else if (value.equals("3")) {
                    level = 3;
                }
                mRadioLevel.check(mLevels[level].getId());
            } else {
                mChecks[i].setChecked(value.equals("1"));
            }
        }
        // The title is set only when the row has a date.
        if (!mLady.getHiduke().equals("")) {
            ((TextView) findViewById(R.id.txtyear)).setText(RecodeDateTime.toStaticStringNotime(
                UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis())
                + " " + getText(R.string.hcheck));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the date is kept. Restoring reloads the first row of that date, which may not be
        // the row opened by id if the date has several.
        outState.putString("hiduke", mLady.getHiduke());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadDay(savedInstanceState.getString("hiduke"));
        outHcheck();
    }

    /**
     * Number dialog OK: stores the field ("0" or empty clears it) and saves.
     */
    @Override
    public void execCalc(String ret, String tag, int dialogKind) {
        // "0" clears the field to an empty string, for example dialogKind 23 with "0" empties
        // weight 2. Any other result is stored as given.
        if (ret.equals("0")) {
            setNum(dialogKind - NUM_BASE, "");
        } else {
            setNum(dialogKind - NUM_BASE, ret);
        }
        mLady = mLadyDao.save(mLady);
        outHcheck();
    }

    /**
     * Cancel leaves the field and the stored row unchanged.
     */
    @Override
    public void backCalc(int dialogKind) {
    }
}
