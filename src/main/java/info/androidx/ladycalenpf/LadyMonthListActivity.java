/*
 * Shows, for one month, a list of the days that have something recorded, and returns the tapped
 * day's date to the calling screen as a result. The month comes from the caller's date (or the
 * saved state) and is always moved to its first day. The previous and next buttons change that
 * month and call setList, which queries the month's rows, keeps one per date and builds the
 * display text with outDay and line. mDayList and the parallel text list are rebuilt together, so
 * a list position picks both the row and its text.
 */
package info.androidx.ladycalenpf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month list: the recorded days of a month; a tapped day is returned to the caller.
 */
public class LadyMonthListActivity extends AbstractBaseActivity {
    /** Date key. */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private LadyDao mLadyDao;
    /** First day of the month shown. */
    private Calendar mCal = Calendar.getInstance();
    private Button mBtnPrevMonth;
    private ListView mListView;
    /** Days shown, one row per date. */
    private List<Lady> mDayList = new ArrayList<Lady>();

    /** Previous / next month. */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(LadyMonthListActivity.this, FuncApp.mIsVibrate);
            // The previous button is matched by identity; every other view using this listener,
            // which is only the next button, moves forward.
            if (v == mBtnPrevMonth) {
                // mCal is always on day 1, so adding or removing a month never rolls into a third
                // month, as day 31 plus one month could.
                mCal.add(Calendar.MONTH, -1);
            } else {
                mCal.add(Calendar.MONTH, 1);
            }
            setList();
        }
    };

    /** Returns the tapped day's date. */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(LadyMonthListActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent();
            // The position maps straight into mDayList because the adapter was built on that same
            // list in setList.
            intent.putExtra(KEY_HIDUKE, mDayList.get(position).getHiduke());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ladymonthlist);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
        mLadyDao = new LadyDao(this);

        String hiduke;
        // A saved state wins over the intent, so after rotation the month the user moved to is
        // kept rather than the one first passed in.
        if (savedInstanceState != null) {
            hiduke = savedInstanceState.getString("hiduke");
        } else {
            hiduke = getIntent().getStringExtra(KEY_HIDUKE);
        }
        // A null or empty date leaves mCal at the current date, so the list opens on this month.
        if (hiduke != null && !hiduke.equals("")) {
            mCal = UtilString.toCalendar(hiduke, mCal);
        }
        // Pins the month to its first day; the month arithmetic above and the date saved in
        // onSaveInstanceState both depend on this.
        mCal.set(Calendar.DAY_OF_MONTH, 1);

        mBtnPrevMonth = (Button) findViewById(R.id.BtnPrevMonth);
        mBtnPrevMonth.setOnClickListener(moveClickListener);
        findViewById(R.id.BtnNextMonth).setOnClickListener(moveClickListener);
        mListView = (ListView) findViewById(R.id.ListView01);
        // When no day of the month has anything to show, the list shows this empty-text view
        // instead.
        mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
        mListView.setOnItemClickListener(itemClickListener);
        setList();
    }

    /** Loads the month's rows (first row of each date that has data) and shows them. */
    private void setList() {
        int year = mCal.get(Calendar.YEAR);
        int month = mCal.get(Calendar.MONTH) + 1;
        ((TextView) findViewById(R.id.txtyear)).setText(year + "/" + month);
        // The range runs from day 1 to the month's real last day, e.g. 29 for February 2024 or 30
        // for April.
        String[] args = { UtilString.dateformat(year, month, 1),
            UtilString.dateformat(year, month, mCal.getActualMaximum(Calendar.DAY_OF_MONTH)) };
        // Ordering by date and then _id puts every row of one date next to each other, so the loop
        // below can keep the first (lowest _id) row of each date.
        List<Lady> ladyList = mLadyDao.list("(hiduke >= ? and hiduke <= ?)", args, "hiduke,_id");
        mDayList = new ArrayList<Lady>();
        final List<String> texts = new ArrayList<String>();
        // The loop only skips a row whose date equals the previous row's date, so repeated dates
        // are dropped.
        String last = "";
        for (Lady lady : ladyList) {
            if (lady.getHiduke().equals(last)) {
                continue;
            }
            last = lady.getHiduke();
            String text = outDay(lady);
            // A date whose first row yields no text is left out of both lists, which keeps
            // mDayList and texts the same length and in step.
            if (!text.equals("")) {
                mDayList.add(lady);
                texts.add(text);
            }
        }
        mListView.setAdapter(new ArrayAdapter<Lady>(this, R.layout.daylist_row, mDayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.daylist_row, parent, false);
                }
                // The row's date string is turned back into a Calendar so the weekday can be read.
                Calendar cal = UtilString.toCalendar(getItem(position).getHiduke(),
                        Calendar.getInstance());
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the
                // weekday names from 0 (Sunday) to 6 (Saturday).
                txtDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " "
                    + getText(ConstApp.WEEKNANME[dayOfWeek - 1]));
                if (dayOfWeek == Calendar.SUNDAY) {
                    txtDate.setTextColor(FuncApp.mFontSunColor);
                } else if (dayOfWeek == Calendar.SATURDAY) {
                    txtDate.setTextColor(FuncApp.mFontSatColor);
                } else {
                    txtDate.setTextColor(FuncApp.mFontNoColor);
                }
                ((TextView) row.findViewById(R.id.txtContent)).setText(
                    FuncApp.getFromHtml(LadyMonthListActivity.this, texts.get(position)));
                return row;
            }
        });
    }

    /** HTML lines of one day's record; "" when nothing is recorded. */
    private String outDay(Lady lady) {
        String str = "";
        // Flag fields count as set only when they hold "Y"; a set flag adds a label-only line.
        if (lady.getStart().equals("Y")) {
            str += line(getText(R.string.lb_start), null);
        }
        if (lady.getEnd().equals("Y")) {
            str += line(getText(R.string.lb_end), null);
        }
        // A temperature of "" or "0" counts as not measured and adds no line.
        if (!lady.getTaion().equals("") && !lady.getTaion().equals("0")) {
            str += line(getText(R.string.temperature),
                UtilEtc.getCalcLocateString(lady.getTaion()));
        }
        if (lady.getKnhairan().equals("Y")) {
            str += line(getText(R.string.hairan), null);
        }
        // "Y" marks the start and "N" the end of a pregnancy; any other value adds nothing.
        if (lady.getKnninsin().equals("Y")) {
            str += line(getText(R.string.ninsinstart), null);
        } else if (lady.getKnninsin().equals("N")) {
            str += line(getText(R.string.ninsinend), null);
        }
        // These lines always pass a value, so each one disappears when its value is empty (see
        // line()).
        str += line(getText(R.string.kibun), MainActivity.outKibunString(lady));
        str += line(getText(R.string.syojyo), MainActivity.outSyojyo(lady, this));
        str += line(getText(R.string.hcheck), MainActivity.outHcheck(lady, this));
        // The text is shown as HTML, so newlines become <br> to keep the user's line breaks.
        str += line(getText(R.string.content), lady.getContent().replaceAll("\n", "<br>"));
        str += line(getText(R.string.diary), lady.getContent2().replaceAll("\n", "<br>"));
        if (lady.getPill().equals("Y")) {
            str += line(getText(R.string.pill), null);
        }
        return str;
    }

    /** One bulleted line: the label alone (value null), "label:value", or "" for an empty value. */
    private String line(CharSequence label, String value) {
        // A null value means a flag line that shows only the label, while an empty value drops the
        // line entirely.
        if (value == null) {
            return "<img src=\"zzpink_dot\">" + label + "<br>";
        }
        if (value.equals("")) {
            return "";
        }
        return "<img src=\"zzpink_dot\">" + label + ":" + value + "<br>";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the first day of the shown month, which onCreate reads back under the same
        // "hiduke" key.
        outState.putString("hiduke", UtilString.dateformat(mCal.get(Calendar.YEAR),
            mCal.get(Calendar.MONTH) + 1, 1));
        super.onSaveInstanceState(outState);
    }
}
