package info.androidx.ladycalenpf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Holiday;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.util.UtilString;
import info.androidx.library.date.Syukujitu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings (loaded from the default SharedPreferences) and the shared calculations:
 * the menstrual cycle state of a day, the pill-sheet position, holidays and memo texts.
 */
public class FuncApp {

    // Period calculation
    public static int mBasePeriod = 28;
    public static int mBaseNumberofdays = 5;
    public static int mBaseHairan = 14;
    public static boolean mBaseHukisoku = false;
    public static int mCalcPeriod = 28;
    public static int mCalcNumberofdays = 5;
    public static int mCalcHairan = 14;
    public static String mBaseInputtime = "";
    public static int mBaseNotification = 0;
    public static String mSeiriNotification = "";
    public static int mYoteiIcon = 0;
    // Pill
    public static boolean mIsPill = false;
    public static boolean mIsUsePill = false;
    public static int mPillday = 21;
    public static int mPillnotday = 7;
    public static String mPillStartday = "";
    public static String mPillInputtime = "";
    public static boolean mIsPlacebo = false;
    // Marks
    public static int mMarkPos = 0;
    public static int mMarkPos2 = 1;
    public static List<String> mImageList = new ArrayList<String>();
    // Security and system
    public static String mPassword = "";
    public static boolean mIsVibrate = true;
    public static boolean mStandbyoff_key = false;
    public static boolean mIsOpenEnd = false;
    // Alarms and sound
    public static int mAlermVibrator = 1;
    public static int mAlermVolume = 7;
    public static int mSelectSound = 1;
    public static int mCountSound = 1;
    public static boolean mMannermode = true;
    // Graph, medicine and memo
    public static boolean mIsNewGraph = true;
    public static boolean mIsGraphTaion = false;
    public static boolean mIsMedicineIcon = true;
    public static boolean mIsMedicineName = false;
    public static boolean mIsMsgkaigyo = false;
    // Condition items
    public static boolean mCondtionUse1 = true, mCondtionUse2 = true, mCondtionUse3 = true,
            mCondtionUse4 = true, mCondtionUse5 = true, mCondtionUse6 = true, mCondtionUse7 = true,
            mCondtionUse8 = true, mCondtionUse9 = true, mCondtionUse10 = true, mCondtionUse11 = false,
            mCondtionUse12 = false, mCondtionUse13 = false, mCondtionUse14 = false, mCondtionUse15 = false;
    public static String mCondtionName11 = "", mCondtionName12 = "", mCondtionName13 = "",
            mCondtionName14 = "", mCondtionName15 = "";
    // Calendar look
    public static int mStartweek_key = 0;
    public static int mCalenderwide = 0;
    public static int mTouchsensitivity = 3;
    public static String mCalenfontsize = "3";
    public static String mTaionfontsize = "3";
    // Colours
    public static int mCalenderbackcolor = 0xFFFFFFFF;
    public static int mCalenderlistbackcolor = 0xFFFFF0F5;
    public static int mCalendertitle_Fontcolor = 0xFF000000;
    public static int mCalendertitlecolor = 0xFFFFE4EC;
    public static int mCalendertitleSatcolor = 0xFFE0ECFF;
    public static int mCalendertitleSuncolor = 0xFFFFE0E0;
    public static int mFont_WeekTitleColor = 0xFF000000;
    public static int mFont_WeekTitleSatColor = 0xFF0033CC;
    public static int mFont_WeekTitleSunColor = 0xFFCC0000;
    public static int mFontNoColor = 0xFF000000;
    public static int mFontSatColor = 0xFF0033CC;
    public static int mFontSunColor = 0xFFCC0000;
    public static int mTodayColor = 0xFFFF6600;
    public static int mNoTodoColor = 0x00FFFFFF;
    public static int mNoColor = 0xFFEEEEEE;
    public static int mBuyMainBackColor = 0xFFFFC0CB;

    /** Cycle-state codes in getSeiri()[1]. */
    public static final int SEIRI_JISSAI = 1, SEIRI_YOTEI = 2, SEIRI_OKURE = 3;
    /** Ovulation codes in getSeiri()[2]. */
    public static final int HAIRAN_DAY = 1, HAIRAN_NEAR = 2;

