package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared query, load, save and delete of the DAOs. Every call opens and closes the database, so no
 * connection stays open while backups copy the file.
 */
abstract class BaseDao<T extends DbRow> {

    private final Context mContext;
    private final String mTable;

    BaseDao(Context context, String table) {
        mContext = context;
        mTable = table;
    }

    /** Entity of the cursor's current row (the row id is set by the caller). */
    abstract T read(Cursor c);

    /** Column values of the entity, without _id. */
    abstract ContentValues values(T e);

    List<T> query(String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        try {
            Cursor c = helper.getReadableDatabase().query(mTable, null, where, args, null, null, orderBy, limit);
            try {
                int id = c.getColumnIndex("_id");
                while (c.moveToNext()) {
                    T e = read(c);
                    e.setRowid(c.getLong(id));
                    list.add(e);
                }
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
        return list;
    }

    T loadRow(Long rowid) {
        List<T> list = query("_id = ?", new String[] { String.valueOf(rowid) }, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Updates the row of the entity's id, or inserts it (keeping the id) when there is none. */
    T saveRow(T e) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues v = values(e);
            Long id = e.getRowid();
            if (id != null) {
                if (db.update(mTable, v, "_id = ?", new String[] { String.valueOf(id) }) > 0) {
                    return e;
                }
                v.put("_id", id);
            }
            e.setRowid(db.insert(mTable, null, v));
        } finally {
            helper.close();
        }
        return e;
    }

    void deleteRow(T e) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        try {
            helper.getWritableDatabase().delete(mTable, "_id = ?", new String[] { String.valueOf(e.getRowid()) });
        } finally {
            helper.close();
        }
    }

    /** Text of a column; "" for SQL NULL or a missing column. */
    static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    /** Number of a column; 0 for SQL NULL or a missing column. */
    static long num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getLong(i);
    }
}
