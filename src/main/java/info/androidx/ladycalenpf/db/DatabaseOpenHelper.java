package info.androidx.ladycalenpf.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the app's database file LADYCALENP.db in the default database folder and creates its tables.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Every table starts with this key column; AUTOINCREMENT keeps SQLite from reusing the ids of
     * deleted rows.
     */
    private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * Runs in array order, so each index follows its table. "end" is quoted because END is an SQL
     * keyword. All columns are TEXT defaulting to '' except _id, sortno, idmedicine, hidukei and
     * shopid.
     */
    private static final String[] CREATE = {
        "CREATE TABLE lady (" + ID + ", hiduke TEXT NOT NULL DEFAULT '', start TEXT DEFAULT '',"
            + " \"end\" TEXT DEFAULT '', sex TEXT DEFAULT '', knhairan TEXT DEFAULT '', knninsin TEXT DEFAULT '',"
            + " pill TEXT DEFAULT '', taion TEXT DEFAULT '', content TEXT DEFAULT '', content2 TEXT DEFAULT '',"
            + " kibun TEXT DEFAULT '', syojyo TEXT DEFAULT '', hcheck TEXT DEFAULT '', ketuatu1 TEXT DEFAULT '',"
            + " ketuatu2 TEXT DEFAULT '', weight TEXT DEFAULT '', weight2 TEXT DEFAULT '',"
            + " bodyfatper TEXT DEFAULT '', bodyfatper2 TEXT DEFAULT '')",
        "CREATE INDEX lady_hiduke ON lady(hiduke)",
        "CREATE TABLE ladydetail (" + ID + ", shopid INTEGER)",
        "CREATE TABLE daymemo (" + ID + ", hiduke TEXT DEFAULT '', mark TEXT DEFAULT '', markid TEXT DEFAULT '',"
            + " mark2 TEXT DEFAULT '', mark2id TEXT DEFAULT '')",
        "CREATE INDEX daymemo_hiduke ON daymemo(hiduke)",
        "CREATE TABLE iconhistory (" + ID + ", markid TEXT DEFAULT '', hidukei INTEGER DEFAULT 0)",
        "CREATE TABLE medicine (" + ID + ", sortno INTEGER DEFAULT 0, title TEXT DEFAULT '',"
            + " content TEXT DEFAULT '', tonpuku TEXT DEFAULT '', eata TEXT DEFAULT '',"
            + " daya TEXT DEFAULT '', dayb TEXT DEFAULT '', dayc TEXT DEFAULT '', dayd TEXT DEFAULT '',"
            + " alarma TEXT DEFAULT '', alarmb TEXT DEFAULT '', alarmc TEXT DEFAULT '', alarmd TEXT DEFAULT '',"
            + " jikana TEXT DEFAULT '', jikanb TEXT DEFAULT '', jikanc TEXT DEFAULT '', jikand TEXT DEFAULT '',"
            + " startday TEXT DEFAULT '', endday TEXT DEFAULT '', kubun TEXT DEFAULT '', youbi TEXT DEFAULT '',"
            + " hi TEXT DEFAULT '', syu TEXT DEFAULT '')",
        "CREATE TABLE todo (" + ID + ", hiduke TEXT DEFAULT '', idmedicine INTEGER DEFAULT 0,"
            + " title TEXT DEFAULT '', tonpuku TEXT DEFAULT '',"
            + " checka TEXT DEFAULT '', checkb TEXT DEFAULT '', checkc TEXT DEFAULT '', checkd TEXT DEFAULT '',"
            + " jikana TEXT DEFAULT '', jikanb TEXT DEFAULT '', jikanc TEXT DEFAULT '', jikand TEXT DEFAULT '',"
            + " commenta TEXT DEFAULT '', commentb TEXT DEFAULT '', commentc TEXT DEFAULT '',"
            + " commentd TEXT DEFAULT '')",
        "CREATE INDEX todo_hiduke ON todo(hiduke)"
    };

    public DatabaseOpenHelper(Context context) {
        // A corrupt file is removed and reported: MainActivity then restores the backup, or starts anew without one.
        super(context, "LADYCALENP.db", null, 1, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase db) {
                // deleteDatabase removes the file together with its journal and other side files.
                SQLiteDatabase.deleteDatabase(new File(db.getPath()));
                // Throwing makes the open or query that found the corruption fail at once instead
                // of going on with the removed file.
                throw new SQLiteDatabaseCorruptException(db.getPath());
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE) {
            // execSQL runs one statement per call, so each table and index is its own entry.
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first; later versions add columns with ALTER TABLE here.
    }
}
