/*
 * Restores a backup archive on a background thread, then refreshes MainActivity on the UI thread.
 * doInBackground calls UtilCipher.prebackupFile first, then walks the zip entries. It hands the
 * stream of the database entry to restoreDb and that of the "-PREF" entry to restorePrefs, and
 * skips all other entries. onPostExecute reloads FuncApp's settings, reinitialises the activity
 * and reports success by whether the database entry was restored.
 */
package info.androidx.ladycalenpf;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;
import info.androidx.ladycalenpf.util.UtilCipher;
import info.androidx.ladycalenpf.util.UtilFile;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Restore task: replaces the database and the settings with those in a backup archive written by
 * UtilNetCmn.netbackupCmn (zip entries LADYCALENP.db and LADYCALENP.db-PREF), then redraws the screen.
 */
public class NetRecoverTask extends AsyncTask<Void, Void, Boolean> {

    private final MainActivity mActivity;
    private final String mPath;

    public NetRecoverTask(MainActivity activity, String path) {
        mActivity = activity;
        mPath = path;
    }

    /** True when the archive held the database. */
    @Override
    protected Boolean doInBackground(Void... params) {
        UtilCipher.prebackupFile(mActivity);
        boolean restored = false;
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(mPath));
            try {
                // Entries are matched by exact name; the stream passed on is positioned at the
                // current entry's data.
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    if (entry.getName().equals(UtilCipher.DBNAME)) {
                        UtilCipher.restoreDb(mActivity, in);
                        restored = true;
                    } else if (entry.getName().equals(UtilCipher.DBNAME + "-PREF")) {
                        UtilCipher.restorePrefs(mActivity, in);
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing file or corrupt archive is only logged; a database entry restored before
            // the error still counts as success.
            Log.e("NetRecoverTask", "restore " + mPath, e);
        }
        return restored;
    }

    @Override
    protected void onPostExecute(Boolean restored) {
        // Settings are re-read first so init and setData work with the restored preferences.
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(mActivity), mActivity);
        mActivity.init();
        mActivity.setData(9);
        if (restored) {
            Toast.makeText(mActivity, R.string.util_netrecover_ok, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, R.string.util_netrecover_ng, Toast.LENGTH_LONG).show();
        }
        // Only the file at ZIPDIR + "atache" is deleted after use; any other path is kept.
        if (mPath.equals(MainActivity.ZIPDIR + "atache")) {
            UtilFile.deleteFile(mPath);
        }
    }
}
