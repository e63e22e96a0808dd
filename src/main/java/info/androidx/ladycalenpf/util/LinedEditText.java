/*
 * Paints ruled lines in onDraw before letting EditText draw its text, so the text lies over the
 * lines.
 */
package info.androidx.ladycalenpf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A multi-line EditText that draws a ruled line under every text line, down to the bottom of the view.
 */
public class LinedEditText extends EditText {

    private final Rect mRect = new Rect();
    private final Paint mPaint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x600000FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        // With a zero line height the loop would never advance.
        if (lineHeight > 0) {
            int baseline = getLineBounds(0, mRect) + 1;
            // Adding scrollY keeps the lines filling the visible area when the view is scrolled;
            // e.g. baseline 41, line height 30 and bottom 200 draw lines at 41, 71, 101, 131, 161
            // and 191.
            int bottom = getScrollY() + getHeight();
            for (; baseline <= bottom; baseline += lineHeight) {
                canvas.drawLine(mRect.left, baseline, mRect.right, baseline, mPaint);
            }
        }
        super.onDraw(canvas);
    }
}
