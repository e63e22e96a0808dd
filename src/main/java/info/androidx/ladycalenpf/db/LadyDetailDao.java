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

    public List<LadyDetail> list(String where, String[] args) {
        return query(where, args, "_id", null);
    }

    public LadyDetail save(LadyDetail e) {
        return saveRow(e);
    }

    @Override
    LadyDetail read(Cursor c) {
        LadyDetail e = new LadyDetail();
        e.setShopid(num(c, "shopid"));
        return e;
    }

    @Override
    ContentValues values(LadyDetail e) {
        ContentValues v = new ContentValues();
        v.put("shopid", e.getShopid());
        return v;
    }
}