    /**
     * Loads every setting from the preferences. Numbers may be stored as Integer or String.
     */
    public static void getSharedPreferences(SharedPreferences sp, Context ctx) {
        Map<String, ?> all = sp.getAll();
        mBasePeriod = num(all, "baseperiod_key", 28);
        mBaseNumberofdays = num(all, "basenumberofdays_key", 5);
        mBaseHairan = num(all, "basehairan_key", 14);
        mBaseHukisoku = bool(all, "hukisoku_key", false);
        mCalcPeriod = mBasePeriod > 0 ? mBasePeriod : 28;
        mCalcNumberofdays = mBaseNumberofdays;
        mCalcHairan = mBaseHairan;
        mBaseInputtime = str(all, "baseInputtime", "");
        mBaseNotification = num(all, "mBaseNotification", 0);
        mSeiriNotification = str(all, "seirinotif", "");
        mYoteiIcon = num(all, "mYoteiIcon", 0);

        mIsPill = bool(all, "mIsPill", false);
        mIsUsePill = bool(all, "mIsUsePill", false);
        mPillday = num(all, "mPillday", 21);
        mPillnotday = num(all, "mPillnotday", 7);
        mPillStartday = str(all, "mPillStartday", "");
        mPillInputtime = str(all, "mPillInputtime", "");
        mIsPlacebo = bool(all, "mIsPlacebo", false);

        int cnt = SelectMarkAdapter.mThumbIds.length;
        mMarkPos = num(all, "mMarkPos", 0);
        if (mMarkPos < 0 || mMarkPos >= cnt) mMarkPos = 0;
        mMarkPos2 = num(all, "mMarkPos2", 1);
        if (mMarkPos2 < 0 || mMarkPos2 >= cnt) mMarkPos2 = cnt > 1 ? 1 : 0;
        List<String> images = new ArrayList<String>();
        for (String s : str(all, "mImageList", "").split(",")) {
            try {
                int p = Integer.parseInt(s.trim());
                if (p >= 0 && p < cnt) images.add(String.valueOf(SelectMarkAdapter.mThumbIds[p]));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        if (images.size() == 0) {
            for (int id : SelectMarkAdapter.mThumbIds) images.add(String.valueOf(id));
        }
        mImageList = images;

        mPassword = str(all, "password_key", "");
        mIsVibrate = bool(all, "mIsVibrate", true);
        mStandbyoff_key = bool(all, "mStandbyoff_key", false);
        mIsOpenEnd = bool(all, "mIsOpenEnd", false);

        mAlermVibrator = num(all, "mAlermVibrator", 1);
        mAlermVolume = num(all, "mAlermVolume", 7);
        mSelectSound = num(all, "mSelectSound", 1);
        mCountSound = num(all, "mCountSound", 1);
        mMannermode = bool(all, "mMannermode", true);

        mIsNewGraph = bool(all, "mIsNewGraph", true);
        mIsGraphTaion = bool(all, "mIsGraphTaion", false);
        mIsMedicineIcon = bool(all, "mIsMedicineIcon", true);
        mIsMedicineName = bool(all, "mIsMedicineName", false);
        mIsMsgkaigyo = bool(all, "mIsMsgkaigyo", false);

        mCondtionUse1 = bool(all, "mCondtionUse1", true);
        mCondtionUse2 = bool(all, "mCondtionUse2", true);
        mCondtionUse3 = bool(all, "mCondtionUse3", true);
        mCondtionUse4 = bool(all, "mCondtionUse4", true);
        mCondtionUse5 = bool(all, "mCondtionUse5", true);
        mCondtionUse6 = bool(all, "mCondtionUse6", true);
        mCondtionUse7 = bool(all, "mCondtionUse7", true);
        mCondtionUse8 = bool(all, "mCondtionUse8", true);
        mCondtionUse9 = bool(all, "mCondtionUse9", true);
        mCondtionUse10 = bool(all, "mCondtionUse10", true);
        mCondtionUse11 = bool(all, "mCondtionUse11", false);
        mCondtionUse12 = bool(all, "mCondtionUse12", false);
        mCondtionUse13 = bool(all, "mCondtionUse13", false);
        mCondtionUse14 = bool(all, "mCondtionUse14", false);
        mCondtionUse15 = bool(all, "mCondtionUse15", false);
        mCondtionName11 = str(all, "mCondtionName11", "");
        mCondtionName12 = str(all, "mCondtionName12", "");
        mCondtionName13 = str(all, "mCondtionName13", "");
        mCondtionName14 = str(all, "mCondtionName14", "");
        mCondtionName15 = str(all, "mCondtionName15", "");

        mStartweek_key = num(all, "mStartweek_key", 0);
        mCalenderwide = num(all, "mCalenderwide", 0);
        mTouchsensitivity = num(all, "mTouchsensitivity", 3);
        mCalenfontsize = str(all, "mCalenfontsize", "3");
        mTaionfontsize = str(all, "mTaionfontsize", "3");

        mCalenderbackcolor = num(all, "mCalenderbackcolor", 0xFFFFFFFF);
        mCalenderlistbackcolor = num(all, "mCalenderlistbackcolor", 0xFFFFF0F5);
        mCalendertitle_Fontcolor = num(all, "mCalendertitle_Fontcolor", 0xFF000000);
        mCalendertitlecolor = num(all, "mCalendertitlecolor", 0xFFFFE4EC);
        mCalendertitleSatcolor = num(all, "mCalendertitleSatcolor", 0xFFE0ECFF);
        mCalendertitleSuncolor = num(all, "mCalendertitleSuncolor", 0xFFFFE0E0);
        mFont_WeekTitleColor = num(all, "mFont_WeekTitleColor", 0xFF000000);
        mFont_WeekTitleSatColor = num(all, "mFont_WeekTitleSatColor", 0xFF0033CC);
        mFont_WeekTitleSunColor = num(all, "mFont_WeekTitleSunColor", 0xFFCC0000);
        mFontNoColor = num(all, "mFontNoColor", 0xFF000000);
        mFontSatColor = num(all, "mFontSatColor", 0xFF0033CC);
        mFontSunColor = num(all, "mFontSunColor", 0xFFCC0000);
        mTodayColor = num(all, "mTodayColor", 0xFFFF6600);
        mNoTodoColor = num(all, "mNoTodoColor", 0x00FFFFFF);
        mNoColor = num(all, "mNoColor", 0xFFEEEEEE);
        mBuyMainBackColor = num(all, "mBuyMainBackColor", 0xFFFFC0CB);
    }

    private static int num(Map<String, ?> all, String key, int def) {
        Object o = all.get(key);
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof String) {
            try {
                return (int) Double.parseDouble(((String) o).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    private static boolean bool(Map<String, ?> all, String key, boolean def) {
        Object o = all.get(key);
        return o instanceof Boolean ? (Boolean) o : def;
    }

    private static String str(Map<String, ?> all, String key, String def) {
        Object o = all.get(key);
        return o == null ? def : String.valueOf(o);
    }

    /**
     * Cycle state of y-m-d (the same rules as the calendar colouring).
     * [0] cycle day (1 = start day, 0 = none), [1] SEIRI_* state, [2] HAIRAN_* mark,
     * [3] cycle length used, [4] 1 when the expected start is overdue, [5] -days since the
     * pregnancy start when pregnant.
     *
     * @param startList starts, newest first
     * @param nextList  first start or end after the shown month
     * @param seiriList starts and ends, newest first
     * @param ninsinList knninsin rows, oldest first
     * @param hairanList recorded ovulations, newest first
     */
    public static int[] getSeiri(int y, int m, int d, List<Lady> startList, List<Lady> nextList,
                                 List<Lady> seiriList, List<Lady> ninsinList, List<Lady> hairanList) {
        int[] ret = new int[6];
        long jd = UtilString.getJuliusGetL(y, m, d);
        int period = mCalcPeriod;
        ret[3] = period;

        // Pregnancy: a "Y" on or before the day, open or closed by an "N" on or after it
        for (int i = 0; i < ninsinList.size(); i++) {
            Lady n = ninsinList.get(i);
            if (n.getKnninsin().equals("Y") && n.getHidukeU() <= jd) {
                if (i + 1 >= ninsinList.size()
                        || (ninsinList.get(i + 1).getKnninsin().equals("N") && ninsinList.get(i + 1).getHidukeU() >= jd)) {
                    ret[5] = -(int) (jd - n.getHidukeU());
                    return ret;
                }
            }
        }
        // The last pregnancy end before the day; until a period end is recorded it still counts
        Lady ninsinEnd = null;
        for (int i = ninsinList.size() - 1; i >= 0; i--) {
            Lady n = ninsinList.get(i);
            if (n.getKnninsin().equals("N") && n.getHidukeU() < jd) {
                ninsinEnd = n;
                int sabun = (int) (n.getHidukeU() - jd);
                for (Lady s : seiriList) {
                    if (s.getStart().equals("Y") && s.getHidukeU() >= n.getHidukeU()) break;
                    if (s.getEnd().equals("Y")) {
                        int sabunend = (int) (s.getHidukeU() - jd);
                        if (sabunend < 0) {
                            if (sabunend <= sabun) return ret;
                            break;
                        }
                    }
                }
                break;
            }
        }

        // Irregular cycle: average gap of the last (3 to 5) starts up to the day
        if (mBaseHukisoku && startList.size() > 0) {
            long first = 0, last = 0;
            int cnt = 0;
            for (Lady s : startList) {
                if (ninsinEnd != null && ninsinEnd.getHidukeU() > s.getHidukeU()) break;
                if (s.getHidukeU() > jd || cnt >= 5) break;
                if (cnt == 0) first = s.getHidukeU();
                last = s.getHidukeU();
                cnt++;
            }
            if (cnt >= 3 && first - last >= cnt - 1) {
                period = (int) (first - last) / (cnt - 1);
                ret[3] = period;
            }
        }

        boolean nextMark = nextList.size() > 0;
        int flg = 0;
        Lady lastLady = null, seiriEnd = null, nextLady = null;
        for (int i = seiriList.size() - 1; i >= 0; i--) {
            Lady s = seiriList.get(i);
            long sabun = s.getHidukeU() - jd;
            if (sabun <= 0) {
                if (sabun == 0) flg = SEIRI_JISSAI;
                if (s.getStart().equals("Y")) {
                    lastLady = s;
                    seiriEnd = null;
                    for (int j = seiriList.size() - 1; j >= 0; j--) {
                        Lady e = seiriList.get(j);
                        long len = e.getHidukeU() - s.getHidukeU();
                        if (e.getEnd().equals("Y") && len > 0 && len <= 20) {
                            seiriEnd = e;
                            break;
                        }
                    }
                }
            } else {
                nextMark = true;
                if (s.getStart().equals("Y")) {
                    nextLady = s;
                    break;
                }
            }
        }
        if (lastLady != null && ninsinEnd != null && ninsinEnd.getHidukeU() > lastLady.getHidukeU()) {
            lastLady = null;
        }

        int day = 0;
        if (lastLady != null) {
            int cntt = (int) (jd - lastLady.getHidukeU());
            boolean ended = seiriEnd != null && seiriEnd.getHidukeU() < jd;
            if (!nextMark && (seiriEnd == null || ended)) {
                day = cntt % period + 1;
            } else {
                day = cntt + 1;
            }
            if (seiriEnd != null) {
                if (!ended) {
                    flg = SEIRI_JISSAI;
                } else if (day >= 1 && day <= mCalcNumberofdays) {
                    int ysk = cntt / period;
                    if (ysk == 1) {
                        Calendar now = Calendar.getInstance();
                        long today = UtilString.getJuliusGetL(now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
                        flg = today - jd + day - 1 > 0 ? SEIRI_OKURE : SEIRI_YOTEI;
                    } else if (ysk > 1) {
                        flg = SEIRI_YOTEI;
                    }
                }
            } else if (jd == lastLady.getHidukeU()) {
                flg = SEIRI_JISSAI;
            } else if (flg == 0 && day >= 1 && day <= mCalcNumberofdays) {
                flg = SEIRI_YOTEI;
            }
        }
        if (flg == SEIRI_YOTEI && nextMark) flg = 0;
        ret[0] = day;
        ret[1] = flg;
        ret[4] = flg == SEIRI_OKURE ? 1 : 0;

        // Ovulation: a recorded one within 10 days wins over the calculated day
        if (lastLady != null && flg == 0) {
            boolean recorded = false;
            for (Lady h : hairanList) {
                int sabun = (int) (h.getHidukeU() - jd);
                if (Math.abs(sabun) <= 10) {
                    if (sabun == 0) {
                        ret[2] = HAIRAN_DAY;
                    } else if (Math.abs(sabun) <= 3) {
                        ret[2] = HAIRAN_NEAR;
                    }
                    recorded = true;
                }
            }
            if (!recorded) {
                int cnth = nextLady == null ? period - day + 1 : (int) (nextLady.getHidukeU() - jd);
                if (cnth == mCalcHairan) {
                    ret[2] = HAIRAN_DAY;
                } else if (Math.abs(mCalcHairan - cnth) <= 3) {
                    ret[2] = HAIRAN_NEAR;
                } else if (cnth > mCalcHairan && cnth - mCalcHairan < 7
                        && (seiriEnd == null || jd > seiriEnd.getHidukeU())) {
                    ret[2] = HAIRAN_NEAR;
                }
            }
        }
        return ret;
    }

    /**
     * Pill-sheet position of a day number: [0] active day 1..mPillday, or -(day of the sheet)
     * on rest days, 0 outside the schedule; [1] sheet parity 0/1.
     */
    public static int[] getPillTaisyo(long jd) {
        int[] ret = new int[2];
        int[] ymd = parseDate(mPillStartday);
        int cycle = mPillday + mPillnotday;
        if (ymd == null || cycle <= 0) return ret;
        long offset = jd - UtilString.getJuliusGetL(ymd[0], ymd[1], ymd[2]);
        if (offset < 0) return ret;
        int k = (int) (offset % cycle);
        ret[0] = k < mPillday ? k + 1 : -(k + 1);
        ret[1] = (int) ((offset / cycle) % 2);
        return ret;
    }

    /** "yyyy-MM-dd" to {y, m, d}, or null. */
    private static int[] parseDate(String hiduke) {
        try {
            String[] p = hiduke.split("-");
            return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * HTML to styled text; &lt;img src="NAME"&gt; shows drawable NAME at the text line height.
     */
    public static CharSequence getFromHtml(final Context ctx, String html) {
        final int lineHeight = new TextView(ctx).getLineHeight();
        return Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = ctx.getResources().getIdentifier(source, "drawable", ctx.getPackageName());
                if (id == 0) return null;
                Drawable dr = ctx.getResources().getDrawable(id);
                int w = dr.getIntrinsicWidth(), h = dr.getIntrinsicHeight();
                dr.setBounds(0, 0, h > 0 && w > 0 ? w * lineHeight / h : lineHeight, lineHeight);
                return dr;
            }
        }, null);
    }

    /**
     * HTML lines (joined by &lt;br&gt;) of the medicines of the day: title, then each slot with
     * its taken time. "" when none.
     */
    public static String getMedicineString(Context ctx, List<Todo> nowTodos, String hiduke) {
        StringBuilder sb = new StringBuilder();
        for (Todo t : nowTodos) {
            if (!t.getHiduke().equals(hiduke)) continue;
            Medicine med = t.getMedicine();
            String title = t.getTitle();
            if (med != null && (!mIsMedicineName || title.equals(""))) title = med.getTitle();
            StringBuilder line = new StringBuilder(title);
            if ((med != null && med.getTonpuku().equals("Y")) || t.getTonpuku().equals("Y")) {
                line.append(" ").append(ctx.getText(R.string.tonpuku));
                if (!t.getChecka().equals("")) line.append(" ").append(t.getJikana());
            } else {
                String[] use = med == null ? new String[]{"", "", "", ""}
                        : new String[]{med.getDaya(), med.getDayb(), med.getDayc(), med.getDayd()};
                String[] chk = {t.getChecka(), t.getCheckb(), t.getCheckc(), t.getCheckd()};
                String[] jikan = {t.getJikana(), t.getJikanb(), t.getJikanc(), t.getJikand()};
                int[] names = {R.string.daya, R.string.dayb, R.string.dayc, R.string.dayd};
                for (int i = 0; i < 4; i++) {
                    if (!use[i].equals("Y") && chk[i].equals("")) continue;
                    line.append(" ").append(ctx.getText(names[i])).append(":");
                    line.append(chk[i].equals("") ? "-" : jikan[i].equals("") ? "\u2713" : jikan[i]);
                }
            }
            if (sb.length() > 0) sb.append("<br>");
            sb.append(line);
        }
        return sb.toString();
    }

    /** Index of a mark drawable in SelectMarkAdapter.mThumbIds, 0 when absent. */
    public static int getImagePos(int drawableId) {
        for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
            if (SelectMarkAdapter.mThumbIds[i] == drawableId) return i;
        }
        return 0;
    }

    /** Holidays from fromHiduke to toHiduke (inclusive). */
    public List<Holiday> getHoliday(Context ctx, String fromHiduke, String toHiduke) {
        List<Holiday> list = new ArrayList<Holiday>();
        int[] f = parseDate(fromHiduke);
        int[] t = parseDate(toHiduke);
        if (f == null || t == null) return list;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(f[0], f[1] - 1, f[2]);
        String to = UtilString.dateformat(t[0], t[1], t[2]);
        String hiduke = UtilString.dateformat(f[0], f[1], f[2]);
        while (hiduke.compareTo(to) <= 0) {
            if (!Syukujitu.getSyukuName(ctx, hiduke).equals("")) {
                Holiday h = new Holiday();
                h.setHiduke(hiduke);
                list.add(h);
            }
            cal.add(Calendar.DATE, 1);
            hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DATE));
        }
        return list;
    }
}
