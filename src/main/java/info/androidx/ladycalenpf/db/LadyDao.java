/*
 * Maps rows of the lady table to Lady objects and back, handing the SQL work to the inherited
 * BaseDao helpers query, loadRow, saveRow and deleteRow. The public methods are thin wrappers. The
 * column mapping lives in the two overrides, read and values, which list the same nineteen columns
 * and handle each one as a string, so whatever values writes, read fills back in.
 */
package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Day rows (table lady). Where strings and orders are passed to SQLite as given.
 */
public class LadyDao extends BaseDao<Lady> {

    /**
     * Binds the inherited helpers to the table named "lady".
     */
    public LadyDao(Context context) {
        super(context, "lady");
    }

    public List<Lady> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    /**
     * No selection arguments are passed, so where must be complete without ? placeholders; limit
     * is turned into text, e.g. 10 becomes "10".
     */
    public List<Lady> listLimit(String where, String orderBy, int limit) {
        return query(where, null, orderBy, String.valueOf(limit));
    }

    public Lady load(Long rowid) {
        return loadRow(rowid);
    }

    public Lady save(Lady lady) {
        return saveRow(lady);
    }

    public void delete(Lady lady) {
        deleteRow(lady);
    }

    @Override
    Lady read(Cursor cursor) {
        // Every column is read with str, so numeric-looking fields such as weight or taion stay
        // strings in Lady.
        Lady lady = new Lady();
        lady.setHiduke(str(cursor, "hiduke"));
        lady.setStart(str(cursor, "start"));
        lady.setEnd(str(cursor, "end"));
        lady.setSex(str(cursor, "sex"));
        lady.setknhairan(str(cursor, "knhairan"));
        lady.setknninsin(str(cursor, "knninsin"));
        lady.setPill(str(cursor, "pill"));
        lady.setTaion(str(cursor, "taion"));
        lady.setContent(str(cursor, "content"));
        lady.setContent2(str(cursor, "content2"));
        lady.setKibun(str(cursor, "kibun"));
        lady.setSyojyo(str(cursor, "syojyo"));
        lady.setHcheck(str(cursor, "hcheck"));
        lady.setKetuatu1(str(cursor, "ketuatu1"));
        lady.setKetuatu2(str(cursor, "ketuatu2"));
        lady.setWeight(str(cursor, "weight"));
        lady.setWeight2(str(cursor, "weight2"));
        lady.setBodyfatper(str(cursor, "bodyfatper"));
        lady.setBodyfatper2(str(cursor, "bodyfatper2"));
        return lady;
    }

    @Override
    ContentValues values(Lady lady) {
        // Keys must match the column names read uses; a column added to one method and not the
        // other would not survive a save followed by a load.
        ContentValues values = new ContentValues();
        values.put("hiduke", lady.getHiduke());
        values.put("start", lady.getStart());
        values.put("end", lady.getEnd());
        values.put("sex", lady.getSex());
        values.put("knhairan", lady.getKnhairan());
        values.put("knninsin", lady.getKnninsin());
        values.put("pill", lady.getPill());
        values.put("taion", lady.getTaion());
        values.put("content", lady.getContent());
        values.put("content2", lady.getContent2());
        values.put("kibun", lady.getKibun());
        values.put("syojyo", lady.getSyojyo());
        values.put("hcheck", lady.getHcheck());
        values.put("ketuatu1", lady.getKetuatu1());
        values.put("ketuatu2", lady.getKetuatu2());
        values.put("weight", lady.getWeight());
        values.put("weight2", lady.getWeight2());
        values.put("bodyfatper", lady.getBodyfatper());
        values.put("bodyfatper2", lady.getBodyfatper2());
        return values;
    }
}
