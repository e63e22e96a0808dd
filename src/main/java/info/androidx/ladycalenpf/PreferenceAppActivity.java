/*
 * Builds the settings screen in code from three parallel key tables and saves it back to the
 * default preferences. onCreate adds one CheckBox per boolean key, one Spinner per numeric key and
 * one colour Spinner per colour key into LayoutPref, each set from the matching FuncApp field.
 * onPause reads the widgets back in the same index order and writes them under the same keys. The
 * key arrays, the value arrays in onCreate and the label string arrays must therefore stay the
 * same length and order. Numeric values map to and from spinner positions through INT_OFFSETS.
 */
package info.androidx.ladycalenpf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App settings: switches, calendar look and colours. Everything is written to the default
 * preferences when the screen is left; MainActivity reloads them on return.
 */
public class PreferenceAppActivity extends AbstractBaseActivity {

    /**
     * Keys for the check boxes; index i pairs with checks[i] in onCreate and with label i of
     * R.array.pref_check_labels.
     */
    private static final String[] BOOL_KEYS = { "mIsVibrate", "mStandbyoff_key", "mIsOpenEnd", "mIsPlacebo",
            "mIsNewGraph", "mIsGraphTaion", "mIsMedicineIcon", "mIsMedicineName", "mIsMsgkaigyo" };
    // Numeric settings: value = spinner position + offset; the two font sizes are stored as Strings
    private static final String[] INT_KEYS = { "mStartweek_key", "mCalenderwide", "mTouchsensitivity",
            "mCalenfontsize", "mTaionfontsize", "mBaseNotification", "mYoteiIcon" };
    /**
     * Per-key offset with stored value = position + offset, so touch sensitivity and both font
     * sizes start at 1 (position 0 stores 1) while the others start at 0.
     */
    private static final int[] INT_OFFSETS = { 0, 0, 1, 1, 1, 0, 0 };
    /**
     * Keys of colour settings stored as ARGB ints; the order matches colors in onCreate and
     * R.array.pref_color_labels.
     */
    private static final String[] COLOR_KEYS = { "mCalenderbackcolor", "mCalenderlistbackcolor",
            "mCalendertitle_Fontcolor", "mCalendertitlecolor", "mCalendertitleSatcolor", "mCalendertitleSuncolor",
            "mFont_WeekTitleColor", "mFont_WeekTitleSatColor", "mFont_WeekTitleSunColor", "mFontNoColor",
            "mFontSatColor", "mFontSunColor", "mTodayColor", "mNoTodoColor", "mNoColor", "mBuyMainBackColor" };
    // Colours offered; names in R.array.pref_palette_names
    private static final int[] PALETTE = { 0xFFFFFFFF, 0xFFFFF0F5, 0xFFFFE4EC, 0xFFFFC0CB, 0xFFFFE0E0, 0xFFE0ECFF,
            0xFFEEEEEE, 0xFFFFFFE0, 0xFFE0FFE0, 0xFFFF6600, 0xFFCC0000, 0xFF0033CC, 0xFF008000, 0xFF808080,
            0xFF000000 };
    // Predicted-period icons in mYoteiIcon order
    private static final Integer[] YOTEI_ICONS = { R.drawable.mark, R.drawable.mark3, R.drawable.mark1,
            R.drawable.mark10, R.drawable.mark4 };

