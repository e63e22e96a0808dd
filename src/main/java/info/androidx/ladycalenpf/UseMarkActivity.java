/*
 * Lists one check box per mark of SelectMarkAdapter.mThumbIds, showing the mark's drawable at the
 * box's right side. onCreate loads FuncApp from the default preferences. A box starts checked when
 * FuncApp.mImageList contains the text of that mark's drawable id. onPause writes the positions of
 * the checked boxes under the key mImageList.
 */
package info.androidx.ladycalenpf;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import info.androidx.ladycalenpf.util.AbstractBaseActivity;

/**
 * Chooses which marks the mark picker offers. Saved as the checked positions in
 * SelectMarkAdapter.mThumbIds joined by ","; none checked is saved as "" (all marks).
 */
public class UseMarkActivity extends AbstractBaseActivity {

    /**
     * Sized from mThumbIds, so box positions match mark positions and the saved numbers are
     * indexes into that array.
     */
    private CheckBox[] mChecks = new CheckBox[SelectMarkAdapter.mThumbIds.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.usemark);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutMark);
        for (int i = 0; i < mChecks.length; i++) {
            int mark = SelectMarkAdapter.mThumbIds[i];
            mChecks[i] = new CheckBox(this);
            // The drawable id goes in the right-hand slot and the box gets no text, so only the
            // mark image shows.
            mChecks[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, mark, 0);
            mChecks[i].setChecked(FuncApp.mImageList.contains(String.valueOf(mark)));
            layout.addView(mChecks[i]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < mChecks.length; i++) {
            if (mChecks[i].isChecked()) {
                // A comma goes only between entries, e.g. boxes 0, 3 and 4 checked give "0,3,4".
                if (list.length() > 0) {
                    list.append(",");
                }
                list.append(i);
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mImageList", list.toString()).commit();
    }
}
