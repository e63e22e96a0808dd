/*
 * Holds every setting in static fields, which getSharedPreferences overwrites from the default
 * preferences and the rest of the app reads directly, along with the calculations built on them.
 * getSeiri turns the period, pregnancy and ovulation records around a day into an int[6] state,
 * using mCalcPeriod, mCalcNumberofdays and mCalcHairan. getPillTaisyo maps a day number onto the
 * pill sheet, counting from mPillStartday. The other helpers render HTML with inline drawables,
 * list a day's medicines, map mark drawables to indexes and collect holidays. The fields keep
 * their initial values until getSharedPreferences runs, and it repeats the same defaults for
 * missing keys.
 */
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
    /**
     * Working copies used by getSeiri; getSharedPreferences derives them from the mBase values.
     */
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
    /**
     * Drawable ids of the offered marks as decimal strings, filled by getSharedPreferences;
     * DialogMark parses them back with Integer.valueOf.
     */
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
    /**
     * Names for the optional items 11 to 15, the ones whose use flags default to false.
     */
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
    /**
     * Alpha 0x00 makes this default fully transparent.
     */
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
    public static void getSharedPreferences(SharedPreferences sharedPreferences, Context context) {
        // Reads the whole map once so that each value's stored type can be checked;
        // SharedPreferences.getInt on a key stored as a String would throw ClassCastException.
        Map<String, ?> all = sharedPreferences.getAll();
        mBasePeriod = num(all, "baseperiod_key", 28);
        mBaseNumberofdays = num(all, "basenumberofdays_key", 5);
        mBaseHairan = num(all, "basehairan_key", 14);
        mBaseHukisoku = bool(all, "hukisoku_key", false);
        if (mBasePeriod > 0) {
            mCalcPeriod = mBasePeriod;
        } else {
            // A cycle of 0 typed in the cycle settings would divide by zero in getSeiri
            mCalcPeriod = 28;
        }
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

        // mImageList is stored as comma-separated indexes into mThumbIds and is turned into
        // drawable ids here. With ten marks, "0,3,x,99" keeps the ids at indexes 0 and 3 and drops
        // the rest. A missing key gives "", which fails to parse, so the list falls back to every
        // mark.
        int cnt = SelectMarkAdapter.mThumbIds.length;
        mMarkPos = num(all, "mMarkPos", 0);
        mMarkPos2 = num(all, "mMarkPos2", 1);
        List<String> images = new ArrayList<String>();
        for (String position : str(all, "mImageList", "").split(",")) {
            try {
                int pos = Integer.parseInt(position.trim());
                if (pos >= 0 && pos < cnt) {
                    images.add(String.valueOf(SelectMarkAdapter.mThumbIds[pos]));
                }
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        if (images.size() == 0) {
            for (int id : SelectMarkAdapter.mThumbIds) {
                images.add(String.valueOf(id));
            }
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

    /**
     * Accepts any Number, truncated by intValue, or numeric text, so "28" and "28.0" both give 28.
     * Any other type, unparseable text or a missing key gives def.
     */
    private static int num(Map<String, ?> all, String key, int def) {
        Object value = all.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Only a stored Boolean counts; the String "true" gives def.
     */
    private static boolean bool(Map<String, ?> all, String key, boolean def) {
        Object value = all.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return def;
    }

    /**
     * Any non-null value is turned into text, so an Integer 5 yields "5".
     */
    private static String str(Map<String, ?> all, String key, String def) {
        Object value = all.get(key);
        if (value == null) {
            return def;
        }
        return String.valueOf(value);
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
    public static int[] getSeiri(int year, int month, int day, List<Lady> startList, List<Lady> nextList,
                                 List<Lady> seiriList, List<Lady> ninsinList, List<Lady> hairanList) {
        // Early returns leave 0 in every slot not yet set; slot 3 is set first, so it always holds
        // a cycle length.
        int[] ret = new int[6];
        long julius = UtilString.getJuliusGetL(year, month, day);
        int period = mCalcPeriod;
        ret[3] = period;

        // Pregnancy: a "Y" on or before the day, open or closed by an "N" on or after it
        for (int i = 0; i < ninsinList.size(); i++) {
            // Only the entry right after a "Y" can close it. A "Y" on day 100 followed by an "N"
            // on day 140 makes day 110 pregnant, with ret[5] = -10, while day 150 falls through to
            // the checks below.
            Lady ninsin = ninsinList.get(i);
            if (ninsin.getKnninsin().equals("Y") && ninsin.getHidukeU() <= julius) {
                if (i + 1 >= ninsinList.size()
                        || (ninsinList.get(i + 1).getKnninsin().equals("N") && ninsinList.get(i + 1).getHidukeU() >= julius)) {
                    ret[5] = -(int) (julius - ninsin.getHidukeU());
                    return ret;
                }
            }
        }
        // The last pregnancy end before the day; until a period end is recorded it still counts
        Lady ninsinEnd = null;
        // Walking the oldest-first list from its end finds the latest "N" before the day, and only
        // that one is checked.
        for (int i = ninsinList.size() - 1; i >= 0; i--) {
            Lady ninsin = ninsinList.get(i);
            if (ninsin.getKnninsin().equals("N") && ninsin.getHidukeU() < julius) {
                ninsinEnd = ninsin;
                int sabun = (int) (ninsin.getHidukeU() - julius);
                // seiriList is newest first. A start on or after the pregnancy end stops the
                // search, and the normal calculation goes on. Otherwise the newest end before the
                // day decides. With the pregnancy ending on day 200 and the day 250 (sabun -50), a
                // latest end on day 90 (sabunend -160) is not after the pregnancy end, so an
                // all-zero state is returned; an end on day 230 breaks out instead.
                for (Lady seiri : seiriList) {
                    if (seiri.getStart().equals("Y") && seiri.getHidukeU() >= ninsin.getHidukeU()) {
                        break;
                    }
                    if (seiri.getEnd().equals("Y")) {
                        int sabunend = (int) (seiri.getHidukeU() - julius);
                        if (sabunend < 0) {
                            if (sabunend <= sabun) {
                                return ret;
                            }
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
            // Newest first, the walk stops at the first start after the day, at a start before the
            // latest pregnancy end, or after five starts. Starts on days 400, 372 and 342 give cnt
            // 3 and a period of (400 - 342) / 2 = 29; with fewer than three starts, mCalcPeriod
            // stays.
            for (Lady seiriStart : startList) {
                if (ninsinEnd != null && ninsinEnd.getHidukeU() > seiriStart.getHidukeU()) {
                    break;
                }
                if (seiriStart.getHidukeU() > julius || cnt >= 5) {
                    break;
                }
                if (cnt == 0) {
                    first = seiriStart.getHidukeU();
                }
                last = seiriStart.getHidukeU();
                cnt++;
            }
            if (cnt >= 3) {
                period = (int) (first - last) / (cnt - 1);
                ret[3] = period;
            }
        }

        // nextMark means some record exists after the day, in nextList or in seiriList. It stops
        // cycle days from wrapping and suppresses predicted periods.
        boolean nextMark = nextList.size() > 0;
        int flg = 0;
        Lady lastLady = null, seiriEnd = null, nextLady = null;
        // Runs from the oldest entry up. Each start on or before the day replaces lastLady, so it
        // ends as the latest such start, and a record on the day itself sets SEIRI_JISSAI. The
        // first later start becomes nextLady and ends the loop, while a later end only sets
        // nextMark.
        for (int i = seiriList.size() - 1; i >= 0; i--) {
            Lady seiri = seiriList.get(i);
            long sabun = seiri.getHidukeU() - julius;
            if (sabun <= 0) {
                if (sabun == 0) {
                    flg = SEIRI_JISSAI;
                }
                if (seiri.getStart().equals("Y")) {
                    lastLady = seiri;
                }
            } else {
                nextMark = true;
                if (seiri.getStart().equals("Y")) {
                    nextLady = seiri;
                    break;
                }
            }
        }
        // The first end within 20 days after the last start
        if (lastLady != null) {
            // Scanned oldest first, so the earliest end 1 to 20 days after the start is taken; an
            // end on the start day or more than 20 days later is not paired with it.
            for (int j = seiriList.size() - 1; j >= 0; j--) {
                Lady end = seiriList.get(j);
                long len = end.getHidukeU() - lastLady.getHidukeU();
                if (end.getEnd().equals("Y") && len > 0 && len <= 20) {
                    seiriEnd = end;
                    break;
                }
            }
        }
        // A start from before the latest pregnancy end no longer counts as the last start.
        if (lastLady != null && ninsinEnd != null && ninsinEnd.getHidukeU() > lastLady.getHidukeU()) {
            lastLady = null;
        }

        int cycleDay = 0;
        if (lastLady != null) {
            // cntt is the number of days since the last start. With no later record and no open
            // period, the count wraps by period: a start on day 100, period 28 and day 130 give
            // cntt 30 and cycle day 30 % 28 + 1 = 3. Otherwise it keeps counting and gives 31.
            int cntt = (int) (julius - lastLady.getHidukeU());
            boolean ended = seiriEnd != null && seiriEnd.getHidukeU() < julius;
            if (!nextMark && (seiriEnd == null || ended)) {
                cycleDay = cntt % period + 1;
            } else {
                cycleDay = cntt + 1;
            }
            if (seiriEnd != null) {
                // The period is actual up to and including its end day. After the end, only the
                // first mCalcNumberofdays days of a later cycle are predicted. ysk counts the
                // whole cycles passed, so days of the recorded cycle itself (ysk 0) get no state.
                if (!ended) {
                    flg = SEIRI_JISSAI;
                } else if (cycleDay >= 1 && cycleDay <= mCalcNumberofdays) {
                    int ysk = cntt / period;
                    // For the first predicted period the predicted start is julius - (cycleDay -
                    // 1), and a start before today means late. Cycle day 3 on day 130 with today
                    // 129 gives 129 - 130 + 3 - 1 = 1 > 0, so the state is SEIRI_OKURE.
                    if (ysk == 1) {
                        Calendar now = Calendar.getInstance();
                        long today = UtilString.getJuliusGetL(now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
                        if (today - julius + cycleDay - 1 > 0) {
                            flg = SEIRI_OKURE;
                        } else {
                            flg = SEIRI_YOTEI;
                        }
                    } else if (ysk > 1) {
                        flg = SEIRI_YOTEI;
                    }
                }
            } else if (julius == lastLady.getHidukeU()) {
                // With no end recorded, only the start day is actual; days 2 to mCalcNumberofdays,
                // the wrapped ones included, are predicted below unless already marked.
                flg = SEIRI_JISSAI;
            } else if (flg == 0 && cycleDay >= 1 && cycleDay <= mCalcNumberofdays) {
                flg = SEIRI_YOTEI;
            }
        }
        // Predictions are dropped whenever a later record exists, so they appear only after the
        // last record.
        if (flg == SEIRI_YOTEI && nextMark) {
            flg = 0;
        }
        ret[0] = cycleDay;
        ret[1] = flg;
        if (flg == SEIRI_OKURE) {
            ret[4] = 1;
        }

        // Ovulation: a recorded one within 10 days wins over the calculated day
        if (lastLady != null && flg == 0) {
            boolean recorded = false;
            // Any recorded ovulation within 10 days counts and turns off the calculated one, even
            // at 4 to 10 days, where no mark is set. When several qualify, the last one in the
            // list that sets a mark wins.
            for (Lady hairan : hairanList) {
                int sabun = (int) (hairan.getHidukeU() - julius);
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
                // cnth is the number of days to the next start: the recorded next start, or else
                // the predicted one at period - cycleDay + 1. With period 28 and mCalcHairan 14,
                // cycle day 15 gives cnth 14 and HAIRAN_DAY. A cnth of 11 to 17 gives HAIRAN_NEAR,
                // and 18 to 20 also gives HAIRAN_NEAR once the day is past any recorded end.
                int cnth;
                if (nextLady == null) {
                    cnth = period - cycleDay + 1;
                } else {
                    cnth = (int) (nextLady.getHidukeU() - julius);
                }
                if (cnth == mCalcHairan) {
                    ret[2] = HAIRAN_DAY;
                } else if (Math.abs(mCalcHairan - cnth) <= 3) {
                    ret[2] = HAIRAN_NEAR;
                } else if (cnth > mCalcHairan && cnth - mCalcHairan < 7
                        && (seiriEnd == null || julius > seiriEnd.getHidukeU())) {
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
    public static int[] getPillTaisyo(long julius) {
        int[] ret = new int[2];
        int[] ymd = parseDate(mPillStartday);
        int cycle = mPillday + mPillnotday;
        // No start day set yet (or cleared), or 0 pill days and 0 rest days typed in the pill settings
        if (ymd == null || cycle <= 0) {
            return ret;
        }
        long offset = julius - UtilString.getJuliusGetL(ymd[0], ymd[1], ymd[2]);
        // Days before the start day return zeros.
        if (offset < 0) {
            return ret;
        }
        // With 21 pill days and 7 rest days, offset 0 gives day 1, offset 22 gives -23 (a rest
        // day), and offset 30 gives day 3 of the second sheet.
        int sheetDay = (int) (offset % cycle);
        if (sheetDay < mPillday) {
            ret[0] = sheetDay + 1;
        } else {
            ret[0] = -(sheetDay + 1);
        }
        // Parity is 0 for the first sheet, 1 for the second, 0 again for the third, and so on.
        ret[1] = (int) ((offset / cycle) % 2);
        return ret;
    }

    /** "yyyy-MM-dd" to {y, m, d}, or null. */
    private static int[] parseDate(String hiduke) {
        try {
            String[] parts = hiduke.split("-");
            // The third part is trimmed, so trailing whitespace is accepted; a null, short or
            // non-numeric string ends in the catch and gives null.
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * HTML to styled text; &lt;img src="NAME"&gt; shows drawable NAME at the text line height.
     */
    public static CharSequence getFromHtml(final Context ctx, String html) {
        // Line height of a default TextView, taken once and shared by every image in this text.
        final int lineHeight = new TextView(ctx).getLineHeight();
        return Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // src is a drawable resource name in this package; getIdentifier returns 0 for an
                // unknown name, and then null is returned.
                int id = ctx.getResources().getIdentifier(source, "drawable", ctx.getPackageName());
                if (id == 0) {
                    return null;
                }
                Drawable drawable = ctx.getResources().getDrawable(id);
                int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
                int scaledWidth = lineHeight;
                // The width is scaled to keep the aspect ratio: a 48 x 32 drawable at line height
                // 20 becomes 30 x 20. A drawable with no intrinsic size becomes a square.
                if (height > 0 && width > 0) {
                    scaledWidth = width * lineHeight / height;
                }
                drawable.setBounds(0, 0, scaledWidth, lineHeight);
                return drawable;
            }
        }, null);
    }

    /**
     * HTML lines (joined by &lt;br&gt;) of the medicines of the day: title, then each slot with
     * its taken time. "" when none.
     */
    public static String getMedicineString(Context ctx, List<Todo> nowTodos, String hiduke) {
        StringBuilder lines = new StringBuilder();
        for (Todo todo : nowTodos) {
            if (!todo.getHiduke().equals(hiduke)) {
                continue;
            }
            Medicine medicine = todo.getMedicine();
            String title = todo.getTitle();
            if (medicine != null && (!mIsMedicineName || title.equals(""))) {
                title = medicine.getTitle();
            }
            StringBuilder line = new StringBuilder(title);
            if ((medicine != null && medicine.getTonpuku().equals("Y")) || todo.getTonpuku().equals("Y")) {
                line.append(" ").append(ctx.getText(R.string.tonpuku));
                if (!todo.getChecka().equals("")) {
                    line.append(" ").append(todo.getJikana());
                }
            } else {
                // Without a medicine no slot counts as in use, so only checked slots show.
                String[] use = {"", "", "", ""};
                if (medicine != null) {
                    use = new String[]{medicine.getDaya(), medicine.getDayb(), medicine.getDayc(), medicine.getDayd()};
                }
                String[] chk = {todo.getChecka(), todo.getCheckb(), todo.getCheckc(), todo.getCheckd()};
                String[] jikan = {todo.getJikana(), todo.getJikanb(), todo.getJikanc(), todo.getJikand()};
                int[] names = {R.string.daya, R.string.dayb, R.string.dayc, R.string.dayd};
                for (int i = 0; i < 4; i++) {
                    // Each slot that is in use or checked shows its label and ':', then '-' when
                    // unchecked, a check mark when checked with no time, or else the time. Slots a
                    // and b in use, with a checked at "08:00", give " a-label:08:00 b-label:-".
                    if (!use[i].equals("Y") && chk[i].equals("")) {
                        continue;
                    }
                    line.append(" ").append(ctx.getText(names[i])).append(":");
                    if (chk[i].equals("")) {
                        line.append("-");
                    } else if (jikan[i].equals("")) {
                        line.append("\u2713");
                    } else {
                        line.append(jikan[i]);
                    }
                }
            }
            // <br> goes only between lines, so a single medicine gives no break.
            if (lines.length() > 0) {
                lines.append("<br>");
            }
            lines.append(line);
        }
        return lines.toString();
    }

    /** Index of a mark drawable in SelectMarkAdapter.mThumbIds, 0 when absent. */
    public static int getImagePos(int drawableId) {
        // A drawable that is not a mark maps to 0, the same index as the first mark.
        for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
            if (SelectMarkAdapter.mThumbIds[i] == drawableId) {
                return i;
            }
        }
        return 0;
    }

    /** Holidays from fromHiduke to toHiduke (inclusive). */
    public List<Holiday> getHoliday(Context ctx, String fromHiduke, String toHiduke) {
        List<Holiday> list = new ArrayList<Holiday>();
        int[] from = parseDate(fromHiduke);
        int[] until = parseDate(toHiduke);
        // Unparsable bounds give an empty list; a start after the end also gives one, because the
        // loop test fails at once.
        if (from == null || until == null) {
            return list;
        }
        Calendar cal = Calendar.getInstance();
        // clear() resets every field, so only the date is set, and adding a day moves by calendar
        // day across month and year ends.
        cal.clear();
        cal.set(from[0], from[1] - 1, from[2]);
        String to = UtilString.dateformat(until[0], until[1], until[2]);
        String hiduke = UtilString.dateformat(from[0], from[1], from[2]);
        // The loop runs while the formatted day sorts at or before the formatted end. Each day
        // whose Syukujitu name is non-empty becomes a Holiday with only its date set.
        while (hiduke.compareTo(to) <= 0) {
            if (!Syukujitu.getSyukuName(ctx, hiduke).equals("")) {
                Holiday holiday = new Holiday();
                holiday.setHiduke(hiduke);
                list.add(holiday);
            }
            cal.add(Calendar.DATE, 1);
            hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DATE));
        }
        return list;
    }
}
