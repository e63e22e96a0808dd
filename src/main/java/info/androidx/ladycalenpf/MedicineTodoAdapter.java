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

    /**
     * Row layout id, reused when getView inflates a new row.
     */
    private int mResource;
    private TodoDao mTodoDao;

    public MedicineTodoAdapter(Context context, int resource, List<Todo> values) {
        super(context, resource, values);
        mResource = resource;
        mTodoDao = new TodoDao(context);
        // The list rows carry no comments; take them from the stored rows
        Map<Long, Todo> stored = new HashMap<Long, Todo>();
        for (Todo todo : values) {
            Long id = todo.getRowid();
            // Headers (negative id) and items not yet saved (null id) have nothing stored to copy
            // from.
            if (id == null || id < 0) {
                continue;
            }
            if (!stored.containsKey(id)) {
                stored.put(id, mTodoDao.load(id));
            }
            Todo storedTodo = stored.get(id);
            if (storedTodo != null) {
                int slotNo = slot(todo);
                set(todo, slotNo, chk(todo, slotNo), jikan(todo, slotNo), comment(storedTodo, slotNo));
            }
        }
    }

    /** Slot 0-3 (morning .. night) of a row; as-needed rows use slot 0. */
    private static int slot(Todo todo) {
        // The b, c and d flags are tested in that order and the first "Y" wins; e.g. an item with
        // only excheckc set is slot 2, and one with none of them set is slot 0.
        if (todo.getExcheckb().equals("Y")) {
            return 1;
        }
        if (todo.getExcheckc().equals("Y")) {
            return 2;
        }
        if (todo.getExcheckd().equals("Y")) {
            return 3;
        }
        return 0;
    }

    /**
     * Slot 3 and any other number reach the default branch, i.e. slot d; jikan and comment below
     * do the same.
     */
    private static String chk(Todo todo, int slotNo) {
        switch (slotNo) {
            case 0:
                return todo.getChecka();
            case 1:
                return todo.getCheckb();
            case 2:
                return todo.getCheckc();
            default:
                return todo.getCheckd();
        }
    }

    private static String jikan(Todo todo, int slotNo) {
        switch (slotNo) {
            case 0:
                return todo.getJikana();
            case 1:
                return todo.getJikanb();
            case 2:
                return todo.getJikanc();
            default:
                return todo.getJikand();
        }
    }

    private static String comment(Todo todo, int slotNo) {
        switch (slotNo) {
            case 0:
                return todo.getCommenta();
            case 1:
                return todo.getCommentb();
            case 2:
                return todo.getCommentc();
            default:
                return todo.getCommentd();
        }
    }

    /**
     * Writes only the three fields of one slot and leaves the other slots of the record untouched.
     */
    private static void set(Todo todo, int slotNo, String chk, String jikan, String comment) {
        switch (slotNo) {
            case 0:
                todo.setChecka(chk);
                todo.setJikana(jikan);
                todo.setCommenta(comment);
                break;
            case 1:
                todo.setCheckb(chk);
                todo.setJikanb(jikan);
                todo.setCommentb(comment);
                break;
            case 2:
                todo.setCheckc(chk);
                todo.setJikanc(jikan);
                todo.setCommentc(comment);
                break;
            default:
                todo.setCheckd(chk);
                todo.setJikand(jikan);
                todo.setCommentd(comment);
                break;
        }
    }

    private static boolean isHeader(Todo todo) {
        return todo.getRowid() != null && todo.getRowid() < 0;
    }

    /**
     * An item with no row id that is not as-needed is simply an unsaved slot item; only as-needed
     * items without an id are add rows.
     */
    private static boolean isAddRow(Todo todo) {
        return todo.getRowid() == null && todo.getTonpuku().equals("Y");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Rows are reused, so every branch below sets visibility, text and listeners again instead
        // of trusting the old values.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        final Todo todo = getItem(position);
        TextView header = (TextView) row.findViewById(R.id.mtheader);
        View body = row.findViewById(R.id.mtbody);
        if (isHeader(todo)) {
            header.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
            header.setText(todo.getTitle());
            return row;
        }
        header.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        final int slotNo = slot(todo);
        boolean add = isAddRow(todo);
        CheckBox check = (CheckBox) row.findViewById(R.id.mtcheck);
        // The add row never shows as checked; tapping it records a new dose instead of toggling.
        check.setChecked(!add && chk(todo, slotNo).equals("Y"));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilEtc.exeVibrator(getContext(), FuncApp.mIsVibrate);
                toggle(todo, slotNo);
            }
        });
        ((TextView) row.findViewById(R.id.mttitle)).setText(todo.getTitle());
        TextView time = (TextView) row.findViewById(R.id.mttime);
        TextView comment = (TextView) row.findViewById(R.id.mtcomment);
        if (add) {
            time.setText(getContext().getText(R.string.mt_add));
            comment.setVisibility(View.GONE);
        } else {
            time.setText(jikan(todo, slotNo));
            comment.setVisibility(View.VISIBLE);
        }
        // The text is set even on the hidden comment of an add row.
        comment.setText(comment(todo, slotNo));
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editComment(todo, slotNo);
            }
        });
        return row;
    }

    /** The stored row of a list row (loaded so the other slots are kept), or a new one. */
    private Todo stored(Todo todo) {
        // Loading the stored row keeps the other three slots when only one is changed.
        Todo storedTodo = null;
        if (todo.getRowid() != null) {
            storedTodo = mTodoDao.load(todo.getRowid());
        }
        // With no id, or no stored row for it, a new record is filled from the item; the title
        // comes from the attached Medicine when there is one.
        if (storedTodo == null) {
            storedTodo = new Todo();
            storedTodo.setHiduke(todo.getHiduke());
            storedTodo.setIdmedicine(todo.getIdmedicine());
            if (todo.getMedicine() != null) {
                storedTodo.setTitle(todo.getMedicine().getTitle());
            } else {
                storedTodo.setTitle(todo.getTitle());
            }
            storedTodo.setTonpuku(todo.getTonpuku());
        }
        return storedTodo;
    }

    /** Saves and hands a new rowid to the rows of the same medicine and day. */
    private void save(Todo todo, Todo storedTodo) {
        // The id is read before saving, since only an item that had none needs the new id passed
        // around.
        Long old = todo.getRowid();
        storedTodo = mTodoDao.save(storedTodo);
        if (old == null) {
            for (int i = 0; i < getCount(); i++) {
                Todo other = getItem(i);
                // Unsaved items are matched by medicine id only, and add rows are excluded so they
                // keep creating new doses.
                if (other.getRowid() == null && !isAddRow(other) && other.getIdmedicine().equals(todo.getIdmedicine())) {
                    other.setRowid(storedTodo.getRowid());
                }
            }
            todo.setRowid(storedTodo.getRowid());
        }
        // Redraws so the changed check, time or comment appears.
        notifyDataSetChanged();
    }

    /** Check or uncheck a slot (time = now), or record a new as-needed dose. */
    private void toggle(Todo todo, int slotNo) {
        // Locale.US keeps the time in ASCII digits as "HH:mm", the form the time fields use.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        if (isAddRow(todo)) {
            // The add row has no id, so stored() always returns a new record here; each tap saves
            // a separate dose record.
            Todo dose = stored(todo);
            dose.setChecka("Y");
            dose.setJikana(now);
            dose = mTodoDao.save(dose);
            Todo row = new Todo();
            row.setTitle(todo.getTitle());
            row.setIdmedicine(todo.getIdmedicine());
            row.setMedicine(todo.getMedicine());
            row.setHiduke(todo.getHiduke());
            row.setRowid(dose.getRowid());
            row.setChecka("Y");
            row.setJikana(now);
            row.setExchecka("Y");
            row.setTonpuku("Y");
            // The new dose item goes in at the add row's position, so it shows above the add row,
            // which moves down one place.
            insert(row, getPosition(todo));
            return;
        }
        Todo storedTodo = stored(todo);
        // A checked slot is cleared (check and time set to ""); an unchecked one gets "Y" and the
        // current time. The stored comment is kept in both cases, and both the stored row and the
        // list item change so the list matches what is saved.
        if (chk(todo, slotNo).equals("Y")) {
            set(storedTodo, slotNo, "", "", comment(storedTodo, slotNo));
            set(todo, slotNo, "", "", comment(storedTodo, slotNo));
        } else {
            set(storedTodo, slotNo, "Y", now, comment(storedTodo, slotNo));
            set(todo, slotNo, "Y", now, comment(storedTodo, slotNo));
        }
        save(todo, storedTodo);
    }

    private void editComment(final Todo todo, final int slotNo) {
        final EditText edit = new EditText(getContext());
        // The dialog opens with the slot's current comment.
        edit.setText(comment(todo, slotNo));
        new AlertDialog.Builder(getContext())
                .setTitle(todo.getTitle())
                .setView(edit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = edit.getText().toString();
                        Todo storedTodo = stored(todo);
                        set(storedTodo, slotNo, chk(storedTodo, slotNo), jikan(storedTodo, slotNo), text);
                        set(todo, slotNo, chk(todo, slotNo), jikan(todo, slotNo), text);
                        save(todo, storedTodo);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
