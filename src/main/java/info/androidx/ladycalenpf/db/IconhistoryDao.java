/*
 * Maps Iconhistory to table iconhistory through BaseDao. read fills markid as text and hidukei as
 * a long, and values writes the two back without _id. The class offers list and save only, so rows
 * are added or updated through it but not removed.
 */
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

    public Iconhistory save(Iconhistory iconhistory) {
        return saveRow(iconhistory);
    }

    @Override
    Iconhistory read(Cursor cursor) {
        Iconhistory iconhistory = new Iconhistory();
        iconhistory.setMarkid(str(cursor, "markid"));
        // num gives 0 when the column is absent from the cursor.
        iconhistory.setHidukei(num(cursor, "hidukei"));
        return iconhistory;
    }

    @Override
    ContentValues values(Iconhistory iconhistory) {
        ContentValues values = new ContentValues();
        values.put("markid", iconhistory.getMarkid());
        // Stored as a number in the INTEGER column hidukei, not as text.
        values.put("hidukei", iconhistory.getHidukei());
        return values;
    }
}
