/*
 * Draws a day-by-day chart of Lady records, either fitted to the given width or at a fixed day
 * width with a wider, scrollable content width. The constructor reverses the newest-first list,
 * turns each day into up to two plotted values for the chosen graph kind, with NaN for no value,
 * and then calls setRange. setRange derives the averages and a rounded scale range that the
 * getters expose and onDraw uses to map values to pixels. onDraw paints today's column, the scale
 * lines and the cycle band with its dates, then either the feeling smiles or the two value series.
 * DIV_HEIGHT is static and onDraw rewrites it from the view height, so any code that reads it sees
 * the value from the last draw.
 */
package info.androidx.ladycalenpf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Graph of the Lady records of Graph2Activity: one column per day (oldest left), the values
 * of the chosen kind over the scale that DivisionView draws, the cycle band ("syuki") and the
 * dates below.
 */
public class GraphView extends View {

    /** Height of the date band at the bottom (DivisionView sets it from its height). */
    public static int DIV_HEIGHT = 60;
    /** Height of the cycle band above the dates. */
    public static int DIV_HEIGHTHI = 36;

    /**
     * Colours of series 0 and series 1, indexed the same way as mVal.
     */
    private static final int[] SERIES_COLOR = {0xFFE91E63, 0xFF3F51B5};

