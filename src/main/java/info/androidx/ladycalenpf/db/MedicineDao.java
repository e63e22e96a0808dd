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

    public List<Medicine> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    public Medicine load(Long rowid) {
        return loadRow(rowid);
    }

    public Medicine save(Medicine e) {
        return saveRow(e);
    }

    public void delete(Medicine e) {
        deleteRow(e);
    }

    @Override
    Medicine read(Cursor c) {
        Medicine e = new Medicine();
        e.setSortno((int) num(c, "sortno"));
        e.setTitle(str(c, "title"));
        e.setContent(str(c, "content"));
        e.setTonpuku(str(c, "tonpuku"));
        e.setEata(str(c, "eata"));
        e.setDaya(str(c, "daya"));
        e.setDayb(str(c, "dayb"));
        e.setDayc(str(c, "dayc"));
        e.setDayd(str(c, "dayd"));
        e.setAlarma(str(c, "alarma"));
        e.setAlarmb(str(c, "alarmb"));
        e.setAlarmc(str(c, "alarmc"));
        e.setAlarmd(str(c, "alarmd"));
        e.setJikana(str(c, "jikana"));
        e.setJikanb(str(c, "jikanb"));
        e.setJikanc(str(c, "jikanc"));
        e.setJikand(str(c, "jikand"));
        e.setStartday(str(c, "startday"));
        e.setEndday(str(c, "endday"));
        e.setKubun(str(c, "kubun"));
        e.setYoubi(str(c, "youbi"));
        e.setHi(str(c, "hi"));
        e.setSyu(str(c, "syu"));
        return e;
    }

    @Override
    ContentValues values(Medicine e) {
        ContentValues v = new ContentValues();
        v.put("sortno", e.getSortno());
        v.put("title", e.getTitle());
        v.put("content", e.getContent());
        v.put("tonpuku", e.getTonpuku());
        v.put("eata", e.getEata());
        v.put("daya", e.getDaya());
        v.put("dayb", e.getDayb());
        v.put("dayc", e.getDayc());
        v.put("dayd", e.getDayd());
        v.put("alarma", e.getAlarma());
        v.put("alarmb", e.getAlarmb());
        v.put("alarmc", e.getAlarmc());
        v.put("alarmd", e.getAlarmd());
        v.put("jikana", e.getJikana());
        v.put("jikanb", e.getJikanb());
        v.put("jikanc", e.getJikanc());
        v.put("jikand", e.getJikand());
        v.put("startday", e.getStartday());
        v.put("endday", e.getEndday());
        v.put("kubun", e.getKubun());
        v.put("youbi", e.getYoubi());
        v.put("hi", e.getHi());
        v.put("syu", e.getSyu());
        return v;
    }
}
