package info.androidx.ladycalenpf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import info.androidx.ladycalenpf.MainActivity;
import info.androidx.ladycalenpf.R;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Assorted helpers: vibration, screen, version backup, log file.
 */
public final class UtilEtc {

    private static final long LOG_MAX = 1024 * 1024;

    private UtilEtc() {
    }

    /** A short buzz when enabled. */
    public static void exeVibrator(Context ctx, boolean enabled) {
        if (!enabled) {
            return;
        }
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }

    /** Top of the visible display frame, i.e. the status bar height in px. */
    public static int getStatusBarHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static boolean isMountedExSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Keeps a copy of the data as it was when the installed version first started (see UtilCipher). */
    public static void verupBackup(Context ctx) {
        try {
            UtilCipher.versionBackup(ctx,
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            logWrite("verupBackup:" + e);
        }
    }

    /** Keeps the screen on when on, lets it turn off otherwise. */
    public static void doStandby(Activity act, boolean on) {
        if (on) {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Shows what is new in the installed version. */
    public static void versionupMessage(Activity act) {
        String name = "";
        try {
            name = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // name stays empty
        }
        new AlertDialog.Builder(act).setTitle(act.getString(R.string.util_versionup, name))
                .setMessage(R.string.util_versionupmsg).setPositiveButton("OK", null).show();
    }

    /** A calculator result for display: the decimal point in the user's locale; integers stay as they are. */
    public static String getCalcLocateString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace('.', DecimalFormatSymbols.getInstance().getDecimalSeparator());
    }

    /** Fills the Spinner id of act with the texts and selects selection (kept in range). */
    public static Spinner spinner(Activity act, int id, String[] items, int selection) {
        Spinner spinner = (Spinner) act.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(act, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, Math.min(selection, items.length - 1)));
        return spinner;
    }

    /** Drops the drawables of the view tree so they can be freed. */
    public static void cleanupView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanupView(group.getChildAt(i));
            }
        }
    }

    /** Appends a time-stamped line to MainActivity.LOGTEXT (started afresh above 1 MB); never throws. */
    public static synchronized void logWrite(String msg) {
        if (!MainActivity.ISLOG) {
            return;
        }
        try {
            File logFile = new File(MainActivity.LOGTEXT);
            if (logFile.length() > LOG_MAX) {
                logFile.delete();
            }
            FileWriter writer = new FileWriter(logFile, true);
            try {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())
                        + " " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // the log is best effort
        }
    }
}
