/*
 * Edits the reminder sound settings held in FuncApp and writes them back to the default
 * preferences in onPause. onCreate loads FuncApp from preferences and sets each widget from it.
 * Picking a radio button previews the matching mSoundIds entry through play, which first releases
 * any earlier player. onPause stops the preview and stores the radio index, volume, repeat count,
 * vibration seconds and silent flag.
 */
package info.androidx.ladycalenpf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

/**
 * Reminder sound settings: the sound (tapping one plays it), its volume and repeat count, the
 * vibration length and silent mode. Saved to the default preferences when the screen is left.
 */
public class SelectSoundActivity extends AbstractBaseActivity {

    /** Raw sounds by FuncApp.mSelectSound; index 0 = no sound, never played. */
    public static int[] mSoundIds = { 0, R.raw.sound1, R.raw.sound2, R.raw.sound3 };

    private RadioGroup mRadioSound;
    private SeekBar mSeekVolume;
    private Spinner mSpinnerCount, mSpinnerVibrator;
    private CheckBox mCheckManner;
    /**
     * Player of the current preview; null when none, and released by stopSound.
     */
    private MediaPlayer mPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selectsound);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

        mRadioSound = (RadioGroup) findViewById(R.id.RadioSound);
        // Clamps the stored index into mSoundIds, so 7 becomes 3 and -1 becomes 0; the radio group
        // needs a child at that index.
        int sound = Math.max(0, Math.min(FuncApp.mSelectSound, mSoundIds.length - 1));
        mRadioSound.check(mRadioSound.getChildAt(sound).getId());
        mRadioSound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio button's position among the group's children is the sound index.
                play(group.indexOfChild(findViewById(checkedId)));
            }
        });

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSeekVolume = (SeekBar) findViewById(R.id.SeekVolume);
        // The volume slider's range follows the device's music stream maximum.
        mSeekVolume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mSeekVolume.setProgress(FuncApp.mAlermVolume);

        // The repeat count is 1-based: position = count - 1, and onPause adds 1 back.
        mSpinnerCount = UtilEtc.spinner(this, R.id.SpinnerCount, UtilString.numbers(1, 10),
                FuncApp.mCountSound - 1);
        String[] seconds = UtilString.numbers(0, 10);
        // Position 0 shows the off label, so a vibration value of 0 means off; otherwise the
        // position is the value itself.
        seconds[0] = getString(R.string.pref_off);
        mSpinnerVibrator = UtilEtc.spinner(this, R.id.SpinnerVibrator, seconds, FuncApp.mAlermVibrator);
        mCheckManner = (CheckBox) findViewById(R.id.CheckManner);
        mCheckManner.setChecked(FuncApp.mMannermode);
    }

    // Plays the sound once at the chosen volume (relative to the current music volume)
    private void play(int index) {
        // Releasing first means only one preview plays at a time.
        stopSound();
        if (index <= 0) {
            return;
        }
        mPlayer = MediaPlayer.create(this, mSoundIds[index]);
        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays.
        if (mPlayer == null) {
            return;
        }
        // Slider fraction from 0 to 1, so progress 5 of max 15 gives about 0.33; Math.max avoids
        // dividing by zero when max is 0.
        float volume = (float) mSeekVolume.getProgress() / Math.max(1, mSeekVolume.getMax());
        mPlayer.setVolume(volume, volume);
        mPlayer.start();
    }

    private void stopSound() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps the preview from playing on after the screen is left.
        stopSound();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Saved as the child index, the same value onCreate clamps and checks.
        editor.putInt("mSelectSound", mRadioSound.indexOfChild(findViewById(mRadioSound.getCheckedRadioButtonId())));
        editor.putInt("mAlermVolume", mSeekVolume.getProgress());
        editor.putInt("mCountSound", mSpinnerCount.getSelectedItemPosition() + 1);
        editor.putInt("mAlermVibrator", mSpinnerVibrator.getSelectedItemPosition());
        editor.putBoolean("mMannermode", mCheckManner.isChecked());
        editor.commit();
    }
}
