/*
 * Shows one day's record and lets the user tick up to ten mood boxes, saving the ticked set to
 * that day's Lady row on every tap. onCreate picks the day from a row id extra, a date extra, or
 * today, creating the Lady row for that date if none exists, then fills the boxes through outKibun
 * and the date header through setTitleEx. The previous and next buttons move to another date by
 * the same lookup-or-create step. The other tab buttons start a sibling screen with the row id or
 * the date and close this one. mLady and mHiduke are the shared state; outKibun and setTitleEx
 * read mLady, so it must be loaded before either runs.
 */
package info.androidx.ladycalenpf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.LadyDetail;
import info.androidx.ladycalenpf.db.LadyDetailDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * 気分編集
 */
public class FeelEditActivity extends AbstractBaseActivity implements
        DialogCalcImple {

    public static final int NUM_SUMPRICE = 0;

    /**
     * Row id received in KEY_ROWID; it stays null when the screen is opened by date or with no
     * extras.
     */
    private Long mrowid;
    private int mPosition = -1;
    private int mLine = 0;

    private TextView mBtnSeiri;
    private TextView mBtnKibun;
    private TextView mBtnSyojyo;

    private TextView mBtnMedicine;
    private TextView mBtnNote;

    private TextView mBtnHcheck;

    private Button mBtnPrevDay;
    private Button mBtnNextDay;

    private Dialog mDialog;

    private ImageView mImageApp;
    private ImageView mImageHelp;

    private TableLayout mTabilecontents;

    /**
     * Request code passed to startActivityForResult when switching to a sibling screen;
     * onActivityResult here does nothing beyond calling super.
     */
    public static final int REQUEST_EDIT = 0;

    /**
     * Calendar handed to UtilString.toCalendar whenever the stored date string is turned into a
     * calendar.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * Day record currently shown; every listener reads its rowid or date, and checkClickListener
     * writes the mood string back into it.
     */
    private Lady mLady;
    private LadyDao mLadyDao;
    /**
     * Detail row linked to the day through its shopid column; it is only loaded or created when
     * the screen is opened with KEY_ROWID.
     */
    private LadyDetail mLadyDetail;
    private LadyDetailDao mLadyDetailDao;

    private DatePicker mDatePicker;

    /**
     * Box n stands for the number n in the mood string that outKibun reads and checkClickListener
     * writes.
     */
    private CheckBox mCheckBoxsmile1;
    private CheckBox mCheckBoxsmile2;
    private CheckBox mCheckBoxsmile3;
    private CheckBox mCheckBoxsmile4;
    private CheckBox mCheckBoxsmile5;

    private CheckBox mCheckBoxsmile6;
    private CheckBox mCheckBoxsmile7;
    private CheckBox mCheckBoxsmile8;
    private CheckBox mCheckBoxsmile9;
    private CheckBox mCheckBoxsmile10;

    /**
     * Extra carrying a Lady rowid; other screens receive it under this same key.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    /**
     * Extra carrying a date string in the form UtilString.dateformat produces.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    private SharedPreferences sharedPreferences;

    /**
     * Date of the shown day. It starts as today and is replaced by an extra, by prev or next
     * navigation, or by restored state, and it is the only value onSaveInstanceState keeps.
     */
    private String mHiduke = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feeledit);

        // プリファレンス処理
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // FuncApp is given the preferences here, before any listener reads FuncApp.mIsVibrate.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mrowid = null;

        // Calendar months are zero-based, so a value of 2 (March) becomes 3 before formatting.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance()
                        .get(Calendar.DAY_OF_MONTH));

        mLadyDetail = new LadyDetail();

        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);

        // Each tab's outer layout and its inner text view get the same listener, so a tap on
        // either view acts the same.
        RelativeLayout relativeLayoutSeiri = (RelativeLayout) findViewById(R.id.BtnSeirir);
        relativeLayoutSeiri.setOnClickListener(seiriClickListener);
        RelativeLayout relativeLayoutKibun = (RelativeLayout) findViewById(R.id.BtnKibunr);
        relativeLayoutKibun.setOnClickListener(kibunClickListener);
        RelativeLayout relativeLayoutSyojyo = (RelativeLayout) findViewById(R.id.BtnSyojyor);
        relativeLayoutSyojyo.setOnClickListener(syojyoClickListener);
        RelativeLayout relativeLayoutHcheck = (RelativeLayout) findViewById(R.id.BtnHcheckr);
        relativeLayoutHcheck.setOnClickListener(hcheckClickListener);
        RelativeLayout relativeLayoutMedicine = (RelativeLayout) findViewById(R.id.BtnMediciner);
        relativeLayoutMedicine.setOnClickListener(medicineClickListener);
        RelativeLayout relativeLayoutNote = (RelativeLayout) findViewById(R.id.BtnNoter);
        relativeLayoutNote.setOnClickListener(noteClickListener);

        mBtnSeiri = (TextView) findViewById(R.id.BtnSeiri);
        mBtnSeiri.setOnClickListener(seiriClickListener);
        mBtnKibun = (TextView) findViewById(R.id.BtnKibun);
        mBtnKibun.setOnClickListener(kibunClickListener);
        mBtnSyojyo = (TextView) findViewById(R.id.BtnSyojyo);
        mBtnSyojyo.setOnClickListener(syojyoClickListener);

        mBtnHcheck = (TextView) findViewById(R.id.BtnHcheck);
        mBtnHcheck.setOnClickListener(hcheckClickListener);

        mBtnMedicine = (TextView) findViewById(R.id.BtnMedicine);
        mBtnMedicine.setOnClickListener(medicineClickListener);

        mBtnNote = (TextView) findViewById(R.id.BtnNote);
        mBtnNote.setOnClickListener(noteClickListener);

        // Both day buttons share one listener, which tells them apart by comparing the tapped view
        // with each field.
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mCheckBoxsmile1 = (CheckBox) findViewById(R.id.CheckBoxsmile1);
        mCheckBoxsmile2 = (CheckBox) findViewById(R.id.CheckBoxsmile2);
        mCheckBoxsmile3 = (CheckBox) findViewById(R.id.CheckBoxsmile3);
        mCheckBoxsmile4 = (CheckBox) findViewById(R.id.CheckBoxsmile4);
        mCheckBoxsmile5 = (CheckBox) findViewById(R.id.CheckBoxsmile5);
        mCheckBoxsmile6 = (CheckBox) findViewById(R.id.CheckBoxsmile6);
        mCheckBoxsmile7 = (CheckBox) findViewById(R.id.CheckBoxsmile7);
        mCheckBoxsmile8 = (CheckBox) findViewById(R.id.CheckBoxsmile8);
        mCheckBoxsmile9 = (CheckBox) findViewById(R.id.CheckBoxsmile9);
        mCheckBoxsmile10 = (CheckBox) findViewById(R.id.CheckBoxsmile10);
        // All ten boxes share one listener, which rebuilds the whole mood string from every box,
        // not only from the tapped one.
        mCheckBoxsmile1.setOnClickListener(checkClickListener);
        mCheckBoxsmile2.setOnClickListener(checkClickListener);
        mCheckBoxsmile3.setOnClickListener(checkClickListener);
        mCheckBoxsmile4.setOnClickListener(checkClickListener);
        mCheckBoxsmile5.setOnClickListener(checkClickListener);
        mCheckBoxsmile6.setOnClickListener(checkClickListener);
        mCheckBoxsmile7.setOnClickListener(checkClickListener);
        mCheckBoxsmile8.setOnClickListener(checkClickListener);
        mCheckBoxsmile9.setOnClickListener(checkClickListener);
        mCheckBoxsmile10.setOnClickListener(checkClickListener);

        mImageApp = (ImageView) findViewById(R.id.imageApp);

        mImageHelp = (ImageView) findViewById(R.id.imageHelp);

        mImageApp.setOnClickListener(imageAppClickListener);

        mImageHelp.setOnClickListener(imageHelpClickListener);

        Bundle extras = getIntent().getExtras();
        // KEY_ROWID wins over KEY_HIDUKE when both are present; with no extras at all, today's
        // date is used.
        if (extras != null) {
            // Presence is checked first because getLong returns 0 for a missing key, which would
            // look like a real id.
            if (extras.get(KEY_ROWID) != null) {
                mrowid = extras.getLong(KEY_ROWID);
                // 日データ
                mLady = mLadyDao.load(mrowid);
                mHiduke = mLady.getHiduke();

                // Boxes can only be filled now that mLady is loaded.
                outKibun();

                String[] args = {
                        String.valueOf(mLady.getRowid())
                };
                // Detail rows point at the day through shopid; only the first match is used.
                List<LadyDetail> ladyDetailList = mLadyDetailDao.list("shopid= ?", args);
                if (ladyDetailList.size() > 0) {
                    // 明細データ
                    mLadyDetail = ladyDetailList.get(0);

                } else {

                    // When no detail exists yet, an empty one is tied to this day and saved at
                    // once. The instance that save returns replaces the field.
                    mLadyDetail.setShopid(mLady.getRowid());
                    mLadyDetail = mLadyDetailDao.save(mLadyDetail);
                }

            } else if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);

                String[] args = {
                        mHiduke
                };
                // Sorting by hiduke and then _id makes the first match the lowest _id among rows
                // sharing this date.
                List<Lady> ladyList = mLadyDao.list("hiduke = ?", args, "hiduke,_id");

                if (ladyList.size() > 0) {
                    // 日データ
                    mLady = ladyList.get(0);
                } else {
                    // A missing day is inserted right away so it has a rowid the tab buttons can
                    // pass on.
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);

                    mLady = mLadyDao.save(mLady);
                }
                outKibun();
            }

        } else {
            // With no extras the day is today, found or created the same way as in the KEY_HIDUKE
            // branch.
            String[] args = {
                    mHiduke
            };
            List<Lady> ladyList = mLadyDao.list("hiduke = ?", args, "hiduke,_id");

            if (ladyList.size() > 0) {
                mLady = ladyList.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            outKibun();
        }
        // タイトルセット
        setTitleEx();

        // 文字サイズ調整
        mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
        // Walks the table two levels deep. Each child of a TableRow goes to setTextSize, except
        // that a LinearLayout child has each of its own children passed instead. Children of the
        // table that are not rows are skipped.
        for (int cnt0 = 0; cnt0 < mTabilecontents.getChildCount(); cnt0++) {
            if (mTabilecontents.getChildAt(cnt0) instanceof TableRow) {
                TableRow tablerow = (TableRow) mTabilecontents.getChildAt(cnt0);

                for (int cnt1 = 0; cnt1 < tablerow.getChildCount(); cnt1++) {
                    if (tablerow.getChildAt(cnt1) instanceof LinearLayout) {
                        LinearLayout linear = (LinearLayout) tablerow.getChildAt(cnt1);
                        for (int cnt2 = 0; cnt2 < linear.getChildCount(); cnt2++) {
                            setTextSize(linear.getChildAt(cnt2));
                        }

                    } else {
                        setTextSize(tablerow.getChildAt(cnt1));
                    }
                }
            }
        }
    }

    /**
     * 移動
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // The new date is worked out from the shown record's date, so each tap moves one day
            // from what is on screen.
            Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);

            // Adding to DAY_OF_MONTH carries over into month and year, so one day before the 1st
            // gives the last day of the previous month.
            if (v == mBtnPrevDay) {
                // 前日セット
                cal.add(Calendar.DAY_OF_MONTH, -1);
            } else if (v == mBtnNextDay) {
                // 翌日セット
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            mHiduke = UtilString.dateformat(year, month, day);

            String[] args = {
                    mHiduke
            };
            // Same lookup-or-create as in onCreate, so moving to a day with no record inserts an
            // empty one.
            List<Lady> ladyList = mLadyDao.list("hiduke = ?", args, "hiduke,_id");

            if (ladyList.size() > 0) {
                mLady = ladyList.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            // The boxes are cleared and refilled for the new day before the header date is
            // redrawn.
            outKibun();

            setTitleEx();
        }
    };

    /**
     * 生理
     */
    private View.OnClickListener seiriClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // Opens the period editor for the current row and finishes this screen, so the new
            // screen replaces it instead of stacking on top.
            Intent intent = new Intent(FeelEditActivity.this, LadyEditActivity.class);
            intent.putExtra(KEY_ROWID, mLady.getRowid());
            FeelEditActivity.this.startActivityForResult(intent, REQUEST_EDIT);

            FeelEditActivity.this.finish();
        }
    };

    /**
     * 気分
     */
    private View.OnClickListener kibunClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // Restarts this same screen for the current row, which reloads it through the
            // KEY_ROWID branch of onCreate.
            Intent intent = new Intent(FeelEditActivity.this, FeelEditActivity.class);

            intent.putExtra(KEY_ROWID, mLady.getRowid());

            FeelEditActivity.this.startActivityForResult(intent, REQUEST_EDIT);

            FeelEditActivity.this.finish();
        }
    };

    /**
     * 症状
     */
    private View.OnClickListener syojyoClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(FeelEditActivity.this, ConditionEditActivity.class);
            intent.putExtra(KEY_ROWID, mLady.getRowid());
            FeelEditActivity.this.startActivityForResult(intent, REQUEST_EDIT);

            FeelEditActivity.this.finish();
        }
    };

    /**
     * 体温
     */
    private View.OnClickListener hcheckClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(FeelEditActivity.this, HcheckEditActivity.class);
            intent.putExtra(KEY_ROWID, mLady.getRowid());
            FeelEditActivity.this.startActivityForResult(intent, REQUEST_EDIT);

            FeelEditActivity.this.finish();
        }
    };

    /**
     * 薬
     */
    private View.OnClickListener medicineClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // The medicine screen gets the date string, not the rowid.
            Intent intent = new Intent(FeelEditActivity.this, MedicineTodoActivity.class);
            intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
            FeelEditActivity.this.startActivityForResult(intent, REQUEST_EDIT);

            FeelEditActivity.this.finish();
        }
    };

    /**
     * メモ
     */
    private View.OnClickListener noteClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // The diary screen is also keyed by date rather than by rowid.
            Intent intent = new Intent(FeelEditActivity.this, DiaryActivity.class);

            intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
            FeelEditActivity.this.startActivityForResult(intent, REQUEST_EDIT);

            FeelEditActivity.this.finish();
        }
    };

    /**
     * アプリURL表示
     */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // The address comes from a string resource and is opened with ACTION_VIEW, so
            // whichever app handles the link shows it.
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    /**
     * ヘルプ
     */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // Help is opened without finishing this screen, so Back returns here.
            Intent intent = new Intent(FeelEditActivity.this, HelpActivity.class);
            FeelEditActivity.this.startActivity(intent);
        }
    };

    /**
     * 気分チェック保存
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // Numbers are added in box order, each followed by a pipe: boxes 3 and 10 give
            // "3|10|", and no ticked box gives an empty string.
            String str = "";

            //気分
            if (mCheckBoxsmile1.isChecked()) {
                str = str + "1|";
            }
            if (mCheckBoxsmile2.isChecked()) {
                str = str + "2|";
            }
            if (mCheckBoxsmile3.isChecked()) {
                str = str + "3|";
            }
            if (mCheckBoxsmile4.isChecked()) {
                str = str + "4|";
            }
            if (mCheckBoxsmile5.isChecked()) {
                str = str + "5|";
            }
            if (mCheckBoxsmile6.isChecked()) {
                str = str + "6|";
            }
            if (mCheckBoxsmile7.isChecked()) {
                str = str + "7|";
            }
            if (mCheckBoxsmile8.isChecked()) {
                str = str + "8|";
            }
            if (mCheckBoxsmile9.isChecked()) {
                str = str + "9|";
            }
            if (mCheckBoxsmile10.isChecked()) {
                str = str + "10|";
            }

            mLady.setKibun(str);
            // Saved on every tap, since there is no separate save step; the returned instance
            // replaces mLady.
            mLady = mLadyDao.save(mLady);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from screens started with REQUEST_EDIT get no handling beyond the base class.
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Callback of DialogCalcImple; nothing in this screen uses its result.
     */
    @Override
    public void execCalc(String ret, String tag, int dialogKind) {
    }

    /**
     * Cancel callback of DialogCalcImple; nothing happens here either.
     */
    @Override
    public void backCalc(int dialogKind) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The Back key gets no special handling: the action read here is discarded, and every
        // event goes on to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Returning true shows whatever menu the base class built.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        // The selected id is read and discarded, and the method returns true whatever item was
        // chosen.
        item.getItemId();

        return true;
    }

    private void setTitleEx() {
        // An empty date leaves the header text as it was; otherwise the date is shown without a
        // time.
        if (!mLady.getHiduke().equals("")) {
            Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);
            TextView txtyear = (TextView) findViewById(R.id.txtyear);
            txtyear.setText(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
        }
    }

    private void outKibun() {
        // Every box is cleared first so ticks from the previously shown day do not remain after
        // navigation.
        mCheckBoxsmile1.setChecked(false);
        mCheckBoxsmile2.setChecked(false);
        mCheckBoxsmile3.setChecked(false);
        mCheckBoxsmile4.setChecked(false);
        mCheckBoxsmile5.setChecked(false);
        mCheckBoxsmile6.setChecked(false);
        mCheckBoxsmile7.setChecked(false);
        mCheckBoxsmile8.setChecked(false);
        mCheckBoxsmile9.setChecked(false);
        mCheckBoxsmile10.setChecked(false);

        // 気分
        // The mood field is a list in which every number ends with a pipe, so boxes 2 and 10 are
        // stored as "2|10|". split drops the trailing empty piece, which gives ["2","10"]. An
        // empty field splits to [""], which matches no box, so every box stays cleared. Pieces
        // must equal a number exactly, so "10" never ticks box 1.
        String[] vals = mLady.getKibun().split("\\|");
        // A number that appears twice simply ticks the same box again; a piece that matches no
        // number is ignored.
        for (int cnt = 0; cnt < vals.length; cnt++) {
            if (vals[cnt].equals("1")) {
                mCheckBoxsmile1.setChecked(true);
            }
            if (vals[cnt].equals("2")) {
                mCheckBoxsmile2.setChecked(true);
            }
            if (vals[cnt].equals("3")) {
                mCheckBoxsmile3.setChecked(true);
            }
            if (vals[cnt].equals("4")) {
                mCheckBoxsmile4.setChecked(true);
            }
            if (vals[cnt].equals("5")) {
                mCheckBoxsmile5.setChecked(true);
            }
            if (vals[cnt].equals("6")) {
                mCheckBoxsmile6.setChecked(true);
            }
            if (vals[cnt].equals("7")) {
                mCheckBoxsmile7.setChecked(true);
            }
            if (vals[cnt].equals("8")) {
                mCheckBoxsmile8.setChecked(true);
            }
            if (vals[cnt].equals("9")) {
                mCheckBoxsmile9.setChecked(true);
            }
            if (vals[cnt].equals("10")) {
                mCheckBoxsmile10.setChecked(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the date is kept; the record and the boxes are rebuilt from the database when state
        // is restored.
        outState.putString("hiduke", mHiduke);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so the saved date overrides the day onCreate chose.
        mHiduke = savedInstanceState.getString("hiduke");

        // ここで再描画
        String[] args = {
                mHiduke
        };
        // Unlike the other lookups this does not create a row; if none is found, mLady and the
        // screen stay as onCreate left them.
        List<Lady> ladyList = mLadyDao.list("hiduke = ?", args, "hiduke,_id");

        if (ladyList.size() > 0) {
            mLady = ladyList.get(0);
            outKibun();

            setTitleEx();

        }
    }
}
