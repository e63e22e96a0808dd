package info.androidx.ladycalenpf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Daily intake records (table todo). Where strings and orders are passed to SQLite as given.
 */
public class TodoDao extends BaseDao<Todo> {

    public TodoDao(Context context) {
        super(context, "todo");
    }

    /**
     * where, args and orderBy go on unchanged, with no row limit.
     */
    public List<Todo> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    public Todo load(Long rowid) {
        return loadRow(rowid);
    }

    public Todo save(Todo todo) {
        return saveRow(todo);
    }

    @Override
    Todo read(Cursor cursor) {
        Todo todo = new Todo();
        todo.setHiduke(str(cursor, "hiduke"));
        // idmedicine is the only numeric column; it is read with num and boxed into the Long
        // field.
        todo.setIdmedicine(num(cursor, "idmedicine"));
        todo.setTitle(str(cursor, "title"));
        todo.setTonpuku(str(cursor, "tonpuku"));
        todo.setChecka(str(cursor, "checka"));
        todo.setCheckb(str(cursor, "checkb"));
        todo.setCheckc(str(cursor, "checkc"));
        todo.setCheckd(str(cursor, "checkd"));
        todo.setJikana(str(cursor, "jikana"));
        todo.setJikanb(str(cursor, "jikanb"));
        todo.setJikanc(str(cursor, "jikanc"));
        todo.setJikand(str(cursor, "jikand"));
        todo.setCommenta(str(cursor, "commenta"));
        todo.setCommentb(str(cursor, "commentb"));
        todo.setCommentc(str(cursor, "commentc"));
        todo.setCommentd(str(cursor, "commentd"));
        return todo;
    }

    @Override
    ContentValues values(Todo todo) {
        // Key names must stay the same as in read; idmedicine is put as a Long, the rest as
        // strings.
        ContentValues values = new ContentValues();
        values.put("hiduke", todo.getHiduke());
        values.put("idmedicine", todo.getIdmedicine());
        values.put("title", todo.getTitle());
        values.put("tonpuku", todo.getTonpuku());
        values.put("checka", todo.getChecka());
        values.put("checkb", todo.getCheckb());
        values.put("checkc", todo.getCheckc());
        values.put("checkd", todo.getCheckd());
        values.put("jikana", todo.getJikana());
        values.put("jikanb", todo.getJikanb());
        values.put("jikanc", todo.getJikanc());
        values.put("jikand", todo.getJikand());
        values.put("commenta", todo.getCommenta());
        values.put("commentb", todo.getCommentb());
        values.put("commentc", todo.getCommentc());
        values.put("commentd", todo.getCommentd());
        return values;
    }
}
