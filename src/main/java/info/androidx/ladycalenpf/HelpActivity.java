/*
 * Steps through a fixed series of help pictures, one per tap, and then opens the help page and
 * closes. The tap handler advances a shared index and either redraws the picture or leaves, and
 * helpDisplay reads that index to pick the picture. The index is saved with the instance state, so
 * a rebuilt activity (after rotation, for example) resumes on the same picture. Japanese or
 * English pictures are chosen from the device country each time a picture is drawn.
 */
package info.androidx.ladycalenpf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;

/**
 * Help: the help pictures one after the other on tap, then the help page.
 */
public class HelpActivity extends AbstractBaseActivity {
    /** Help pictures (Japanese). */
    private static final int[] HELP = { R.drawable.help1, R.drawable.help2, R.drawable.help3,
        R.drawable.help4, R.drawable.help5, R.drawable.help6 };
    /** Help pictures (English). */
    private static final int[] HELP_ENG = { R.drawable.help1_eng, R.drawable.help2_eng,
        R.drawable.help3_eng, R.drawable.help4_eng, R.drawable.help5_eng, R.drawable.help6_eng };
    /** Picture view. */
    private ImageView mHelpview;
    /** Index of the picture shown. */
    private int mHelpviewCount = 0;

    /** Next picture, or the help page after the last one. */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(HelpActivity.this, FuncApp.mIsVibrate);
            // With six pictures, a tap on the last one (index 5) makes the index 6, which fails
            // the check below and opens the help page instead of drawing.
            mHelpviewCount++;
            if (mHelpviewCount < HELP.length) {
                helpDisplay();
            } else {
                // The page address comes from a string resource and is handed to whatever app
                // handles ACTION_VIEW; finish() then removes this screen so Back does not return
                // to the last picture.
                Uri uri = Uri.parse(getText(R.string.helpurl).toString());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
        if (savedInstanceState != null) {
            // Restores the picture index written by onSaveInstanceState, so helpDisplay below
            // shows the picture that was on screen.
            mHelpviewCount = savedInstanceState.getInt("count");
        }
        mHelpview = (ImageView) findViewById(R.id.helpview);
        mHelpview.setOnClickListener(nextClickListener);
        helpDisplay();
    }

    /** Shows the current picture; English ones when the country is not JP. */
    private void helpDisplay() {
        // Any country other than JP, including an empty one, selects the English set; both arrays
        // have six entries, so the same index is valid in either.
        boolean isEnglish = !getResources().getConfiguration().locale.getCountry().equals("JP");
        if (isEnglish) {
            mHelpview.setImageResource(HELP_ENG[mHelpviewCount]);
        } else {
            mHelpview.setImageResource(HELP[mHelpviewCount]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("count", mHelpviewCount);
        super.onSaveInstanceState(outState);
    }
}
