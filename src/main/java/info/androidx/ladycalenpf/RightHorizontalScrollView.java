package info.androidx.ladycalenpf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that opens scrolled to its right end (the latest day).
 */
public class RightHorizontalScrollView extends HorizontalScrollView {

    private int mChildWidth = -1;

    public RightHorizontalScrollView(Context context) {
        super(context);
    }

    public RightHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Jump to the right end whenever the content width changes (a new graph)
        int w = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
        if (changed || w != mChildWidth) {
            mChildWidth = w;
            scrollTo(w, 0);
        }
    }
}
