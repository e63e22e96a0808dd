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
    abstract T read(Cursor cursor);

    /** Column values of the entity, without _id. */
    abstract ContentValues values(T entity);

    List<T> query(String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        try {
            Cursor cursor = helper.getReadableDatabase().query(mTable, null, where, args, null, null, orderBy, limit);
            try {
                int id = cursor.getColumnIndex("_id");
                while (cursor.moveToNext()) {
                    T entity = read(cursor);
                    entity.setRowid(cursor.getLong(id));
                    list.add(entity);
                }
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return list;
    }

    T loadRow(Long rowid) {
        List<T> list = query("_id = ?", new String[] { String.valueOf(rowid) }, null, null);
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /** Updates the row of the entity's id, or inserts it (keeping the id) when there is none. */
    T saveRow(T entity) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = values(entity);
            Long id = entity.getRowid();
            if (id != null) {
                if (db.update(mTable, values, "_id = ?", new String[] { String.valueOf(id) }) > 0) {
                    return entity;
                }
                values.put("_id", id);
            }
            entity.setRowid(db.insert(mTable, null, values));
        } finally {
            helper.close();
        }
        return entity;
    }

    void deleteRow(T entity) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(mContext);
        try {
            helper.getWritableDatabase().delete(mTable, "_id = ?", new String[] { String.valueOf(entity.getRowid()) });
        } finally {
            helper.close();
        }
    }

    /** Text of a column; "" for SQL NULL or a missing column. */
    static String str(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }

    /** Number of a column; 0 for SQL NULL or a missing column. */
    static long num(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            return 0;
        }
        return cursor.getLong(index);
    }
}