    /**
     * A private copy in oldest-first order, so column index i is the i-th day from the left.
     */
    private List<Lady> mDays;
    private int mKind;
    /**
     * Content width in pixels that onMeasure reports. It is at least the width passed in.
     */
    private int mWidth;
    /**
     * Pixel width of one day column.
     */
    private float mDayW;
    private float mMax, mMin;
    /** [series][day], NaN = no value. */
    private float[][] mVal;
    /**
     * Average of series 0, of series 1, and of both together. Each is 0 when that set has no
     * stored value.
     */
    private float mHeikin, mHeikin1, mHeikin2;
    /**
     * Column of today's date, or -1 when today is not in the list.
     */
    private int mTodayIdx = -1;
    /**
     * Scaled smile bitmaps indexed by smile number 1-10; index 0 stays unused. Each is decoded and
     * scaled on first use at the size of that draw, then reused.
     */
    private Bitmap[] mSmiles = new Bitmap[11];
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param days       one Lady per day, newest first, with ret1-3 from FuncApp.getSeiri
     * @param width      width to fill
     * @param isFit      all days in width; otherwise a month per width, scrolling
     * @param graphKind  Graph2Activity.GRAPH_*
     * @param syojyoNo   condition item 1-15 for GRAPH_SYOJYO
     * @param btnChange  labelled with the graph it switches to
     */
    public GraphView(Context ctx, List<Lady> days, int width, boolean isFit, int graphMonth, int graphKind,
                     int syojyoNo, Button btnChange) {
        super(ctx);
        mKind = graphKind;
        // Copies before reversing so the caller's list keeps its order.
        mDays = new ArrayList<Lady>(days);
        Collections.reverse(mDays);
        int dayCount = mDays.size();
        if (isFit) {
            // Fitted mode: 40 days in 1000 px gives 25 px per day. Math.max stops a division by
            // zero when the list is empty.
            mDayW = (float) width / Math.max(dayCount, 1);
        } else {
            // Scrolling mode: 31 columns per screen width. With width 620 each day is 20 px, and
            // 90 days give mWidth 1800.
            mDayW = width / 31f;
        }
        mWidth = Math.max(width, Math.round(dayCount * mDayW));

        Calendar now = Calendar.getInstance();
        // Builds today's date in the same format as getHiduke so the match below is a plain string
        // comparison. Calendar months are 0-based, hence the + 1.
        String today = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE));
        mVal = new float[2][dayCount];
        for (int i = 0; i < dayCount; i++) {
            Lady lady = mDays.get(i);
            if (lady.getHiduke().equals(today)) {
                mTodayIdx = i;
            }
            float value1 = Float.NaN, value2 = Float.NaN;
            switch (graphKind) {
                case Graph2Activity.GRAPH_TEMP:
                    value1 = num(lady.getTaion());
                    break;
                case Graph2Activity.GRAPH_WEIGHT:
                    value1 = num(lady.getWeight());
                    value2 = num(lady.getWeight2());
                    break;
                case Graph2Activity.GRAPH_BODYFATPER:
                    value1 = num(lady.getBodyfatper());
                    value2 = num(lady.getBodyfatper2());
                    break;
                case Graph2Activity.GRAPH_ABODYFAT:
                    // Absolute body fat is weight times percent / 100, for example 50 * 30 / 100 =
                    // 15. If either input is missing, NaN carries through the product.
                    value1 = num(lady.getWeight()) * num(lady.getBodyfatper()) / 100;
                    value2 = num(lady.getWeight2()) * num(lady.getBodyfatper2()) / 100;
                    break;
                case Graph2Activity.GRAPH_KETUATU:
                    value1 = num(lady.getKetuatu1());
                    value2 = num(lady.getKetuatu2());
                    break;
                case Graph2Activity.GRAPH_SYOJYO:
                    // The condition items are '|'-separated and syojyoNo is 1-based. A number past
                    // the stored entries leaves the value NaN.
                    String[] syojyo = lady.getSyojyo().split("\\|");
                    if (syojyoNo >= 1 && syojyoNo <= syojyo.length) {
                        value1 = num(syojyo[syojyoNo - 1]);
                    }
                    break;
            }
            mVal[0][i] = value1;
            mVal[1][i] = value2;
        }
        // Must run after mVal is filled, because it scans those values.
        setRange();

        // Labels the button with the graph it leads to. Weight leads to body fat %, then to
        // absolute body fat, and back to weight. The other kinds leave the text as it is.
        if (graphKind == Graph2Activity.GRAPH_WEIGHT) {
            btnChange.setText(R.string.bodyfatper);
        }
        if (graphKind == Graph2Activity.GRAPH_BODYFATPER) {
            btnChange.setText(R.string.tabodyfat);
        }
        if (graphKind == Graph2Activity.GRAPH_ABODYFAT) {
            btnChange.setText(R.string.weight);
        }
        if (graphKind == Graph2Activity.GRAPH_SYOJYO) {
            btnChange.setText(R.string.syojyo);
        }
    }

    /** A positive number, else NaN. */
    private static float num(String text) {
        // Zero and negative numbers count as "no value", so a cleared or zeroed field is not
        // plotted and does not affect the range.
        if (!UtilString.checkNum(text)) {
            return Float.NaN;
        }
        float value = Float.valueOf(text);
        if (value > 0) {
            return value;
        }
        return Float.NaN;
    }

    /** Averages (recorded days only) and a round scale range around the values. */
    private void setRange() {
        // Starts at the opposite extremes. If no value was seen, low stays above high, which is
        // how none is detected below.
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        float[] sum = new float[2];
        int[] cnt = new int[2];
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < mVal[k].length; i++) {
                float value = mVal[k][i];
                if (Float.isNaN(value)) {
                    continue;
                }
                low = Math.min(low, value);
                high = Math.max(high, value);
                // Every value widens the scale, but only days with a stored row (non-null rowid)
                // count toward the averages.
                if (mDays.get(i).getRowid() != null) {
                    sum[k] += value;
                    cnt[k]++;
                }
            }
        }
        mHeikin1 = 0;
        if (cnt[0] > 0) {
            mHeikin1 = sum[0] / cnt[0];
        }
        mHeikin2 = 0;
        if (cnt[1] > 0) {
            mHeikin2 = sum[1] / cnt[1];
        }
        mHeikin = 0;
        if (cnt[0] + cnt[1] > 0) {
            // The combined average weights each series by its count. Sums 300 over 5 days and 100
            // over 5 days give 400 / 10 = 40.
            mHeikin = (sum[0] + sum[1]) / (cnt[0] + cnt[1]);
        }
        boolean none = low > high;
        switch (mKind) {
            case Graph2Activity.GRAPH_TEMP:
                if (none) {
                    mMin = 35;
                    mMax = 38;
                } else {
                    // Temperatures from 36.1 to 36.9 give floor(35.9) = 35 and ceil(37.2) = 38.
                    // Every branch keeps mMax above mMin, so the divisions in onDraw stay finite.
                    mMin = (float) Math.floor(low - 0.2f);
                    mMax = (float) Math.ceil(high + 0.3f);
                }
                break;
            case Graph2Activity.GRAPH_KETUATU:
                if (none) {
                    mMin = 40;
                    mMax = 180;
                } else {
                    // Blood pressure from 72 to 128 gives 70 - 10 = 60 and 130 + 20 = 150. The
                    // lower bound is held at 0 or more.
                    mMin = Math.max(0, (float) Math.floor(low / 10) * 10 - 10);
                    mMax = (float) Math.ceil(high / 10) * 10 + 20;
                }
                break;
            case Graph2Activity.GRAPH_FEEL:
                // Fixed 0-11, so smiles 1-10, plotted at 11 - smile, fall inside the range.
                mMin = 0;
                mMax = 11;
                break;
            case Graph2Activity.GRAPH_SYOJYO:
                mMin = 0;
                mMax = 4;
                break;
            default:
                if (none) {
                    mMin = 0;
                    mMax = 100;
                } else {
                    // Weights from 52.3 to 55.8 give 52 - 2 = 50 and 56 + 3 = 59.
                    mMin = Math.max(0, (float) Math.floor(low) - 2);
                    mMax = (float) Math.ceil(high) + 3;
                }
                break;
        }
    }

    public float getTodayx() {
        if (mTodayIdx < 0) {
            return 0;
        }
        // Centre x of today's column, for example index 10 with 20 px columns gives 210. It
        // returns 0 when today is absent.
        return mTodayIdx * mDayW + mDayW / 2;
    }

    public float getMaxWeight() {
        return mMax;
    }

    public float getMinWeight() {
        return mMin;
    }

    public float getHeikin() {
        return mHeikin;
    }

    public float getHeikin1() {
        return mHeikin1;
    }

    public float getHeikin2() {
        return mHeikin2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the day layout and ignores the width spec. Only the height follows
        // the parent.
        setMeasuredDimension(mWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Same bands and scale as DivisionView
        DIV_HEIGHT = Math.min(getHeight() / 6, 100);
        // Each value v is drawn at graphHeight - DIV_HEIGHTHI - (v - mMin) * mpx, so mMin sits at
        // graphHeight - DIV_HEIGHTHI and each unit rises mpx pixels.
        int graphHeight = getHeight() - DIV_HEIGHT - DIV_HEIGHTHI;
        float mpx = graphHeight / (mMax - mMin);
        int gray = getResources().getColor(R.color.graytext);
        int textColor = getResources().getColor(R.color.graphtext);
        canvas.drawColor(Color.WHITE);
        Paint paint = mPaint;
        paint.setStyle(Paint.Style.FILL);

        // Tints today's column over the whole plot area, above the bands.
        if (mTodayIdx >= 0) {
            paint.setColor(0xFFFFF8D0);
            canvas.drawRect(mTodayIdx * mDayW, 0, (mTodayIdx + 1) * mDayW, graphHeight, paint);
        }
        // Scale lines
        float range = mMax - mMin;
        // The spacing grows with the range. 60-150 (range 90) gives 10, 40-180 (range 140) gives
        // 50. A temperature range of 3 keeps 1, which is then halved to 0.5.
        float step = 1;
        if (range > 500) {
            step = 100;
        } else if (range > 100) {
            step = 50;
        } else if (range > 30) {
            step = 10;
        } else if (range > 20) {
            step = 5;
        }
        if (mKind == Graph2Activity.GRAPH_TEMP && step == 1) {
            step = 0.5f;
        }
        paint.setColor(0xFFE0E0E0);
        paint.setStrokeWidth(1);
        // Starts at the first multiple of step at or above mMin. With mMin 60 and step 50 the
        // lines fall at 100 and 150.
        for (float value = (float) Math.ceil(mMin / step) * step; value <= mMax; value += step) {
            float dotY = graphHeight - DIV_HEIGHTHI - (value - mMin) * mpx;
            canvas.drawLine(0, dotY, mWidth, dotY, paint);
        }

        // Cycle band and dates
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        // numW is measured at size 24, the size used for the cycle number, while dateW is measured
        // at the date size. Each decides whether its text fits in a column.
        float numW = paint.measureText("30");
        // One third of the date band, clamped to 12-28. A band of 60 gives size 20.
        float dateSize = Math.max(12, Math.min(DIV_HEIGHT / 3, 28));
        paint.setTextSize(dateSize);
        float dateW = paint.measureText("30");
        // Right edge, plus one space, of the last month label drawn in narrow mode. Later labels
        // that would start before it are skipped.
        float labelEnd = 0;
        for (int i = 0; i < mDays.size(); i++) {
            Lady lady = mDays.get(i);
            float left = i * mDayW, center = left + mDayW / 2;
            // ret2 colours the cycle band cell: one colour for SEIRI_JISSAI, one for SEIRI_OKURE,
            // a lighter one for any other positive state. Zero draws nothing.
            int state = lady.getRet2();
            if (state > 0) {
                if (state == FuncApp.SEIRI_JISSAI) {
                    paint.setColor(0xFFFF6699);
                } else if (state == FuncApp.SEIRI_OKURE) {
                    paint.setColor(0xFFFF9966);
                } else {
                    paint.setColor(0xFFFFC0D0);
                }
                canvas.drawRect(left, graphHeight, left + mDayW, graphHeight + DIV_HEIGHTHI, paint);
            }
            if (lady.getRet3() > 0) {
                if (lady.getRet3() == FuncApp.HAIRAN_DAY) {
                    paint.setColor(0xFF2E9E4F);
                } else {
                    paint.setColor(0xFF9CD6A8);
                }
                // Marker radius is a third of the smaller of column width and band height, so it
                // fits in narrow columns.
                canvas.drawCircle(center, graphHeight + DIV_HEIGHTHI / 2f, Math.min(mDayW, DIV_HEIGHTHI) / 3, paint);
            }
            // The cycle day number is drawn when two digits fit in the column. Day 1 is always
            // drawn, so each cycle start stays visible even when columns are narrow.
            if (lady.getRet1() > 0 && (mDayW >= numW || lady.getRet1() == 1)) {
                paint.setTextSize(24);
                paint.setColor(textColor);
                canvas.drawText(String.valueOf(lady.getRet1()), center, graphHeight + DIV_HEIGHTHI * 0.75f, paint);
            }
            String hiduke = lady.getHiduke();
            // Dates shorter than 10 characters get no date label and no month line. Characters 5-6
            // are read as the month and 8-9 as the day.
            if (hiduke.length() < 10) {
                continue;
            }
            int day = Integer.parseInt(hiduke.substring(8, 10));
            paint.setTextSize(dateSize);
            // A gray vertical line across the whole height marks the first day of each month.
            if (day == 1) {
                paint.setColor(gray);
                canvas.drawLine(left, 0, left, getHeight(), paint);
            }
            // A day number is drawn when it fits in the column. Otherwise only the first of each
            // month gets an "M/1" label, left-aligned so it may run over the following columns.
            if (mDayW >= dateW) {
                if (i == mTodayIdx) {
                    paint.setColor(FuncApp.mTodayColor);
                } else {
                    paint.setColor(textColor);
                }
                canvas.drawText(String.valueOf(day), center, graphHeight + DIV_HEIGHTHI + DIV_HEIGHT / 2f, paint);
            } else if (day == 1 && left + 2 >= labelEnd) {
                // A month label is left out where it would run into the one drawn before it
                String label = Integer.parseInt(hiduke.substring(5, 7)) + "/1";
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, left + 2, graphHeight + DIV_HEIGHTHI + DIV_HEIGHT / 2f, paint);
                // Restores centre alignment, which the other text calls rely on.
                paint.setTextAlign(Paint.Align.CENTER);
                labelEnd = left + 2 + paint.measureText(label + " ");
            }
        }

        if (mKind == Graph2Activity.GRAPH_FEEL) {
            drawFeel(canvas, graphHeight, mpx);
        } else {
            // Series 1 is drawn first so series 0 ends up on top where they overlap.
            for (int k = 1; k >= 0; k--) {
                drawSeries(canvas, mVal[k], SERIES_COLOR[k], graphHeight, mpx);
            }
        }
    }

    /** Line through the values; recorded days as full dots, filled-in days as small ones. */
    private void drawSeries(Canvas canvas, float[] values, int color, int graphHeight, float mpx) {
        Paint paint = mPaint;
        paint.setColor(color);
        paint.setStrokeWidth(3);
        float prevX = -1, prevY = 0;
        // Dot radius is a quarter column clamped to 2-8 px. A 20 px column gives 5.
        float radius = Math.max(2, Math.min(mDayW / 4, 8));
        for (int i = 0; i < values.length; i++) {
            // Missing days are skipped but prevX is kept, so the line runs straight across the gap
            // to the next value.
            if (Float.isNaN(values[i])) {
                continue;
            }
            float dotX = i * mDayW + mDayW / 2;
            float dotY = graphHeight - DIV_HEIGHTHI - (values[i] - mMin) * mpx;
            if (mKind == Graph2Activity.GRAPH_SYOJYO) {
                // Condition items are bars two thirds of a column wide, from the value down to the
                // mMin level, with no connecting line.
                canvas.drawRect(dotX - mDayW / 3, dotY, dotX + mDayW / 3, graphHeight - DIV_HEIGHTHI, paint);
                continue;
            }
            if (prevX >= 0) {
                canvas.drawLine(prevX, prevY, dotX, dotY, paint);
            }
            // Days with a stored row get a full dot. Days with no rowid get a half-size dot.
            if (mDays.get(i).getRowid() != null) {
                canvas.drawCircle(dotX, dotY, radius, paint);
            } else {
                canvas.drawCircle(dotX, dotY, radius / 2, paint);
            }
            prevX = dotX;
            prevY = dotY;
        }
    }

    /** The smile of each of the day's feelings drawn at value 11 - smile, like DivisionView's scale. */
    private void drawFeel(Canvas canvas, int graphHeight, float mpx) {
        // Icon size is the smaller of column width and one scale unit, but at least 8 px.
        int size = (int) Math.max(8, Math.min(mDayW, mpx));
        for (int i = 0; i < mDays.size(); i++) {
            // A day can hold several '|'-separated feelings, and each is drawn in the same column.
            for (String kibun : mDays.get(i).getKibun().split("\\|")) {
                if (!UtilString.checkNum(kibun)) {
                    continue;
                }
                // Truncates, so "3.7" is drawn as smile 3. Numbers outside 1-10 are skipped.
                int smile = (int) Float.parseFloat(kibun);
                if (smile < 1 || smile > 10) {
                    continue;
                }
                if (mSmiles[smile] == null) {
                    // Looks up the drawable named "smile" plus the number. A missing or
                    // undecodable image just skips that entry.
                    int id = getResources().getIdentifier("smile" + smile, "drawable", getContext().getPackageName());
                    if (id == 0) {
                        continue;
                    }
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                    if (bitmap == null) {
                        continue;
                    }
                    mSmiles[smile] = Bitmap.createScaledBitmap(bitmap, size, size, true);
                }
                // Smile 10 sits at scale value 1 near the bottom and smile 1 at value 10 near the
                // top.
                float dotY = graphHeight - DIV_HEIGHTHI - (11 - smile - mMin) * mpx;
                canvas.drawBitmap(mSmiles[smile], i * mDayW + (mDayW - size) / 2, dotY - size / 2f, mPaint);
            }
        }
    }
}
