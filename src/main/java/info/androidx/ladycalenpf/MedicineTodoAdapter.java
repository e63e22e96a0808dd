package info.androidx.ladycalenpf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.UtilEtc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows of MedicineTodoActivity: section headers (negative rowid), one row per medicine and slot
 * (check = taken, time, comment), as-needed doses and one "add a dose" row per as-needed
 * medicine (no rowid). Changes are saved at once through TodoDao.
 */
public class MedicineTodoAdapter extends ArrayAdapter<Todo> {

    private int mResource;
    private TodoDao mTodoDao;

    public MedicineTodoAdapter(Context context, int resource, List<Todo> values) {
        super(context, resource, values);
        mResource = resource;
        mTodoDao = new TodoDao(context);
        // The list rows carry no comments; take them from the stored rows
        Map<Long, Todo> stored = new HashMap<Long, Todo>();
        for (Todo t : values) {
            Long id = t.getRowid();
            if (id == null || id < 0) continue;
            if (!stored.containsKey(id)) stored.put(id, mTodoDao.load(id));
            Todo s = stored.get(id);
            if (s != null) set(t, slot(t), chk(t, slot(t)), jikan(t, slot(t)), comment(s, slot(t)));
        }
    }

    /** Slot 0-3 (morning .. night) of a row; as-needed rows use slot 0. */
    private static int slot(Todo t) {
        if (t.getExcheckb().equals("Y")) return 1;
        if (t.getExcheckc().equals("Y")) return 2;
        if (t.getExcheckd().equals("Y")) return 3;
        return 0;
    }

    private static String chk(Todo t, int s) {
        return s == 0 ? t.getChecka() : s == 1 ? t.getCheckb() : s == 2 ? t.getCheckc() : t.getCheckd();
    }

    private static String jikan(Todo t, int s) {
        return s == 0 ? t.getJikana() : s == 1 ? t.getJikanb() : s == 2 ? t.getJikanc() : t.getJikand();
    }

    private static String comment(Todo t, int s) {
        return s == 0 ? t.getCommenta() : s == 1 ? t.getCommentb() : s == 2 ? t.getCommentc() : t.getCommentd();
    }

    private static void set(Todo t, int s, String chk, String jikan, String comment) {
        switch (s) {
            case 0:
                t.setChecka(chk);
                t.setJikana(jikan);
                t.setCommenta(comment);
                break;
            case 1:
                t.setCheckb(chk);
                t.setJikanb(jikan);
                t.setCommentb(comment);
                break;
            case 2:
                t.setCheckc(chk);
                t.setJikanc(jikan);
                t.setCommentc(comment);
                break;
            default:
                t.setCheckd(chk);
                t.setJikand(jikan);
                t.setCommentd(comment);
                break;
        }
    }

    private static boolean isHeader(Todo t) {
        return t.getRowid() != null && t.getRowid() < 0;
    }

    private static boolean isAddRow(Todo t) {
        return t.getRowid() == null && t.getTonpuku().equals("Y");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) v = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        final Todo t = getItem(position);
        TextView header = (TextView) v.findViewById(R.id.mtheader);
        View body = v.findViewById(R.id.mtbody);
        boolean isHeader = isHeader(t);
        header.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        body.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        if (isHeader) {
            header.setText(t.getTitle());
            return v;
        }
        final int s = slot(t);
        boolean add = isAddRow(t);
        CheckBox check = (CheckBox) v.findViewById(R.id.mtcheck);
        check.setChecked(!add && chk(t, s).equals("Y"));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilEtc.exeVibrator(getContext(), FuncApp.mIsVibrate);
                toggle(t, s);
            }
        });
        ((TextView) v.findViewById(R.id.mttitle)).setText(t.getTitle());
        TextView time = (TextView) v.findViewById(R.id.mttime);
        time.setText(add ? getContext().getText(R.string.mt_add) : jikan(t, s));
        TextView comment = (TextView) v.findViewById(R.id.mtcomment);
        comment.setVisibility(add ? View.GONE : View.VISIBLE);
        comment.setText(comment(t, s));
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editComment(t, s);
            }
        });
        return v;
    }

    /** The stored row of a list row (loaded so the other slots are kept), or a new one. */
    private Todo stored(Todo t) {
        Todo s = t.getRowid() == null ? null : mTodoDao.load(t.getRowid());
        if (s == null) {
            s = new Todo();
            s.setHiduke(t.getHiduke());
            s.setIdmedicine(t.getIdmedicine());
            s.setTitle(t.getMedicine() != null ? t.getMedicine().getTitle() : t.getTitle());
            s.setTonpuku(t.getTonpuku());
        }
        return s;
    }

    /** Saves and hands a new rowid to the rows of the same medicine and day. */
    private void save(Todo t, Todo s) {
        Long old = t.getRowid();
        s = mTodoDao.save(s);
        if (old == null) {
            for (int i = 0; i < getCount(); i++) {
                Todo o = getItem(i);
                if (o.getRowid() == null && !isAddRow(o) && o.getIdmedicine().equals(t.getIdmedicine())) {
                    o.setRowid(s.getRowid());
                }
            }
            t.setRowid(s.getRowid());
        }
        notifyDataSetChanged();
    }

    /** Check or uncheck a slot (time = now), or record a new as-needed dose. */
    private void toggle(Todo t, int s) {
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        if (isAddRow(t)) {
            Todo dose = stored(t);
            dose.setChecka("Y");
            dose.setJikana(now);
            dose = mTodoDao.save(dose);
            Todo row = new Todo();
            row.setTitle(t.getTitle());
            row.setIdmedicine(t.getIdmedicine());
            row.setMedicine(t.getMedicine());
            row.setHiduke(t.getHiduke());
            row.setRowid(dose.getRowid());
            row.setChecka("Y");
            row.setJikana(now);
            row.setExchecka("Y");
            row.setTonpuku("Y");
            insert(row, getPosition(t));
            return;
        }
        boolean on = !chk(t, s).equals("Y");
        Todo st = stored(t);
        set(st, s, on ? "Y" : "", on ? now : "", comment(st, s));
        set(t, s, on ? "Y" : "", on ? now : "", comment(st, s));
        save(t, st);
    }

    private void editComment(final Todo t, final int s) {
        final EditText edit = new EditText(getContext());
        edit.setText(comment(t, s));
        new AlertDialog.Builder(getContext())
                .setTitle(t.getTitle())
                .setView(edit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String c = edit.getText().toString();
                        Todo st = stored(t);
                        set(st, s, chk(st, s), jikan(st, s), c);
                        set(t, s, chk(t, s), jikan(t, s), c);
                        save(t, st);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
