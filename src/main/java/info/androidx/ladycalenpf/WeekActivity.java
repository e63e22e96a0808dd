/*
 * Shows seven rows, one per day starting at mCal, which onCreate moves back to the week start day
 * held in FuncApp.mStartweek_key. setList runs on every resume and on each previous/next tap. It
 * reads the week's Lady and DayMemo rows and all Medicine rows. For each day it asks
 * FuncApp.getSeiri for cycle data, using period lists that loadLists builds for that day's month.
 * Each row shows the date, coloured for today or the weekday and backed by a cycle colour, plus
 * HTML text. onSaveInstanceState keeps mCal's date so a rebuilt screen returns to the same week.
 */
package info.androidx.ladycalenpf;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.DayMemo;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Week view: the seven days of a week with what the calendar shows for each.
 */
public class WeekActivity extends AbstractBaseActivity {
    /** Date key. */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private LadyDao mLadyDao;
    private DayMemoDao mDayMemoDao;
    private MedicineDao mMedicineDao;
    /** First day of the week shown. */
    private Calendar mCal = Calendar.getInstance();
    private Button mBtnPrevWeek;
    private ListView mListView;
    /** Month the cycle lists were built for. */
    private int mListYear, mListMonth;
    /**
     * Filled only by loadLists for the month in mListYear/mListMonth; setList passes them to
     * FuncApp.getSeiri for each day of that month.
     */
    private List<Lady> mPreSeiriList, mPreSeiriStartList, mNextSeiriList, mNinsinList, mHairanList;

