// Stand-in for the ad service's status task: this build shows no ads, so execute() does nothing.
package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * Ad status check (stand-in): no ad service, nothing to check.
 */
public class AdsStatusTask {

    public AdsStatusTask(Activity activity, String freeFlag, Object app) {
    }

    public void execute() {
    }
}
