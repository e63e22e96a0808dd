/*
 * Maps DayMemo to table daymemo through BaseDao. read copies the five text columns into a new
 * DayMemo, and BaseDao then sets its row id. values copies the same fields back without _id for
 * saveRow. list queries with no row limit, and every call opens and closes the database.
 */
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

    public DayMemo save(DayMemo dayMemo) {
        // Returns the same object; after an insert its row id is set to the id from the insert.
        return saveRow(dayMemo);
    }

    public void delete(DayMemo dayMemo) {
        deleteRow(dayMemo);
    }

    @Override
    DayMemo read(Cursor cursor) {
        DayMemo dayMemo = new DayMemo();
        // str turns SQL NULL or a missing column into "", so the fields read here are non-null.
        dayMemo.setHiduke(str(cursor, "hiduke"));
        dayMemo.setMark(str(cursor, "mark"));
        dayMemo.setMarkid(str(cursor, "markid"));
        dayMemo.setMark2(str(cursor, "mark2"));
        dayMemo.setMark2id(str(cursor, "mark2id"));
        return dayMemo;
    }

    @Override
    ContentValues values(DayMemo dayMemo) {
        // _id is left out because saveRow adds it only when it must insert a row under an existing
        // id.
        ContentValues values = new ContentValues();
        values.put("hiduke", dayMemo.getHiduke());
        values.put("mark", dayMemo.getMark());
        values.put("markid", dayMemo.getMarkid());
        values.put("mark2", dayMemo.getMark2());
        values.put("mark2id", dayMemo.getMark2id());
        return values;
    }
}
