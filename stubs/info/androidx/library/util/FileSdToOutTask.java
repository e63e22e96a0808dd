// Stand-in for the maker's library: copies the files of <external storage>/<dirName>/ to the same folder
// on the removable SD card (the app's folder there, if a second external storage exists).
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;
import java.io.File;

/**
 * Copy to the removable SD card (stand-in); FileSdFromOutTask copies back.
 */
public class FileSdToOutTask extends AsyncTask<Void, Void, Integer> {

    private final Activity mActivity;
    private final String mDirName;
    private final boolean mFromOut;

    public FileSdToOutTask(Activity activity, String dirName) {
        this(activity, dirName, false);
    }

    FileSdToOutTask(Activity activity, String dirName, boolean fromOut) {
        mActivity = activity;
        mDirName = dirName;
        mFromOut = fromOut;
    }

    /** Number of files copied, or -1 when there is no removable storage. */
    @Override
    protected Integer doInBackground(Void... params) {
        File[] ext = mActivity.getExternalFilesDirs(null);
        if (ext.length < 2 || ext[1] == null) {
            return -1;
        }
        File main = new File(Environment.getExternalStorageDirectory(), mDirName);
        File removable = new File(ext[1], mDirName);
        File from = main;
        File to = removable;
        if (mFromOut) {
            from = removable;
            to = main;
        }
        to.mkdirs();
        int count = 0;
        File[] files = from.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && UtilFileCmn.copyFile(file.getPath(), new File(to, file.getName()).getPath())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (count < 0) {
            Toast.makeText(mActivity, "No removable SD card found.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, count + " files copied.", Toast.LENGTH_LONG).show();
        }
    }
}
