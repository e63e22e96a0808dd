/*
 * Runs an import off the UI thread. doInBackground first writes each table to its safety-copy
 * file, then replaces, inside one transaction, each table whose import file exists. onPostExecute
 * refreshes MainActivity and shows the outcome. Any exception, including one raised while writing
 * the copies, yields -1, and the open transaction is rolled back.
 */
package info.androidx.ladycalenpf;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import info.androidx.ladycalenpf.db.DatabaseOpenHelper;

import java.io.File;

/**
 * Import: saves the current tables to the BACKFILE* copies, then replaces the rows of each table whose
 * LOADFILE* file exists (format of FileWriteReqTask), all in one transaction. Result: files read, -1 on error.
 */
public class FileReqTask extends AsyncTask<Void, Void, Integer> {

    private final MainActivity mActivity;

    public FileReqTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The safety copies are written outside the transaction and before any row is deleted.
            FileWriteReqTask.writeTables(db, 2, this);
            int count = 0;
            db.beginTransaction();
            try {
                for (String[] file : FileWriteReqTask.FILES) {
                    if (new File(file[1]).exists() && !isCancelled()) {
                        FileWriteReqTask.readTable(db, file[0], file[1], this);
                        count++;
                    }
                }
                // A cancel leaves the transaction unmarked, so endTransaction rolls back every
                // table already replaced.
                if (!isCancelled()) {
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
            }
            return count;
        } catch (Exception e) {
            return -1;
        } finally {
            helper.close();
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        mActivity.init();
        mActivity.setData(9);
        int message;
        // -1 means failure, 0 means no import file was present, and any other count means at least
        // one table was replaced.
        if (count < 0) {
            message = R.string.db_import_failed;
        } else if (count == 0) {
            message = R.string.db_import_nofile;
        } else {
            message = R.string.db_import_done;
        }
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }
}
