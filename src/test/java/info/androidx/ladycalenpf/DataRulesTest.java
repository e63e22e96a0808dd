/*
 * Checks how the stored data behaves: the DAOs' insert, update, load and delete; that every column
 * survives a round trip; and that SQL NULLs read back as strings. It then walks the three backup
 * kinds in UtilCipher (the last backup, the morning copy and the copy per version) through their
 * restores. Entities are filled and compared through reflection over their String setters and
 * getters, so a newly added column is covered without changing the cases. setUp deletes the files
 * in the backup folders, because they persist between cases.
 */
package info.androidx.ladycalenpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import info.androidx.ladycalenpf.db.DatabaseOpenHelper;
import info.androidx.ladycalenpf.db.DayMemo;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.Iconhistory;
import info.androidx.ladycalenpf.db.IconhistoryDao;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.UtilCipher;
import info.androidx.ladycalenpf.util.UtilEtc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The rules of the stored data: the DAOs and the backups with their restores.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private Context mCtx;
    private LadyDao mDao;
    private SharedPreferences mSp;

    @Before
    public void setUp() {
        mCtx = RuntimeEnvironment.getApplication();
        mDao = new LadyDao(mCtx);
        mSp = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // the backup folder outlives a test; start without its files
        for (File dir : new File[] {mCtx.getFilesDir(), new File(MainActivity.APPDIR)}) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    private Lady lady(String hiduke, String start) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setStart(start);
        return mDao.save(l);
    }

    private List<Lady> all() {
        return mDao.list(null, null, "hiduke");
    }

    /** Sets every String property to its own name. */
    private static <T> T fill(T e) throws Exception {
        for (Method m : e.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().startsWith("set") && p.length == 1 && p[0] == String.class) {
                // Each setter receives its own name without "set", for example setContent gets
                // "Content", so two columns that were swapped would show different values.
                m.invoke(e, m.getName().substring(3));
            }
        }
        return e;
    }

    /** Asserts the stored String properties of b equal a's (or, with a null, are not null). */
    private static void same(Object a, Object b) throws Exception {
        for (Method m : b.getClass().getMethods()) {
            if (m.getName().startsWith("get") && m.getReturnType() == String.class
                    && !m.getName().startsWith("getEx")) {
                // A null reference means only that each String getter returns non-null, which is
                // how rows of SQL NULLs are checked.
                if (a == null) {
                    assertNotNull(m.getName(), m.invoke(b));
                } else {
                    assertEquals(m.getName(), m.invoke(a), m.invoke(b));
                }
            }
        }
    }

    @Test
    public void saveInsertsThenUpdatesTheSameRow() {
        Lady a = lady("2024-01-02", "Y");
        Long id = a.getRowid();
        assertNotNull(id);
        a.setContent("second");
        // The second save keeps the row id, so it updated the row instead of inserting another.
        assertEquals(id, mDao.save(a).getRowid());
        List<Lady> list = all();
        assertEquals(1, list.size());
        assertEquals("second", list.get(0).getContent());
        assertEquals("second", mDao.load(id).getContent());
        assertNull(mDao.load(id + 100));
        mDao.delete(a);
        assertNull(mDao.load(id));
        assertEquals(0, all().size());
    }

    @Test
    public void everyColumnOfEachTableRoundTrips() throws Exception {
        Lady l = mDao.save(fill(new Lady()));
        same(l, mDao.load(l.getRowid()));
        MedicineDao md = new MedicineDao(mCtx);
        Medicine med = fill(new Medicine());
        // Number columns are not covered by fill, so sortno, idmedicine and hidukei are set and
        // checked by hand.
        med.setSortno(3);
        md.save(med);
        Medicine med2 = md.load(med.getRowid());
        same(med, med2);
        assertEquals(3, med2.getSortno());
        TodoDao td = new TodoDao(mCtx);
        Todo t = fill(new Todo());
        t.setIdmedicine(med.getRowid());
        td.save(t);
        Todo t2 = td.load(t.getRowid());
        same(t, t2);
        assertEquals("TodoReceiver matches it with equals", med.getRowid(), t2.getIdmedicine());
        DayMemoDao dd = new DayMemoDao(mCtx);
        DayMemo dm = dd.save(fill(new DayMemo()));
        same(dm, dd.list(null, null, null).get(0));
        IconhistoryDao hd = new IconhistoryDao(mCtx);
        Iconhistory ih = fill(new Iconhistory());
        ih.setHidukei(2460000L);
        hd.save(ih);
        Iconhistory ih2 = hd.list(null, null, null).get(0);
        same(ih, ih2);
        assertEquals(2460000L, ih2.getHidukei());
    }

    @Test
    public void sqlNullsReadAsEmptyStrings() throws Exception {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mCtx);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[] {"lady", "medicine", "todo", "daymemo", "iconhistory"}) {
            // LIMIT 0 returns no rows, only the column names.
            Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            ContentValues v = new ContentValues();
            for (String col : c.getColumnNames()) {
                // _id is left out, so SQLite assigns it.
                if (!col.equals("_id")) v.putNull(col);
            }
            c.close();
            if (table.equals("lady")) v.put("hiduke", "2024-01-01");
            db.insertOrThrow(table, null, v);
        }
        helper.close();
        // Every NULL column must come back as a non-null string.
        same(null, all().get(0));
        same(null, new MedicineDao(mCtx).list(null, null, null).get(0));
        same(null, new TodoDao(mCtx).list(null, null, null).get(0));
        same(null, new DayMemoDao(mCtx).list(null, null, null).get(0));
        same(null, new IconhistoryDao(mCtx).list(null, null, null).get(0));
        assertTrue(all().get(0).checkEmpty());
    }

    @Test
    public void checkEmptyAsLadyEditLeavesADay() {
        Lady l = new Lady();
        l.setHiduke("2024-01-01");
        l.setStart("N");
        l.setEnd("N");
        l.setSex("N");
        l.setTaion("0");
        // The values LadyEdit leaves behind, such as taion "0" and syojyo "0|0|0", still count as
        // an empty day.
        l.setSyojyo("0|0|0");
        assertTrue(l.checkEmpty());
        l.setknninsin("N");
        assertFalse("a pregnancy end is data", l.checkEmpty());
        l.setknninsin("");
        l.setTaion("36.5");
        assertFalse(l.checkEmpty());
        l.setTaion("");
        l.setContent("x");
        assertFalse(l.checkEmpty());
        l.setContent("");
        l.setStart("Y");
        assertFalse(l.checkEmpty());
    }

    @Test
    public void eachBackupRestoresItsStateAndNothingWithoutOne() {
        lady("2024-01-01", "Y");
        mSp.edit().putString("baseperiod_key", "30").putInt("oldversioncode_key", 1).commit();
        // After setUp no backup file exists, so each of these restores must leave the data as it
        // is.
        UtilCipher.recoverBeforFile(mCtx);
        UtilCipher.recoverMorningFile(mCtx);
        UtilCipher.versionRecoverFile(mCtx, 1);
        assertEquals("no backup: nothing changes", 1, all().size());

        // The version copy holds one record, 2024-01-01, and a base period of 30.
        UtilEtc.verupBackup(mCtx);
        // The first backup of the day, made with one record, also becomes the morning copy, as the
        // restore of the morning copy shows further down.
        UtilCipher.backupBeforFile(mCtx);
        lady("2024-01-02", "Y");
        UtilCipher.backupBeforFile(mCtx);
        mDao.delete(all().get(0));
        // These changes come after the last backup; password_key did not exist when it was taken.
        mSp.edit().putString("baseperiod_key", "25").putString("password_key", "9").commit();
        UtilCipher.recoverBeforFile(mCtx);
        assertEquals("the last backup", 2, all().size());
        assertEquals("30", mSp.getString("baseperiod_key", ""));
        assertEquals(1, mSp.getInt("oldversioncode_key", 0));
        // The restore replaces the preferences rather than merging into them, so the key added
        // after the backup is gone.
        assertFalse(mSp.contains("password_key"));
        // The restored settings are also loaded into FuncApp's static fields.
        assertEquals(30, FuncApp.mBasePeriod);
        assertEquals("", FuncApp.mPassword);
        UtilCipher.recoverMorningFile(mCtx);
        assertEquals("the state at the day's first backup", 1, all().size());

        // the next day: the last backup becomes the morning copy
        new File(mCtx.getFilesDir(), "LADYCALENP.db-MOR").setLastModified(System.currentTimeMillis() - 172800000L);
        lady("2024-01-03", "Y");
        // The data is now 01-01 and 01-03, while the last backup holds 01-01 and 01-02. Because
        // the morning copy is old, that last backup turns into the new morning copy.
        UtilCipher.backupBeforFile(mCtx);
        lady("2024-01-04", "Y");
        UtilCipher.recoverMorningFile(mCtx);
        List<Lady> l = all();
        assertEquals(2, l.size());
        // The list is ordered by hiduke, and 2024-01-02 existed only in the previous backup, so
        // the morning copy came from it and not from the current data.
        assertEquals("2024-01-02", l.get(1).getHiduke());

        UtilCipher.versionRecoverFile(mCtx, 1);
        // The version copy was taken when only 2024-01-01 was stored.
        assertEquals("the copy of the first start of version 1", 1, all().size());
    }
}
