package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Day rows (table lady). Where strings and orders are passed to SQLite as given.
 */
public class LadyDao extends BaseDao<Lady> {

    public LadyDao(Context context) {
        super(context, "lady");
    }

    public List<Lady> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    public List<Lady> listLimit(String where, String orderBy, int limit) {
        return query(where, null, orderBy, String.valueOf(limit));
    }

    public Lady load(Long rowid) {
        return loadRow(rowid);
    }

    public Lady save(Lady e) {
        return saveRow(e);
    }

    public void delete(Lady e) {
        deleteRow(e);
    }

    @Override
    Lady read(Cursor c) {
        Lady e = new Lady();
        e.setHiduke(str(c, "hiduke"));
        e.setStart(str(c, "start"));
        e.setEnd(str(c, "end"));
        e.setSex(str(c, "sex"));
        e.setknhairan(str(c, "knhairan"));
        e.setknninsin(str(c, "knninsin"));
        e.setPill(str(c, "pill"));
        e.setTaion(str(c, "taion"));
        e.setContent(str(c, "content"));
        e.setContent2(str(c, "content2"));
        e.setKibun(str(c, "kibun"));
        e.setSyojyo(str(c, "syojyo"));
        e.setHcheck(str(c, "hcheck"));
        e.setKetuatu1(str(c, "ketuatu1"));
        e.setKetuatu2(str(c, "ketuatu2"));
        e.setWeight(str(c, "weight"));
        e.setWeight2(str(c, "weight2"));
        e.setBodyfatper(str(c, "bodyfatper"));
        e.setBodyfatper2(str(c, "bodyfatper2"));
        return e;
    }

    @Override
    ContentValues values(Lady e) {
        ContentValues v = new ContentValues();
        v.put("hiduke", e.getHiduke());
        v.put("start", e.getStart());
        v.put("end", e.getEnd());
        v.put("sex", e.getSex());
        v.put("knhairan", e.getKnhairan());
        v.put("knninsin", e.getKnninsin());
        v.put("pill", e.getPill());
        v.put("taion", e.getTaion());
        v.put("content", e.getContent());
        v.put("content2", e.getContent2());
        v.put("kibun", e.getKibun());
        v.put("syojyo", e.getSyojyo());
        v.put("hcheck", e.getHcheck());
        v.put("ketuatu1", e.getKetuatu1());
        v.put("ketuatu2", e.getKetuatu2());
        v.put("weight", e.getWeight());
        v.put("weight2", e.getWeight2());
        v.put("bodyfatper", e.getBodyfatper());
        v.put("bodyfatper2", e.getBodyfatper2());
        return v;
    }
}
