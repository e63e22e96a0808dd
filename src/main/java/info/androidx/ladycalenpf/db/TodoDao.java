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

    public List<Todo> list(String where, String[] args, String orderBy) {
        return query(where, args, orderBy, null);
    }

    public Todo load(Long rowid) {
        return loadRow(rowid);
    }

    public Todo save(Todo e) {
        return saveRow(e);
    }

    @Override
    Todo read(Cursor c) {
        Todo e = new Todo();
        e.setHiduke(str(c, "hiduke"));
        e.setIdmedicine(num(c, "idmedicine"));
        e.setTitle(str(c, "title"));
        e.setTonpuku(str(c, "tonpuku"));
        e.setChecka(str(c, "checka"));
        e.setCheckb(str(c, "checkb"));
        e.setCheckc(str(c, "checkc"));
        e.setCheckd(str(c, "checkd"));
        e.setJikana(str(c, "jikana"));
        e.setJikanb(str(c, "jikanb"));
        e.setJikanc(str(c, "jikanc"));
        e.setJikand(str(c, "jikand"));
        e.setCommenta(str(c, "commenta"));
        e.setCommentb(str(c, "commentb"));
        e.setCommentc(str(c, "commentc"));
        e.setCommentd(str(c, "commentd"));
        return e;
    }

    @Override
    ContentValues values(Todo e) {
        ContentValues v = new ContentValues();
        v.put("hiduke", e.getHiduke());
        v.put("idmedicine", e.getIdmedicine());
        v.put("title", e.getTitle());
        v.put("tonpuku", e.getTonpuku());
        v.put("checka", e.getChecka());
        v.put("checkb", e.getCheckb());
        v.put("checkc", e.getCheckc());
        v.put("checkd", e.getCheckd());
        v.put("jikana", e.getJikana());
        v.put("jikanb", e.getJikanb());
        v.put("jikanc", e.getJikanc());
        v.put("jikand", e.getJikand());
        v.put("commenta", e.getCommenta());
        v.put("commentb", e.getCommentb());
        v.put("commentc", e.getCommentc());
        v.put("commentd", e.getCommentd());
        return v;
    }
}
