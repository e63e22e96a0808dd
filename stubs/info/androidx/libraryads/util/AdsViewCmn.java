// Stand-in for the ad service's view helper: no ad is shown; leaving the app just finishes the activity.
package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * Ad views (stand-in): shows nothing.
 */
public final class AdsViewCmn {

    private AdsViewCmn() {
    }

    /** No ad: the ad container is left as the layout made it. */
    public static void setAds(Activity activity, String freeFlag, Object app) {
    }

    /** Ends the activity (there is no exit ad to show first). */
    public static void getEndViewsetAdsStatus(Activity activity, String freeFlag, Object app, boolean isOpenEnd) {
        activity.finish();
    }

    public static void execFinish(Activity activity) {
    }
}