    /**
     * Widgets are kept by index so onPause can pair each with its key.
     */
    private CheckBox[] mChecks = new CheckBox[BOOL_KEYS.length];
    private Spinner[] mIntSpinners = new Spinner[INT_KEYS.length];
    private Spinner[] mColorSpinners = new Spinner[COLOR_KEYS.length];
    /**
     * Names of PALETTE entries by position; SwatchAdapter uses them only for positions below this
     * length.
     */
    private String[] mPaletteNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preferenceapp);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutPref);
        String[] checkLabels = getResources().getStringArray(R.array.pref_check_labels);
        // Current values in BOOL_KEYS order.
        boolean[] checks = { FuncApp.mIsVibrate, FuncApp.mStandbyoff_key, FuncApp.mIsOpenEnd, FuncApp.mIsPlacebo,
                FuncApp.mIsNewGraph, FuncApp.mIsGraphTaion, FuncApp.mIsMedicineIcon, FuncApp.mIsMedicineName,
                FuncApp.mIsMsgkaigyo };
        for (int i = 0; i < BOOL_KEYS.length; i++) {
            mChecks[i] = new CheckBox(this);
            mChecks[i].setText(checkLabels[i]);
            mChecks[i].setChecked(checks[i]);
            layout.addView(mChecks[i]);
        }

        String[] intLabels = getResources().getStringArray(R.array.pref_int_labels);
        // Start-of-week choices in ConstApp.WEEKNANME order; the position is stored as is (offset
        // 0).
        String[] weeks = new String[7];
        for (int i = 0; i < 7; i++) {
            weeks[i] = getString(ConstApp.WEEKNANME[i]);
        }
        List<String> notify = new ArrayList<String>(Arrays.asList(UtilString.numbers(0, 10)));
        // The first notification entry is relabelled as off, so a stored value of 0 means off.
        notify.set(0, getString(R.string.pref_off));
        // Used only to turn the stored font-size strings into positions.
        List<String> sizes = Arrays.asList(UtilString.numbers(1, 5));
        // Text items for the first six INT_KEYS; mYoteiIcon has no entry here and gets the icon
        // adapter below.
        Object[][] items = { weeks, getResources().getStringArray(R.array.pref_wide_entries), UtilString.numbers(1, 5),
                UtilString.numbers(1, 5), UtilString.numbers(1, 5), notify.toArray() };
        // For the font sizes, indexOf + 1 gives a 1-based value. If "3" sits at index 2, the value
        // is 3 and, after the offset of 1, position 2. A string not found gives 0, then selection
        // -1, which addSpinner clamps to 0.
        int[] values = { FuncApp.mStartweek_key, FuncApp.mCalenderwide, FuncApp.mTouchsensitivity,
                sizes.indexOf(FuncApp.mCalenfontsize) + 1, sizes.indexOf(FuncApp.mTaionfontsize) + 1,
                FuncApp.mBaseNotification, FuncApp.mYoteiIcon };
        for (int i = 0; i < INT_KEYS.length; i++) {
            SpinnerAdapter adapter;
            // Indexes 0 to 5 use text adapters; index 6 (mYoteiIcon) shows icons.
            if (i < items.length) {
                ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, items[i]);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                adapter = arrayAdapter;
            } else {
                adapter = new SwatchAdapter(Arrays.asList(YOTEI_ICONS), true);
            }
            // The selection is the stored value minus its offset; addSpinner clamps out-of-range
            // values.
            mIntSpinners[i] = addSpinner(layout, intLabels[i], adapter, values[i] - INT_OFFSETS[i]);
        }

        mPaletteNames = getResources().getStringArray(R.array.pref_palette_names);
        String[] colorLabels = getResources().getStringArray(R.array.pref_color_labels);
        int[] colors = { FuncApp.mCalenderbackcolor, FuncApp.mCalenderlistbackcolor, FuncApp.mCalendertitle_Fontcolor,
                FuncApp.mCalendertitlecolor, FuncApp.mCalendertitleSatcolor, FuncApp.mCalendertitleSuncolor,
                FuncApp.mFont_WeekTitleColor, FuncApp.mFont_WeekTitleSatColor, FuncApp.mFont_WeekTitleSunColor,
                FuncApp.mFontNoColor, FuncApp.mFontSatColor, FuncApp.mFontSunColor, FuncApp.mTodayColor,
                FuncApp.mNoTodoColor, FuncApp.mNoColor, FuncApp.mBuyMainBackColor };
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            // Each spinner gets a fresh palette, so appending an off-palette colour affects only
            // that spinner.
            List<Integer> palette = new ArrayList<Integer>();
            for (int color : PALETTE) {
                palette.add(color);
            }
            // A colour outside the palette stays selectable as its own entry
            if (!palette.contains(colors[i])) {
                palette.add(colors[i]);
            }
            // indexOf always finds the stored colour, since it was appended if missing.
            mColorSpinners[i] = addSpinner(layout, colorLabels[i], new SwatchAdapter(palette, false),
                    palette.indexOf(colors[i]));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (int i = 0; i < BOOL_KEYS.length; i++) {
            editor.putBoolean(BOOL_KEYS[i], mChecks[i].isChecked());
        }
        for (int i = 0; i < INT_KEYS.length; i++) {
            // Reverses the onCreate mapping: value = position + offset.
            int value = mIntSpinners[i].getSelectedItemPosition() + INT_OFFSETS[i];
            // The two keys ending in "fontsize" are saved as Strings, matching how onCreate reads
            // them through sizes.indexOf.
            if (INT_KEYS[i].endsWith("fontsize")) {
                editor.putString(INT_KEYS[i], String.valueOf(value));
            } else {
                editor.putInt(INT_KEYS[i], value);
            }
        }
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            // The selected item is the ARGB value itself, so a custom colour is saved unchanged.
            editor.putInt(COLOR_KEYS[i], (Integer) mColorSpinners[i].getSelectedItem());
        }
        // commit writes synchronously, so the values are stored before MainActivity reloads them.
        editor.commit();
    }

    /**
     * Appends a label and a spinner to layout and returns the spinner. The selection is clamped to
     * [0, count - 1], so -1 becomes 0 and 9 with 5 items becomes 4.
     */
    private Spinner addSpinner(LinearLayout layout, String label, SpinnerAdapter adapter, int selection) {
        TextView text = new TextView(this);
        text.setText(label);
        text.setPadding(0, 16, 0, 0);
        layout.addView(text);
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, Math.min(selection, adapter.getCount() - 1)));
        layout.addView(spinner);
        return spinner;
    }

    /** Spinner entries drawn as an icon (drawable ids) or as a named colour swatch (ARGB values). */
    private class SwatchAdapter extends ArrayAdapter<Integer> {
        /**
         * True for icon entries (values are drawable ids), false for colour swatches (values are
         * ARGB).
         */
        private final boolean mIcon;

        SwatchAdapter(List<Integer> items, boolean icon) {
            // Resource id 0 is passed because getView builds every row itself.
            super(PreferenceAppActivity.this, 0, items);
            mIcon = icon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int value = getItem(position);
            if (mIcon) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(value);
                image.setPadding(16, 8, 16, 8);
                return image;
            }
            TextView text = new TextView(getContext());
            text.setPadding(16, 16, 16, 16);
            // Named entries are the PALETTE positions; an appended custom colour past them shows
            // as hex RGB with alpha dropped, for example 0xFF123456 becomes "#123456".
            if (position < mPaletteNames.length) {
                text.setText(mPaletteNames[position]);
            } else {
                text.setText(String.format("#%06X", value & 0xFFFFFF));
            }
            text.setBackgroundColor(value);
            // Dark swatches get white text
            if (Color.red(value) * 3 + Color.green(value) * 6 + Color.blue(value) < 1280) {
                text.setTextColor(Color.WHITE);
            } else {
                text.setTextColor(Color.BLACK);
            }
            return text;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows use the same rendering as the closed spinner.
            return getView(position, convertView, parent);
        }
    }
}
