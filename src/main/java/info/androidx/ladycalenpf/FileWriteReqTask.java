/*
 * Moves the five tables between SQLite and tab-separated text files. The task itself exports
 * through writeTables into the paths in FILES column 1. FileReqTask reuses writeTables with column
 * 2 for its safety copies and readTable for import, passing itself so each loop can stop on
 * cancel. The escaping in writeTables and unescape in readTable mirror each other, so a text value
 * survives a round trip.
 */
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
        if (ok) {
            Toast.makeText(mActivity, R.string.db_export_done, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, R.string.db_export_failed, Toast.LENGTH_LONG).show();
        }
    }

    /** Writes every table of FILES to the file in column col (1 export, 2 safety copy). */
    static void writeTables(SQLiteDatabase db, int col, AsyncTask<?, ?, ?> task) throws IOException {
        // Creates the app directory first so that FileOutputStream can create the files in it.
        new File(MainActivity.APPDIR).mkdirs();
        for (String[] file : FILES) {
            if (task.isCancelled()) {
                return;
            }
            // Reads all columns, ordered by _id, so the files list rows in id order.
            Cursor cursor = db.query(file[0], null, null, null, null, null, "_id");
            Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file[col]), "UTF-8"));
            try {
                writer.write(join(cursor.getColumnNames()));
                // One buffer is reused for every row, and join copies it into a new line each
                // time.
                String[] row = new String[cursor.getColumnCount()];
                // On cancel the loop stops and the finally block still closes the file, which then
                // holds only the rows written so far.
                while (cursor.moveToNext() && !task.isCancelled()) {
                    for (int i = 0; i < row.length; i++) {
                        // NULL becomes \N, while a real text \N is written as \\N because
                        // backslashes are doubled first, so the two stay apart. The backslash
                        // replace must run first, or the backslashes added for tab, newline and
                        // return would be doubled again.
                        if (cursor.isNull(i)) {
                            row[i] = "\\N";
                        } else {
                            row[i] = cursor.getString(i).replace("\\", "\\\\")
                                    .replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
                        }
                    }
                    writer.write(join(row));
                }
            } finally {
                writer.close();
                cursor.close();
            }
        }
    }

    private static String join(String[] fields) {
        // Starts from fields[0], so a table needs at least one column; every line ends in a
        // newline, the header included.
        StringBuilder line = new StringBuilder(fields[0]);
        for (int i = 1; i < fields.length; i++) {
            line.append('\t').append(fields[i]);
        }
        return line.append('\n').toString();
    }

    /** Replaces the rows of table with those of the file at path (the caller holds a transaction). */
    static void readTable(SQLiteDatabase db, String table, String path, AsyncTask<?, ?, ?> task)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line = reader.readLine();
            // An empty file leaves the table untouched; any other file first deletes every row.
            if (line == null) {
                return;
            }
            String[] cols = line.split("\t");
            db.delete(table, null, null);
            while ((line = reader.readLine()) != null && !task.isCancelled()) {
                // Limit -1 keeps trailing empty fields, so "5\t\t" gives three fields. A line with
                // fewer fields than header columns throws ArrayIndexOutOfBoundsException, which
                // the import reports as a failure.
                String[] vals = line.split("\t", -1);
                ContentValues values = new ContentValues();
                for (int i = 0; i < cols.length; i++) {
                    values.put(cols[i], unescape(vals[i]));
                }
                // insertOrThrow turns a rejected row into an exception instead of a -1 return, so
                // the caller's transaction is not committed.
                db.insertOrThrow(table, null, values);
            }
        } finally {
            reader.close();
        }
    }

    private static String unescape(String field) {
        // Only the exact field \N means NULL.
        if (field.equals("\\N")) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < field.length(); i++) {
            char character = field.charAt(i);
            // A backslash before t, n or r yields that control character. Before any other
            // character, a second backslash included, it yields that character, so \\ becomes \. A
            // lone trailing backslash is kept.
            if (character == '\\' && i + 1 < field.length()) {
                i++;
                character = field.charAt(i);
                if (character == 't') {
                    character = '\t';
                } else if (character == 'n') {
                    character = '\n';
                } else if (character == 'r') {
                    character = '\r';
                }
            }
            text.append(character);
        }
        return text.toString();
    }
}
