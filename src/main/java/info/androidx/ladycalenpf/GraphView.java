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

    private static final int[] SERIES_COLOR = {0xFFE91E63, 0xFF3F51B5};

    private List<Lady> mDays;
    private int mKind;
    private int mWidth;
    private float mDayW;
    private float mMax, mMin;
    /** [series][day], NaN = no value. */
    private float[][] mVal;
    private float mHeikin, mHeikin1, mHeikin2;
    private int mTodayIdx = -1;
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
        mDays = new ArrayList<Lady>(days);
        Collections.reverse(mDays);
        int n = mDays.size();
        mDayW = isFit ? (float) width / Math.max(n, 1) : width / 31f;
        mWidth = Math.max(width, Math.round(n * mDayW));

        Calendar now = Calendar.getInstance();
        String today = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE));
        mVal = new float[2][n];
        for (int i = 0; i < n; i++) {
            Lady l = mDays.get(i);
            if (l.getHiduke().equals(today)) mTodayIdx = i;
            float a = Float.NaN, b = Float.NaN;
            switch (graphKind) {
                case Graph2Activity.GRAPH_TEMP:
                    a = num(l.getTaion());
                    break;
                case Graph2Activity.GRAPH_WEIGHT:
                    a = num(l.getWeight());
                    b = num(l.getWeight2());
                    break;
                case Graph2Activity.GRAPH_BODYFATPER:
                    a = num(l.getBodyfatper());
                    b = num(l.getBodyfatper2());
                    break;
                case Graph2Activity.GRAPH_ABODYFAT:
                    a = num(l.getWeight()) * num(l.getBodyfatper()) / 100;
                    b = num(l.getWeight2()) * num(l.getBodyfatper2()) / 100;
                    break;
                case Graph2Activity.GRAPH_KETUATU:
                    a = num(l.getKetuatu1());
                    b = num(l.getKetuatu2());
                    break;
                case Graph2Activity.GRAPH_SYOJYO:
                    String[] s = l.getSyojyo().split("\\|");
                    if (syojyoNo >= 1 && syojyoNo <= s.length) a = num(s[syojyoNo - 1]);
                    break;
            }
            mVal[0][i] = a;
            mVal[1][i] = b;
        }
        setRange();

        if (graphKind == Graph2Activity.GRAPH_WEIGHT) btnChange.setText(R.string.bodyfatper);
        if (graphKind == Graph2Activity.GRAPH_BODYFATPER) btnChange.setText(R.string.tabodyfat);
        if (graphKind == Graph2Activity.GRAPH_ABODYFAT) btnChange.setText(R.string.weight);
        if (graphKind == Graph2Activity.GRAPH_SYOJYO) btnChange.setText(R.string.syojyo);
    }

    /** A positive number, else NaN. */
    private static float num(String s) {
        if (!UtilString.checkNum(s)) return Float.NaN;
        float f = Float.valueOf(s);
        return f > 0 ? f : Float.NaN;
    }

    /** Averages (recorded days only) and a round scale range around the values. */
    private void setRange() {
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        float[] sum = new float[2];
        int[] cnt = new int[2];
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < mVal[k].length; i++) {
                float v = mVal[k][i];
                if (Float.isNaN(v)) continue;
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
                if (mDays.get(i).getRowid() != null) {
                    sum[k] += v;
                    cnt[k]++;
                }
            }
        }
        mHeikin1 = cnt[0] > 0 ? sum[0] / cnt[0] : 0;
        mHeikin2 = cnt[1] > 0 ? sum[1] / cnt[1] : 0;
        mHeikin = cnt[0] + cnt[1] > 0 ? (sum[0] + sum[1]) / (cnt[0] + cnt[1]) : 0;
        boolean none = lo > hi;
        switch (mKind) {
            case Graph2Activity.GRAPH_TEMP:
                mMin = none ? 35 : (float) Math.floor(lo - 0.2f);
                mMax = none ? 38 : (float) Math.ceil(hi + 0.3f);
                break;
            case Graph2Activity.GRAPH_KETUATU:
                mMin = none ? 40 : Math.max(0, (float) Math.floor(lo / 10) * 10 - 10);
                mMax = none ? 180 : (float) Math.ceil(hi / 10) * 10 + 20;
                break;
            case Graph2Activity.GRAPH_FEEL:
                mMin = 0;
                mMax = 11;
                break;
            case Graph2Activity.GRAPH_SYOJYO:
                mMin = 0;
                mMax = 4;
                break;
            default:
                mMin = none ? 0 : Math.max(0, (float) Math.floor(lo) - 2);
                mMax = none ? 100 : (float) Math.ceil(hi) + 3;
                break;
        }
    }

    public float getTodayx() {
        return mTodayIdx < 0 ? 0 : mTodayIdx * mDayW + mDayW / 2;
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
        setMeasuredDimension(mWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Same bands and scale as DivisionView
        DIV_HEIGHT = Math.min(getHeight() / 6, 100);
        int h = getHeight() - DIV_HEIGHT - DIV_HEIGHTHI;
        float mpx = h / (mMax - mMin);
        int gray = getResources().getColor(R.color.graytext);
        int textColor = getResources().getColor(R.color.graphtext);
        canvas.drawColor(Color.WHITE);
        Paint p = mPaint;
        p.setStyle(Paint.Style.FILL);

        if (mTodayIdx >= 0) {
            p.setColor(0xFFFFF8D0);
            canvas.drawRect(mTodayIdx * mDayW, 0, (mTodayIdx + 1) * mDayW, h, p);
        }
        // Scale lines
        float range = mMax - mMin;
        float step = range > 500 ? 100 : range > 100 ? 50 : range > 30 ? 10 : range > 20 ? 5 : 1;
        if (mKind == Graph2Activity.GRAPH_TEMP && step == 1) step = 0.5f;
        p.setColor(0xFFE0E0E0);
        p.setStrokeWidth(1);
        for (float v = (float) Math.ceil(mMin / step) * step; v <= mMax; v += step) {
            float y = h - DIV_HEIGHTHI - (v - mMin) * mpx;
            canvas.drawLine(0, y, mWidth, y, p);
        }

        // Cycle band and dates
        p.setTextSize(24);
        p.setTextAlign(Paint.Align.CENTER);
        float numW = p.measureText("30");
        float dateSize = Math.max(12, Math.min(DIV_HEIGHT / 3, 28));
        for (int i = 0; i < mDays.size(); i++) {
            Lady l = mDays.get(i);
            float x0 = i * mDayW, xc = x0 + mDayW / 2;
            int state = l.getRet2();
            if (state > 0) {
                p.setColor(state == FuncApp.SEIRI_JISSAI ? 0xFFFF6699
                        : state == FuncApp.SEIRI_OKURE ? 0xFFFF9966 : 0xFFFFC0D0);
                canvas.drawRect(x0, h, x0 + mDayW, h + DIV_HEIGHTHI, p);
            }
            if (l.getRet3() > 0) {
                p.setColor(l.getRet3() == FuncApp.HAIRAN_DAY ? 0xFF2E9E4F : 0xFF9CD6A8);
                canvas.drawCircle(xc, h + DIV_HEIGHTHI / 2f, Math.min(mDayW, DIV_HEIGHTHI) / 3, p);
            }
            if (l.getRet1() > 0 && (mDayW >= numW || l.getRet1() == 1)) {
                p.setTextSize(24);
                p.setColor(textColor);
                canvas.drawText(String.valueOf(l.getRet1()), xc, h + DIV_HEIGHTHI * 0.75f, p);
            }
            String hiduke = l.getHiduke();
            if (hiduke.length() < 10) continue;
            int d = Integer.parseInt(hiduke.substring(8, 10));
            p.setTextSize(dateSize);
            if (d == 1) {
                p.setColor(gray);
                canvas.drawLine(x0, 0, x0, getHeight(), p);
            }
            if (mDayW >= p.measureText("30")) {
                p.setColor(i == mTodayIdx ? FuncApp.mTodayColor : textColor);
                canvas.drawText(String.valueOf(d), xc, h + DIV_HEIGHTHI + DIV_HEIGHT / 2f, p);
            } else if (d == 1) {
                p.setColor(textColor);
                p.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(Integer.parseInt(hiduke.substring(5, 7)) + "/1", x0 + 2,
                        h + DIV_HEIGHTHI + DIV_HEIGHT / 2f, p);
                p.setTextAlign(Paint.Align.CENTER);
            }
        }

        if (mKind == Graph2Activity.GRAPH_FEEL) {
            drawFeel(canvas, h, mpx);
        } else {
            for (int k = 1; k >= 0; k--) drawSeries(canvas, mVal[k], SERIES_COLOR[k], h, mpx);
        }
    }

    /** Line through the values; recorded days as full dots, filled-in days as small ones. */
    private void drawSeries(Canvas canvas, float[] val, int color, int h, float mpx) {
        Paint p = mPaint;
        p.setColor(color);
        p.setStrokeWidth(3);
        float px = -1, py = 0;
        float r = Math.max(2, Math.min(mDayW / 4, 8));
        for (int i = 0; i < val.length; i++) {
            if (Float.isNaN(val[i])) continue;
            float x = i * mDayW + mDayW / 2;
            float y = h - DIV_HEIGHTHI - (val[i] - mMin) * mpx;
            if (mKind == Graph2Activity.GRAPH_SYOJYO) {
                canvas.drawRect(x - mDayW / 3, y, x + mDayW / 3, h - DIV_HEIGHTHI, p);
                continue;
            }
            if (px >= 0) canvas.drawLine(px, py, x, y, p);
            canvas.drawCircle(x, y, mDays.get(i).getRowid() != null ? r : r / 2, p);
            px = x;
            py = y;
        }
    }

    /** Smile k of the day's feelings drawn at value 11 - k, like DivisionView's scale. */
    private void drawFeel(Canvas canvas, int h, float mpx) {
        int size = (int) Math.max(8, Math.min(mDayW, mpx));
        for (int i = 0; i < mDays.size(); i++) {
            for (String s : mDays.get(i).getKibun().split("\\|")) {
                if (!UtilString.checkNum(s)) continue;
                int k = (int) Float.parseFloat(s);
                if (k < 1 || k > 10) continue;
                if (mSmiles[k] == null) {
                    int id = getResources().getIdentifier("smile" + k, "drawable", getContext().getPackageName());
                    Bitmap b = id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
                    if (b == null) continue;
                    mSmiles[k] = Bitmap.createScaledBitmap(b, size, size, true);
                }
                float y = h - DIV_HEIGHTHI - (11 - k - mMin) * mpx;
                canvas.drawBitmap(mSmiles[k], i * mDayW + (mDayW - size) / 2, y - size / 2f, mPaint);
            }
        }
    }
}
