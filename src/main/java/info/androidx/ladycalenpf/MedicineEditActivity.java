package info.androidx.ladycalenpf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Adds (no KEY_ROWID), edits or deletes one medicine: name, note, as-needed flag, meal timing, the
 * four time slots with their reminders, the schedule and the sort order.
 */
public class MedicineEditActivity extends AbstractBaseActivity {

    /**
     * Extra holding the medicine's row id; without it the screen creates a new medicine.
     */
    public static final String KEY_ROWID = "KEY_ROWID";

    /**
     * Index 0-3 is the slot, matching the a, b, c and d fields of Medicine (daya/alarma/jikana and
     * so on); SLOT_TIMES are the defaults for a new record and for a picker opened on an empty
     * time.
     */
    private static final int[] SLOT_NAMES = { R.string.daya, R.string.dayb, R.string.dayc, R.string.dayd };
    private static final String[] SLOT_TIMES = { "08:00", "12:00", "18:00", "21:00" };

    private MedicineDao mMedicineDao;
    private Medicine mMedicine;
    private EditText mEditTitle, mEditContent, mEditSortno;
    private CheckBox mCheckTonpuku;
    private Spinner mSpinnerEat, mSpinnerKubun, mSpinnerHi, mSpinnerSyu;
    /**
     * The slot arrays are indexed 0-3 like SLOT_NAMES; mCheckYoubi is indexed 0-6 like the weekday
     * names.
     */
    private CheckBox[] mCheckDay = new CheckBox[4];
    private CheckBox[] mCheckAlarm = new CheckBox[4];
    private Button[] mBtnJikan = new Button[4];
    private String[] mJikan = new String[4];
    private CheckBox[] mCheckYoubi = new CheckBox[7];
    private Button mBtnStartday, mBtnEndday;
    /**
     * An empty date means no limit, shown with the med_nolimit text.
     */
    private String mStartday = "", mEndday = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the first field is a text
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medicineedit);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

        mMedicineDao = new MedicineDao(this);
        Bundle extras = getIntent().getExtras();
        // The key is checked first because getLong would give 0 for a missing key rather than
        // null.
        if (extras != null && extras.get(KEY_ROWID) != null) {
            mMedicine = mMedicineDao.load(extras.getLong(KEY_ROWID));
        }
        // Also covers an id whose load returned null; a new record gets the default times and has
        // no delete button.
        if (mMedicine == null) {
            mMedicine = new Medicine();
            mMedicine.setJikana(SLOT_TIMES[0]);
            mMedicine.setJikanb(SLOT_TIMES[1]);
            mMedicine.setJikanc(SLOT_TIMES[2]);
            mMedicine.setJikand(SLOT_TIMES[3]);
            findViewById(R.id.BtnDelete).setVisibility(View.GONE);
        }

        mEditTitle = (EditText) findViewById(R.id.EditTitle);
        mEditContent = (EditText) findViewById(R.id.EditContent);
        mEditSortno = (EditText) findViewById(R.id.EditSortno);
        mCheckTonpuku = (CheckBox) findViewById(R.id.CheckTonpuku);
        // The stored meal value "", "1", "2" or "3" becomes spinner position 0-3; save writes
        // position 0 back as "" and the others as their number.
        mSpinnerEat = UtilEtc.spinner(this, R.id.SpinnerEat, new String[] { getString(R.string.lb_none),
                getString(R.string.eata), getString(R.string.eatb), getString(R.string.eatc) },
                Arrays.asList("", "1", "2", "3").indexOf(mMedicine.getEata()));
        // The repeat rule is stored as the position's number, "0" to "3", and save writes the
        // position back the same way.
        mSpinnerKubun = UtilEtc.spinner(this, R.id.SpinnerKubun,
                getResources().getStringArray(R.array.med_kubun_entries),
                Arrays.asList("0", "1", "2", "3").indexOf(mMedicine.getKubun()));
        // Day-of-month choices; save stores position + 1, so position 0 stands for day 1.
        String[] his = UtilString.numbers(1, 31);
        mSpinnerHi = UtilEtc.spinner(this, R.id.SpinnerHi, his,
                Arrays.asList(his).indexOf(mMedicine.getHi()));
        String[] syus = UtilString.numbers(1, 6);
        mSpinnerSyu = UtilEtc.spinner(this, R.id.SpinnerSyu, syus,
                Arrays.asList(syus).indexOf(mMedicine.getSyu()));
        mBtnStartday = (Button) findViewById(R.id.BtnStartday);
        mBtnEndday = (Button) findViewById(R.id.BtnEndday);

        // Slot rows: taken in the slot, reminder on, reminder time
        LinearLayout slots = (LinearLayout) findViewById(R.id.LayoutSlots);
        // Slot data is put into arrays so the loop below can handle the four slots by index.
        String[] days = { mMedicine.getDaya(), mMedicine.getDayb(), mMedicine.getDayc(), mMedicine.getDayd() };
        String[] alarms = { mMedicine.getAlarma(), mMedicine.getAlarmb(), mMedicine.getAlarmc(), mMedicine.getAlarmd() };
        mJikan = new String[] { mMedicine.getJikana(), mMedicine.getJikanb(), mMedicine.getJikanc(), mMedicine.getJikand() };
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(this);
            mCheckDay[i] = new CheckBox(this);
            mCheckDay[i].setText(SLOT_NAMES[i]);
            mCheckDay[i].setChecked(days[i].equals("Y"));
            // Weight 1 with zero width lets the slot name take the space the reminder box and time
            // button leave.
            row.addView(mCheckDay[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mCheckAlarm[i] = new CheckBox(this);
            mCheckAlarm[i].setText(R.string.lb_time);
            mCheckAlarm[i].setChecked(alarms[i].equals("Y"));
            row.addView(mCheckAlarm[i]);
            mBtnJikan[i] = new Button(this);
            // The slot index travels as the button's tag; jikanClickListener reads it back to know
            // which time to change.
            mBtnJikan[i].setTag(i);
            mBtnJikan[i].setOnClickListener(jikanClickListener);
            row.addView(mBtnJikan[i]);
            slots.addView(row);
        }

        LinearLayout youbi = (LinearLayout) findViewById(R.id.LayoutYoubi);
        for (int i = 0; i < 7; i++) {
            mCheckYoubi[i] = new CheckBox(this);
            mCheckYoubi[i].setText(ConstApp.WEEKNANME[i]);
            // Each weekday is one character of the youbi string; a string shorter than seven, such
            // as "", leaves the remaining boxes unchecked.
            mCheckYoubi[i].setChecked(mMedicine.getYoubi().length() > i && mMedicine.getYoubi().charAt(i) == 'Y');
            youbi.addView(mCheckYoubi[i]);
        }

        mEditTitle.setText(mMedicine.getTitle());
        mEditContent.setText(mMedicine.getContent());
        mEditSortno.setText(String.valueOf(mMedicine.getSortno()));
        mCheckTonpuku.setChecked(mMedicine.getTonpuku().equals("Y"));
        mStartday = mMedicine.getStartday();
        mEndday = mMedicine.getEndday();
        // Must come after mStartday and mEndday are set, since it draws them on the buttons.
        showValues();

        // Only the fields of the chosen repeat rule are shown
        mSpinnerKubun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides all three rule rows and then shows only those the chosen rule needs:
                // weekdays for 1 and 3, day of month for 2, and weekdays plus the week field for
                // 3; rule 0 shows none.
                findViewById(R.id.LayoutYoubiRow).setVisibility(View.GONE);
                findViewById(R.id.LayoutHi).setVisibility(View.GONE);
                findViewById(R.id.LayoutSyu).setVisibility(View.GONE);
                if (position == 1 || position == 3) {
                    findViewById(R.id.LayoutYoubiRow).setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    findViewById(R.id.LayoutHi).setVisibility(View.VISIBLE);
                }
                if (position == 3) {
                    findViewById(R.id.LayoutSyu).setVisibility(View.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBtnStartday.setOnClickListener(dateClickListener);
        mBtnEndday.setOnClickListener(dateClickListener);
        findViewById(R.id.BtnStartclear).setOnClickListener(dateClickListener);
        findViewById(R.id.BtnEndclear).setOnClickListener(dateClickListener);
        findViewById(R.id.BtnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
                save();
            }
        });
        findViewById(R.id.BtnDelete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
                new AlertDialog.Builder(MedicineEditActivity.this).setMessage(R.string.execMsg)
                        .setPositiveButton(R.string.lb_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mMedicineDao.delete(mMedicine);
                                // After the delete, the tick lets the reminders drop this
                                // medicine.
                                applyAlarm();
                                finish();
                            }
                        }).setNegativeButton(R.string.lb_cancel, null).show();
            }
        });
    }

    // Shows the times and the schedule dates on their buttons
    private void showValues() {
        for (int i = 0; i < 4; i++) {
            // An empty time is drawn as "--:--"; the record keeps "".
            if (mJikan[i].equals("")) {
                mBtnJikan[i].setText("--:--");
            } else {
                mBtnJikan[i].setText(mJikan[i]);
            }
        }
        if (mStartday.equals("")) {
            mBtnStartday.setText(R.string.med_nolimit);
        } else {
            mBtnStartday.setText(mStartday);
        }
        if (mEndday.equals("")) {
            mBtnEndday.setText(R.string.med_nolimit);
        } else {
            mBtnEndday.setText(mEndday);
        }
    }

    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final int slot = (Integer) v.getTag();
            String jikan = mJikan[slot];
            // The picker reads the hour from characters 0-1 and the minute from 3-4, so the time
            // must be "HH:MM"; "08:00" opens at 8 and 0.
            if (jikan.equals("")) {
                jikan = SLOT_TIMES[slot];
            }
            new TimePickerDialog(MedicineEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Zero-padding keeps that layout, e.g. 7:05 becomes "07:05".
                    mJikan[slot] = String.format("%02d:%02d", hourOfDay, minute);
                    showValues();
                }
            }, Integer.parseInt(jikan.substring(0, 2)), Integer.parseInt(jikan.substring(3, 5)), true).show();
        }
    };

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Decides from the button which date the tap concerns: the start picker and start
            // clear set start, the others the end.
            final boolean start = (v == mBtnStartday || v.getId() == R.id.BtnStartclear);
            if (v.getId() == R.id.BtnStartclear || v.getId() == R.id.BtnEndclear) {
                if (start) {
                    mStartday = "";
                } else {
                    mEndday = "";
                }
                showValues();
                return;
            }
            String hiduke = mEndday;
            if (start) {
                hiduke = mStartday;
            }
            // When the date is empty or cannot be read, the picker opens on today.
            Calendar cal = UtilString.toCalendar(hiduke, null);
            if (cal == null) {
                cal = Calendar.getInstance();
            }
            new DatePickerDialog(MedicineEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker's month is 0-based, hence the + 1; e.g. March arrives as 2 and is
                    // stored as month 3.
                    String date = UtilString.dateformat(year, month + 1, day);
                    if (start) {
                        mStartday = date;
                    } else {
                        mEndday = date;
                    }
                    showValues();
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
        }
    };

    /**
     * An unchecked box gives "" rather than "N", unlike the weekday string built in save.
     */
    private static String yn(CheckBox check) {
        if (check.isChecked()) {
            return "Y";
        }
        return "";
    }

    private void save() {
        String title = mEditTitle.getText().toString().trim();
        // A blank or space-only name stops the save with a message and keeps the screen open.
        if (title.equals("")) {
            Toast.makeText(this, R.string.med_needtitle, Toast.LENGTH_SHORT).show();
            return;
        }
        mMedicine.setTitle(title);
        mMedicine.setContent(mEditContent.getText().toString());
        String sortno = mEditSortno.getText().toString();
        // An empty sort number is stored as 0.
        if (sortno.equals("")) {
            mMedicine.setSortno(0);
        } else {
            mMedicine.setSortno(Integer.parseInt(sortno));
        }
        mMedicine.setTonpuku(yn(mCheckTonpuku));
        // Position 0 ("none") becomes "", and positions 1-3 become "1" to "3", matching the list
        // used to select it in onCreate.
        int eat = mSpinnerEat.getSelectedItemPosition();
        if (eat == 0) {
            mMedicine.setEata("");
        } else {
            mMedicine.setEata(String.valueOf(eat));
        }
        mMedicine.setDaya(yn(mCheckDay[0]));
        mMedicine.setDayb(yn(mCheckDay[1]));
        mMedicine.setDayc(yn(mCheckDay[2]));
        mMedicine.setDayd(yn(mCheckDay[3]));
        mMedicine.setAlarma(yn(mCheckAlarm[0]));
        mMedicine.setAlarmb(yn(mCheckAlarm[1]));
        mMedicine.setAlarmc(yn(mCheckAlarm[2]));
        mMedicine.setAlarmd(yn(mCheckAlarm[3]));
        mMedicine.setJikana(mJikan[0]);
        mMedicine.setJikanb(mJikan[1]);
        mMedicine.setJikanc(mJikan[2]);
        mMedicine.setJikand(mJikan[3]);
        mMedicine.setStartday(mStartday);
        mMedicine.setEndday(mEndday);
        mMedicine.setKubun(String.valueOf(mSpinnerKubun.getSelectedItemPosition()));
        // Builds exactly seven characters, one 'Y' or 'N' per weekday in box order, which onCreate
        // reads back by position.
        StringBuilder youbi = new StringBuilder();
        for (CheckBox check : mCheckYoubi) {
            if (check.isChecked()) {
                youbi.append('Y');
            } else {
                youbi.append('N');
            }
        }
        mMedicine.setYoubi(youbi.toString());
        mMedicine.setHi(String.valueOf(mSpinnerHi.getSelectedItemPosition() + 1));
        mMedicine.setSyu(String.valueOf(mSpinnerSyu.getSelectedItemPosition() + 1));
        // The record is written before the tick below, so the receiver sees the new values.
        mMedicineDao.save(mMedicine);
        applyAlarm();
        finish();
    }

    // Fires the TodoReceiver tick now, as MainActivity.setAlarm does, so the reminders follow the change
    private void applyAlarm() {
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent that matches this one (same
        // receiver and type) before creating the new one, so only the newest tick remains.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0,
                new Intent(this, TodoReceiver.class).setType("1"), PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
    }
}
