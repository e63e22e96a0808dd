package info.androidx.ladycalenpf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import info.androidx.ladycalenpf.FuncApp;
import java.util.WeakHashMap;

/**
 * Base of the app's screens: screen metrics read in onCreate, and the user's font size for text views.
 * onCreate installs no content or decor, so subclasses may still call requestWindowFeature.
 */
public abstract class AbstractBaseActivity extends Activity {

    protected Configuration mConfig;
    /** Screen width + height in px. */
    protected int intTotal;
    protected float mScaledDensity;
    protected int mviewWidth;
    protected int mviewHeight;

    /** Text size in px each view had before it was first scaled. */
    private final WeakHashMap<View, Float> mOrgSize = new WeakHashMap<View, Float>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mviewWidth = displayMetrics.widthPixels;
        mviewHeight = displayMetrics.heightPixels;
        mScaledDensity = displayMetrics.scaledDensity;
        intTotal = displayMetrics.widthPixels + displayMetrics.heightPixels;
        mConfig = getResources().getConfiguration();
    }

    /** Scales a TextView's original text size by FuncApp.mCalenfontsize; other views are left alone. */
    public void setTextSize(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        Float org = mOrgSize.get(textView);
        if (org == null) {
            org = textView.getTextSize();
            mOrgSize.put(textView, org);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, org * fontScale());
    }

    private float fontScale() {
        String size = FuncApp.mCalenfontsize;
        if ("1".equals(size)) {
            return 0.8f;
        } else if ("2".equals(size)) {
            return 0.9f;
        } else if ("4".equals(size)) {
            if (mScaledDensity < 1) {
                return 1.3f;
            }
            return 1.1f;
        } else if ("5".equals(size)) {
            if (mScaledDensity < 1) {
                return 1.5f;
            }
            return 1.2f;
        }
        return 1.0f;
    }
}
