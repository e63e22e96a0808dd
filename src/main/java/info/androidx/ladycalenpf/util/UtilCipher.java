package info.androidx.ladycalenpf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import info.androidx.ladycalenpf.FuncApp;
import info.androidx.ladycalenpf.MainActivity;
import info.androidx.library.util.UtilFileCmn;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Backup and restore of the database and the settings (no encryption). Each backup is a pair of files,
 * written to getFilesDir() and to MainActivity.APPDIR: "LADYCALENP.db-TAG", a byte copy of the database,
 * and its settings snapshot (see writePrefs). TAG is BEF (last state; snapshot "-PREF"), MOR (state at
 * the start of the day; "-MORPREF"), PRE (before a restore; "-PREPREF") or V + version code ("-V42PREF").
 */
public final class UtilCipher {

    public static final String DBNAME = "LADYCALENP.db";
    private static final String TAG = "UtilCipher";

    private UtilCipher() {
    }

    /** Saves the last state; the previous one becomes the morning copy at the first backup of a day. */
    public static void backupBeforFile(Context ctx) {
        File mor = file(ctx.getFilesDir(), "MOR");
        String today = day(System.currentTimeMillis());
        if (!mor.exists() || !day(mor.lastModified()).equals(today)) {
            File bef = file(ctx.getFilesDir(), "BEF");
            if (bef.exists()) {
                for (File dir : dirs(ctx)) {
                    dir.mkdirs();
                    UtilFileCmn.copyFile(bef.getPath(), file(dir, "MOR").getPath());
                    UtilFileCmn.copyFile(pref(ctx.getFilesDir(), "BEF").getPath(), pref(dir, "MOR").getPath());
                }
            } else {
                save(ctx, "MOR");
            }
        }
        save(ctx, "BEF");
    }

    /** Saves the current state before a restore overwrites it. */
    public static void prebackupFile(Context ctx) {
        save(ctx, "PRE");
    }

    public static void recoverBeforFile(Context ctx) {
        restore(ctx, "BEF");
    }

    public static void recoverMorningFile(Context ctx) {
        restore(ctx, "MOR");
    }

    /** Restores the copy UtilEtc.verupBackup made when versionCode was installed. */
    public static void versionRecoverFile(Context ctx, int versionCode) {
        restore(ctx, "V" + versionCode);
    }

    /** Saves the per-version copy for versionCode unless it exists already. */
    static void versionBackup(Context ctx, int versionCode) {
        if (!file(ctx.getFilesDir(), "V" + versionCode).exists()) {
            save(ctx, "V" + versionCode);
        }
    }

    /** Writes the settings snapshot: Properties text, each value prefixed by its type (b, i, l, f, s, S). */
    public static void writePrefs(Context ctx, OutputStream out) throws IOException {
        Properties properties = new Properties();
        for (Map.Entry<String, ?> entry : prefs(ctx).getAll().entrySet()) {
            Object value = entry.getValue();
            String type;
            if (value instanceof Boolean) {
                type = "b";
            } else if (value instanceof Integer) {
                type = "i";
            } else if (value instanceof Long) {
                type = "l";
            } else if (value instanceof Float) {
                type = "f";
            } else if (value instanceof Set) {
                type = "S";
            } else {
                type = "s";
            }
            if (value instanceof Set) {
                properties.setProperty(entry.getKey(), type + ":" + TextUtils.join("\n", (Iterable<?>) value));
            } else {
                properties.setProperty(entry.getKey(), type + ":" + value);
            }
        }
        properties.store(out, null);
        out.flush();
    }

    /** Replaces every setting with the snapshot read from in (through the Editor, so the cache follows). */
    public static void restorePrefs(Context ctx, InputStream in) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        SharedPreferences.Editor editor = prefs(ctx).edit().clear();
        for (String key : properties.stringPropertyNames()) {
            String property = properties.getProperty(key);
            String value = property.substring(2);
            switch (property.charAt(0)) {
                case 'b':
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                    break;
                case 'i':
                    editor.putInt(key, Integer.parseInt(value));
                    break;
                case 'l':
                    editor.putLong(key, Long.parseLong(value));
                    break;
                case 'f':
                    editor.putFloat(key, Float.parseFloat(value));
                    break;
                case 'S':
                    Set<String> items = new HashSet<String>();
                    if (!value.isEmpty()) {
                        items.addAll(Arrays.asList(value.split("\n")));
                    }
                    editor.putStringSet(key, items);
                    break;
                default:
                    editor.putString(key, value);
                    break;
            }
        }
        editor.commit();
    }

    /** Replaces the database file with the bytes of in (through a temporary file). */
    public static void restoreDb(Context ctx, InputStream in) throws IOException {
        File db = ctx.getDatabasePath(DBNAME);
        db.getParentFile().mkdirs();
        File tmp = new File(db.getPath() + "-tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            UtilFileCmn.copy(in, out);
        } finally {
            out.close();
        }
        for (String suffix : new String[] { "-journal", "-wal", "-shm" }) {
            new File(db.getPath() + suffix).delete();
        }
        if (!tmp.renameTo(db)) {
            throw new IOException("rename failed: " + db);
        }
    }

    private static void save(Context ctx, String tag) {
        File db = ctx.getDatabasePath(DBNAME);
        if (!db.exists()) {
            return;
        }
        for (File dir : dirs(ctx)) {
            try {
                dir.mkdirs();
                UtilFileCmn.copyFile(db.getPath(), file(dir, tag).getPath());
                OutputStream out = new FileOutputStream(pref(dir, tag));
                try {
                    writePrefs(ctx, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "backup " + tag + " to " + dir, e);
            }
        }
    }

    /** Restores the pair from APPDIR, else from getFilesDir(); does nothing when neither has it. */
    private static void restore(Context ctx, String tag) {
        File dir = new File(MainActivity.APPDIR);
        if (!file(dir, tag).exists()) {
            dir = ctx.getFilesDir();
        }
        try {
            if (!file(dir, tag).exists()) {
                return;
            }
            InputStream in = new FileInputStream(file(dir, tag));
            try {
                restoreDb(ctx, in);
            } finally {
                in.close();
            }
            if (pref(dir, tag).exists()) {
                in = new FileInputStream(pref(dir, tag));
                try {
                    restorePrefs(ctx, in);
                } finally {
                    in.close();
                }
                FuncApp.getSharedPreferences(prefs(ctx), ctx);
            }
        } catch (Exception e) {
            Log.e(TAG, "restore " + tag, e);
        }
    }

    private static File[] dirs(Context ctx) {
        return new File[] { ctx.getFilesDir(), new File(MainActivity.APPDIR) };
    }

    private static File file(File dir, String tag) {
        return new File(dir, DBNAME + "-" + tag);
    }

    private static File pref(File dir, String tag) {
        if (tag.equals("BEF")) {
            return new File(dir, DBNAME + "-PREF");
        }
        return new File(dir, DBNAME + "-" + tag + "PREF");
    }

    private static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(millis));
    }
}
