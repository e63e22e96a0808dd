/*
 * Maps medicine table rows to Medicine objects and back through the inherited BaseDao helpers. The
 * public methods only forward to query, loadRow, saveRow and deleteRow. The column mapping lives
 * in read and values, which cover the same twenty-three columns in the order Medicine declares its
 * fields, so a saved medicine reloads with all of its fields.
 */
package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Registered medicines (table medicine). Where strings and orders are passed to SQLite as given.
 */
public class MedicineDao extends BaseDao<Medicine> {

    public MedicineDao(Context context) {
        super(context, "medicine");
    }

    /**
     * Passes no row limit; orderBy goes to the query as given, e.g. "sortno" to list by the stored
     * sort number.
     */
    public List<Medicine> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    /**
     * Looks up one medicine by its row id through loadRow.
     */
    public Medicine load(Long rowid) {
        return loadRow(rowid);
    }

    public Medicine save(Medicine medicine) {
        return saveRow(medicine);
    }

    public void delete(Medicine medicine) {
        deleteRow(medicine);
    }

    @Override
    Medicine read(Cursor cursor) {
        // Every column except sortno is read as a string with str.
        Medicine medicine = new Medicine();
        // num returns a long, and the cast narrows it to int, the type of Medicine.sortno.
        medicine.setSortno((int) num(cursor, "sortno"));
        medicine.setTitle(str(cursor, "title"));
        medicine.setContent(str(cursor, "content"));
        medicine.setTonpuku(str(cursor, "tonpuku"));
        medicine.setEata(str(cursor, "eata"));
        medicine.setDaya(str(cursor, "daya"));
        medicine.setDayb(str(cursor, "dayb"));
        medicine.setDayc(str(cursor, "dayc"));
        medicine.setDayd(str(cursor, "dayd"));
        medicine.setAlarma(str(cursor, "alarma"));
        medicine.setAlarmb(str(cursor, "alarmb"));
        medicine.setAlarmc(str(cursor, "alarmc"));
        medicine.setAlarmd(str(cursor, "alarmd"));
        medicine.setJikana(str(cursor, "jikana"));
        medicine.setJikanb(str(cursor, "jikanb"));
        medicine.setJikanc(str(cursor, "jikanc"));
        medicine.setJikand(str(cursor, "jikand"));
        medicine.setStartday(str(cursor, "startday"));
        medicine.setEndday(str(cursor, "endday"));
        medicine.setKubun(str(cursor, "kubun"));
        medicine.setYoubi(str(cursor, "youbi"));
        medicine.setHi(str(cursor, "hi"));
        medicine.setSyu(str(cursor, "syu"));
        return medicine;
    }

    @Override
    ContentValues values(Medicine medicine) {
        // Puts sortno as an Integer and every other field as a String; the keys have to stay
        // identical to the names read uses, or a field would be lost between a save and a load.
        ContentValues values = new ContentValues();
        values.put("sortno", medicine.getSortno());
        values.put("title", medicine.getTitle());
        values.put("content", medicine.getContent());
        values.put("tonpuku", medicine.getTonpuku());
        values.put("eata", medicine.getEata());
        values.put("daya", medicine.getDaya());
        values.put("dayb", medicine.getDayb());
        values.put("dayc", medicine.getDayc());
        values.put("dayd", medicine.getDayd());
        values.put("alarma", medicine.getAlarma());
        values.put("alarmb", medicine.getAlarmb());
        values.put("alarmc", medicine.getAlarmc());
        values.put("alarmd", medicine.getAlarmd());
        values.put("jikana", medicine.getJikana());
        values.put("jikanb", medicine.getJikanb());
        values.put("jikanc", medicine.getJikanc());
        values.put("jikand", medicine.getJikand());
        values.put("startday", medicine.getStartday());
        values.put("endday", medicine.getEndday());
        values.put("kubun", medicine.getKubun());
        values.put("youbi", medicine.getYoubi());
        values.put("hi", medicine.getHi());
        values.put("syu", medicine.getSyu());
        return values;
    }
}
