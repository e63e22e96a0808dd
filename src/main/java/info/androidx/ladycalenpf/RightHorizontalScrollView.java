package info.androidx.ladycalenpf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView of the graph; Graph2Activity scrolls it to its right end (the latest day).
 */
public class RightHorizontalScrollView extends HorizontalScrollView {

    public RightHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
