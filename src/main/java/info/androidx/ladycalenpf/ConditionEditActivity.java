/*
 * Shows and edits fifteen symptom ratings for one day's Lady row, and saves each change to that
 * row at once. onCreate chooses the row from an intent row id, an intent date, or today's date,
 * and saves a new Lady when none exists for the date. outCondition then loads the row's
 * pipe-delimited syojyo string into the radio groups. When onResume has set mIsRadioUpdate,
 * checkChangedListener rebuilds the whole string from all groups through getSyojyoString and saves
 * it. The day buttons reload another date in place, and the section buttons hand the row id or
 * date to another screen and finish this one.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
 * 体調編集画面.
 */
public class ConditionEditActivity extends AbstractBaseActivity
    implements DialogCalcImple {
    /** INPUT ID Code */
    public static final int INPUT_ID = 10;
    /** 金額フィールド */
    public static final int NUM_SUMPRICE = 0;
    /** Activity Code */
    public static final int REQUEST_EDIT = 0;
    /** 比較キー追加. */
    public static final String KEY_ROWID = "KEY_ROWID";
    /** 比較キー追加2. */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /** マイスケジュール変数. */
    private LadyDao mLadyDao;
    /** カレンダー選択用. */
    private Calendar mTmpcal = Calendar.getInstance();
    /**  リスト選択Index. */
    private int mPosition = -1;
    /** 選択行格納. */
    private int mLine = 0;
    /** 日付. */
    private DatePicker mDatePicker;
    /** プリファレンスオブジェクト. */
    private SharedPreferences sharedPreferences;
    /** ステータスダイアログ. */
    private Dialog mDialog;
    /** ラジオグループの更新フラグ. */
    private boolean mIsRadioUpdate = false;
    /** 行ID. */
    private Long mrowid;
    /** 日付. */
    private String mHiduke = "";
    /** 親テーブルレイアウト. */
    private TableLayout mTabilecontents;
    /** ボタン. */
    private Button mBtnPrevDay;
    /** ボタン. */
    private Button mBtnNextDay;
    /** ボタン. */
    private TextView mBtnSeiri;
    /** ボタン. */
    private TextView mBtnKibun;
    /** ボタン. */
    private TextView mBtnSyojyo;
    /** ボタン. */
    private TextView mBtnHcheck;
    /** ボタン. */
    private TextView mBtnMedicine;
    /** ボタン. */
    private TextView mBtnNote;
    /** ボタン. */
    private Button mBtnSetting;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo1;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo2;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo3;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo4;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo5;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo6;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo7;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo8;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo9;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo10;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo11;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo12;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo13;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo14;
    /** ラジオグループ. */
    private RadioGroup radioSyojyo15;
    /** 項目テキスト. */
    private TextView mTextSyojyo11;
    /** 項目テキスト. */
    private TextView mTextSyojyo12;
    /** 項目テキスト. */
    private TextView mTextSyojyo13;
    /** 項目テキスト. */
    private TextView mTextSyojyo14;
    /** 項目テキスト. */
    private TextView mTextSyojyo15;
    /** マイスケジュール変数. */
    private Lady mLady;
    /** ハンドキャスト変数. */
    private LadyDetailDao mLadyDetailDao;
    /** 詳細情報. */
    private LadyDetail mLadyDetail;
    /** イメージ. */
    private ImageView mImageApp;
    /** ヘルプイメージ. */
    private ImageView mImageHelp;

    /** 設定クリック. */
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
            // Opens the settings screen with INPUT_ID so that onActivityResult can run
            // setVisibleItem again when it returns. This activity is not finished, so the current
            // row and the radio states stay as they are. Menu item 0 in onMenuItemSelected starts
            // the same screen with the same request code.
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);
                Intent intent = new Intent(ConditionEditActivity.this,
                        UseConditionActivity.class);
                startActivityForResult(intent, INPUT_ID);
            }
        };
    /** 日付クリック. */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);
                // The current row's date is parsed through the shared mTmpcal, so the shift starts
                // from the date on screen, not from mHiduke's initial value. The same Calendar is
                // used by setTitleEx.
                Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);

                if (v == mBtnPrevDay) {
                    // Calendar.add carries over month and year boundaries. Day 1 of a month minus
                    // one becomes the last day of the previous month, and the last day of a year
                    // plus one becomes day 1 of January.
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                } else if (v == mBtnNextDay) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }

                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0 for January, so 1 is added to give dateformat a
                // month in the range 1 to 12.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                mHiduke = UtilString.dateformat(year, month, day);

                //表示切替
                String selection = "hiduke = ?";
                // Rows are looked up by exact date string, so the string from dateformat must
                // match the format stored in hiduke. When several rows share a date, the first one
                // returned under the hiduke,_id ordering is used.
                String[] arg = { mHiduke };
                List<Lady> ladyList = mLadyDao.list(selection, arg,
                        "hiduke,_id");

                if (ladyList.size() > 0) {
                    mLady = ladyList.get(0);
                } else {
                    // When no row exists for the new date, a Lady holding only the date is saved
                    // right away, so stepping onto any day creates a row for it. mLady is replaced
                    // with what save returns, and that instance is what later saves and getRowid
                    // calls use.
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);
                    mLady = mLadyDao.save(mLady);
                }

                // The flag is cleared before the reload and set again after it, so moving to
                // another day never writes the old day's radio states into the new row.
                mIsRadioUpdate = false;
                outCondition();
                setTitleEx();
                mIsRadioUpdate = true;
            }
        };
    /** 生理周期. */
    private View.OnClickListener seiriClickListener = new View.OnClickListener() {
            // Switches to the period editor for the same row. Because this activity finishes right
            // after starting it, the new screen replaces this one rather than stacking on top of
            // it, and no result is handled here.
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                // SubActivityを同じにして、生理周期に切替.
                Intent intent = new Intent(ConditionEditActivity.this,
                        LadyEditActivity.class);
                intent.putExtra(KEY_ROWID, mLady.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        };
    /** 気分. */
    private View.OnClickListener kibunClickListener = new View.OnClickListener() {
            // Switches to the mood editor for the same row, passing the row id under KEY_ROWID and
            // finishing this screen.
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                Intent intent = new Intent(ConditionEditActivity.this,
                        FeelEditActivity.class);
                intent.putExtra(KEY_ROWID, mLady.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        };
    /** 症状. */
    private View.OnClickListener syojyoClickListener = new View.OnClickListener() {
            // Starts this same class again with the current row id and finishes the present
            // instance. The new instance takes the KEY_ROWID path in onCreate and reloads the row
            // from the database.
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                // SubActivityを同じにして、症状に切替.
                Intent intent = new Intent(ConditionEditActivity.this,
                        ConditionEditActivity.class);
                intent.putExtra(KEY_ROWID, mLady.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        };
    /** 体調. */
    private View.OnClickListener hcheckClickListener = new View.OnClickListener() {
            // Switches to the health-check editor for the same row, passing the row id under
            // KEY_ROWID and finishing this screen.
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                // SubActivityを同じにして、体調チェックに切替.
                Intent intent = new Intent(ConditionEditActivity.this,
                        HcheckEditActivity.class);
                intent.putExtra(KEY_ROWID, mLady.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        };
    /** 服薬. */
    private View.OnClickListener medicineClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                // SubActivityを同じにして、服薬チェックに切替.
                Intent intent = new Intent(ConditionEditActivity.this,
                        MedicineTodoActivity.class);
                // The medicine screen receives the date under KEY_HIDUKE instead of a row id.
                intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        };
    /** メモ. */
    private View.OnClickListener noteClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                // 別Activityで、日付を渡す.
                Intent intent = new Intent(ConditionEditActivity.this,
                        DiaryActivity.class);
                // The diary screen also receives the date under KEY_HIDUKE, then this screen
                // finishes.
                intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        };
    /** クリックアプリ. */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);
                // 画面遷移.
                Uri uri = Uri.parse(getText(R.string.appurl).toString());
                // ACTION_VIEW with the URI from the appurl string resource leaves the choice of
                // handler to the system. This activity keeps running underneath.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
    /** クリックHELP. */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);
                //画面遷移
                Intent intent = new Intent(ConditionEditActivity.this,
                        HelpActivity.class);
                // Help is started with startActivity and this screen is not finished, so the back
                // key returns here with the same row.
                startActivity(intent);
            }
        };
    /** ラジオグループにチェックしたとき.リスナー */
    private RadioGroup.OnCheckedChangeListener checkChangedListener = new RadioGroup.OnCheckedChangeListener() {
            // One listener instance serves all fifteen groups, and it ignores group and checkedId.
            // It reads every group again, so the saved string always reflects all groups together.
            // For example, group 1 on radiobtn12, group 2 on radiobtn11 and the rest on radiobtn10
            // give "2|1|0|0|0|0|0|0|0|0|0|0|0|0|0|".
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // outCondition() and the date change call check() on every group, and each check()
                // fires this listener. The flag keeps those loads from writing back to the row. It
                // is false during onCreate, onRestoreInstanceState and the date switch, and true
                // otherwise.
                if (mIsRadioUpdate == false) {
                    return;
                }

                //マイスケジュールを保存
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);

                String str = "";
                // Field position k of the string belongs to group k+1. outCondition reads the
                // fields back by the same positions.
                str += getSyojyoString(radioSyojyo1);
                str += getSyojyoString(radioSyojyo2);
                str += getSyojyoString(radioSyojyo3);
                str += getSyojyoString(radioSyojyo4);
                str += getSyojyoString(radioSyojyo5);
                str += getSyojyoString(radioSyojyo6);
                str += getSyojyoString(radioSyojyo7);
                str += getSyojyoString(radioSyojyo8);
                str += getSyojyoString(radioSyojyo9);
                str += getSyojyoString(radioSyojyo10);
                str += getSyojyoString(radioSyojyo11);
                str += getSyojyoString(radioSyojyo12);
                str += getSyojyoString(radioSyojyo13);
                str += getSyojyoString(radioSyojyo14);
                str += getSyojyoString(radioSyojyo15);
                mLady.setSyojyo(str);

                // There is no separate save action: every accepted radio change writes the row.
                // mLady is replaced by the returned object so the next change saves onto the same
                // record.
                mLady = mLadyDao.save(mLady);
            }
        };

    /**
     * onCreate
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature below must stay before setContentView, because Android rejects a
        // window feature request once content has been added.
        super.onCreate(savedInstanceState);
        //入力non focus
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //ビューの設定
        setContentView(R.layout.conditionedit);
        // Preference情報取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This runs before setVisibleItem and before any click handler reads FuncApp's fields in
        // this class.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        //変数の初期化
        mrowid = null;
        // 初期表示日付は、システム日付を設定
        mHiduke
            = UtilString.dateformat(
                Calendar.getInstance().get(Calendar.YEAR),
                (Calendar.getInstance().get(Calendar.MONTH) + 1),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // ハンドキャスト用
        mLadyDetail = new LadyDetail();
        //ロジッククラスの初期化
        mLadyDao = new LadyDao(this);
        // Both DAOs are built before the extras are examined, because every start path below
        // queries or saves through them.
        mLadyDetailDao = new LadyDetailDao(this);
        //画面全体
        ((RelativeLayout) findViewById(R.id.BtnSeirir)).setOnClickListener(seiriClickListener);
        ((RelativeLayout) findViewById(R.id.BtnKibunr)).setOnClickListener(kibunClickListener);
        ((RelativeLayout) findViewById(R.id.BtnSyojyor)).setOnClickListener(syojyoClickListener);
        ((RelativeLayout) findViewById(R.id.BtnHcheckr)).setOnClickListener(hcheckClickListener);
        ((RelativeLayout) findViewById(R.id.BtnMediciner)).setOnClickListener(medicineClickListener);
        ((RelativeLayout) findViewById(R.id.BtnNoter)).setOnClickListener(noteClickListener);
        // The RelativeLayout wrappers above and these inner TextViews get the same listeners, so a
        // tap on either the row area or its text opens the same screen.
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
        //前日・翌日ボタン
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        // Both day buttons share moveClickListener. It tells them apart by comparing the clicked
        // view with these fields, so the fields must be assigned before any click can arrive.
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);
        //設定
        mBtnSetting = (Button) findViewById(R.id.BtnSetting);
        mBtnSetting.setOnClickListener(settingClickListener);
        //ラジオボタン
        radioSyojyo1 = (RadioGroup) findViewById(R.id.radioSyojyo1);
        radioSyojyo2 = (RadioGroup) findViewById(R.id.radioSyojyo2);
        radioSyojyo3 = (RadioGroup) findViewById(R.id.radioSyojyo3);
        radioSyojyo4 = (RadioGroup) findViewById(R.id.radioSyojyo4);
        radioSyojyo5 = (RadioGroup) findViewById(R.id.radioSyojyo5);
        radioSyojyo6 = (RadioGroup) findViewById(R.id.radioSyojyo6);
        radioSyojyo7 = (RadioGroup) findViewById(R.id.radioSyojyo7);
        radioSyojyo8 = (RadioGroup) findViewById(R.id.radioSyojyo8);
        radioSyojyo9 = (RadioGroup) findViewById(R.id.radioSyojyo9);
        radioSyojyo10 = (RadioGroup) findViewById(R.id.radioSyojyo10);
        radioSyojyo11 = (RadioGroup) findViewById(R.id.radioSyojyo11);
        radioSyojyo12 = (RadioGroup) findViewById(R.id.radioSyojyo12);
        radioSyojyo13 = (RadioGroup) findViewById(R.id.radioSyojyo13);
        radioSyojyo14 = (RadioGroup) findViewById(R.id.radioSyojyo14);
        radioSyojyo15 = (RadioGroup) findViewById(R.id.radioSyojyo15);

        // The listeners are attached while the flag is false, so the outCondition() calls later in
        // onCreate do not save. onResume turns saving on once loading is done.
        mIsRadioUpdate = false;
        radioSyojyo1.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo2.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo3.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo4.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo5.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo6.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo7.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo8.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo9.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo10.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo11.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo12.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo13.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo14.setOnCheckedChangeListener(checkChangedListener);
        radioSyojyo15.setOnCheckedChangeListener(checkChangedListener);

        // Only items 11 to 15 have label TextViews here. setVisibleItem fills them from FuncApp's
        // name fields, so those five labels can change when the settings screen returns.
        mTextSyojyo11 = (TextView) findViewById(R.id.TextSyojyo11);
        mTextSyojyo12 = (TextView) findViewById(R.id.TextSyojyo12);
        mTextSyojyo13 = (TextView) findViewById(R.id.TextSyojyo13);
        mTextSyojyo14 = (TextView) findViewById(R.id.TextSyojyo14);
        mTextSyojyo15 = (TextView) findViewById(R.id.TextSyojyo15);

        //イメージ
        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);

        //リスナー登録
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        // There are three start paths: a row id, a date, or no extras at all (today). Each one
        // sets mLady before outCondition and setTitleEx use it.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The row id is tested first, so an intent carrying both KEY_ROWID and KEY_HIDUKE
            // opens the row by id and ignores the date.
            if (extras.get(KEY_ROWID) != null) {
                // 既存データの取得
                mrowid = extras.getLong(KEY_ROWID);
                mLady = mLadyDao.load(mrowid);
                // mHiduke takes the loaded row's date, so a later onSaveInstanceState stores that
                // date and not the system date set earlier.
                mHiduke = mLady.getHiduke();
                outCondition();
                // 詳細情報の取得
                String selection = "shopid= ?";
                // The detail is matched on its shopid column against this Lady's row id, which
                // makes the Lady row the detail's parent.
                String[] arg = { String.valueOf(mLady.getRowid()) };
                List<LadyDetail> ladyDetailList = mLadyDetailDao.list(selection, arg);

                if (ladyDetailList.size() > 0) {
                    mLadyDetail = ladyDetailList.get(0);
                } else {
                    // Saves a new detail for this row only when none matched. mLadyDetail is then
                    // replaced with the saved instance.
                    mLadyDetail.setShopid(mLady.getRowid());
                    // save is given mLadyDetail with only shopid set.
                    mLadyDetail = mLadyDetailDao.save(mLadyDetail);
                }
            } else if (extras.get(KEY_HIDUKE) != null) {
                // 新規データの取得
                mHiduke = extras.getString(KEY_HIDUKE);
                // 表示切替
                String selection = "hiduke = ?";
                // Same find-or-create lookup by date as in moveClickListener, so opening a date
                // that has no row inserts one.
                String[] arg = { mHiduke };
                List<Lady> ladyList = mLadyDao.list(selection, arg,
                        "hiduke,_id");

                if (ladyList.size() > 0) {
                    mLady = ladyList.get(0);
                } else {
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);
                    mLady = mLadyDao.save(mLady);
                }

                outCondition();
            }
        } else {
            // With no extras, mHiduke still holds today's date from above, so the screen opens on
            // today's row and creates it if needed.
            String selection = "hiduke = ?";
            String[] arg = { mHiduke };
            List<Lady> ladyList = mLadyDao.list(selection, arg,
                    "hiduke,_id");

            if (ladyList.size() > 0) {
                mLady = ladyList.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            outCondition();
        }

        // setTitleEx reads mLady, which every branch above has set, except an extras bundle that
        // has neither key.
        setTitleEx();

        //文字サイズ
        mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
        // Font sizing walks the table in two levels: each cell of every TableRow, and for
        // LinearLayout cells, each direct child of that layout. Views nested deeper, and table
        // children that are not TableRows, are not passed to setTextSize.
        int widget_cnt = mTabilecontents.getChildCount();

        for (int i = 0; i < widget_cnt; i++) {
            if (mTabilecontents.getChildAt(i) instanceof TableRow) {
                //TableRowの取得
                TableRow row = (TableRow) mTabilecontents.getChildAt(i);
                int cell_cnt = row.getChildCount();

                for (int j = 0; j < cell_cnt; j++) {
                    if (row.getChildAt(j) instanceof LinearLayout) {
                        LinearLayout lay = (LinearLayout) row.getChildAt(j);
                        int layer_cnt = lay.getChildCount();

                        for (int m = 0; m < layer_cnt; m++) {
                            setTextSize(lay.getChildAt(m));
                        }
                    } else {
                        setTextSize(row.getChildAt(j));
                    }
                }
            }
        }

        // Row visibility is applied last, after the content and sizes are in place.
        // onActivityResult applies it again after the settings screen.
        setVisibleItem();
    }

    /**
     * onResume
     */
    public void onResume() {
        super.onResume();
        // Android calls onRestoreInstanceState after onStart and before onResume, so both
        // onCreate's load and a state restore finish before saving is turned on. Every later
        // resume sets the flag again.
        mIsRadioUpdate = true;
    }

    /**
     * 表示設定・項目名設定.
     */
    private void setVisibleItem() {
        // Each of the fifteen items shows or hides two rows together, rowsyojyoN and rowsyojyoNa.
        // Hiding rows does not change the stored value, and a hidden group still adds its current
        // selection to the saved string because checkChangedListener reads all groups.
        if (FuncApp.mCondtionUse1) {
            ((TableRow) findViewById(R.id.rowsyojyo1)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo1a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo1)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo1a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse2) {
            ((TableRow) findViewById(R.id.rowsyojyo2)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo2a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo2)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo2a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse3) {
            ((TableRow) findViewById(R.id.rowsyojyo3)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo3a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo3)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo3a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse4) {
            ((TableRow) findViewById(R.id.rowsyojyo4)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo4a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo4)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo4a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse5) {
            ((TableRow) findViewById(R.id.rowsyojyo5)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo5a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo5)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo5a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse6) {
            ((TableRow) findViewById(R.id.rowsyojyo6)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo6a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo6)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo6a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse7) {
            ((TableRow) findViewById(R.id.rowsyojyo7)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo7a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo7)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo7a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse8) {
            ((TableRow) findViewById(R.id.rowsyojyo8)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo8a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo8)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo8a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse9) {
            ((TableRow) findViewById(R.id.rowsyojyo9)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo9a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo9)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo9a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse10) {
            ((TableRow) findViewById(R.id.rowsyojyo10)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo10a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo10)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo10a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse11) {
            ((TableRow) findViewById(R.id.rowsyojyo11)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo11a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo11)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo11a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse12) {
            ((TableRow) findViewById(R.id.rowsyojyo12)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo12a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo12)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo12a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse13) {
            ((TableRow) findViewById(R.id.rowsyojyo13)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo13a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo13)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo13a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse14) {
            ((TableRow) findViewById(R.id.rowsyojyo14)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo14a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo14)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo14a)).setVisibility(
                View.GONE);
        }

        if (FuncApp.mCondtionUse15) {
            ((TableRow) findViewById(R.id.rowsyojyo15)).setVisibility(
                View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo15a)).setVisibility(
                View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo15)).setVisibility(
                View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo15a)).setVisibility(
                View.GONE);
        }

        // The labels for items 11 to 15 are set on every call, so new names from the settings
        // screen show as soon as it returns.
        mTextSyojyo11.setText(FuncApp.mCondtionName11);
        mTextSyojyo12.setText(FuncApp.mCondtionName12);
        mTextSyojyo13.setText(FuncApp.mCondtionName13);
        mTextSyojyo14.setText(FuncApp.mCondtionName14);
        mTextSyojyo15.setText(FuncApp.mCondtionName15);
    }

    /**
     * 選択値を区切り文字付きの文字列にする.
     * @param rg ラジオグループ
     * @return String
     */
    private String getSyojyoString(RadioGroup rg) {
        String str = "0";
        // The same three button ids are checked in every group. radiobtn11 maps to "1", radiobtn12
        // to "2" and radiobtn13 to "3". radiobtn10, and -1 when nothing is checked, both fall to
        // "0". The first "0" assignment is always overwritten by one of the branches.
        int radio_id = rg.getCheckedRadioButtonId();

        if (radio_id == R.id.radiobtn11) {
            str = "1";
        } else if (radio_id == R.id.radiobtn12) {
            str = "2";
        } else if (radio_id == R.id.radiobtn13) {
            str = "3";
        } else {
            str = "0";
        }

        // Every field, the last included, ends with "|". The split in outCondition drops the
        // resulting empty trailing element.
        str = str + "|";

        // For example, a group on radiobtn13 returns "3|" and an unchecked group returns "0|", so
        // fifteen groups always add up to fifteen fields.
        return str;
    }

    /**
     * 詳細データの出力.
     */
    private void outCondition() {
        //チェックボタンのセット
        radioSyojyo1.check(R.id.radiobtn10);
        // Each check() call in this method fires checkChangedListener, so callers must keep
        // mIsRadioUpdate false while it runs, or each intermediate state would be saved.
        radioSyojyo2.check(R.id.radiobtn10);
        radioSyojyo3.check(R.id.radiobtn10);
        radioSyojyo4.check(R.id.radiobtn10);
        radioSyojyo5.check(R.id.radiobtn10);
        radioSyojyo6.check(R.id.radiobtn10);
        radioSyojyo7.check(R.id.radiobtn10);
        radioSyojyo8.check(R.id.radiobtn10);
        radioSyojyo9.check(R.id.radiobtn10);
        radioSyojyo10.check(R.id.radiobtn10);
        radioSyojyo11.check(R.id.radiobtn10);
        radioSyojyo12.check(R.id.radiobtn10);
        radioSyojyo13.check(R.id.radiobtn10);
        radioSyojyo14.check(R.id.radiobtn10);
        radioSyojyo15.check(R.id.radiobtn10);

        //症状
        String[] tmp = mLady.getSyojyo().split("\\|");

        // Every group was reset to radiobtn10 just above. A stored string with fewer than 15
        // fields, an empty string, or a field other than "1"/"2"/"3" therefore leaves those groups
        // at radiobtn10. Fields after the 15th are ignored. The pipe is escaped because split
        // takes a regular expression. The index order here must match the concatenation order in
        // checkChangedListener.
        for (int i = 0; i < tmp.length; i++) {
            // For example, the stored string "2|1|0|3" splits into "2", "1", "0" and "3". Index 0
            // puts group 1 on radiobtn12, index 1 puts group 2 on radiobtn11, index 2 leaves group
            // 3 at its reset, and index 3 puts group 4 on radiobtn13. Groups 5 to 15 stay at
            // radiobtn10.
            if (i == 0) {
                if (tmp[i].equals("1")) {
                    radioSyojyo1.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo1.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo1.check(R.id.radiobtn13);
                }
            } else if (i == 1) {
                if (tmp[i].equals("1")) {
                    radioSyojyo2.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo2.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo2.check(R.id.radiobtn13);
                }
            } else if (i == 2) {
                if (tmp[i].equals("1")) {
                    radioSyojyo3.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo3.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo3.check(R.id.radiobtn13);
                }
            } else if (i == 3) {
                if (tmp[i].equals("1")) {
                    radioSyojyo4.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo4.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo4.check(R.id.radiobtn13);
                }
            } else if (i == 4) {
                if (tmp[i].equals("1")) {
                    radioSyojyo5.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo5.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo5.check(R.id.radiobtn13);
                }
            } else if (i == 5) {
                if (tmp[i].equals("1")) {
                    radioSyojyo6.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo6.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo6.check(R.id.radiobtn13);
                }
            } else if (i == 6) {
                if (tmp[i].equals("1")) {
                    radioSyojyo7.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo7.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo7.check(R.id.radiobtn13);
                }
            } else if (i == 7) {
                if (tmp[i].equals("1")) {
                    radioSyojyo8.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo8.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo8.check(R.id.radiobtn13);
                }
            } else if (i == 8) {
                if (tmp[i].equals("1")) {
                    radioSyojyo9.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo9.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo9.check(R.id.radiobtn13);
                }
            } else if (i == 9) {
                if (tmp[i].equals("1")) {
                    radioSyojyo10.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo10.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo10.check(R.id.radiobtn13);
                }
            } else if (i == 10) {
                if (tmp[i].equals("1")) {
                    radioSyojyo11.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo11.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo11.check(R.id.radiobtn13);
                }
            } else if (i == 11) {
                if (tmp[i].equals("1")) {
                    radioSyojyo12.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo12.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo12.check(R.id.radiobtn13);
                }
            } else if (i == 12) {
                if (tmp[i].equals("1")) {
                    radioSyojyo13.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo13.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo13.check(R.id.radiobtn13);
                }
            } else if (i == 13) {
                if (tmp[i].equals("1")) {
                    radioSyojyo14.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo14.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo14.check(R.id.radiobtn13);
                }
            } else if (i == 14) {
                if (tmp[i].equals("1")) {
                    radioSyojyo15.check(R.id.radiobtn11);
                } else if (tmp[i].equals("2")) {
                    radioSyojyo15.check(R.id.radiobtn12);
                } else if (tmp[i].equals("3")) {
                    radioSyojyo15.check(R.id.radiobtn13);
                }
            }
        }
    }

    /**
     * タイトルの日付の出力.
     */
    private void setTitleEx() {
        //日付の出力
        if (!mLady.getHiduke().equals("")) {
            // The title is written only for a non-empty date. It is formatted from the Calendar's
            // millisecond time through the shared mTmpcal, so an empty date leaves the previous
            // title text in place.
            String tmpstr = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(
                        mLady.getHiduke(), mTmpcal).getTimeInMillis());
            ((TextView) findViewById(R.id.txtyear)).setText(tmpstr);
        }
    }

    /**
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's action is read, but the result is not used. Every key event, back
        // included, goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Handle the returning from activities.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings request code is handled. Results for REQUEST_EDIT are not acted on
        // here, since the screens started with it come after this one finishes.
        if (requestCode == INPUT_ID) {
            // 設定画面から戻ってきた場合、表示項目を切り替える.
            setVisibleItem();
        }
    }

    /**
     * リソース開放
     */
    public void onDestroy() {
        // Nothing is released here beyond the superclass's own work.
        super.onDestroy();
    }

    /** オプションメニューボタン */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // No menu items are added in this method. Returning true lets the options menu be shown.
        return true;
    }

    /** オプションメニュー選択時.*/
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        // Item id 0 opens settings exactly as the settings button does. Other ids do nothing, and
        // every path returns true, marking the selection as handled.
        switch (item.getItemId()) {
            case 0:
                UtilEtc.exeVibrator(ConditionEditActivity.this,
                    FuncApp.mIsVibrate);
                Intent intent = new Intent(ConditionEditActivity.this,
                        UseConditionActivity.class);
                startActivityForResult(intent, INPUT_ID);

                return true;
        }

        return true;
    }

    /**
     * 再表示のため値保持.
     */
    public void onSaveInstanceState(Bundle outState) {
        //選択した日付
        outState.putString("hiduke", mHiduke);
        // Only the date is saved. The row itself is looked up again by date when the state is
        // restored, so any edits have already been written to the database by
        // checkChangedListener.
        super.onSaveInstanceState(outState);
    }

    /**
     * onRestoreInstanceState.
     * restore records
     * @param savedInstanceState saveインスタンス
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The date is read back under the same "hiduke" key written in onSaveInstanceState.
        mHiduke = savedInstanceState.getString("hiduke");
        String selection = "hiduke = ?";
        String[] arg = { mHiduke };
        // Unlike onCreate and moveClickListener, this lookup does not create a row. When no row
        // matches the saved date, mLady and the radio states keep what onCreate loaded.
        List<Lady> ladyList = mLadyDao.list(selection, arg, "hiduke,_id");

        if (ladyList.size() > 0) {
            mLady = ladyList.get(0);
            // This reload runs while mIsRadioUpdate is still false, because onResume has not run
            // yet. The restored states are therefore not saved back.
            outCondition();
            setTitleEx();
        }
    }

    /**
     * 計算用 完了後実施.
     * @param ret 結果
     */
    public void execCalc(String ret, String tag, int dialogKind) {
    }

    /**
     * 計算用 終わったとき.
     * @param dialogKind 項目名
     */
    public void backCalc(int dialogKind) {
    }
}
