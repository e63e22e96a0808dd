// Stand-in for the maker's library: writes a backup archive (zip of the database file and the settings
// snapshot of UtilCipher.writePrefs) and shares it; NetRecoverTask restores such an archive.
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import info.androidx.ladycalenpf.util.UtilCipher;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backup archive "appName_backup.zip" with the entries dbName and dbName + "-PREF" (stand-in).
 */
public final class UtilNetCmn {

    private static final String KEY_DATE = "netbackupdate_key";
    private static final long INTERVAL = 7L * 24 * 60 * 60 * 1000;

    private UtilNetCmn() {
    }

    /** In the background, writes the archive into zipDir when the last one is more than 7 days old. */
    public static void mustBackupCmn(Activity act, final String dbName, final String zipDir, String appDir,
            final String appName, String pkg) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(act);
        final long now = System.currentTimeMillis();
        if (now - sharedPreferences.getLong(KEY_DATE, 0) < INTERVAL) {
            return;
        }
        final Context ctx = act.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                try {
                    archive(ctx, dbName, zipDir, appName);
                    sharedPreferences.edit().putLong(KEY_DATE, now).commit();
                } catch (Exception e) {
                    Log.e("UtilNetCmn", "backup", e);
                }
            }
        }).start();
    }

    /** Writes the archive into zipDir and getFilesDir()/work/ and shares the latter (mail, cloud drive). */
    public static void netbackupCmn(Activity act, String dbName, String zipDir, String appDir, String appName,
            String pkg) {
        try {
            File zip = archive(act, dbName, zipDir, appName);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_SUBJECT, zip.getName());
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(act, pkg + ".fileprovider", zip));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            act.startActivity(Intent.createChooser(intent, null));
            PreferenceManager.getDefaultSharedPreferences(act).edit()
                    .putLong(KEY_DATE, System.currentTimeMillis()).commit();
        } catch (Exception e) {
            Log.e("UtilNetCmn", "backup", e);
            Toast.makeText(act, "Backup failed: " + e, Toast.LENGTH_LONG).show();
        }
    }

    /** Builds getFilesDir()/work/appName_backup.zip and copies it into zipDir. */
    private static File archive(Context ctx, String dbName, String zipDir, String appName) throws IOException {
        File db = ctx.getDatabasePath(dbName);
        if (!db.exists()) {
            throw new FileNotFoundException(db.getPath());
        }
        File work = new File(ctx.getFilesDir(), "work");
        work.mkdirs();
        File zip = new File(work, appName + "_backup.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            out.putNextEntry(new ZipEntry(dbName));
            InputStream in = new FileInputStream(db);
            try {
                UtilFileCmn.copy(in, out);
            } finally {
                in.close();
            }
            out.closeEntry();
            out.putNextEntry(new ZipEntry(dbName + "-PREF"));
            UtilCipher.writePrefs(ctx, out);
            out.closeEntry();
        } finally {
            out.close();
        }
        UtilFileCmn.copyFile(zip.getPath(), new File(zipDir, zip.getName()).getPath());
        return zip;
    }
}
