package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Calendar marks (table daymemo). Where strings and orders are passed to SQLite as given.
 */
public class DayMemoDao extends BaseDao<DayMemo> {

    public DayMemoDao(Context context) {
        super(context, "daymemo");
    }

    public List<DayMemo> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    public DayMemo save(DayMemo e) {
        return saveRow(e);
    }

    public void delete(DayMemo e) {
        deleteRow(e);
    }

    @Override
    DayMemo read(Cursor c) {
        DayMemo e = new DayMemo();
        e.setHiduke(str(c, "hiduke"));
        e.setMark(str(c, "mark"));
        e.setMarkid(str(c, "markid"));
        e.setMark2(str(c, "mark2"));
        e.setMark2id(str(c, "mark2id"));
        return e;
    }

    @Override
    ContentValues values(DayMemo e) {
        ContentValues v = new ContentValues();
        v.put("hiduke", e.getHiduke());
        v.put("mark", e.getMark());
        v.put("markid", e.getMarkid());
        v.put("mark2", e.getMark2());
        v.put("mark2id", e.getMark2id());
        return v;
    }
}
