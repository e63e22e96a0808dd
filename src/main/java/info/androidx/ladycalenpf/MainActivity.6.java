package info.androidx.ladycalenpf;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.ladycalenpf.db.DayMemo;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.Holiday;
import info.androidx.ladycalenpf.db.Iconhistory;
import info.androidx.ladycalenpf.db.IconhistoryDao;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {


    private MedicineDao mMedicineDao;

    private List<Lady> mPreSeiriList;
    private List<Lady> mPreSeiriStartList;
    private List<Lady> mNinsinList;
    private List<Lady> mHairanList;
    private List<Lady> mNextSeiriList;
    private List<Holiday> mHolidayList;

    private ImageView btnIconset1;
    private ImageView btnIconset2;

    private TextView[][][] cells;

    private LadyDao mLadyDao;

    private boolean mMode;
    private boolean mModeTmp;
    private boolean mBolOneDayDone;
    private int day;
    private int month;
    private int year;
    private int startDay;
    private int lastDate;

    private View mViewNow;
    private View mViewcal1;
    private View mViewcal2;

    /**
     * Shared scratch calendar. calcFields, setData and getListSelecedAllTask each overwrite it, so
     * its value never outlives one of these calls.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private FuncApp mFuncApp = new FuncApp();

    private DayMemoDao mDayMemoDao;
    private List<DayMemo> mDayMemolist;
    private IconhistoryDao mIconhistoryDao;
    private Lady mSeleHand;

    private List<Medicine> mMedicineList;
    private List<Todo> mTodoList;
    private List<Todo> mNowtodoList;
    private TodoDao mTodoDao;

    private ImageView btnPill1;
    private ImageView btnPill2;
    private ImageView btnWeek1;
    private ImageView btnWeek2;

    /**
     * Base text size of the temperature text, read from the first cell laid out. It stays 0 until
     * then and is never reset, so scaling by the font setting never compounds.
     */
    private float mIniTaionSize;
    private View.OnClickListener weekClickListener;


    /**
     * Reloads this month's data and lays out every cell. year and month must already hold the
     * month to show, with month running 1 to 12.
     */
    private void calcFields() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(this.year, this.month - 1, 1);
        this.startDay = calendar.get(Calendar.DAY_OF_WEEK);

        // From the 1st, one month forward and one day back lands on the last day. For February
        // 2024 lastDate is 29.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        this.lastDate = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs 1 (Sunday) to 7. After this shift startDay is the grid column of the
        // 1st, counted from the configured first weekday. Example: the 1st is a Wednesday (4) and
        // the week starts Monday (1), so (4 - 1 + 6) % 7 = 2.
        this.startDay = this.startDay - 1 + (7 - FuncApp.mStartweek_key);
        this.startDay = this.startDay % 7;

        mTmpcal = UtilString.toCalendar(this.year, this.month, this.day, mTmpcal);
        try {
            mTmpcal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            this.day = this.lastDate;
        }
        String monthFrom = UtilString.dateformat(this.year, this.month, 1);

        // The calendar stays on the 1st from here on. The day loop below reads DAY_OF_WEEK and
        // WEEK_OF_MONTH of the 1st from it, so it must not be moved again.
        calendar.set(this.year, this.month - 1, 1);
        int actualMaxDay = calendar.getActualMaximum(Calendar.DATE);

        String monthTo = UtilString.dateformat(this.year, this.month, actualMaxDay);
        mHolidayList = mFuncApp.getHoliday(this, monthFrom, monthTo);

        String whereDayMemo = "(" + "hiduke >= ?" +
                " and " + "hiduke <= ?" + ")";
        String[] whereDayMemoArgs = {monthFrom, monthTo};
        String orderDayMemo = "hiduke";
        mDayMemolist = mDayMemoDao.list(whereDayMemo, whereDayMemoArgs, orderDayMemo);

        // Cut-off date for the history queries. It lies past the end of next month, so marks
        // already entered there still count.
        int nmonth = this.month + 2;
        int nyear = this.year;
        if (nmonth >= 13) {
            nyear++;
            nmonth = 2;
        }

        String nextday = UtilString.dateformat(nyear, nmonth, 1);
        String wherePreSeiri = "hiduke <= '" + nextday + "'";
        String wherePreSeiri2 = wherePreSeiri + " AND (start = 'Y'";
        String wherePreSeiri3 = wherePreSeiri2 + " OR end = 'Y')";
        String orderPreSeiri = "hiduke DESC";
        // Newest first: the last 10 start or end marks, 8 start marks and 3 hairan marks up to the
        // cut-off.
        mPreSeiriList = mLadyDao.listLimit(wherePreSeiri3, orderPreSeiri, 10);

        wherePreSeiri = "hiduke <= '" + nextday + "'";
        wherePreSeiri2 = wherePreSeiri + " AND start = 'Y'";
        orderPreSeiri = "hiduke DESC";
        mPreSeiriStartList = mLadyDao.listLimit(wherePreSeiri2, orderPreSeiri, 8);

        wherePreSeiri = "hiduke > '" + monthTo + "'";
        wherePreSeiri2 = wherePreSeiri + " AND (start = 'Y'";
        wherePreSeiri3 = wherePreSeiri2 + " OR end = 'Y')";
        orderPreSeiri = "hiduke";
        // Oldest first, at most one row: the first start or end mark after this month.
        mNextSeiriList = mLadyDao.listLimit(wherePreSeiri3, orderPreSeiri, 1);

        whereDayMemo = "knninsin <> ''";
        orderDayMemo = "hiduke";
        // Every row with a non-empty knninsin, with no date bound.
        mNinsinList = mLadyDao.list(whereDayMemo, null, orderDayMemo);

        wherePreSeiri = "hiduke <= '" + nextday + "'";
        wherePreSeiri2 = wherePreSeiri + " AND knhairan = 'Y'";
        orderPreSeiri = "hiduke DESC";
        mHairanList = mLadyDao.listLimit(wherePreSeiri2, orderPreSeiri, 3);

        whereDayMemo = "("+"hiduke >= ?" +
                " and " + "hiduke <= ?"+")";
        whereDayMemoArgs = new String[]{monthFrom, monthTo};
        orderDayMemo = "hiduke,_id";
        List<Lady> monthLadyList = mLadyDao.list(whereDayMemo, whereDayMemoArgs, orderDayMemo);

        orderDayMemo = "sortno,title,_id";
        mMedicineList = mMedicineDao.list(null, null, orderDayMemo);

        whereDayMemo = "("+"hiduke >= ?" +
                " and " + "hiduke <= ?"+")";
        whereDayMemoArgs = new String[]{monthFrom, monthTo};
        orderDayMemo = "hiduke,_id";
        mTodoList = mTodoDao.list(whereDayMemo, whereDayMemoArgs, orderDayMemo);

        int[] widthsize = new int[]{0, 0, 0, 0, 0, 0, 0};
        int width = 7;
        int viewWH = this.mviewWidth;
        int tmp;
        int rest;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the grid takes half the width. Example: portrait 1080 px gives tmp 154
            // and rest 2.
            int half = viewWH * 1 / 2;
            tmp = half / width;
            rest = half - tmp * width;
        } else {
            tmp = viewWH / width;
            rest = viewWH - tmp * width;
        }

        // leftover pixels widen the first columns by one each
        for (int k = rest; k >= 0; k--) {
            widthsize[k] = 1;
        }

        // Six rows share the fraction wi of the height left after the ad bar. Example: 1600 px at
        // 0.55 gives rows of 146 px. mCalenderwide values not listed keep 0.55.
        double go = this.mviewHeight - ((LinearLayout) findViewById(R.id.ads)).getLayoutParams().height;
        double wi = 0.55;

        if (FuncApp.mCalenderwide == 0) {
            wi = 0.55;
        } else if (FuncApp.mCalenderwide == 1) {
            wi = 0.65;
        } else if (FuncApp.mCalenderwide == 2) {
            wi = 0.6;
        } else if (FuncApp.mCalenderwide == 3) {
            wi = 0.45;
        } else if (FuncApp.mCalenderwide == 4) {
            wi = 0.5;
        }
        int rowHeight = (int) (go * wi / 6.0);

        LinearLayout mLLweek = mViewNow.findViewById(R.id.linearlayoutweekbutton);
        mLLweek.setOnClickListener(weekClickListener);
        // The week button spans two columns.
        mLLweek.getLayoutParams().width = tmp * 2;
        mLLweek.getLayoutParams().height = rowHeight;

        btnWeek1.getLayoutParams().width = tmp;
        btnWeek2.getLayoutParams().width = tmp;
        btnWeek1.getLayoutParams().height = rowHeight;
        btnWeek2.getLayoutParams().height = rowHeight;
        btnIconset1.getLayoutParams().width =tmp;
        btnIconset1.getLayoutParams().height = rowHeight;
        btnIconset2.getLayoutParams().width = tmp;
        btnIconset2.getLayoutParams().height = rowHeight;

        // The pill buttons are collapsed to zero size.
        btnPill1.getLayoutParams().width = 0;
        btnPill1.getLayoutParams().height = 0;
        btnPill2.getLayoutParams().width = 0;
        btnPill2.getLayoutParams().height = 0;

        // Pixel size for the temperature text. It is set once, at the first cell, from
        // mIniTaionSize times number.
        float id = 0.0f;
        if (!FuncApp.mCalenfontsize.equals("1") && !FuncApp.mCalenfontsize.equals("2")) {
            if (FuncApp.mCalenfontsize.equals("4")) {
                if (mScaledDensity >= 1) {
                } else {
                }
            } else if (FuncApp.mCalenfontsize.equals("5")) {
                if (mScaledDensity >= 1) {
                } else {
                }
            }
        }

        float number;
        // Scale factor for the temperature text. Sizes "4" and "5" grow more when mScaledDensity
        // is below 1, for example 1.3 instead of 1.1.
        if (FuncApp.mTaionfontsize.equals("1")) {
            number = 0.8f;
        } else if (FuncApp.mTaionfontsize.equals("2")) {
            number = 0.9f;
        } else {
            if (FuncApp.mTaionfontsize.equals("4")) {
                if (mScaledDensity < 1) {
                    number = 1.3f;
                } else {
                    number = 1.1f;
                }
            } else if (FuncApp.mTaionfontsize.equals("5")) {
                if (mScaledDensity < 1) {
                    number = 1.5f;
                } else {
                    number = 1.2f;
                }
            } else {
                number = 1.0f;
            }
        }

        Lady mListtmp = mSeleHand;
        if (mListtmp == null) {
            UtilString.toCalendar(UtilString.dateformat(this.year, this.month, this.day), mTmpcal);
        } else {
            UtilString.toCalendar(mListtmp.getHiduke(), mTmpcal);
        }
        TextView keypress_textview;
        int i, j;
        int daycount = 0;
        int weekcount = 0;
        int weekCount = 0;
        // i is the row and j the column. colm is the weekday shown in column j, 0 = Sunday to 6 =
        // Saturday, which picks the header colours.
        for (i = 0; i < mCellsId.length; i++) {
            for (j = 0; j < mCellsId[i].length; j++) {
                mBolOneDayDone = false;
                int startWeek = FuncApp.mStartweek_key;
                int colm = (j + startWeek) % 7;
                TextView tv;
                // Index 0 of cells belongs to mViewcal1 and index 1 to the other view.
                if (mViewNow == mViewcal1) {
                    tv = cells[0][i][j];
                } else {
                    tv = cells[1][i][j];
                }

                // The first pass also fills the weekday headers, sized to match the cell columns
                // below.
                if (i == 0) {
                    TextView createdTxt = new TextView(this);
                    switch (j) {
                        case 0:
                            createdTxt = mViewNow.findViewById(R.id.caltitle01);
                            break;
                        case 1:
                            createdTxt = mViewNow.findViewById(R.id.caltitle02);
                            break;
                        case 2:
                            createdTxt = mViewNow.findViewById(R.id.caltitle03);
                            break;
                        case 3:
                            createdTxt = mViewNow.findViewById(R.id.caltitle04);
                            break;
                        case 4:
                            createdTxt = mViewNow.findViewById(R.id.caltitle05);
                            break;
                        case 5:
                            createdTxt = mViewNow.findViewById(R.id.caltitle06);
                            break;
                        case 6:
                            createdTxt = mViewNow.findViewById(R.id.caltitle07);
                            break;
                        default:
                            break;
                    }
                    createdTxt.setText(getText(ConstApp.WEEKNANME[colm]));

                    switch (colm) {
                        case 0:
                            createdTxt.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
                            createdTxt.setTextColor(FuncApp.mFont_WeekTitleSunColor);
                            break;
                        case 6:
                            createdTxt.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
                            createdTxt.setTextColor(FuncApp.mFont_WeekTitleSatColor);
                            break;
                        default:
                            createdTxt.setBackgroundColor(FuncApp.mCalendertitlecolor);
                            createdTxt.setTextColor(FuncApp.mFont_WeekTitleColor);
                            break;
                    }

                    createdTxt.setWidth(widthsize[j] + tmp);

                    setTextSize(createdTxt);
                }

                RelativeLayout relativeLaytTmp = (RelativeLayout) tv.getParent();
                relativeLaytTmp.getLayoutParams().width = widthsize[j] + tmp;
                relativeLaytTmp.getLayoutParams().height = rowHeight;

                relativeLaytTmp.setBackgroundResource(R.drawable.oneback);

                keypress_textview = ((View) tv.getParent()).findViewById(R.id.calcell);
                setTextSize(keypress_textview);

                // The day number in calcell is fully transparent. Only its layout size is used.
                keypress_textview.setTextColor(Color.parseColor("#00000000"));

                keypress_textview.getLayoutParams().height = rowHeight;
                ImageView img;
                ImageView img2;
                TextView rt_text = ((View) tv.getParent()).findViewById(R.id.calcellimgrt);
                img = ((View) tv.getParent()).findViewById(R.id.calcellimgrm);
                img2 = ((View) tv.getParent()).findViewById(R.id.calcellimgmt);

                ImageView img3 = ((View) tv.getParent()).findViewById(R.id.calcellimg);
                ImageView img4 = ((View) tv.getParent()).findViewById(R.id.calcellimg2);
                ImageView img5 = ((View) tv.getParent()).findViewById(R.id.calcellimg3);

                TextView lt_text = ((View) tv.getParent()).findViewById(R.id.calcelllt);
                TextView rb_text = ((View) tv.getParent()).findViewById(R.id.calcellrb);

                ViewGroup.LayoutParams rtParams = rt_text.getLayoutParams();
                // Corner icons and texts are a third of the row height. A 146 px row gives 48 px
                // corners, a 73 px centre image and a 58 px wide left text.
                int w2 = rowHeight / 3;
                rtParams.height = w2;
                rt_text.getLayoutParams().width = w2;

                img.getLayoutParams().height = w2;
                img.getLayoutParams().width = w2;
                img2.getLayoutParams().height = w2;
                img2.getLayoutParams().width = w2;

                img3.getLayoutParams().height = rowHeight / 2;
                img4.getLayoutParams().height = w2;
                img5.getLayoutParams().height = w2;
                img3.getLayoutParams().width = rowHeight / 2;
                img4.getLayoutParams().width = w2;
                img5.getLayoutParams().width = w2;

                lt_text.getLayoutParams().height = w2;
                lt_text.getLayoutParams().width = (int) (rowHeight / 2.5);

                rb_text.getLayoutParams().height = w2;

                if (mIniTaionSize == 0) {
                    mIniTaionSize = rb_text.getTextSize();
                }

                // The temperature text fills the cell width minus one corner square.
                rb_text.getLayoutParams().width = widthsize[j] + tmp - w2;
                if (id == 0) {
                    id = mIniTaionSize * number;
                }
                rb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, id);

                // Cell index minus startDay gives the day. With startDay 2 and lastDate 30, index
                // 2 shows day 1, index 31 shows day 30, and index 32 and beyond are left blank.
                daycount = i * mCellsId[i].length + j - this.startDay + 1;
                if (0 > i * mCellsId[i].length + j - this.startDay
                        || 0 >= this.startDay + this.lastDate - (i * mCellsId[i].length + j)) {
                    MainActivity.this.setCalenColor(tv, null, null, 0, 0, 0, 0, 0, 0, 0);
                    tv.setText("");

                } else {
                    String key = UtilString.dateformat(this.year, this.month, daycount);
                    // weekcount follows the day of the week (1 to 7), starting from the 1st's
                    // weekday. Stepping past Saturday (7) wraps it to Sunday and moves weekCount,
                    // the week of the month, on by one.
                    if (weekcount == 0) {
                        weekcount = calendar.get(Calendar.DAY_OF_WEEK);

                    } else {
                        weekcount++;
                        if (weekcount > 7) {
                            weekCount++;
                            weekcount = 1;
                        }
                    }
                    if (weekCount == 0) {
                        weekCount = calendar.get(Calendar.WEEK_OF_MONTH);
                    }
                    tv.setText(String.valueOf(daycount));
                    MainActivity.this.setCalenColor(tv, key, null, this.year, this.month, daycount, 0, 0, 0, colm);
                    // Also rebuilds mNowtodoList for this day before the colour call. Only the
                    // first matching record is passed on.
                    List<Lady> list =
                            getListSelecedAllTask(daycount, false, monthLadyList);
                    if (list.size() > 0) {

                        Lady list2 = list.get(0);
                        MainActivity.this.setCalenColor(
                                tv, key, list2, this.year, this.month, daycount, weekcount, weekCount, actualMaxDay, colm);
                    } else {
                        MainActivity.this.setCalenColor(
                                tv, key, null, this.year, this.month, daycount, weekcount, weekCount, actualMaxDay, colm);

                    }
                }

            }
        }
    }

    /**
     * Records when an icon set was last used. An existing row for the mark is updated rather than
     * duplicated, and hidukei holds the current time in milliseconds.
     */
    private void saveHistory(int iconsetname) {
        String id = String.valueOf(iconsetname);
        Iconhistory iconhistory = new Iconhistory();

        String whereMark = "markid = ?";
        String[] idMarks = {id};
        String orderMark = "hidukei";
        List<Iconhistory> list = mIconhistoryDao.list(whereMark, idMarks, orderMark);

        if (list.size() > 0) {
            iconhistory = list.get(0);
        } else {
            iconhistory.setMarkid(id);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        long dateLong = cal.getTimeInMillis();
        iconhistory.setHidukei(dateLong);
        mIconhistoryDao.save(iconhistory);
    }


    /**
     * no: 0 = next year, 1 = previous year, 2 = next month, 4 = previous month. 9 redraws in the
     * current view. Any other value switches view without changing the date. mMode is held false
     * during the rebuild and then restored.
     */
    public void setData(int no) {
        mModeTmp = mMode;
        mMode = false;
        selectedTask();
        // Every change except 9 draws into the view that is not showing.
        if (no != 9) {
            if (mViewNow == mViewcal1) {
                mViewNow = mViewcal2;
            } else {
                mViewNow = mViewcal1;
            }
        }

        if (no == 0) {
            this.year++;
        }
        if (no == 1) {
            this.year--;
        }
        if (no == 2) {
            this.month++;
            if (this.month >= 13) {
                this.year++;
                this.month = 1;
            }
        }
        if (no == 4) {
            this.month--;
            // Month rolls over between 1 and 12 together with the year. The day is not clamped
            // here; calcFields does that.
            if (this.month <= 0) {
                this.year--;
                this.month = 12;
            }
        }
        String date = null;
        TextView tv1 = findViewById(R.id.txtyear);
        mTmpcal = UtilString.toCalendar(this.year, this.month, 1, mTmpcal);

        // Devices whose locale country is JP get "M月 yyyy". All others get US English month names.
        if (!getResources().getConfiguration().locale.getCountry().equals("JP")) {
            date = new SimpleDateFormat("MMMM yyyy", Locale.US).format(mTmpcal.getTime());
        } else {
            date =
                    new SimpleDateFormat("M", getResources().getConfiguration().locale).format(mTmpcal.getTime()) + "月"
                            + " " + new SimpleDateFormat("yyyy", getResources().getConfiguration().locale).format(
                            mTmpcal.getTime());
        }
        tv1.setText(date);
        tv1.setTextColor(FuncApp.mCalendertitle_Fontcolor);
        setTextSize(tv1);

        calcFields();
        selectedTask();
        mMode = mModeTmp;
    }

    private List<Lady> getListSelecedAllTask(int dayno, boolean weekpar, List<Lady> list) {
        List<Lady> tmpList = new ArrayList<>();
        mNowtodoList = new ArrayList<>();
        String day_ = UtilString.dateformat(this.year, this.month, dayno);

        mTmpcal = UtilString.toCalendar(this.year, this.month, dayno, mTmpcal);
        int dayofweek = 0;
        int weekOfMonth = 0;
        try {
            dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        } catch (Exception e) {
            mTmpcal.set(this.year, this.month - 1, 1);
            this.day = (mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayno = (this.day);
            day_ = UtilString.dateformat(this.year, this.month, dayno);
            mTmpcal.set(this.year, this.month - 1, this.day);
            dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        }

        mTmpcal = UtilString.toCalendar(this.year, this.month, dayno, mTmpcal);
        int thisYear = this.year;
        int thisMonth = this.month;
        int lastDate = mTmpcal.getActualMaximum(Calendar.DATE);
        if (list == null) {
            String whereLady = "hiduke = ?";
            String[] whereLadyArgs = {day_};
            String orderLady = "hiduke,_id";
            list = mLadyDao.list(whereLady, whereLadyArgs, orderLady);
        }


        // The flag is true only while the records are being checked, and is cleared right after.
        mBolOneDayDone = true;
        for (int i = 0; i < list.size(); i++) {
            Lady s = list.get(i);
            boolean bRet = CalenUtil.chkCalen(s, thisYear, thisMonth, dayno, dayofweek, weekOfMonth, lastDate);
            if (bRet) {
                tmpList.add(list.get(i));
            }

        }

        boolean mBolDone = mBolOneDayDone;
        mBolOneDayDone = false;

        if (mMedicineList != null) {
            for (Medicine sMedicine : mMedicineList) {
                boolean bRet =
                        MedicineUtil.chkCalen(sMedicine, thisYear, thisMonth, dayno, dayofweek, weekOfMonth, lastDate);
                if (bRet) {
                    Todo stodo = new Todo();
                    stodo.setIdmedicine(sMedicine.getRowid());
                    stodo.setHiduke(day_);
                    stodo.setMedicine(sMedicine);

                    boolean bole = true;
                    if (mTodoList != null) {
                        for (Todo sTodo : mTodoList) {
                            if (sTodo.getHiduke().equals(day_)) {
                                if (sTodo.getIdmedicine().equals(sMedicine.getRowid())) {
                                    bole = false;
                                    sTodo.setMedicine(sMedicine);
                                    mNowtodoList.add(sTodo);
                                }
                            }
                        }
                    }

                    if (bole) {
                        mNowtodoList.add(stodo);
                    }
                }
            }
        }
        if (mTodoList != null) {
            for (Todo sTodo : mTodoList) {
                if (sTodo.getHiduke().equals(day_)) {
                    boolean bolMedi = false;
                    if (mMedicineList != null) {
                        for (Medicine sMedicine : mMedicineList) {
                            if (sTodo.getIdmedicine().equals(sMedicine.getRowid())) {
                                bolMedi = true;
                                break;
                            }
                        }
                    }

                    if (bolMedi == false) {
                        String strcheck =
                                sTodo.getChecka() + sTodo.getCheckb() + sTodo.getCheckc() + sTodo.getCheckd();

                        if (!strcheck.equals("")) {
                            mNowtodoList.add(sTodo);
                        }
                    }
                }
            }
        }
        return tmpList;
    }

}
