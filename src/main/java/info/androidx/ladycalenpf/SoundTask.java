/*
 * Plays a chosen alarm sound a set number of times on a background thread, raising the music
 * volume and switching the ringer to normal while it plays. onPreExecute saves the current music
 * volume and ringer mode and writes a marker file, sound.exec. doInBackground sets the alarm
 * volume and plays the sound, checking the marker after each playback. onPostExecute restores the
 * saved settings and deletes the marker. Deleting or emptying sound.exec while the task runs stops
 * the repeats after the current playback.
 */
package info.androidx.ladycalenpf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import info.androidx.ladycalenpf.util.UtilEtc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SoundTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "SoundTask";

	private Context mContext = null;
	/**
	 * The music-stream volume and ringer mode are read in onPreExecute and put back in
	 * onPostExecute.
	 */
	private int mNowvolume;
	private AudioManager audio ;
	private int mRingermode;
	private MediaPlayer mp;
	private int mSoundcount;
	private BufferedReader mBr;
    private SharedPreferences sharedPreferences ;

    public SoundTask(Context context){
        mContext = context ;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Runs in the constructor, so it happens before doInBackground reads FuncApp.mAlermVolume,
        // mSelectSound and mCountSound.
        FuncApp.getSharedPreferences(sharedPreferences,mContext);
        audio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }


    @Override
    protected void onCancelled(){
        try{
            if(mBr!=null){
                mBr.close();
            }
        }catch (Exception e) {

        }
        super.onCancelled();
    }
    @Override
	protected void onPreExecute() {
		try {
			UtilEtc.logWrite("SoundTask onPreExecute start");
			mNowvolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			mRingermode = audio.getRingerMode(); // マナーモード


            // existFile checks this content: any non-empty text keeps the playback loop going, and
            // MODE_PRIVATE overwrites a file left by an earlier run.
            FileOutputStream out = mContext.openFileOutput("sound.exec", Context.MODE_PRIVATE);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
            //ファイルに文字を書きこむ。
            writer.write("exec");
            writer.flush();
            writer.close();


        } catch (IOException e) {
			UtilEtc.logWrite("SoundTask onPreExecute"+e.toString());
			e.printStackTrace();
		}

	}
	@Override
	protected Boolean doInBackground(String... params) {
        int existf;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Also stores the pre-alarm volume in preferences under mAlermOldVolume, alongside the
        // field that onPostExecute restores.
        editor.putInt("mAlermOldVolume", mNowvolume); editor.commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL); // サウンドオンモードに設定
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,FuncApp.mAlermVolume,0);
        // A value of 0 plays nothing; higher values index SelectSoundActivity.mSoundIds.
        if (FuncApp.mSelectSound>0){
            //--- サウンド再生
            //MediaPlayerを作成
            for (int i = 1; i <= FuncApp.mCountSound; i++) {
                if (mp != null) mp.release();
                mp = MediaPlayer.create(mContext,SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
                mp.setWakeMode(mContext,PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE);
                mp.start();
                try {
                    // Blocks this worker thread, polling every 500 ms until playback ends, so the
                    // repeats play one after another.
                    while (mp.isPlaying()) {
                        UtilEtc.logWrite("music:" + "music is active " + String.valueOf(FuncApp.mAlermVolume));
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            UtilEtc.logWrite("music:" + "interrupted waiting for music to stop");
                            UtilEtc.logWrite("music:" + e.toString());
                        }
                        UtilEtc.logWrite("music:" + "done playing music");
                    }
                } catch (Exception e) {
                    UtilEtc.logWrite("mp Err");
                    UtilEtc.logWrite("music:" + e.toString());
                }
                //外部ファイル sound.exec があればループ継続
                existf = existFile("sound.exec");
                if (existf==0) {
                    break;
                }
            }
            mp.release();
        }

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {


	}

	@Override
	protected void onPostExecute(Boolean result) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvolume, 0);
		audio.setRingerMode(mRingermode);
        mContext.deleteFile("sound.exec");
	}

    /**
     * Returns 1 if the file has text other than line breaks, and 0 if it is empty, missing or
     * unreadable, since an IOException leaves str empty.
     */
    private int existFile(String fileName) {
        String str = "";
        int exf = 0;
        BufferedReader reader;
        try {
            // テキストファイルを読み込む
            FileInputStream istr = mContext.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(istr, "UTF-8"));
            str = "";
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                str += tmp;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (str.equals("")){
            exf = 0;
        }else{
            exf = 1;
        }
        return exf;
    }
}
