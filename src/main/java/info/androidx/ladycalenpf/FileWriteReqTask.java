package info.androidx.ladycalenpf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import info.androidx.ladycalenpf.db.DatabaseOpenHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Export: writes the tables to the text files under MainActivity.APPDIR. Text format (UTF-8): the first
 * line holds the column names, then one row per line; fields are tab-separated, with backslash, tab,
 * newline and carriage return escaped as \\ \t \n \r, and SQL NULL written as \N.
 */
public class FileWriteReqTask extends AsyncTask<Void, Void, Boolean> {

    /** Table, its import/export file and its safety copy. */
    static final String[][] FILES = {
        { "lady", MainActivity.LOADFILELADY, MainActivity.BACKFILELADY },
        { "ladydetail", MainActivity.LOADFILELADYDETAIL, MainActivity.BACKFILELADYDETAIL },
        { "daymemo", MainActivity.LOADFILEDAYMEMO, MainActivity.BACKFILEDAYMEMO },
        { "medicine", MainActivity.LOADFILEMEDICINE, MainActivity.BACKFILEMEDICINE },
        { "todo", MainActivity.LOADFILETODO, MainActivity.BACKFILETODO }
    };

    private final MainActivity mActivity;

    public FileWriteReqTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
        try {
            writeTables(helper.getReadableDatabase(), 1, this);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            helper.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        Toast.makeText(mActivity, ok ? R.string.db_export_done : R.string.db_export_failed,
                Toast.LENGTH_LONG).show();
    }

    /** Writes every table of FILES to the file in column col (1 export, 2 safety copy). */
    static void writeTables(SQLiteDatabase db, int col, AsyncTask<?, ?, ?> task) throws IOException {
        new File(MainActivity.APPDIR).mkdirs();
        for (String[] f : FILES) {
            if (task.isCancelled()) {
                return;
            }
            Cursor c = db.query(f[0], null, null, null, null, null, "_id");
            Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f[col]), "UTF-8"));
            try {
                w.write(join(c.getColumnNames()));
                String[] row = new String[c.getColumnCount()];
                while (c.moveToNext() && !task.isCancelled()) {
                    for (int i = 0; i < row.length; i++) {
                        row[i] = c.isNull(i) ? "\\N" : c.getString(i).replace("\\", "\\\\")
                                .replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
                    }
                    w.write(join(row));
                }
            } finally {
                w.close();
                c.close();
            }
        }
    }

    private static String join(String[] fields) {
        StringBuilder b = new StringBuilder(fields[0]);
        for (int i = 1; i < fields.length; i++) {
            b.append('\t').append(fields[i]);
        }
        return b.append('\n').toString();
    }

    /** Replaces the rows of table with those of the file at path (the caller holds a transaction). */
    static void readTable(SQLiteDatabase db, String table, String path, AsyncTask<?, ?, ?> task)
            throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line = r.readLine();
            if (line == null) {
                return;
            }
            String[] cols = line.split("\t");
            db.delete(table, null, null);
            while ((line = r.readLine()) != null && !task.isCancelled()) {
                String[] vals = line.split("\t", -1);
                ContentValues v = new ContentValues();
                for (int i = 0; i < cols.length; i++) {
                    v.put(cols[i], unescape(vals[i]));
                }
                db.insertOrThrow(table, null, v);
            }
        } finally {
            r.close();
        }
    }

    private static String unescape(String s) {
        if (s.equals("\\N")) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                ch = s.charAt(++i);
                ch = ch == 't' ? '\t' : ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch;
            }
            b.append(ch);
        }
        return b.toString();
    }
}
