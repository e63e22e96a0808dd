// Stand-in for the maker's library: asks for the runtime permissions the app needs, and opens the
// system's battery-optimisation settings.
package info.androidx.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import java.util.ArrayList;
import java.util.List;

/**
 * Permission helpers (stand-in).
 */
public final class UtilEtcCmn {

    private UtilEtcCmn() {
    }

    /** Requests the storage permissions that the manifest declares and that are not granted. */
    public static void checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        String[] wanted = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        List<String> missing = new ArrayList<String>();
        for (String permission : wanted) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    /** Opens the battery-optimisation settings, where the app can be exempted so its alarms fire in Doze. */
    public static void checkPowerPermission(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } catch (Exception e) {
            // no such settings screen
        }
    }
}
