/*
 * Reads and writes ladydetail rows through the inherited BaseDao helpers; only the shopid column
 * is mapped, in both directions.
 */
package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Detail rows (table ladydetail). Where strings and orders are passed to SQLite as given.
 */
public class LadyDetailDao extends BaseDao<LadyDetail> {

    public LadyDetailDao(Context context) {
        super(context, "ladydetail");
    }

    /**
     * The order is fixed to the _id column, so callers choose only the filter.
     */
    public List<LadyDetail> list(String where, String[] args) {
        return query(where, args, "_id", null);
    }

    public LadyDetail save(LadyDetail ladyDetail) {
        return saveRow(ladyDetail);
    }

    @Override
    LadyDetail read(Cursor cursor) {
        LadyDetail ladyDetail = new LadyDetail();
        // shopid is read with num, the numeric helper, not str, to match its Long type.
        ladyDetail.setShopid(num(cursor, "shopid"));
        return ladyDetail;
    }

    @Override
    ContentValues values(LadyDetail ladyDetail) {
        ContentValues values = new ContentValues();
        values.put("shopid", ladyDetail.getShopid());
        return values;
    }
}