    /** Previous / next week. */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
            // One listener serves both buttons, so any view other than mBtnPrevWeek moves forward.
            if (v == mBtnPrevWeek) {
                // Moving by exactly seven days keeps mCal on the week start day that onCreate set.
                mCal.add(Calendar.DAY_OF_MONTH, -7);
            } else {
                mCal.add(Calendar.DAY_OF_MONTH, 7);
            }
            setList();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.week);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
        mLadyDao = new LadyDao(this);
        mDayMemoDao = new DayMemoDao(this);
        mMedicineDao = new MedicineDao(this);

        String hiduke;
        // A date saved before the screen was rebuilt wins over the intent extra, so the shown week
        // survives a rebuild.
        if (savedInstanceState != null) {
            hiduke = savedInstanceState.getString("hiduke");
        } else {
            hiduke = getIntent().getStringExtra(KEY_HIDUKE);
        }
        // With no date given, mCal keeps the current time from its initializer.
        if (hiduke != null && !hiduke.equals("")) {
            mCal = UtilString.toCalendar(hiduke, mCal);
        }
        // Back to the first day of the week
        while (mCal.get(Calendar.DAY_OF_WEEK) - 1 != FuncApp.mStartweek_key) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one compares 0 for Sunday with
            // mStartweek_key. E.g. key 1 on a Wednesday (4, giving 3) steps back twice to Monday.
            mCal.add(Calendar.DAY_OF_MONTH, -1);
        }

        mBtnPrevWeek = (Button) findViewById(R.id.BtnPrevWeek);
        // Both buttons share moveClickListener, which tells them apart by comparing the view with
        // mBtnPrevWeek.
        mBtnPrevWeek.setOnClickListener(moveClickListener);
        findViewById(R.id.BtnNextWeek).setOnClickListener(moveClickListener);
        mListView = (ListView) findViewById(R.id.ListView01);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from the database on each resume, so data edited on other screens
        // shows when the user comes back.
        setList();
    }

    /** Builds the seven rows. */
    private void setList() {
        // Works on copies so the day loop can advance cal without moving mCal.
        Calendar cal = (Calendar) mCal.clone();
        Calendar end = (Calendar) mCal.clone();
        // end is the seventh day. hiduke() gives yyyy-MM-dd text, so text comparison in the range
        // query matches date order and includes both ends.
        end.add(Calendar.DAY_OF_MONTH, 6);
        String[] args = { hiduke(cal), hiduke(end) };
        ((TextView) findViewById(R.id.txtyear)).setText(
            cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/"
            + cal.get(Calendar.DAY_OF_MONTH) + " - " + (end.get(Calendar.MONTH) + 1) + "/"
            + end.get(Calendar.DAY_OF_MONTH));
        // Ordering by hiduke then _id puts the lowest id first for each day; the day loop below
        // stops at that first match.
        List<Lady> ladys = mLadyDao.list("(hiduke >= ? and hiduke <= ?)", args, "hiduke,_id");
        List<DayMemo> memos = mDayMemoDao.list("(hiduke >= ? and hiduke <= ?)", args, "hiduke");
        // Every medicine is read; MedicineUtil.chkCalen decides per day which ones apply.
        List<Medicine> medicines = mMedicineDao.list(null, null, "sortno,title,_id");
        String today = hiduke(Calendar.getInstance());
        // Months are 1-12, so 0 forces loadLists on the first day and the period lists are rebuilt
        // on every setList, not reused from an earlier call.
        mListMonth = 0;

        String[] days = new String[7];
        final int[] colors = new int[7];
        final int[] dateColors = new int[7];
        final String[] dates = new String[7];
        final String[] texts = new String[7];
        for (int i = 0; i < 7; i++) {
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            days[i] = hiduke(cal);
            // Lists are reloaded only when the month changes, so a week crossing into a new month
            // loads them twice and any other week once.
            if (year != mListYear || month != mListMonth) {
                loadLists(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            // Of the result, ret[0] is shown as the cycle day when above 0, ret[1] chooses the
            // date background and ret[2] marks an ovulation day.
            int[] ret = FuncApp.getSeiri(year, month, day, mPreSeiriStartList, mNextSeiriList,
                    mPreSeiriList, mNinsinList, mHairanList);
            if (ret[1] == FuncApp.SEIRI_JISSAI) {
                colors[i] = MainActivity.JISSAICOLOR;
            } else if (ret[1] == FuncApp.SEIRI_YOTEI) {
                colors[i] = MainActivity.YOTEICOLOR;
            } else if (ret[1] == FuncApp.SEIRI_OKURE) {
                colors[i] = MainActivity.OKUREYOTEICOLOR;
            } else {
                colors[i] = Color.TRANSPARENT;
            }
            // Today's colour wins over the Sunday and Saturday colours.
            if (days[i].equals(today)) {
                dateColors[i] = FuncApp.mTodayColor;
            } else if (dayOfWeek == Calendar.SUNDAY) {
                dateColors[i] = FuncApp.mFontSunColor;
            } else if (dayOfWeek == Calendar.SATURDAY) {
                dateColors[i] = FuncApp.mFontSatColor;
            } else {
                dateColors[i] = FuncApp.mFontNoColor;
            }
            // WEEKNANME is indexed by DAY_OF_WEEK - 1, so entry 0 is Sunday.
            dates[i] = month + "/" + day + " " + getText(ConstApp.WEEKNANME[dayOfWeek - 1]);

            String str = "";
            if (ret[0] > 0) {
                // The text is HTML for FuncApp.getFromHtml, so spacing uses &nbsp; and line breaks
                // use <br>.
                str += getText(R.string.syuki) + ":" + ret[0] + "&nbsp;&nbsp;";
            }
            if (ret[2] == FuncApp.HAIRAN_DAY) {
                str += getText(R.string.hairan) + "&nbsp;&nbsp;";
            }
            // Every memo of the day adds both of its marks; markImg returns "" for an unset one.
            for (DayMemo memo : memos) {
                if (memo.getHiduke().equals(days[i])) {
                    str += markImg(memo.getMarkid()) + markImg(memo.getMark2id());
                }
            }
            for (Lady lady : ladys) {
                if (lady.getHiduke().equals(days[i])) {
                    // Empty or "0" counts as no temperature taken.
                    if (!lady.getTaion().equals("") && !lady.getTaion().equals("0")) {
                        str += "<br>" + getText(R.string.temperature) + ":"
                            + UtilEtc.getCalcLocateString(lady.getTaion());
                    }
                    if (lady.getPill().equals("Y")) {
                        str += "<br>" + getText(R.string.pill);
                    }
                    // Only the first Lady row of the day is shown.
                    break;
                }
            }
            String names = "";
            for (Medicine medicine : medicines) {
                // Matching titles are joined with ", " in the sortno, title, _id order of the
                // query.
                if (MedicineUtil.chkCalen(medicine, year, month, day, dayOfWeek, cal.get(Calendar.WEEK_OF_MONTH),
                        cal.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                    if (!names.equals("")) {
                        names += ", ";
                    }
                    names += medicine.getTitle();
                }
            }
            if (!names.equals("")) {
                str += "<br>" + getText(R.string.medicine) + ":" + names;
            }
            texts[i] = str;
            // Advances the copy to the next day; mCal stays on the first day.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The adapter captures the final arrays: texts is also its item list, and getView reads
        // dates, dateColors and colors by the same position.
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.daylist_row, Arrays.asList(texts)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                if (row == null) {
                    // Reuses convertView when the list offers one and inflates a new row only when
                    // it does not.
                    row = getLayoutInflater().inflate(R.layout.daylist_row, parent, false);
                }
                TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
                txtDate.setText(dates[position]);
                txtDate.setTextColor(dateColors[position]);
                txtDate.setBackgroundColor(colors[position]);
                ((TextView) row.findViewById(R.id.txtContent)).setText(
                    FuncApp.getFromHtml(WeekActivity.this, texts[position]));
                return row;
            }
        });
    }

    /** Cycle lists for the month year-month, built as the calendar builds them. */
    private void loadLists(int year, int month, int lastDay) {
        // Recording the month lets setList skip reloading for the other days of it.
        mListYear = year;
        mListMonth = month;
        // nextday is the first day of the month two ahead, e.g. month 11 gives 13, which rolls
        // over to month 1 of the next year.
        int nmonth = month + 2;
        int nyear = year;
        if (nmonth > 12) {
            nyear++;
            nmonth -= 12;
        }
        String[] nextday = { UtilString.dateformat(nyear, nmonth, 1) };
        String[] monthTo = { UtilString.dateformat(year, month, lastDay) };
        // The newest period start-or-end rows up to nextday, capped at 10. The start rows are
        // capped at 8. mNextSeiriList holds just the first start-or-end row after this month's
        // last day.
        mPreSeiriList = first(mLadyDao.list("hiduke <= ? AND (start = 'Y' OR end = 'Y')",
            nextday, "hiduke DESC"), 10);
        mPreSeiriStartList = first(mLadyDao.list("hiduke <= ? AND start = 'Y'",
            nextday, "hiduke DESC"), 8);
        mNextSeiriList = first(mLadyDao.list("hiduke > ? AND (start = 'Y' OR end = 'Y')",
            monthTo, "hiduke"), 1);
        // Every row with a knninsin value, in date order and not capped.
        mNinsinList = mLadyDao.list("knninsin <> ''", null, "hiduke");
        // The newest three ovulation-flagged rows up to nextday.
        mHairanList = first(mLadyDao.list("hiduke <= ? AND knhairan = 'Y'",
            nextday, "hiduke DESC"), 3);
    }

    /** The first count rows. */
    private static List<Lady> first(List<Lady> list, int count) {
        // A count above the list size returns the whole list, and an empty list gives an empty
        // one. The copy keeps the result independent of the query's list.
        return new ArrayList<Lady>(list.subList(0, Math.min(count, list.size())));
    }

    /** "yyyy-MM-dd" of a calendar. */
    private static String hiduke(Calendar cal) {
        return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH));
    }

    /** Image tag of a stored mark position; "" for none (empty or negative). */
    private String markImg(String markid) {
        // markid is a position in SelectMarkAdapter.mThumbIds; empty text or a negative number
        // means no mark.
        if (markid.equals("") || Integer.valueOf(markid) < 0) {
            return "";
        }
        int id = SelectMarkAdapter.mThumbIds[Integer.valueOf(markid)];
        // The img src is the drawable's resource entry name, which FuncApp.getFromHtml receives as
        // part of the row text.
        return "<img src=\"" + getResources().getResourceEntryName(id) + "\">";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the week's first day is kept; onCreate reads it back under the same key "hiduke".
        outState.putString("hiduke", hiduke(mCal));
        super.onSaveInstanceState(outState);
    }
}
