package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Mark usage times (table iconhistory). Where strings and orders are passed to SQLite as given.
 */
public class IconhistoryDao extends BaseDao<Iconhistory> {

    public IconhistoryDao(Context context) {
        super(context, "iconhistory");
    }

    public List<Iconhistory> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    public Iconhistory save(Iconhistory e) {
        return saveRow(e);
    }

    @Override
    Iconhistory read(Cursor c) {
        Iconhistory e = new Iconhistory();
        e.setMarkid(str(c, "markid"));
        e.setHidukei(num(c, "hidukei"));
        return e;
    }

    @Override
    ContentValues values(Iconhistory e) {
        ContentValues v = new ContentValues();
        v.put("markid", e.getMarkid());
        v.put("hidukei", e.getHidukei());
        return v;
    }
}
