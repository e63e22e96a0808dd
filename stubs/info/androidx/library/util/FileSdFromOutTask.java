// Stand-in for the maker's library: copies the files of the app's folder on the removable SD card back
// to <external storage>/<dirName>/.
package info.androidx.library.util;

import android.app.Activity;

/**
 * Copy back from the removable SD card (stand-in).
 */
public class FileSdFromOutTask extends FileSdToOutTask {

    public FileSdFromOutTask(Activity activity, String dirName) {
        super(activity, dirName, true);
    }
}
