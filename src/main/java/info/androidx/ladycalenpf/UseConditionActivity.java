/*
 * Builds a screen of 15 check boxes for the symptom items. The first 10 are labelled from NAMES.
 * The last 5 each share a row with an editable name. All start from the FuncApp fields that
 * onCreate loads from the default preferences. onPause writes every check state and name back
 * under keys numbered by item, commits them, and then reloads FuncApp from the same preferences so
 * its static fields match what was just saved.
 */
package info.androidx.ladycalenpf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import info.androidx.ladycalenpf.util.AbstractBaseActivity;

/**
 * Chooses which of the 15 symptom items are recorded, and names the custom items 11-15. Saved to
 * the default preferences and to FuncApp when the screen is left (the caller does not reload).
 */
public class UseConditionActivity extends AbstractBaseActivity {

    /**
     * Labels of items 1-10 only; onCreate picks NAMES[i] for box i while i < 10, so this array
     * must keep at least ten entries in item order.
     */
    private static final int[] NAMES = { R.string.syojyo1, R.string.syojyo2, R.string.syojyo3, R.string.syojyo4,
            R.string.syojyo5, R.string.syojyo6, R.string.syojyo7, R.string.syojyo8, R.string.syojyo9,
            R.string.syojyo10 };

    /**
     * Position i holds item i + 1; onPause reads the boxes by the same index to build the key
     * mCondtionUse(i + 1).
     */
    private CheckBox[] mChecks = new CheckBox[15];
    /**
     * Name fields of items 11-15: field i - 10 belongs to check box i, so index 0 is item 11 and
     * index 4 is item 15.
     */
    private EditText[] mEditNames = new EditText[5];
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.usecondition);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Loads the preference values into FuncApp's static fields before they are copied into the
        // arrays below.
        FuncApp.getSharedPreferences(mSharedPreferences, this);

        // Snapshot of the fields in item order, so uses[i] sets the initial state of mChecks[i].
        boolean[] uses = { FuncApp.mCondtionUse1, FuncApp.mCondtionUse2, FuncApp.mCondtionUse3, FuncApp.mCondtionUse4,
                FuncApp.mCondtionUse5, FuncApp.mCondtionUse6, FuncApp.mCondtionUse7, FuncApp.mCondtionUse8,
                FuncApp.mCondtionUse9, FuncApp.mCondtionUse10, FuncApp.mCondtionUse11, FuncApp.mCondtionUse12,
                FuncApp.mCondtionUse13, FuncApp.mCondtionUse14, FuncApp.mCondtionUse15 };
        String[] names = { FuncApp.mCondtionName11, FuncApp.mCondtionName12, FuncApp.mCondtionName13,
                FuncApp.mCondtionName14, FuncApp.mCondtionName15 };
        LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutCondition);
        for (int i = 0; i < 15; i++) {
            mChecks[i] = new CheckBox(this);
            mChecks[i].setChecked(uses[i]);
            // Items 1-10 have fixed labels and no name field, so they go straight into the layout
            // and skip the row building.
            if (i < 10) {
                mChecks[i].setText(NAMES[i]);
                layout.addView(mChecks[i]);
                continue;
            }
            // Custom items: check box and editable name in one row
            LinearLayout row = new LinearLayout(this);
            row.addView(mChecks[i]);
            mEditNames[i - 10] = new EditText(this);
            mEditNames[i - 10].setSingleLine();
            mEditNames[i - 10].setHint(R.string.cond_name_hint);
            mEditNames[i - 10].setText(names[i - 10]);
            // Width 0 with weight 1 lets the name field take all the row width left after the
            // check box.
            row.addView(mEditNames[i - 10], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(row);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (int i = 0; i < 15; i++) {
            // The key number is the position plus one, e.g. mChecks[0] is saved as mCondtionUse1
            // and mChecks[14] as mCondtionUse15.
            editor.putBoolean("mCondtionUse" + (i + 1), mChecks[i].isChecked());
        }
        for (int i = 0; i < 5; i++) {
            // Adding 11 maps name field 0 to mCondtionName11 and field 4 to mCondtionName15, the
            // keys read back into the names array in onCreate.
            editor.putString("mCondtionName" + (i + 11), mEditNames[i].getText().toString());
        }
        // commit writes synchronously, so the reload that follows reads the new values.
        editor.commit();
        // Sets the FuncApp fields before ConditionEditActivity reads them
        FuncApp.getSharedPreferences(mSharedPreferences, this);
    }
}
