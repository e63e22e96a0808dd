package info.androidx.ladycalenpf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.ladycalenpf.db.DayMemo;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.Holiday;
import info.androidx.ladycalenpf.db.IconhistoryDao;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.LadyDetailDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TimePicker;
import info.androidx.ladycalenpf.db.DatabaseOpenHelper;
import info.androidx.ladycalenpf.util.Kubun;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilCipher;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import info.androidx.ladycalenpf.util.UtilFile;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import info.androidx.library.date.Syukujitu;
import android.widget.Toast;
import android.util.TypedValue;
import android.view.ViewGroup;
import info.androidx.ladycalenpf.db.Iconhistory;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.app.backup.BackupManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.core.content.FileProvider;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import java.io.IOException;

/**
 *
 * main
 *
 */
// ---------------------------------------
// 生理ログ個人用 main画面
// ---------------------------------------
public class MainActivity extends AbstractBaseActivity
                implements DialogCalcImple,  DialogMarkImple {

    final static public boolean FREE = false;

    static public final String APPNAME = "ladycalenp";

    /**
     * Codes for setData: NEXTCALNUM and PREVCALNUM step the year, NEXTCAL and PREVCAL step the
     * month, and INICAL redraws in place without switching to the other layout. setData tests its
     * argument against each code separately, so these values must stay distinct from each other
     * and from INICAL.
     */
    static final private int PREVCALNUM = 1;
    static final private int NEXTCALNUM = 0;
    static final private int TODO_ID = 1;
    static final private int PREFERENCE_ID = 2;
    static final private int CALENVIEW_ID = 3;
    static final private int TASKVIEW_ID = 4;
    static final private int NEXTCAL = 2;
    static final private int PREVCAL = 4;
    static final private int LIST_ID = 5;
    static final private int GRAPH_ID = 6;
    static final private int HELP_ID = 7;
    static final private int WEEK_ID = 8;
    /**
     * Positions in the import/export choice list of menu item 8: selectitem holds the chosen index
     * and the OK handler switches on these values, so they must follow the order of the entries in
     * R.array.impexp_entries. LIST_CLOUD is also the preselected entry.
     */
    static final private int LIST_IMPORT = 0;
    static final private int LIST_EXPORT = 1;
    static final public int LIST_CLOUD = 2;
    static final private int PREFERENCEETC_ID = 9;

    /**
     * Working folder on external storage, fixed when the class loads; every file constant below is
     * this path plus a file name, so the trailing slash is required. onCreate creates the folder
     * when it is missing.
     */
    static public final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
    static public final String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
    static public final String LOGTEXT = MainActivity.APPDIR + "log.txt";
    static public final String SCREENFILE = MainActivity.APPDIR + "screen.jpg";
    static public final String LOADFILELADY = MainActivity.APPDIR + "lady.txt";
    static public final String BACKFILELADY = MainActivity.APPDIR + "ladyback.txt";
    static public final String LOADFILELADYDETAIL = MainActivity.APPDIR + "ladydetail.txt";
    static public final String BACKFILELADYDETAIL = MainActivity.APPDIR + "ladydetailback.txt";
    static public final String LOADFILEHOLIDAY = MainActivity.APPDIR + "holiday.txt";
    static public final String BACKFILEHOLIDAY = MainActivity.APPDIR + "holidayback.txt";
    static public final String LOADFILEDAYMEMO = MainActivity.APPDIR + "daymemo.txt";
    static public final String BACKFILEDAYMEMO = MainActivity.APPDIR + "daymemoback.txt";
    static public final String LOADFILEITEM = MainActivity.APPDIR + "item.txt";
    static public final String BACKFILEITEM = MainActivity.APPDIR + "itemback.txt";
    static public final String LOADFILEMEDICINE = MainActivity.APPDIR + "medicine.txt";
    static public final String BACKFILEMEDICINE = MainActivity.APPDIR + "medicineback.txt";
    static public final String LOADFILETODO = MainActivity.APPDIR + "todo.txt";
    static public final String BACKFILETODO = MainActivity.APPDIR + "todoback.txt";

    static public final String MAPFILE = MainActivity.LOCALDIR + "map.png";
    static public final String PICFILE = MainActivity.LOCALDIR + "pic.png";
    static public final String MAPFILES = MainActivity.APPDIR + "maps.png";
    static public final String PICFILES = MainActivity.APPDIR + "pics.png";

    /**
     * Background colors for the cycle-day label in setCalenColor: YOTEICOLOR for a predicted
     * period day, JISSAICOLOR for a recorded one, OKUREYOTEICOLOR for a predicted second-cycle day
     * whose expected start is already past. setCalenColor compares its cellcolor against these by
     * value and uses 0 for no color; six-digit color strings parse with full alpha, so none of
     * them is 0.
     */
    static public final int YOTEICOLOR=Color.parseColor("#AEEF9A");
    static public final int JISSAICOLOR=Color.parseColor("#FD7FB4");
    static public final int OKUREYOTEICOLOR=Color.parseColor("#FFDEAD");
    /**
     * PILLSHEET1 and PILLSHEET2 alternate as the background of the pill day number by the sheet
     * group from FuncApp.getPillTaisyo; OPENPILLCOLOR is the weekday text color setToday uses in
     * pill mode for a day with a recorded pill.
     */
    static public final int PILLSHEET1=Color.parseColor("#fff8dc");
    static public final int PILLSHEET2=Color.parseColor("#99f8dc");
    static public final int OPENPILLCOLOR=Color.parseColor("#ffffff");

    static public final boolean ISLOG=true;
    /**
     * Static, so a correct password holds for the whole process rather than one activity instance;
     * passwordInputClick skips the prompt while it is true unless the user left through the home
     * button, and onBackPressed clears it.
     */
    static private boolean bolLogin=false; // パスワードログイン

    /**
     * Folder for the copy of a file received through a content URI, and the base folder handed to
     * the backup helpers.
     */
    static public String ZIPDIR= Environment.getExternalStorageDirectory().getPath() + "/";
    // ダイアログ
    private Dialog mDialog;

    // *******************************************************************************
    // 変数
    // *******************************************************************************
    private int day, month, year, startDay;
    /**
     * Holds the two calendar layouts; setData switches mViewNow to the hidden one and fills it
     * before showNext or showPrevious brings it on screen, so the flipper and mViewNow always
     * change together.
     */
    private ViewFlipperExt mFlipper;
    /**
     * Set by a long press on the previous or next day button; while it is true each ACTION_MOVE on
     * that button steps one more day, and ACTION_UP ends the repeat.
     */
    private boolean mBolTouch;
    /**
     * Raised by long presses on cells and day buttons, lowered at the end of onClickText.
     */
    private boolean mBolcalenLong;


    /**
     * Instance used by calcFields to look up the month's holidays; settings themselves are read
     * through FuncApp's static fields.
     */
    private FuncApp mFuncApp = new FuncApp();
    /**
     * Number of the last day of the displayed month, set by calcFields and used to decide which
     * grid positions stay blank.
     */
    private int lastDate;

    /**
     * Intent extra key for a selected date string. onActivityResult cuts the returned string at
     * fixed offsets 0, 5 and 8, so it must keep a four-digit year and two-digit month and day at
     * those places.
     */
    static final public String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * setData parks mMode here and clears mMode while it redraws, so the setToday calls of a
     * redraw never add or remove marks; the saved value is put back at the end of setData.
     */
    private boolean mModeTmp;

    // バックアップ用インスタント
    private FileWriteReqTask mTaskw;
    /**
     * Task that restores data from a file received through a VIEW intent, started from the
     * confirmation dialog in onCreate.
     */
    private NetRecoverTask mTaskNetrecover;

    // ロード中処理
    private boolean mBolOneDayDone;

    // 初期カレンダー
    static public final int INICAL = 9;

    /**
     * Extra keys of the notification intent: init reads a boolean under "0" and, when it is true,
     * moves the selection to today.
     */
    static public final String ALARM_KEY = "0";
    static public final String ALARM_ID = "2";

    // 設定
    private SharedPreferences sharedPreferences;
    // 時間表記
    // ２４時間表示
    private boolean mIs24Hours = true;
    // ホームボタンで戻る？
    private boolean mIsHomeBtn = false; // ホームボタン遷移かコール復帰かの区別

    /**
     * Two non-breaking spaces, the gap placed between items in the HTML summary text.
     */
    static public final String AIDA="&nbsp;&nbsp;";

    /**
     * Ids of the 42 day cells as six rows of seven columns; both calendar layouts use the same
     * ids, so one table serves both. A cell's grid position is row times 7 plus column, which
     * calcFields turns into a day number.
     */
    static public final Integer[][] mCellsId = {
            {R.id.cell01,R.id.cell02,R.id.cell03,R.id.cell04,R.id.cell05,R.id.cell06,R.id.cell07
            },{R.id.cell11,R.id.cell12,R.id.cell13,R.id.cell14,R.id.cell15,R.id.cell16,R.id.cell17
            },{R.id.cell21,R.id.cell22,R.id.cell23,R.id.cell24,R.id.cell25,R.id.cell26,R.id.cell27
            },{R.id.cell31,R.id.cell32,R.id.cell33,R.id.cell34,R.id.cell35,R.id.cell36,R.id.cell37
            },{R.id.cell41,R.id.cell42,R.id.cell43,R.id.cell44,R.id.cell45,R.id.cell46,R.id.cell47
            },{R.id.cell51,R.id.cell52,R.id.cell53,R.id.cell54,R.id.cell55,R.id.cell56,R.id.cell57
            }
    };

    /**
     * Kind codes passed to DialogCalc and DialogMark and handed back to execCalc and execMark,
     * which pick the field to update by them.
     */
    static public final int NUM_MARK = 0;
    static public final int NUM_PASS = 5;
    static public final int NUM_REPASS = 6;
    static public final int NUM_PASSINPUT = 7;
    static public final int NUM_PERIOD = 8;
    static public final int NUM_NUMBEROFDAYS = 9;
    static public final int NUM_TEMP = 10;
    static public final int NUM_HAIRAN = 11;
    static public final int NUM_PILLSU = 12;
    static public final int NUM_PLACEBO = 13;

    /**
     * Today's date, taken once in onCreate; setToday uses it for the today highlight, and
     * onClickText and setCalenColor use it to tell past days from future ones.
     */
    private int mTodaYear, mTodaMonth, mTodaDay;

    // 本日データ
    private TodoDao mTodoDao;
    private LadyDetailDao mLadyDetailDao;

    /**
     * Per-month data that calcFields loads for the displayed month and that the painting methods
     * read.
     */
    private List<Holiday> mHolidayList;
    private DayMemo mDayMemo;
    private List<DayMemo> mDayMemolist;
    private List<Todo> mTodoList;

    private Todo mTodo;

    private ImageView mBtnUpdown;
    private CheckBox mCheckBoxUsepill;




    /**
     * Up to two decimals with digit grouping, so a temperature of 36.456 shows as 36.46 and 36.5
     * stays 36.5.
     */
    private DecimalFormat df = new DecimalFormat("##,###.##");

    private MedicineDao mMedicineDao;
    private List<Medicine> mMedicineList;

    /**
     * Up to three ovulation records, newest first, dated no later than the first day of the month
     * after next; setCalenColor uses them before falling back to the calculated ovulation day.
     */
    private List<Lady> mHairanList;


    // マーク
    private int mMarkId = SelectMarkAdapter.mThumbIds[0]; // マークID
    /**
     * Index into SelectMarkAdapter.mThumbIds of the mark being stamped. mMarkPos1 and mMarkPos2
     * keep the positions of the first and second slot, and mMarkMode picks the active slot; -1
     * means not loaded yet.
     */
    private int mMarkPos = -1;
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1; // 1:マークボタン 2:マークボタン2 / 1=main 2=sub / 1:1番目、 2:2番目
    // 遷移ファイル
    private String mScreen;
    /**
     * Path of a file received through a VIEW intent, or empty when there is none; the OK button of
     * the restore dialog reads it.
     */
    private String mNextfilename = "";
    private float lastTouchY;

    /**
     * Day cell currently drawn as selected. prevdayClick and nextdayClick find it again by
     * comparing its text with each cell's day number, which works because a number appears at most
     * once in a month grid.
     */
    private TextView mSeleCalone; // 選択カレンダー記憶用
    private Button mButtonMark;
    private Button mButtonMark2;

    // ヘルプビュー
    private LinearLayout mHelpview;
    private LinearLayout mHeadhelpview;
    private LinearLayout mNexthelpview;


    // for日付変更時
    // ずっと残しておくカレンダー
    private Calendar mTmpcal = Calendar.getInstance(); // テンポラリ利用用のカレンダー

    private CheckBox mChkHukisoku;

    private Button mBtnHiduke;


    private ImageView btnWeek1;
    private ImageView btnWeek2;
    private ImageView btnPill1;
    private ImageView btnPill2;

    private ImageView  btnIconset2;
    private ImageView  btnIconset1;

    private TextView mTxttodotitle;
    private RelativeLayout mLinearTodotitle;

    // 学習したアイコンの表示
    private IconhistoryDao mIconhistoryDao;

    private ImageView mImgPillchange;
    private ImageView mImgsetting;
    private TextView mTextviewMemo;

    private ImageView mImageMenu;
    private ImageView mImageHelp;
    private ImageView mImageApp;

    private View mViewNow;

    private View mViewcal1;
    private View mViewcal2;

    static public final String SOUNDFILE = "sound.exec";

    private Button mBtnJikanClear;
    private Button mBtnJikan;

    private Button mBtnJikanPillClear;
    private Button mBtnJikanPill;

    private Button mBtnHidukeClear;


    private Button mBtnBasehairan;
    private Button mBtnBasenumberofdays;

    private Button mBtnBasePeriod;
    private Button mBtnRepass;
    private Button mBtnPillsu;
    private Button mBtnPlacebo;

    private Button mBtnTemp;
    // List表示
    private Button mBtnList;
    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private Button mBtnGraph3;
    private Button mBtnGraph4;
    private Button mBtnGraph5;
    // 今日の日付
    private Button mButtonToday;
    //前
    private Button mBtnPrevDay;
    //次
    private Button mBtnNextDay;
    // 設定ボタン
    private Button mBtnSetting;

    private RadioGroup mRadioRecover;

    private int mHelpviewCount = 0;

    /**
     * Cell containers and day-number TextViews of both layouts, indexed [layout][row][column];
     * onCreate fills the six rows of mCellsId for layout 0, the first calendar, and layout 1, the
     * second.
     */
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];

    public MainActivity() {
        super();
    }

    private float mIniCalenSize = 0f;

    /**
     * Text size of the temperature label as first laid out; calcFields scales from this saved
     * value, so repeated redraws do not compound the scale factor.
     */
    private float mIniTaionSize = 0f;
    // ***********************************************
    // help 
    // ***********************************************
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the help images from the first one and sets mIsHelpHtml, so after the last
            // image helpDisplay opens the help page.
            mHelpview.setVisibility(View.VISIBLE);
            mHelpviewCount = 0;
            mIsHelpHtml = true;
            helpDisplay();
        }
    };

    private View.OnTouchListener helpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only presses on the next or head areas advance the images; returning true consumes
            // every touch on the overlay, so nothing reaches the calendar under it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v == mNexthelpview || v == mHeadhelpview) {
                    helpDisplay();
                }
            }
            return true;
        }
    };

    // ***********************************************
    // app 評価アプリィクリック
    // ***********************************************
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the address stored in R.string.appurl in a viewer; onActivityResult has no
            // branch for request code 7, so the return only clears mIsHomeBtn.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(it, 7);
        }
    };

    // ***********************************************
    // 翌日クリック リスナー
    // ***********************************************
    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Auto-repeat for the next day button: after a long press sets mBolTouch, each move
            // event while the finger stays down steps one day forward. Returning false leaves the
            // event to the button's own click and long-click handling.
            if (mBolTouch == true) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    nextdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    // ***********************************************
    // 前日クリック リスナー
    // ***********************************************
    private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same auto-repeat as the next day button, stepping one day back per move event.
            if (mBolTouch == true) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    prevdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    // ***********************************************
    // 前日クリック リスナー（長押し）
    // ***********************************************
    private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Arms the auto-repeat in prevdayTouchListener. Returning false leaves the long press
            // unconsumed, so releasing the button still delivers one normal click.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    // ***********************************************
    // 翌日クリック リスナー（長押し）
    // ***********************************************
    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Arms the auto-repeat in nextdayTouchListener; returning false lets the release still
            // count as a click.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    // *******************************************************************************
    // calenLongClickListener
    // *******************************************************************************
    private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed; selecting the day itself happens
            // in flipperTouchListener on ACTION_UP.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolcalenLong = true;
            return false;
        }
    };

    // ***********************************************
    // 前日クリック リスナー
    // ***********************************************
    private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            prevdayClick(v);
        }
    };

    // ***********************************************
    // 翌日クリック リスナー
    // ***********************************************
    private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextdayClick(v);
        }
    };

    // ***********************************************
    // Graphボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the graph chooser in a new title-less dialog each time; all five buttons
            // share graphSeleClickListener, which tells them apart by reference. The second row is
            // hidden when FuncApp.mIsNewGraph is false.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialoggraph);

            mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
            mBtnGraph1.setOnClickListener(graphSeleClickListener);
            mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
            mBtnGraph2.setOnClickListener(graphSeleClickListener);
            mBtnGraph3 = (Button) mDialog.findViewById(R.id.BtnGraph3);
            mBtnGraph3.setOnClickListener(graphSeleClickListener);
            mBtnGraph4 = (Button) mDialog.findViewById(R.id.BtnGraph4);
            mBtnGraph4.setOnClickListener(graphSeleClickListener);
            mBtnGraph5 = (Button) mDialog.findViewById(R.id.BtnGraph5);  // 体重
            mBtnGraph5.setOnClickListener(graphSeleClickListener);

            if (FuncApp.mIsNewGraph == false) {
                TableRow rowGraph2 = (TableRow) mDialog.findViewById(R.id.rowGraph2);
                rowGraph2.setVisibility(View.GONE);
            }
            mDialog.show();
        }
    };

    // ***********************************************
    // Graph選択ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener graphSeleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            // The top of the visible window frame equals the status bar height; it is passed as
            // KEY_STATUS together with the selected date.
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;// ステータスバーの高さを取得する。

            Intent intent;
            if (FuncApp.mIsNewGraph == true) { // 新MPA
                intent = new Intent(MainActivity.this, Graph2Activity.class);
            } else {
                intent = new Intent(MainActivity.this, Graph2Activity.class);
            }
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            intent.putExtra("KEY_STATUS", statusBarHeight);

            // KEY_SYUBETU picks the graph kind by button: 1, 2, 4, 5 or 6. Request code 6 has no
            // branch in onActivityResult.
            if (v == mBtnGraph1) {
                intent.putExtra("KEY_SYUBETU", 1);// 月経
            } else if (v == mBtnGraph2) {
                intent.putExtra("KEY_SYUBETU", 2);// 体温
            } else if (v == mBtnGraph3) {
                intent.putExtra("KEY_SYUBETU", 4);// Gyno
            } else if (v == mBtnGraph4) {
                intent.putExtra("KEY_SYUBETU", 5);// Ovul
            } else if (v == mBtnGraph5) {
                intent.putExtra("KEY_SYUBETU", 6);// Fat
            }
            startActivityForResult(intent, 6);
        }
    };

    // ***********************************************
    // Listボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener listClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Request code 5: when the list screen returns a KEY_HIDUKE date, onActivityResult
            // jumps the calendar to it.
            Intent intent = new Intent(MainActivity.this, LadyMonthListActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    // ***********************************************
    // Weekボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener weekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Request code 8 has no branch in onActivityResult; the calendar is repainted by
            // onResume when this screen comes back.
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);
            intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 8);
        }
    };

    // ***********************************************
    // ピル移行ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener pillChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips pill mode, commits it, reloads every FuncApp setting from the committed
            // preferences, and calls init so all cells are repainted in the other mode.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            FuncApp.mIsPill = !FuncApp.mIsPill;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("mIsPill", FuncApp.mIsPill);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            init();
        }
    };

    // ***********************************************
    // ImageMenuボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            MainActivity.this.openOptionsMenu();
        }
    };

    // ***********************************************
    // ピルボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener pillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // With no medicine registered yet the medicine editor opens; otherwise the daily
            // medicine list opens. Both use request code 8 and receive the status bar height and
            // the selected date.
            if (mMedicineList.size() == 0) {
                Intent intent = new Intent(MainActivity.this, MedicineEditActivity.class);
                intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
                intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(intent, 8);
            } else {
                Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
                intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
                intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(intent, 8);
            }
        }
    };

    // ***********************************************
    // mIconsetボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener iconsetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Entering mark mode loads both slot positions from FuncApp, makes slot 1 active and
            // inflates the mark panel into marklayout; while mMode is true, selecting a cell
            // stamps or removes the mark in setToday. A second press leaves mark mode through
            // removeMarkClickListener, which saves the positions and clears the panel.
            if (mMode == false) {
                mMode = true;
                mMarkMode = 1;
                mMarkPos = FuncApp.mMarkPos;
                mMarkPos1 = FuncApp.mMarkPos;
                mMarkPos2 = FuncApp.mMarkPos2;
                mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos];

                LinearLayout marklayout = (LinearLayout) findViewById(R.id.marklayout);
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(MainActivity.this)
                        .inflate(R.layout.daymark, null);

                mMarkSample = (ImageView) inflate.findViewById(R.id.marksample);

                mButtonMark = (Button) inflate.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) inflate.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);

                setMarkButtonText();
                Button removeButton = (Button) inflate.findViewById(R.id.BtnMarkClose);
                removeButton.setOnClickListener(removeMarkClickListener);

                marklayout.addView(inflate);

            } else {
                removeMarkClickListener.onClick(v);
            }
        }
    };

    // ***********************************************
    // 日記追加ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // DiaryActivity needs an existing row id, so when no saved record is selected the
            // day's first record is loaded, or a new record holding only the date is saved first.
            // Request code 0 returns the row id and onActivityResult reloads it.
            String tmp = UtilString.dateformat(year, month, day);
            if (mSeleHand == null
                    || mSeleHand.getRowid() == null) {
                String[] selectionArgs = new String[]{tmp};
                List<Lady> ladyList = mLadyDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
                if (ladyList.size() > 0) {
                    mSeleHand = ladyList.get(0);
                } else {
                    mSeleHand = new Lady();
                    mSeleHand.setHiduke(tmp);
                    mSeleHand = mLadyDao.save(mSeleHand);
                }
            }
            Intent intent = new Intent(MainActivity.this, DiaryActivity.class);
            intent.putExtra("KEY_ROWID", mSeleHand.getRowid());
            startActivityForResult(intent, 0);
        }
    };

    // ***********************************************
    // 真ん中ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Moves the selection to today's date.
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            // A one-cycle CycleInterpolator runs the scale through a full sine wave, so the
            // calendar shrinks toward half size, swings up to one and a half times, and ends at
            // its normal size after one second; setData then redraws in place.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, mFlipper.getWidth() / 2,
                    mFlipper.getHeight() / 2);
            scale.setDuration(1000);
            scale.setInterpolator(new CycleInterpolator(1f));
            mFlipper.setAnimation(scale);
            // 画面再表示
            setData(INICAL);
        }
    };

    // ***********************************************
    // ViewFlipperに触れた時のイベントを登録
    // ***********************************************
    private float lastTouchX;

    // ***************************************************************
	// イベントのリスナー
	// ***************************************************************
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 判定開始フリック感度
            int check = 0;
            // Minimum travel in pixels for a flick, chosen by the sensitivity setting: 1 to 5 give
            // 10, 15, 25, 30 and 40, and any other value keeps 25.
            int FLICK_THRESH = 25;
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    FLICK_THRESH = 10;
                    break;
                case 2:
                    FLICK_THRESH = 15;
                    break;
                case 3:
                    FLICK_THRESH = 25;
                    break;
                case 4:
                    FLICK_THRESH = 30;
                    break;
                case 5:
                    FLICK_THRESH = 40;
                    break;
            }
            // 押下された時
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The direction is decided only on ACTION_UP, by comparing with this starting
                    // point.
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentTouchX = event.getX();
                    float currentTouchY = event.getY();
                    // Vertical moves past the threshold are tested first; a horizontal move past
                    // the threshold then wins when there was no vertical flick or when it is the
                    // larger move. Example with threshold 25: down at (100,100), up at (160,130)
                    // gives dy 30, so check becomes 2, then dx 60 beats 30, so check becomes 3 and
                    // the previous month is shown.
                    if (lastTouchY > currentTouchY && (lastTouchY - currentTouchY) > FLICK_THRESH) {
                        check = 1; // 上方向へフリックした
                    }
                    if (lastTouchY < currentTouchY && (currentTouchY - lastTouchY) > FLICK_THRESH) {
                        check = 2; // 下方向へフリックした
                    }
                    if (lastTouchX < currentTouchX && (currentTouchX - lastTouchX) > FLICK_THRESH) {
                        if (check == 0
                                || (Math.abs(currentTouchX - lastTouchX) > Math.abs(currentTouchY - lastTouchY))) {
                            check = 3; // 右方向へフリックした
                        }
                    }
                    if (lastTouchX > currentTouchX && (lastTouchX - currentTouchX) > FLICK_THRESH) {
                        if (check == 0
                                || (Math.abs(currentTouchX - lastTouchX) > Math.abs(currentTouchY - lastTouchY))) {
                            check = 4; // 左方向へフリックした
                        }
                    }
                    // 大まかにフリックイベントが発生
                    switch (check) {
                        // setData runs before showNext or showPrevious because it switches
                        // mViewNow to the hidden layout and fills it; the flipper then animates
                        // that filled layout in. Up goes to next year, down to the previous year,
                        // right to the previous month, left to the next month.
                        case 1:
                            mFlipper.setInAnimation(Kubun.outToButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            setData(NEXTCALNUM);
                            mFlipper.showNext();
                            break;
                        case 2:
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.inFromButtom);
                            setData(PREVCALNUM);
                            mFlipper.showNext();
                            break;
                        case 3:
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(PREVCAL);
                            mFlipper.showPrevious();

                            break;
                        case 4:
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(NEXTCAL);
                            mFlipper.showNext();

                            break;
                        // A touch with no flick on a day cell selects that day; onClickText
                        // receives true from here, so in pill mode such a tap toggles the day's
                        // pill record.
                        case 0:
                            if (v instanceof TextView) {
                                onClickText(v, true);
                            }
                    }
            }
            // Returning false lets the view's own handling, including the cells' long-click
            // listener, still run for the same touch.
            return false;
        }
    };

    // ***********************************************
    // okRecoverDialogClickListener
    // ***********************************************
    private View.OnClickListener okRecoverDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // アラートダイアログのビルダーを生成
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

            // The confirmation runs the restore: UtilCipher.prebackupFile runs first, the checked
            // radio option picks the source, and init repaints from the restored data.
            builder.setTitle(R.string.recovery);
            builder.setMessage(R.string.execMsg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(MainActivity.this);
                    try {
                        dbOpenHelper.close();
                    } catch (Exception e) {
                        // クローズ失敗は無視する
                    }

                    UtilCipher.prebackupFile(MainActivity.this);

                    // Option 1 restores through recoverBeforFile, option 4 through
                    // recoverMorningFile, option 2 the file for the installed version code and
                    // option 3 the one for the code below it; a failure to read the package info
                    // is logged and nothing is restored for those two.
                    int selectedId = mRadioRecover.getCheckedRadioButtonId();
                    if (selectedId == R.id.radioRecover1) {
                        UtilCipher.recoverBeforFile(MainActivity.this);
                    } else if (selectedId == R.id.radioRecover4) {
                        UtilCipher.recoverMorningFile(MainActivity.this);
                    } else if (selectedId == R.id.radioRecover2) {
                        try {
                            String packageName = MainActivity.this.getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                            int versionCode = packageInfo.versionCode;
                            UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    } else if (selectedId == R.id.radioRecover3) {
                        try {
                            String packageName = MainActivity.this.getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                            int versionCode = packageInfo.versionCode;
                            versionCode = versionCode - 1;
                            UtilCipher.versionRecoverFile(MainActivity.this, versionCode);

                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    }

                    init();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 処理なし
                }
            });
            // ビルダーからダイアログを生成
            AlertDialog dialog = builder.create();
            // ダイアログの表示
            dialog.show();

            // The option dialog closes as soon as the confirmation appears, so choosing No leaves
            // no dialog open.
            mDialog.dismiss();
        }
    };

    // ***********************************************
    // マーク選択ダイアログボタン クリック リスナー
    // ***********************************************
    private View.OnClickListener markClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Makes the pressed button's slot active, loads that slot's saved position, moves the
            // bullet on the buttons, and opens the picker on that position; the pick comes back
            // through execMark with kind NUM_MARK.
            if (v == mButtonMark) {
                mMarkMode = 1;
                mMarkPos = mMarkPos1;
            } else {
                mMarkMode = 2;
                mMarkPos = mMarkPos2;
            }
            setMarkButtonText();
            DialogMark dia = new DialogMark(MainActivity.this, mMarkPos, NUM_MARK);
            dia.show();
        }
    };

    // ***********************************************
    // マーク選択ダイアログ listItemClickListener
    // ***********************************************
    private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Shows the picked image and turns its resource id back into a position with
            // FuncApp.getImagePos, while mMarkId takes the mThumbIds entry at the same list
            // position.
            mMarkSample.setImageResource(Integer.valueOf(FuncApp.mImageList.get(position)));

            mMarkPos = FuncApp.getImagePos(Integer.valueOf(FuncApp.mImageList.get(position)));

            mMarkId = SelectMarkAdapter.mThumbIds[position];
            mDialog.dismiss();

        }

    };

    // ***********************************************
    // マークボタン クリック リスナー
    // ***********************************************
    private View.OnClickListener removeMarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Persists both slot positions, reloads FuncApp so they are read back from
            // preferences, and leaves mark mode. onBackPressed calls this with a null view; v is
            // never read here.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("mMarkPos", mMarkPos1);
            editor.putInt("mMarkPos2", mMarkPos2);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            mMode = false;
            LinearLayout marklayout = (LinearLayout) findViewById(R.id.marklayout);
            marklayout.removeAllViews();
        }
    };

    // ***********************************************
    // Password Setting okPassSettingDialogClickListener
    // ***********************************************
    private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tags hold the entered passwords while the text may only show ***. Matching
            // entries are stored as password_key, so two empty entries store an empty password and
            // passwordInputClick then stops asking; a mismatch shows a warning and leaves the
            // dialog open.
            String strpass = mBtnPass.getTag().toString();
            String strrepass = mBtnRepass.getTag().toString();
            if (strpass.equals(strrepass)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("password_key", mBtnPass.getTag().toString());
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                mDialog.dismiss();
            } else {

                // アラートダイアログのビルダーを生成
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getText(R.string.passwordsettingtitle));
                builder.setMessage(R.string.passwordconfirm);
                // ビルダーからダイアログを生成
                AlertDialog dialog = builder.create();
                // ダイアログの表示
                dialog.show();
            }
        }
    };

    // ***********************************************
    // cancelDialogクリック リスナー
    // ***********************************************
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pickers write FuncApp directly: drop what they picked.
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            mDialog.dismiss();
        }
    };

    // ***********************************************
    // 数字クリック リスナー
    // ***********************************************
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button opens DialogCalc preloaded with its current value and a kind code;
            // execCalc writes the result back to the same button, and the OK listeners read the
            // button texts. The temperature entry starts from the selected record's value when it
            // is numeric, otherwise empty.
            if (v == mBtnTemp) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                String tmp = "";
                if (UtilString.checkNum(mSeleHand.getTaion())) {
                    tmp = df.format(Float.valueOf(mSeleHand.getTaion()));
                }
                String unittext = getText(R.string.temperature).toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, NUM_TEMP, true, unittext);
                diacaluc.show();
            }
            if (v == mBtnBasePeriod) {// 基礎周期
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, NUM_PERIOD);
                diacaluc.show();
            }
            if (v == mBtnBasenumberofdays) {// 基礎日数
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, NUM_NUMBEROFDAYS);
                diacaluc.show();
            }
            if (v == mBtnBasehairan) {// 基礎排卵日数
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, NUM_HAIRAN);
                diacaluc.show();
            }
            if (v == mBtnPillsu) {// 放置数USE
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, NUM_PILLSU);
                diacaluc.show();
            }
            if (v == mBtnPlacebo) {// 放置数
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, NUM_PLACEBO);
                diacaluc.show();
            }
            // Password entries start empty each time with setEmpty on; execCalc keeps the entry in
            // the button tag.
            if (v == mBtnPass) {// Password
                String unittext = getText(R.string.password).toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, "", NUM_PASS, false,
                        unittext);
                diacaluc.setEmpty(true);
                diacaluc.show();
            }
            if (v == mBtnRepass) {// RePassword
                String unittext = getText(R.string.password).toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, "", NUM_REPASS, false,
                        unittext);
                diacaluc.setEmpty(true);
                diacaluc.show();
            }
        }
    };

    // ***********************************************
    // updownクリック リスナー
    // ***********************************************
    private View.OnClickListener updownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            updownFoot();
        }
    };

    // ***********************************************
    // clearクリック リスナー
    // ***********************************************
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Button button = (Button) v;
            // Clearing empties only the button and the working FuncApp field; the stored
            // preference changes when OK commits it, and Cancel reloads FuncApp to bring the old
            // value back.
            if (v == mBtnJikanClear) {
                mBtnJikan.setText("");
                FuncApp.mBaseInputtime = "";
            }
            if (v == mBtnJikanPillClear) {
                mBtnJikanPill.setText("");
                FuncApp.mPillInputtime = "";
            }
            if (v == mBtnHidukeClear) {
                mBtnHiduke.setText("");
                FuncApp.mPillStartday = "";
            }
        }
    };

    // ***********************************************
    // 日付クリック リスナー
    // ***********************************************
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Button seleView = (Button) v;
            // カレンダー編集ボタンが押下された時

            // カレンダーを生成
            Calendar cal = Calendar.getInstance();
            // The picker starts at the saved pill start date; if parsing throws or gives null,
            // today is used.
            try {
                cal = UtilString.toCalendar(FuncApp.mPillStartday, cal);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            if (cal == null) {
                cal = Calendar.getInstance();
            }
            // 現在の年月日・時・分を取得
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // 日付選択時のイベントを登録
            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String tmp;
                    // Builds a zero-padded year-month-day string: the last four characters of
                    // "0000" plus the year turn year 7 into 0007, and the month index from the
                    // picker is raised by one, so index 0 becomes 01.
                    tmp = "0000" + String.valueOf(year);
                    String yearstr = tmp.substring(tmp.length() - 4);
                    tmp = "00" + String.valueOf(monthOfYear + 1);
                    String yearmonth = yearstr + "-" + tmp.substring(tmp.length() - 2);
                    tmp = "00" + String.valueOf(dayOfMonth);
                    FuncApp.mPillStartday = yearmonth + "-" + tmp.substring(tmp.length() - 2);

                    // The button shows the date in the app's display format, while
                    // FuncApp.mPillStartday keeps the padded string until OK stores it.
                    mTmpcal = UtilString.toCalendar(FuncApp.mPillStartday, mTmpcal);
                    seleView.setText(RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()));
                }
            };

            // 日付選択ダイアログを生成
            DatePickerDialog datedialog = new DatePickerDialog(MainActivity.this, listener, year, month, day);

            datedialog.onCreatePanelView(year);
            datedialog.onCreatePanelView(month);
            datedialog.onCreatePanelView(day);
            datedialog.show();

        }
    };

    // ***********************************************
    // 時間クリック リスナー
    // ***********************************************
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Timeボタンが押下された時

            // カレンダーを生成
            Calendar calendar = Calendar.getInstance();

            // 現在の時・分を取得
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String tmptime = "";
            // The picker opens at the stored time of the pressed button when it splits into two
            // parts at ':', otherwise at the current time.
            if (v == mBtnJikan) {
                tmptime = FuncApp.mBaseInputtime;
            } else if (v == mBtnJikanPill) {
                tmptime = FuncApp.mPillInputtime;
            }
            if (tmptime.equals("") == false) {
                String[] array = tmptime.split(":");
                if (array.length == 2) {
                    hour = Integer.valueOf(array[0]);
                    minute = Integer.valueOf(array[1]);
                }
            }
            // 時刻選択時のイベントを登録
            TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    // Both times are kept as padded hour:minute in 24-hour form; only the button
                    // text follows the 12 or 24 hour setting.
                    if (v == mBtnJikan) {
                        FuncApp.mBaseInputtime =
                                UtilString.pad(hourOfDay) + ":"
                                        + UtilString.pad(minute);
                        mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime, mIs24Hours));

                    } else if (v == mBtnJikanPill) {
                        FuncApp.mPillInputtime =
                                UtilString.pad(hourOfDay) + ":"
                                        + UtilString.pad(minute);
                        mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime, mIs24Hours));
                    }
                }
            };
            // 時刻選択ダイアログを生成
            TimePickerDialog timedialog = new TimePickerDialog(MainActivity.this, listener, hour, minute,
                    mIs24Hours);
            timedialog.show();
        }
    };

    // ***********************************************
    // hukisokuクリック リスナー
    // ***********************************************
    private View.OnClickListener checkHukisokuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only vibrates; the check state is read when OK is pressed.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    };

    // ***********************************************
    // okBaseDialogClickListener
    // ***********************************************
    private View.OnClickListener okBaseDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Cycle length, period length and ovulation day are stored as the button texts, so
            // they keep whatever execCalc put there. After the commit FuncApp is reloaded and init
            // repaints, because setCalenColor reads the cycle values from FuncApp.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("baseperiod_key", mBtnBasePeriod.getText().toString());
            editor.putString("basenumberofdays_key", mBtnBasenumberofdays.getText().toString());
            editor.putString("basehairan_key", mBtnBasehairan.getText().toString());
            if (mChkHukisoku.isChecked()) {
                editor.putBoolean("hukisoku_key", true);
            } else {
                editor.putBoolean("hukisoku_key", false);
            }
            editor.putString("baseInputtime", FuncApp.mBaseInputtime);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            init();
            mDialog.dismiss();
        }
    };

    // ***********************************************
    // okPillDialogClickListener
    // ***********************************************
    private View.OnClickListener okPillDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            // Commits the pill sheet settings; unchecking pill use also switches the pill display
            // off. setAlarm re-arms the reminder before init repaints the calendar.
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("mPillday", mBtnPillsu.getText().toString());
            editor.putString("mPillnotday", mBtnPlacebo.getText().toString());
            editor.putString("mPillStartday", FuncApp.mPillStartday);
            editor.putString("mPillInputtime", FuncApp.mPillInputtime);
            if (mCheckBoxUsepill.isChecked()) {
                editor.putBoolean("mIsUsePill", true);
            } else {
                editor.putBoolean("mIsUsePill", false);
                editor.putBoolean("mIsPill", false);
            }

            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            setAlarm();
            init();
            mDialog.dismiss();
        }
    };

	/**
	 * When true, closing the last help image opens the help page.
	 */
	private boolean mIsHelpHtml = false;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Startup order matters: preferences are loaded into FuncApp before anything reads
		// settings, the database is test-opened and restored on failure before the DAOs are
		// created, and the cells are collected before any redraw; the first paint happens later
		// through onResume and init.
		super.onCreate(savedInstanceState);
		//無題のウインドウ(No title bar)の設定
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before this call; the platform refuses window features
		// requested after the content is set.
		setContentView(R.layout.main);

		UtilEtcCmn.checkPermission(this);
		UtilEtc.isMountedExSD();

		//アプリ用ディレクトリの作成
		File file = new File(APPDIR);
		// All file constants point into APPDIR, so the folder is created up front.
		if(!file.exists()){
			file.mkdirs();
		}

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// 0 means no earlier launch stored its version code; this drives the first-run block
		// below.
		int versionCode = sharedPreferences.getInt("oldversioncode_key", 0);

		// SharedPreferencesをfuncappに取り込む
		FuncApp.getSharedPreferences(sharedPreferences, this);

		//■■広告
		new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();
		// Ads are set up with the FREE string resource and a fresh FuncApp instance.
		AdsViewCmn.setAds(this, getText(R.string.FREE).toString(), new FuncApp());

		// ---------------------------------------------------------------
		// データベースバックアップからの復旧
		// ---------------------------------------------------------------
        UtilEtc.verupBackup(this);

		// A writable open makes the database get created or upgraded now. If that throws, mIsErr
		// blocks the backups in onStop and onDestroy and the data is restored through
		// UtilCipher.recoverBeforFile.
		try {
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			SQLiteDatabase db =  helper.getWritableDatabase();
			db.close();
			helper.close();
		} catch (Exception e) {
			//データベースを開けない場合は復旧を試みる
			mIsErr = true;

			UtilCipher.recoverBeforFile(this);
		}


        try {
        	// Deletes sound.exec from the app's private files; any exception is ignored.
        	deleteFile("sound.exec");
        } catch (Exception e) {
        	;
        }

		// The DAOs are created after the open check and any restore above.
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		mIconhistoryDao = new IconhistoryDao(this);
        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);

		mViewcal1 = findViewById(R.id.calender1);
		mViewcal2 = findViewById(R.id.celender2);

		// The first layout starts as current; setData swaps mViewNow on every move except INICAL.
		mViewNow = mViewcal1;

		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

        // Each layout has its own week, icon-set and pill buttons, wired to the same listeners.
        btnWeek1 = (ImageView)mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);

		btnWeek2 = (ImageView)mViewcal2.findViewById(R.id.BtnWeek);
		btnWeek2.setOnClickListener(weekClickListener);

		btnIconset1 = (ImageView)mViewcal1.findViewById(R.id.BtnIconset);
		btnIconset1.setOnClickListener(iconsetClickListener);

		btnIconset2 = (ImageView)mViewcal2.findViewById(R.id.BtnIconset);
		btnIconset2.setOnClickListener(iconsetClickListener);

		btnPill1 = (ImageView)mViewcal1.findViewById(R.id.BtnPill);
		btnPill1.setOnClickListener(pillClickListener);

		btnPill2 = (ImageView)mViewcal2.findViewById(R.id.BtnPill);
		btnPill2.setOnClickListener(pillClickListener);

		mButtonToday = (Button)findViewById(R.id.BtnToday);
		mButtonToday.setOnClickListener(moveClickListener);

		mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
        // Click, long click and touch together give single steps plus auto-repeat; see the touch
        // listeners.
        mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
        mBtnPrevDay.setOnTouchListener(prevdayTouchListener);


		mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
        mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
        mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		Button BtnGraph = (Button)findViewById(R.id.BtnGraph);
		BtnGraph.setOnClickListener(graphClickListener);

		mBtnList = (Button)findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);

        mBtnTemp = (Button)findViewById(R.id.BtnTemp);
        mBtnTemp.setOnClickListener(numberClickListener);

        mBtnUpdown = (ImageView)findViewById(R.id.BtnUpdown);
        mBtnUpdown.setOnClickListener(updownClickListener);

		mImgPillchange = (ImageView)findViewById(R.id.imgpillchange);
		mImgPillchange.setOnClickListener(pillChangeClickListener);

		mImgsetting = (ImageView)findViewById(R.id.imgsetting);
		mImgsetting.setOnClickListener(imageMenuClickListener);

        mBtnSetting = (Button)findViewById(R.id.BtnSetting);
        mBtnSetting.setOnClickListener(imageMenuClickListener);

		mTxttodotitle = (TextView)findViewById(R.id.txttodotitle);
        mLinearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);

		mTextviewMemo = (TextView)findViewById(R.id.TextviewMemo);
		// Tapping the summary text opens the diary for the selected day.
		mTextviewMemo.setOnClickListener(newClickListener);
		setTextSize(mTextviewMemo);

		mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		mHelpview = (LinearLayout)findViewById(R.id.helpview);
		mHeadhelpview = (LinearLayout)findViewById(R.id.headhelpview);
		mNexthelpview = (LinearLayout)findViewById(R.id.nexthelpview);
		// The help overlay starts hidden; showFirst or the help icon shows it.
		mHelpview.setVisibility(View.GONE);
		mHelpview.setOnTouchListener(helpTouchListener);
		mHeadhelpview.setOnTouchListener(helpTouchListener);
		mNexthelpview.setOnTouchListener(helpTouchListener);
		mHelpviewCount = 0;

		// 選択日の変数
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// Today's date is captured once here and used for every later today comparison.
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;


		// 環境設定関係の描画
		editPreference();

		// ---------------
		// 日付セルの取得
		// ---------------
		for(int nLayout = 0; nLayout < 2; nLayout++){
			// For both layouts each cell container is looked up by its id and its calcell TextView
			// kept in cells. Each TextView gets flipperTouchListener, so taps and flicks on a cell
			// go through one handler, plus calenLongClickListener.
			for (int x = 0; x < mCellsId.length; x++) {
				for (int y = 0; y < mCellsId[x].length; y++) {

					// ルート取得
					View vTmp = null;
					if(nLayout == 0){
						vTmp = mViewcal1.findViewById(mCellsId[x][y]);
					} else {
						vTmp = mViewcal2.findViewById(mCellsId[x][y]);
					}

					TextView cel = (TextView) vTmp.findViewById(R.id.calcell);
					calviews[nLayout][x][y] = vTmp;
					cells[nLayout][x][y] = cel;
					cells[nLayout][x][y].setOnTouchListener(flipperTouchListener);
					cells[nLayout][x][y].setOnLongClickListener(calenLongClickListener);
					cells[nLayout][x][y].setText("");
					cells[nLayout][x][y].setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
					cells[nLayout][x][y].setTextColor(FuncApp.mFontNoColor);

					// In portrait, two specific intTotal values get fixed top and bottom padding
					// of 0 or 3; other values keep the layout's padding.
					if(mConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
						if (this.intTotal == 560) {
							this.cells[nLayout][x][y].setPadding(this.cells[nLayout][x][y].getPaddingLeft() ,  0 ,  this.cells[nLayout][x][y].getPaddingRight() ,  0);
						} else if(this.intTotal == 800){
							this.cells[nLayout][x][y].setPadding(this.cells[nLayout][x][y].getPaddingLeft() ,  3 ,  this.cells[nLayout][x][y].getPaddingRight() ,  3);
						}
					}

				}
			}
		}


		// ---------------
		// スタンバイ
		// ---------------
        UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);

		// ---------------
		// 初回起動時の処理
		// ---------------
		if(versionCode <= 0){

		    // First run: a before-file in APPDIR, or one copied there from the private files
		    // folder, means earlier data can be restored, so the user is asked; otherwise the help
		    // intro is shown.
		    boolean isRecover = false;

		    if(UtilFile.existsFile(APPDIR + "LADYCALENP.db-BEF")){
		        isRecover = true;
		    } else {
		          UtilFileCmn.copyFile(getFilesDir() + "/LADYCALENP.db-BEF", APPDIR + "LADYCALENP.db-BEF");
		          UtilFileCmn.copyFile(getFilesDir() + "/LADYCALENP.db-PREF", APPDIR + "LADYCALENP.db-PREF");
		          if(UtilFile.existsFile(APPDIR + "LADYCALENP.db-BEF")){
		              isRecover = true;
		          }
		    }

			if(!isRecover){
				showFirst();
			} else {
				//バックアップがあれば復旧を確認する
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.recovery);
				builder.setMessage(R.string.recoveryreinstall);
				builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {

				    	UtilCipher.recoverBeforFile(MainActivity.this);

						init();
				    }
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    }
				});
				builder.create().show();
			}
		}

		try{
		    int oldVersionCode = versionCode;
		    // From here versionCode holds the installed version code, while oldVersionCode
		    // keeps the saved one. The alarm is re-armed only on an upgrade. A first install has a
		    // saved value of 0, so it skips the alarm.
		    versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
		    //バージョンアップ時のアラーム処理
		    if(oldVersionCode != versionCode && oldVersionCode > 0){
		        // アラーム設定
		        setAlarm();
		    }

		    //バージョンコードを保存
			//SharedPreferencesに保存する準備として、Editorを取得
			SharedPreferences.Editor editor = sharedPreferences.edit();
			//保存する値をセット
			editor.putInt("oldversioncode_key", versionCode);
			// Stored on every launch, so the next launch finds a nonzero saved code and skips the
			// first-run block.
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
		    Log.e(this.getClass().getName(), "package can not be found");
		}


		// カレンダーファイル読み込み
		// カレンダーファイル保存
		if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
			// The do-while(false) block works as a breakable section: a missing URI or path ends
			// it with mNextfilename still empty.
			mNextfilename = "";

			do {
				if(getIntent().getData() == null || getIntent().getData().getPath() == null){
					break;
				}

				Log.v("aaa", getIntent().getData().getScheme());

				// A file URI is used in place. A content URI is copied into ZIPDIR under a fixed
				// name, replacing any earlier copy, in 1 KB chunks until read returns -1; any
				// failure empties mNextfilename so no restore is offered.
				if (getIntent().getData().getScheme().equals("file")) {
					mNextfilename = getIntent().getData().getPath();
				} else if (getIntent().getScheme().equals("content")) {
					try {
						// カレンダーファイル名
						mNextfilename = ZIPDIR + "atache";
						// ファイルを削除
						UtilFile.deleteFile(mNextfilename);

						// URI の ContentProvider から読み込み用に InputStream を取得
						InputStream in = getContentResolver().openInputStream(getIntent().getData());
						// 書き込み用の ファイル を作成
						File outFile = new File(mNextfilename);

						FileOutputStream out = null;
						byte[] buf = new byte[1024];
						int len;
						try {
						    out = new FileOutputStream(outFile);
						    // InputStream から読み込んで FileOutputStream に 書き込んで ファイルを作成
						    while ((len = in.read(buf)) >= 0) {
						    	out.write(buf, 0, len);
						    }
						} finally {
						    if (out != null) {
						        out.close();
						    }
						in.close();
						}
					} catch (Exception e) {
						mNextfilename = "";
						Log.e("DEBUGTAG", "Exception", e);
					}
				}

			} while(false);

			// A non-empty name means there is something to restore; NetRecoverTask starts only
			// after the user confirms.
			if(!mNextfilename.equals("")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.netrecover);
				builder.setMessage(R.string.msgnetrecover);
				builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {

	            		mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
	            		mTaskNetrecover.execute();

				    }
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    }
				});
				builder.create().show();
			}
		}


        //バックアップの処理
		UtilNetCmn.mustBackupCmn(MainActivity.this, "LADYCALENP.db", ZIPDIR, APPDIR, "ladycalenp", "info.androidx.ladycalenpf");

		// パスワード入力
		passwordInputClick();

		ErrorReporter.bugreport(this);

	}


    public void setAlarm(){
        //アラーム指定日、ＴＯＤＯを設定
        Intent intent = new Intent(this, TodoReceiver.class);
        intent.setType("1");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 現在時刻で発火させる
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Cancelling first removes any alarm already set with a matching intent.
        am.cancel(sender);

        // From API 23, setExactAndAllowWhileIdle lets the alarm fire while the device is idle in
        // Doze; older versions use set.
        if (Build.VERSION.SDK_INT >= 23) {
            // 6.0以上
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        } else {
            // 6.0未満
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

    }

    /**
     * Cancels the import and export tasks when leaving the screen.
     */
    @Override
	public void onPause() {
        //　タスクの実行をキャンセル
        if (mTask != null && !mTask.isCancelled()) {
        	mTask.cancel(true);
        }

        //　タスクの実行をキャンセル
        if (mTaskw != null && !mTaskw.isCancelled()) {
        	mTaskw.cancel(true);
        }

        // 保存
        super.onPause();
		editPreference();
	}


    @Override
    public void onUserLeaveHint(){
       // Marks a departure the user chose, such as the home button; onResume then asks for the
       // password again, and onActivityResult clears the flag so returning from this app's own
       // screens does not.
       super.onUserLeaveHint();
       mIsHomeBtn = true;
   }


	@Override
	public void onResume() {

	    super.onResume();

		// init is guarded so a failure while repainting is logged instead of ending onResume.
		try{
		    init();
		} catch(Exception e){
	        Log.e("error -- ", e.toString(), e);
		}

        // The flag is cleared after use, so a later resume without a home press skips the prompt.
        if(mIsHomeBtn){
			// ---------------
			// パスワード入力
			// ---------------
	        passwordInputClick();
        }
        mIsHomeBtn = false;

	}

	/**
	 * Applies the background colors, makes the list area open the diary, handles notification
	 * extras, and repaints the current month in place through setData(INICAL).
	 */
	public void init(){
		//背景色の設定
		LinearLayout layout = (LinearLayout)findViewById(R.id.rootview);
		layout.setBackgroundColor(FuncApp.mCalenderbackcolor);

		LinearLayout layoutList = (LinearLayout)findViewById(R.id.LayoutListView);
		layoutList.setBackgroundColor(FuncApp.mCalenderlistbackcolor);
		layoutList.setOnClickListener(newClickListener);

		// フォントサイズ変更
        setTextSize(mTxttodotitle);

		if(mSeleHand == null){
			mSeleHand = new Lady();
		}

		Bundle bundle = getIntent().getExtras();
		// getIntent returns the launching intent, so its extras are read again on every resume.
		// Any extras cancel the app's notifications, and the boolean under "0" moves the selection
		// to today.
		if(bundle != null) {

			try {
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				bundle.getInt("2");
	            manager.cancelAll();

	        	Boolean isToday = Boolean.valueOf(bundle.getBoolean("0"));
	        	if(isToday){
	        		year = Calendar.getInstance().get(Calendar.YEAR);
	        		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	        		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	        	}

			} catch(Exception e){
		        Log.e(this.getClass().getName(), "NotificationManager can not");
			}

		}


		// データ取得
		setData(INICAL);

	}

	public void showFirst(){
		helpDisplay();
	}

	/**
	 * 次の画像へ
	 */
	private void helpDisplay(){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Any country other than JP gets the English help images.
		boolean isEnglish = this.getResources().getConfiguration().locale.getCountry().equals("JP") ? false : true;
		// Each call shows the next of six images while mHelpviewCount counts from 0 to 6; the call
		// after the sixth image hides the overlay, resets the count and opens the help page when
		// mIsHelpHtml is set. Starting from 0, seven calls run the whole sequence.
		if(mHelpviewCount == 0){
			mHelpviewCount++;
			mHelpview.setVisibility(View.VISIBLE);
			if(!isEnglish){
				mHelpview.setBackgroundResource(R.drawable.help1);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help1_eng);
			}
		} else if(mHelpviewCount == 1){
			mHelpviewCount++;
			if(!isEnglish){
				mHelpview.setBackgroundResource(R.drawable.help2);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help2_eng);
			}
		} else if(mHelpviewCount == 2){
			mHelpviewCount++;
			if(!isEnglish){
				mHelpview.setBackgroundResource(R.drawable.help3);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help3_eng);
			}
		} else if(mHelpviewCount == 3){
			mHelpviewCount++;
			if(!isEnglish){
				mHelpview.setBackgroundResource(R.drawable.help4);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help4_eng);
			}
		} else if(mHelpviewCount == 4){
			mHelpviewCount++;
			if(!isEnglish){
				mHelpview.setBackgroundResource(R.drawable.help5);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help5_eng);
			}

		} else if(mHelpviewCount == 5){
			mHelpviewCount++;
			if(!isEnglish){
				mHelpview.setBackgroundResource(R.drawable.help6);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help6_eng);
			}
		} else {
			mHelpview.setBackgroundResource(0);
			mHelpview.setVisibility(View.GONE);
			mHelpviewCount = 0;
			if(mIsHelpHtml){

				UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

				//ヘルプ画面を開くイベントを作成
				  Uri uri = Uri.parse(getText(R.string.helpurl).toString());
				  startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
	}

	/**
	 * DAO for the day memo records that hold each date's marks.
	 */
	private DayMemoDao mDayMemoDao;

	/**
	 * Moves the selection one day back. The selected cell is found in the current layout by its
	 * text, and the cell before it wraps from column 0 to column 6 of the row above. A blank cell
	 * there means the selection was the 1st, so the previous month is shown and its last day,
	 * found by scanning from the bottom right, is selected.
	 */
	private void prevdayClick(View view){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		boolean hitflg = false;
		TextView prevtxt = null;

		// find the selected cell; a blank previous cell means the previous month is shown
		for (int row=0; row < mCellsId.length; row++){
			for (int cell=0; cell < mCellsId[row].length; cell++){

				TextView tv;
				if (mViewNow == mViewcal1){
					tv = cells[0][row][cell];
				}else{
					tv = cells[1][row][cell];
				}

				// Matching by text works because each day number appears once in a grid and the
				// selected cell is never blank.
				if (mSeleCalone.getText().toString().equals(tv.getText().toString())){


					int prev = cell -1;
					int prevRow = row;

					if (prev < 0){
						prevRow = prevRow - 1;
						if (prevRow < 0){
							prevRow = mCellsId.length-1 ;
						}
						prev = mCellsId[row].length -1;
					}

					if (mViewNow == mViewcal1){
						prevtxt = cells[0][prevRow][prev];
					}else{
						prevtxt = cells[1][prevRow][prev];
					}

					// A blank previous cell means the selected cell is the 1st of the month.
					if ( prevtxt.getText().equals("") ){

						// day is set to 1, a number every month has, before setData reads it for
						// the redraw.
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();

						// last day of the newly shown month
						outloop2:
						for (int row2=mCellsId.length-1; row2 >= 0; row2--){
							for (int cell2=mCellsId[row2].length-1; cell2 >= 0; cell2--){

								TextView tv2;
								// setData has switched mViewNow, so this scan reads the newly
								// shown layout.
								if (mViewNow == mViewcal1){
									tv2 = cells[0][row2][cell2];
								}else{
									tv2 = cells[1][row2][cell2];
								}
								if (!tv2.getText().toString().equals("")){
									day = Integer.valueOf(tv2.getText().toString());
									prevtxt = tv2;
									hitflg = true;
									break outloop2;
								}
							}
						}

					}else{
						hitflg = true;
					}
					break;
				}

			}
			if (hitflg){
				break;
			}
		}

		// prevtxt stays null if no cell's text matches the selected cell.
		if (prevtxt != null){
			// Stepping passes false, so moving by buttons never toggles a pill record.
			onClickText(prevtxt, false);
		}

	}

	/**
	 * Moves the selection one day forward the same way; a blank next cell means the selection was
	 * the last day, so the next month is shown and its first non-blank cell is selected.
	 */
	private void nextdayClick(View view){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		boolean hitflg = false;
		TextView nexttxt = null;

		// find the selected cell; a blank next cell means the next month is shown
			for (int row=0; row < mCellsId.length; row++){
				for (int cell=0; cell < mCellsId[row].length; cell++){

					TextView tv;
					if (mViewNow == mViewcal1){
						tv = cells[0][row][cell];
					}else{
						tv = cells[1][row][cell];
					}

					if (mSeleCalone.getText().toString().equals(tv.getText().toString())){


						int next = cell +1;
						int nextRow = row;

						// Past column 6 the next cell is column 0 of the row below, wrapping to
						// the top row after the last.
						if ( next >= mCellsId[row].length){
							nextRow = nextRow + 1;
							if ( nextRow >= mCellsId.length){
								nextRow = 0;
							}
							next = 0;
						}

						if (mViewNow == mViewcal1){
							nexttxt = cells[0][nextRow][next];
						}else{
							nexttxt = cells[1][nextRow][next];
						}

						// A blank next cell means the selection was the month's last day.
						if ( nexttxt.getText().equals("") ){

							// day is set to 1 before setData reads it for the new month.
							day = 1;
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(NEXTCAL);
							mFlipper.showNext();

							// first day of the newly shown month
							outloop2:
							for (int row2=0; row2 < mCellsId.length; row2++){
								for (int cell2=0; cell2 < mCellsId[row2].length; cell2++){

									TextView tv2;
									// mViewNow now points at the newly shown layout, filled by
									// setData.
									if (mViewNow == mViewcal1){
										tv2 = cells[0][row2][cell2];
									}else{
										tv2 = cells[1][row2][cell2];
									}

									if ( !tv2.getText().toString().equals("") ){
										nexttxt = tv2;
										hitflg = true;
										break outloop2;
									}
								}

							}

						}else{
							hitflg = true;
						}
						break;
					}

				}
				if (hitflg){
					break;
				}
			}

		if (nexttxt != null){
			onClickText(nexttxt, false);
		}

	}

	/**
	 * Styles one day cell and reports whether it became the selection. Text color follows the
	 * column code (0 Sunday color, 6 Saturday color) and holidays override it with the Sunday
	 * color; marks come from the month's memo list. With header true and the cell's day equal to
	 * this.day, the cell becomes mSeleCalone, the title shows its date and holiday name, and in
	 * mark mode the active mark is toggled and saved. Returns true for the selected cell; a blank
	 * date only resets the color.
	 */
	public boolean setToday(TextView tv, String hiduke , int year , int month , int day , int cell
							,boolean header , boolean today){

		RelativeLayout rootv = (RelativeLayout)tv.getParent() ;
		boolean ret = false;
		if (hiduke != null && !hiduke.equals("") ){
			try{
				tv.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

				switch(cell){
					case 0:
				  		tv.setTextColor(FuncApp.mFontSunColor);
					break;
					case 6:
						tv.setTextColor(FuncApp.mFontSatColor);
						break;
					default:
						tv.setTextColor(FuncApp.mFontNoColor);

						// In pill mode, a weekday cell whose date has a recorded pill gets
						// OPENPILLCOLOR text; the today argument carries that pill state from the
						// callers.
						if (FuncApp.mIsPill && today){
							tv.setTextColor(OPENPILLCOLOR );
						}
						break;
				}

				DayMemo memo;
				if (mDayMemolist != null){
					for (DayMemo m : mDayMemolist){
						memo = m;
						if (memo.getHiduke().equals(hiduke)){
							setMark(tv, memo);

							break;
						}
					}
				}

				if (mHolidayList != null){
					for (Holiday h : mHolidayList){
						if ( h.getHiduke().equals(hiduke)){
							tv.setTextColor(FuncApp.mFontSunColor);
						}
					}
				}

				// The today argument is replaced here by the real today test, so it only affects
				// the pill text color above.
				if (mTodaYear == year && mTodaMonth == month
					&& mTodaDay == day)
				{
					if (!FuncApp.mIsPill){
						rootv.setBackgroundColor(getResources().getColor(R.color.todayback));
					}
					today = true;

				}else{
					today = false;
				}

				// Only the cell of the selected day takes this path.
				if (header && day == this.day){

					RecodeDateTime.setFormat(this);
					Calendar cal = UtilString.toCalendar(year, month, day , mTmpcal)  ;
					mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(
							cal.getTimeInMillis()));
					String sukuname = Syukujitu.getSyukuName(this, hiduke);
					if (!sukuname.equals("")){
						mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + sukuname );

					}
					tv.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
					if (today){
						tv.setTextColor(FuncApp.mTodayColor);
					}else{
						tv.setTextColor(FuncApp.mTodayColor);
					}

					// prevdayClick and nextdayClick start from this cell, and onClickText repaints
					// it as unselected before selecting another.
					mSeleCalone = tv;

					ret = true;


					// Mark mode toggles the active mark on this date's memo: no mark sets it, the
					// same mark clears it, a different one replaces it. Slot 1 compares by markid,
					// or by the resource id in mark for memos with no markid; slot 2 compares
					// mark2id.
					if (mMode){

						memo = new DayMemo();
						List<DayMemo> memolist = mDayMemoDao.list("hiduke = ?"
								, new String[] {hiduke}, "hiduke");
						//検索して更新
						DayMemo savemem = null;
						if (memolist.size() > 0){

							savemem = memolist.get(0);
							if ( mMarkMode == 1){
								if (savemem.getMark().equals("") ){
									savemem.setMark(String.valueOf(mMarkId));
									savemem.setMarkid(String.valueOf(this.mMarkPos));
								}else{
									if (savemem.getMarkid().equals("")){
										if (savemem.getMark().equals(String.valueOf(mMarkId))){
											savemem.setMark("");
											savemem.setMarkid("");
										}else{
											savemem.setMark(String.valueOf(mMarkId));
											savemem.setMarkid(String.valueOf(this.mMarkPos));
										}
									}else{
										if (savemem.getMarkid().equals(String.valueOf(this.mMarkPos))){
											savemem.setMark("");
											savemem.setMarkid("");
										}else{
											savemem.setMark(String.valueOf(mMarkId));
											savemem.setMarkid(String.valueOf(this.mMarkPos));
										}
									}
								}

							}else{

								if (savemem.getMark2id().equals("") ){
									savemem.setMark2id(String.valueOf(this.mMarkPos));
								}else{
									if (savemem.getMark2id().equals(String.valueOf(this.mMarkPos))){
										savemem.setMark2id("");
									}else{
										savemem.setMark2id(String.valueOf(this.mMarkPos));
									}
								}
							}

							// A memo with neither mark nor mark2id left is deleted instead of
							// saved, and setMark below then receives null and clears the images.
							if (savemem.getMark().equals("") && savemem.getMark2id().equals("") ){
								// no mark left: remove the record
								Log.v("daymemo delete" , savemem.getHiduke());
								mDayMemoDao.delete(savemem);
								savemem = null;
							}else{
								savemem =  mDayMemoDao.save(savemem);
								// Each stamp records the mark's use time in the icon history.
								saveHistory(this.mMarkPos);
							}

						}else{

							memo.setHiduke(hiduke);
							if ( mMarkMode == 1){
								memo.setMark(String.valueOf(mMarkId));
								memo.setMarkid(String.valueOf(this.mMarkPos));
							}else{
								memo.setMark2(String.valueOf(mMarkId));
								memo.setMark2id(String.valueOf(this.mMarkPos));
							}

							savemem =  mDayMemoDao.save(memo);
							saveHistory(this.mMarkPos);
						}

						// reload the memos of the displayed month
						String srt = UtilString.dateformat(this.year, this.month, 1);
						// The month's memo list is reloaded so later repaints of other cells see
						// this change.
						mTmpcal.set(this.year, this.month-1, 1);
						int dayofmax = mTmpcal.getActualMaximum(Calendar.DATE);
						String end = UtilString.dateformat(this.year, this.month, dayofmax);
						String where = "(hiduke >= ?";
						where += " and hiduke <= ?)";

						String[] args = {srt , end};
						mDayMemolist = mDayMemoDao.list(where, args, "hiduke");

						setMark(tv, savemem);

						ret = true;
					}

				}

			}catch (Exception ex){
				Log.v("aaa" , ex.toString());
			}
		}else{
			tv.setTextColor(FuncApp.mFontNoColor);
		}

		return ret;
	}

	/**
	 * Clears both mark images of a cell, then draws them from a memo: mark holds a raw drawable id
	 * when markid is empty, otherwise markid and mark2id are positions in
	 * SelectMarkAdapter.mThumbIds. A negative position draws nothing, and a non-numeric or
	 * out-of-range value is caught and logged with the images left cleared.
	 */
	private void setMark(TextView tv, DayMemo memo){

		try{
			ImageView mark2 = (ImageView)((View)tv.getParent()).findViewById(R.id.calcellimg2) ;
			ImageView mark3 = (ImageView)((View)tv.getParent()).findViewById(R.id.calcellimg3) ;

			mark2.setImageResource(0);
			mark3.setImageResource(0);

			if (memo != null){
				if (!memo.getMark().equals("") ){
					if (memo.getMarkid().equals("")){
						mark2.setImageResource(Integer.valueOf(memo.getMark()));
					}else{
						if (Integer.valueOf(memo.getMarkid()) >= 0){
							mark2.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(memo.getMarkid())]);
						}
					}

				}

				if (!memo.getMark2id().equals("") ){
					if (Integer.valueOf(memo.getMark2id()) >= 0){
						mark3.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(memo.getMark2id())]);
					}
				}
			}
		}catch (Exception ex){
			Log.v("aaa" , ex.toString());

		}

	}
    /**
     * Up to eight period start records, newest first, dated no later than the first day of the
     * month after next; setCalenColor averages their gaps when irregular cycles are on.
     */
    private List<Lady> mPreSeiriStartList; // 周期計算用、生理開始
    /**
     * At most one start or end record dated after the displayed month; when present, predicted
     * colors are dropped.
     */
    private List<Lady> mNextSeiriList;

    /**
     * Paints one cell from scratch: clears every decoration, returns early for a blank cell, draws
     * the record icons and temperature, works out whether the date lies in a pregnancy, computes
     * the cycle day and period colors, the ovulation marks, the pill sheet state and medicine
     * icon, and finally hands the cell to setToday. calcFields calls it up to three times per
     * cell, and since each call starts by clearing, the last call decides what shows.
     */
    public void setCalenColor(TextView tv ,final String hiduke,
                               Lady tmplady,
                               int year,
                               int month,
                               int day,
                               int dayofweek,
                               int weekOfMonth,
                               int actualMaxDay,
                               int week) {

        TagBean tagBean = new TagBean();


        View viewtag = (View)tv.getParent();
        RelativeLayout ralay = (RelativeLayout)viewtag;
        ralay.setBackgroundResource(R.drawable.oneback);


        ImageView mark = (ImageView) viewtag.findViewById(R.id.calcellimg);
        TextView mtv = (TextView)viewtag.findViewById(R.id.calcellimgrt);
        ImageView markm = (ImageView) viewtag.findViewById(R.id.calcellimgmt);

        TextView caltv = (TextView) viewtag.findViewById(R.id.calcelllt);
        TextView calrb = (TextView) viewtag.findViewById(R.id.calcellrb);
        ImageView mark2 = (ImageView) viewtag.findViewById(R.id.calcellimg2);

        // The overlay views are looked up inside the cell; when the layout lacks the left-top
        // label these resets are skipped.
        if(caltv != null){
            caltv.setText("");
            caltv.setBackgroundColor(Color.TRANSPARENT);
            calrb.setText("");
         mtv.setText("");
        mtv.setBackgroundColor(Color.TRANSPARENT);
        markm.setImageResource(0);
        }
        if(mBolOneDayDone){
            mark.setImageResource(R.drawable.checka);
        }else{
            mark.setImageResource(0);
        }
        if(mark2 != null){
            mark2.setImageResource(0);
            ImageView mark3 = (ImageView) viewtag.findViewById(R.id.calcellimg3);
            mark3.setImageResource(0);
        }

        tv.setBackgroundResource(0);

        tv.setTag(tagBean);

        // hiduke is null for grid positions outside the month; those cells get mNoColor and
        // nothing else.
        if(hiduke != null){
            tv.setBackgroundColor(FuncApp.mNoTodoColor);
        } else {

            tv.setBackgroundColor(FuncApp.mNoColor);
            return;
        }

        if(tmplady != null){
            // A record object without a row id gets the expected-day icon chosen by mYoteiIcon: 0
            // to 4 select one of five drawables, any other value the first one.
            if(tmplady.getRowid() == null){
                int koumoku = FuncApp.mYoteiIcon;
                int setMark = 0;
                switch(koumoku){
                    case 0:
                        setMark = R.drawable.mark;
                        break;
                    case 1:
                        setMark = R.drawable.mark3;
                        break;
                    case 2:
                        setMark = R.drawable.mark1;
                        break;
                    case 3:
                        setMark = R.drawable.mark10;
                        break;
                    case 4:
                        setMark = R.drawable.mark4;
                        break;
                    default:
                        setMark = R.drawable.mark;
                        break;

                }

                mark.setImageResource(setMark);
            }

        }


        if(tmplady != null){
            // A heart replaces that icon when the sex field is Y, and a numeric temperature other
            // than 0 is shown in the bottom-right label.
            if(tmplady.getSex().equals("Y")){
                mark.setImageResource(R.drawable.heart);
            }

            if(UtilString.checkNum(tmplady.getTaion())) {
                if(Float.valueOf(tmplady.getTaion()) == 0f){
                    calrb.setText("");
                }else {
                    calrb.setText(df.format(Float.valueOf(tmplady.getTaion())));
                }
            }else{
                calrb.setText("");
            }
        }

        // 妊娠を計算
        long juliusday = UtilString.getJuliusGetL(year, month, day);
        // This method reads differenceDays(a, b) as a minus b in days: a record with 0 or below is
        // on or before the cell, above 0 after it. With mNinsinList oldest first, a date is in a
        // pregnancy when a Y record lies on or before it and either the following record is an N
        // on or after it, or the Y is the last record. Example: Y on day 10 and N on day 50 make
        // day 30 pregnant, since 10 - 30 is -20 and 50 - 30 is 20.
        boolean bolninsin = false;
        for(int i=0; i < mNinsinList.size(); i++){
            if(mNinsinList.get(i).getKnninsin().equals("Y")){
                long hizi = mNinsinList.get(i).getHidukeU();
                if(UtilString.differenceDays(hizi, juliusday) <= 0){
                    if(i+1 < mNinsinList.size()) {
                        if(mNinsinList.get(i+1).getKnninsin().equals("N")){
                            hizi = mNinsinList.get(i+1).getHidukeU();
                            if(UtilString.differenceDays(hizi, juliusday) >= 0){
                                bolninsin = true;
                                break;
                            }
                        }
                    }else{
                        bolninsin = true;
                        break;
                    }
                }
            }
        }


        // 妊娠以外　一番近い　終了が取得される
        Lady preninsinEnd = null;
        // Outside a pregnancy the latest N record strictly before the cell becomes preninsinEnd.
        // Recorded starts and ends are then walked newest first: a start on or after that N stops
        // the walk, and the first end before the cell also stops it, marking the cell as pregnancy
        // when that end is not later than the N, so no cycle colors are drawn.
        if(!bolninsin){
            for(int i=mNinsinList.size() - 1 ; i >= 0; i--){
                if(mNinsinList.get(i).getKnninsin().equals("N")){
                    long hizi = mNinsinList.get(i).getHidukeU();
                    int sabun = UtilString.differenceDays(hizi, juliusday);
                    if(sabun < 0){
                        preninsinEnd = mNinsinList.get(i);
                        for(int j=0; j < mPreSeiriList.size(); j++){
                            // 直前の妊娠の直後にStartがあったら
                            if(mPreSeiriList.get(j).getStart().equals("Y")
                                    && UtilString.differenceDays(
                                                mPreSeiriList.get(j).getHidukeU(),
                                                    mNinsinList.get(i).getHidukeU()) >= 0) {
                                break;
                            }
                            if(mPreSeiriList.get(j).getEnd().equals("Y")){
                                int sabunend = UtilString.differenceDays(
                                             mPreSeiriList.get(j).getHidukeU(), juliusday);
                                if(sabunend < 0){
                                    if(sabunend <= sabun) {
                                        bolninsin = true;
                                    }
                                    break;
                                }

                            }
                        }

                        break;

                    }


                }
            }
        }

        if(!bolninsin) {
            // 周期手続き
            if(FuncApp.mBaseHukisoku && mPreSeiriStartList.size() > 0){
                // Irregular mode averages the gaps between recent starts, newest first, keeping at
                // most five; the walk stops at the first start dated after the cell or before
                // preninsinEnd. With three or more, FuncApp.mCalcPeriod becomes the sum of gaps
                // over the count minus one, in whole days. Example: starts on days 90, 62 and 33
                // give gaps 28 and 29, so 57 / 2 = 28. This overwrites the shared static value
                // read below.
                long[] aryhukisoku = new long[mPreSeiriStartList.size()];
                int hukisokucnt = 0;
                for(int j=0; j < mPreSeiriStartList.size(); j++){
                    // 次の妊娠だったらブレイク
                    if(preninsinEnd != null) {
                        if (UtilString.differenceDays(
                                preninsinEnd.getHidukeU(), mPreSeiriStartList.get(j).getHidukeU())
                                > 0) {
                            break;
                        }
                    }

                    if(UtilString.differenceDays(mPreSeiriStartList.get(j).getHidukeU(), juliusday) > 0) {

                        break;
                    }
                    if(hukisokucnt >= 5){
                        break;
                    }
                    aryhukisoku[hukisokucnt] = mPreSeiriStartList.get(j).getHidukeU();
                    hukisokucnt++;
                }

                if(hukisokucnt >= 3){
                    int sabuncount = 0;

                    for(int i=0; i < aryhukisoku.length - 1; i++) {
                        // Slots past hukisokucnt hold 0, so this test limits the sum to filled
                        // neighbours.
                        if(aryhukisoku[i+1] > 0){
                            int sabuni = UtilString.differenceDays(aryhukisoku[i], aryhukisoku[i + 1]);
                            sabuncount += sabuni;
                        }
                    }
                    FuncApp.mCalcPeriod = sabuncount / (hukisokucnt-1);
                }
            }

            // 次のマークを計算
            int shukanday = FuncApp.mCalcNumberofdays;

            // bolnextmark true means a start or end is recorded after the displayed month, or,
            // from the loop below, after the cell; predicted coloring is then dropped.
            boolean bolnextmark = false;
            if(mNextSeiriList.size() > 0){
                bolnextmark = true;
            }else {
                for(int i=mNextSeiriList.size() - 1; i >= 0; i--){
                    long sabun = UtilString.differenceDays(
                            mNextSeiriList.get(i).getHidukeU(), juliusday);
                    if(sabun > 0){
                        bolnextmark = true;
                    }
                }
            }
                // cycleday is the 1-based cycle day shown in the left-top label.
                int cycleday = 0;

                // 最新・過去の生理を取得
                Lady lastlady = null; // 生理開始
                int cellcolor = 0; // セルの背景色

                Lady seiriend = null; // 終了日
                Lady nextlady = null; // 次の生理開始

                // mPreSeiriList is newest first, so this loop runs oldest to newest. Records on or
                // before the cell leave lastlady as the latest such start, and a record on the
                // cell's own date sets the recorded color; the first start after the cell becomes
                // nextlady and ends the loop. Each start's end is the oldest end record 1 to 20
                // days after it.
                if(mPreSeiriList.size() > 0){
                    for(int i=mPreSeiriList.size() - 1; i >= 0; i--){
                        int sabun = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(), juliusday);
                        if(sabun <= 0){
                            if(sabun == 0){
                                cellcolor = JISSAICOLOR;
                            }
                            if(mPreSeiriList.get(i).getStart().equals("Y")){
                                lastlady = mPreSeiriList.get(i);
                                // 実際の終わりの日を取得
                                seiriend = null;
                                for(int j=mPreSeiriList.size() - 1; j >= 0; j--){
                                    if(mPreSeiriList.get(j).getEnd().equals("Y")){
                                        int sabuna = UtilString.differenceDays(
                                                mPreSeiriList.get(j).getHidukeU(),
                                                        lastlady.getHidukeU());

                                        if(sabuna > 0 && sabuna <= 20){

                                            seiriend = mPreSeiriList.get(j);

                                            break;

                                        }
                                    }
                                }
                            }
                        }else{
                            bolnextmark = true;
                            if(mPreSeiriList.get(i).getStart().equals("Y")){
                                nextlady = mPreSeiriList.get(i);
                                break;
                            }
                        }
                    }
                }


            // 直前の妊娠終了より前の生理開始は使わない
            if(lastlady != null && preninsinEnd != null
                    && UtilString.differenceDays(preninsinEnd.getHidukeU(), lastlady.getHidukeU()) > 0){
                lastlady = null;
            }

            caltv.setTextColor(getResources().getColor(R.color.graytext));

            if(lastlady != null){
                    int cntt = UtilString.differenceDays(juliusday, lastlady.getHidukeU());
                    int cntm = 0;

                    if(seiriend != null){
                        cntm = UtilString.differenceDays(seiriend.getHidukeU(), juliusday);
                    }
                    // With nothing recorded after the cell and the period already ended, or no end
                    // known, the cycle day wraps by the cycle length, projecting later cycles;
                    // otherwise it counts straight from the last start. Example with a 28-day
                    // cycle: 40 days after a start whose end lies before the cell gives 40 % 28 +
                    // 1 = 13.
                    if(!bolnextmark && (seiriend == null || cntm < 0)) {
                        cycleday = (cntt % FuncApp.mCalcPeriod) + 1;
                    }else{
                        cycleday = cntt + 1;
                    }
                    caltv.setText(String.valueOf(cycleday));
                    // With a known end, days up to and including the end get the recorded color.
                    // After it, ysk counts full cycles since the start: 0 adds nothing, 1 is the
                    // second cycle handled by the rule below, 2 or more paint the first shukanday
                    // days of the wrapped cycle as predicted. Example: 28-day cycle, cell 30 days
                    // after the start gives cntt 30, ysk 1 and cycleday 3.
                    if(cntt >= 0){
                        // 終わりデータがあり、その終わりより過去の時は・・
                        if(seiriend != null){
                            int sabunend = UtilString.differenceDays(juliusday, seiriend.getHidukeU());
                            if(sabunend <= 0) {
                                cellcolor = JISSAICOLOR;
                            }else{
                                int ysk = cntt / FuncApp.mCalcPeriod;
                                if(ysk > 0){
                                    if(ysk == 1){// 2周目
                                        int sabuntoday = UtilString.
                                                differenceDays(UtilString.getJuliusGetL(mTodaYear, mTodaMonth, mTodaDay)
                                                                                                        , juliusday);

                                        if (cycleday >= 1) {
                                            if (cycleday <= shukanday) {
                                                // cellcolor briefly holds a day count here. It is
                                                // (today − cell date) + (cycle day − 1), and a
                                                // positive value means this cycle's expected start
                                                // is already before today. For example, a cell 2
                                                // days ago on cycle day 1 gives 2, so the late color
                                                // is used.
                                                cellcolor = sabuntoday  + cycleday -1;
                                                if(cellcolor > 0) {
                                                    cellcolor = OKUREYOTEICOLOR;
                                                }else{
                                                    cellcolor = YOTEICOLOR;
                                                }
                                            }
                                        }
                                    }else{// 3周目以降
                                        if (cycleday >= 1) {
                                            if (cycleday <= shukanday) {
                                                cellcolor = YOTEICOLOR;
                                            }
                                        }
                                    }
                                }


                            }
                        }else{// 終わり記述されていない時は
                            // Without an end record the start day itself gets the recorded color,
                            // and the first shukanday days of each wrapped cycle are predicted
                            // unless a recorded day already colored the cell.
                            if(hiduke.equals(lastlady.getHiduke())){
                                cellcolor = JISSAICOLOR;
                            }else{
                                if(cellcolor == 0) {
                                    if (cycleday >= 1) {
                                        if (cycleday <= shukanday) {
                                            cellcolor = YOTEICOLOR;
                                        }
                                    }
                                }
                            }
                        }
                    }
            }

            if(cellcolor != 0){

                // A recorded start or end on this date always shows the recorded color, a
                // predicted color is dropped when later data exists, and recorded days get the
                // on-color text.
                if (tmplady != null && (tmplady.getStart().equals("Y")
                            || tmplady.getEnd().equals("Y"))) {
                    cellcolor = JISSAICOLOR;
                }


                if(cellcolor == YOTEICOLOR){
                    if(bolnextmark){
                        cellcolor = 0;
                    }
                }

                if(cellcolor != 0){
                    caltv.setBackgroundColor(cellcolor);

                    if(cellcolor == JISSAICOLOR) {
                        caltv.setTextColor(getResources().getColor(R.color.btnoncolor));
                    }
                }
            }

            // 排卵日の表示
            if(lastlady != null && cellcolor == 0) {
                // Ovulation marks are drawn only where no period color was painted. A recorded
                // ovulation within 10 days takes over: the same day gets circle9, within 3 days
                // circle5, 4 to 10 days no mark, and the calculated day is skipped.
                int cnth = 0;
                boolean bolhairan = false;
                for(int i=0; i < mHairanList.size(); i++){
                    int sabun = UtilString.differenceDays(
                            mHairanList.get(i).getHidukeU(), juliusday);
                    if(Math.abs(sabun) <= 10){

                        cnth = sabun;
                        if(cnth == 0){
                            mtv.setBackgroundResource(R.drawable.circle9);
                        }else if(Math.abs(sabun) <= 3){
                            mtv.setBackgroundResource(R.drawable.circle5);
                        }
                        bolhairan = true;
                    }

                }
                if(!bolhairan) {


                    // Otherwise cnth is the days left until the next start, from the recorded next
                    // start or from the cycle length. With a 28-day cycle and mCalcHairan 14:
                    // cycle day 15 gives 28 - 15 + 1 = 14, the flower; cycle day 12 gives 17, 3
                    // away, a circle; cycle day 9 gives 20, 6 past, a circle only after the period
                    // end or when no end is known.
                    if (nextlady == null) {
                        cnth = FuncApp.mCalcPeriod - cycleday + 1;
                    } else {
                        cnth = UtilString.differenceDays(nextlady.getHidukeU(), juliusday);
                    }

                    if (cnth == FuncApp.mCalcHairan) {
                        mtv.setBackgroundResource(R.drawable.flower3);
                    } else if (Math.abs(FuncApp.mCalcHairan - cnth) <= 3) {
                        mtv.setBackgroundResource(R.drawable.circle5);
                    } else if(cnth > FuncApp.mCalcHairan
                            && cnth - FuncApp.mCalcHairan < 7){
                        if(seiriend != null){

                            if(UtilString.differenceDays(juliusday, seiriend.getHidukeU()) > 0) {
                                mtv.setBackgroundResource(R.drawable.circle5);
                            }
                        }else{

                            mtv.setBackgroundResource(R.drawable.circle5);
                        }
                    }

                }
            }
        }

        // Pill mode clears the ovulation and temperature labels and reuses the right-top label for
        // the pill sheet. getPillTaisyo gives the sheet day count and group: a positive count is
        // an active pill day, a negative one a placebo day shown without its sign, and 0 means no
        // sheet covers the date; the group picks PILLSHEET1 or PILLSHEET2.
        boolean bolpill = false;
        if(FuncApp.mIsPill) {
            mtv.setText("");
            calrb.setText("");
            mtv.setTextColor(getResources().getColor(R.color.graytext));
            mtv.setBackgroundDrawable(null);
            int[] pillTaisyo = FuncApp.getPillTaisyo(juliusday);
            int pilljisu = pillTaisyo[0];
            if(pilljisu != 0){
                // 背景色の実装
                int pillgrp = pillTaisyo[1];
                if(pillgrp ==  0){
                    mtv.setBackgroundColor(PILLSHEET1);
                }else{
                    mtv.setBackgroundColor(PILLSHEET2);
                }

                if(pilljisu > 0){

                    mtv.setText(pilljisu + "");
                }
                if(pilljisu < 0){

                    mtv.setText((pilljisu * -1) + "");
                }


            }

            // A recorded pill gives the closed background and sets bolpill, which setToday uses
            // for the text color; otherwise the background shows an open active day or a placebo
            // day.
            if (tmplady != null && tmplady.getPill().equals("Y")) {

                ralay.setBackgroundResource(R.drawable.zzpillclose);
                bolpill = true;
            } else {
                if (pilljisu != 0) {
                    if (pilljisu > 0) {

                        ralay.setBackgroundResource(R.drawable.zzpillopen);
                    } else if (pilljisu < 0) {
                        ralay.setBackgroundResource(R.drawable.zzpillnot);
                    }

                }
            }
        }

        if(FuncApp.mIsMedicineIcon
                && mNowtodoList.size() > 0){
            for(Todo tmptodo : mNowtodoList){
                if(tmptodo.getHiduke().equals(hiduke)){
                    markm.setImageResource(R.drawable.zzpill_small);
                    break;
                }
            }

        }

        // Pregnancy start (Y) and end (N) days get their own background on the day number.
        for (int i = 0; i < mNinsinList.size(); i++) {
            if(mNinsinList.get(i).getHiduke().equals(hiduke)){
                if(mNinsinList.get(i).getKnninsin().equals("Y")){
                    tv.setBackgroundResource(R.drawable.zzninsin);
                }
                if(mNinsinList.get(i).getKnninsin().equals("N")){
                    tv.setBackgroundResource(R.drawable.zzomedeto);
                }

            }
        }

        tagBean.setCalen(false);

        tv.setTag(tagBean);
        // week is the column's weekday code from calcFields; header true lets setToday select the
        // cell when it is the selected day.
        setToday(tv, hiduke, year, month, day, week, true, bolpill);


    }



    /**
     * Selects a tapped or stepped day. The old selection is first repainted as unselected, with
     * header false and its pill state from its record. The new cell then becomes mSeleCalone and
     * this.day; with longpress true, mark mode off and pill mode on, a date up to today inside a
     * pill sheet toggles its pill record. selectedTask rebuilds the summary and setToday draws the
     * selection, stamping a mark in mark mode.
     */
    public void onClickText(View v, boolean longpress) {


        TextView tv = (TextView)v;

        // テキストが空の時の対策
        if(tv.getText().toString().equals("")){
            // Blank grid positions belong to no date and are ignored.
            return;
        }
        if(mSeleCalone != null){
            try{

                // day is taken from the old cell's number so it is repainted as its own date of
                // the displayed month.
                day = Integer.parseInt(mSeleCalone.getText().toString());

                String dateformat = UtilString.dateformat(year, month, day);
                mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
                int week = mTmpcal.get(Calendar.DAY_OF_WEEK); // 1が日曜日

                Lady tmplady = new Lady();

                List<Lady> ladyList = mLadyDao.list("hiduke = ?"
                        , new String[]{dateformat}
                        , "hiduke,_id");
                boolean bolpill =  false;
                if(ladyList.size() > 0){
                    tmplady = ladyList.get(0);
                    if(tmplady.getPill().equals("Y")){
                        bolpill = true;
                    }
                }

                // Calendar's DAY_OF_WEEK counts Sunday as 1, so minus one gives the 0-based code
                // setToday expects.
                setToday(mSeleCalone, dateformat, year, month, day, week - 1, false, bolpill);

            }catch (Exception e){
                Log.v("aaa", e.toString());
            }
        }

        mSeleCalone = tv;

        day = Integer.parseInt(mSeleCalone.getText().toString());

        String dateformat = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
        int week = 0;
        try{
            week = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1; // 0が日曜日
        }catch (Exception e){
            Log.v("aaa", e.toString());
        }

        boolean bolpill = false;
        if(!mMode && longpress) {
            if (FuncApp.mIsPill) {
                long juliusday = UtilString.getJuliusGetL(year, month, day);
                // Comparing Julian day numbers: only today or earlier can be toggled; later dates
                // show the pillmirai message.
                if (UtilString.getJuliusGetL(mTodaYear, mTodaMonth, mTodaDay) >= juliusday) {
                    int tjisu = FuncApp.getPillTaisyo(juliusday)[0];
                    // A count of 0 means no pill sheet covers the date, answered with the pillkako
                    // message.
                    if(tjisu != 0) {
                        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                        bolpill = true;

                        RelativeLayout lay = (RelativeLayout) tv.getParent();

                        Lady tmplady = new Lady();

                        List<Lady> ladyList = mLadyDao.list("hiduke = ?"
                                , new String[]{dateformat}
                                , "hiduke,_id");

                        if (ladyList.size() > 0) {
                            tmplady = ladyList.get(0);
                        } else {
                            tmplady = new Lady();
                            tmplady.setHiduke(dateformat);

                        }

                        // Toggles the pill flag: Y becomes empty and the background returns to
                        // open or placebo by the sign of the count, empty becomes Y with the
                        // closed background. A date without a record gets a new one holding the
                        // date.
                        if (tmplady.getPill().equals("Y")) {
                            tmplady.setPill("");
                            if (tjisu < 0) {
                                lay.setBackgroundResource(R.drawable.zzpillnot);
                            } else {
                                lay.setBackgroundResource(R.drawable.zzpillopen);
                            }
                            bolpill = false;

                        } else {
                            tmplady.setPill("Y");

                            lay.setBackgroundResource(R.drawable.zzpillclose);
                        }


                        mLadyDao.save(tmplady);


                    }else{
                        Toast.makeText(getApplicationContext()
                                , getText(R.string.pillkako)
                                , Toast.LENGTH_LONG).show();

                    }
                }else{
                    Toast.makeText(getApplicationContext()
                            , getText(R.string.pillmirai)
                            , Toast.LENGTH_LONG).show();

                }

            }
        }

        // selectedTask runs with mSeleCalone and day already pointing at the new date.
        selectedTask();

        setToday(mSeleCalone, dateformat, year, month, day, week, true, bolpill);
        mBolcalenLong = false;
    }


    /**
     * Lays out and fills the current layout for this.year and this.month: finds where the 1st
     * falls and how long the month is, loads the month's records and the history used for
     * predictions, sizes columns, rows and cell overlays from the view size and font settings, and
     * paints all 42 cells.
     */
    private void calcFields() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(this.year, this.month - 1, 1);
        this.startDay = calendar.get(Calendar.DAY_OF_WEEK);

        // Adding a month and stepping back a day lands on the last day of this month.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        this.lastDate = calendar.get(Calendar.DAY_OF_MONTH);
        // startDay becomes the grid column of the 1st, shifted by the week-start setting:
        // (DAY_OF_WEEK - 1 + 7 - mStartweek_key) % 7. Example: a month whose 1st has DAY_OF_WEEK
        // 4, with mStartweek_key 1, gives (3 + 6) % 7 = 2, the third column.
        this.startDay = this.startDay - 1 + (7 - FuncApp.mStartweek_key);
        this.startDay = this.startDay % 7;

        // If reading the selected day back throws, day is set to the month's last day.
        mTmpcal = UtilString.toCalendar(this.year, this.month, this.day, mTmpcal);
        try {
            mTmpcal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            this.day = this.lastDate;
        }
        String monthFrom = UtilString.dateformat(this.year, this.month, 1);

        calendar.set(this.year, this.month - 1, 1);
        int actualMaxDay = calendar.getActualMaximum(Calendar.DATE);

        String monthTo = UtilString.dateformat(this.year, this.month, actualMaxDay);
        mHolidayList = mFuncApp.getHoliday(this, monthFrom, monthTo);

        String whereDayMemo = "(" + "hiduke >= ?" +
                " and " + "hiduke <= ?" + ")";
        String[] whereDayMemoArgs = {monthFrom, monthTo};
        String orderDayMemo = "hiduke";
        mDayMemolist = mDayMemoDao.list(whereDayMemo, whereDayMemoArgs, orderDayMemo);

        // First day of the month after next, wrapping past December: month 11 gives month 1 of the
        // next year. The history queries below include records up to this day.
        int nmonth = this.month + 2;
        int nyear = this.year;
        if (nmonth >= 13) {
            nyear++;
            nmonth -= 12;
        }

        String nextday = UtilString.dateformat(nyear, nmonth, 1);
        String wherePreSeiri = "hiduke <= '" + nextday + "'";
        String wherePreSeiri2 = wherePreSeiri + " AND (start = 'Y'";
        String wherePreSeiri3 = wherePreSeiri2 + " OR end = 'Y')";
        String orderPreSeiri = "hiduke DESC";
        // Latest ten start or end records up to that day, newest first; this depth is all the
        // history setCalenColor sees.
        mPreSeiriList = mLadyDao.listLimit(wherePreSeiri3, orderPreSeiri, 10);

        wherePreSeiri = "hiduke <= '" + nextday + "'";
        wherePreSeiri2 = wherePreSeiri + " AND start = 'Y'";
        orderPreSeiri = "hiduke DESC";
        mPreSeiriStartList = mLadyDao.listLimit(wherePreSeiri2, orderPreSeiri, 8);

        wherePreSeiri = "hiduke > '" + monthTo + "'";
        wherePreSeiri2 = wherePreSeiri + " AND (start = 'Y'";
        wherePreSeiri3 = wherePreSeiri2 + " OR end = 'Y')";
        orderPreSeiri = "hiduke";
        // Earliest start or end record after the displayed month's last day, at most one.
        mNextSeiriList = mLadyDao.listLimit(wherePreSeiri3, orderPreSeiri, 1);

        whereDayMemo = "knninsin <> ''";
        orderDayMemo = "hiduke";
        // All records with a pregnancy flag, oldest first, the order setCalenColor relies on when
        // pairing Y and N records.
        mNinsinList = mLadyDao.list(whereDayMemo, null, orderDayMemo);

        wherePreSeiri = "hiduke <= '" + nextday + "'";
        wherePreSeiri2 = wherePreSeiri + " AND knhairan = 'Y'";
        orderPreSeiri = "hiduke DESC";
        mHairanList = mLadyDao.listLimit(wherePreSeiri2, orderPreSeiri, 3);

        whereDayMemo = "("+"hiduke >= ?" +
                " and " + "hiduke <= ?"+")";
        whereDayMemoArgs = new String[]{monthFrom, monthTo};
        orderDayMemo = "hiduke,_id";
        // The month's records are loaded once and handed to getListSelecedAllTask per cell, so
        // painting 42 cells needs one query.
        List<Lady> monthLadyList = mLadyDao.list(whereDayMemo, whereDayMemoArgs, orderDayMemo);

        orderDayMemo = "sortno,title,_id";
        mMedicineList = mMedicineDao.list(null, null, orderDayMemo);

        whereDayMemo = "("+"hiduke >= ?" +
                " and " + "hiduke <= ?"+")";
        whereDayMemoArgs = new String[]{monthFrom, monthTo};
        orderDayMemo = "hiduke,_id";
        mTodoList = mTodoDao.list(whereDayMemo, whereDayMemoArgs, orderDayMemo);

        int[] widthsize = new int[]{0, 0, 0, 0, 0, 0, 0};
        int colCount = 7;
        int viewWH = this.mviewWidth;
        int colWidth;
        int rest;
        // In landscape only half the width is split: 1920 px gives half 960, colWidth 137 and rest
        // 1.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the grid takes half the width. Example: portrait 1080 px gives colWidth
            // 154 and rest 2.
            int half = viewWH * 1 / 2;
            colWidth = half / colCount;
            rest = half - colWidth * colCount;
        } else {
            colWidth = viewWH / colCount;
            rest = viewWH - colWidth * colCount;
        }

        // leftover pixels widen the first columns by one each
        for (int k = rest - 1; k >= 0; k--) {
            widthsize[k] = 1;
        }

        // Row height is the free height minus the ad area, times the size factor of mCalenderwide
        // (0 to 4 give 0.55, 0.65, 0.6, 0.45, 0.5), over six rows. Example: 1600 px free at 0.55
        // gives 146 px rows.
        double freeHeight = this.mviewHeight - ((LinearLayout) findViewById(R.id.ads)).getLayoutParams().height;
        double wi = 0.55;

        if (FuncApp.mCalenderwide == 0) {
            wi = 0.55;
        } else if (FuncApp.mCalenderwide == 1) {
            wi = 0.65;
        } else if (FuncApp.mCalenderwide == 2) {
            wi = 0.6;
        } else if (FuncApp.mCalenderwide == 3) {
            wi = 0.45;
        } else if (FuncApp.mCalenderwide == 4) {
            wi = 0.5;
        }
        int rowHeight = (int) (freeHeight * wi / 6.0);

        // The week button area spans two columns of the current layout.
        LinearLayout llweek = mViewNow.findViewById(R.id.linearlayoutweekbutton);
        llweek.setOnClickListener(weekClickListener);
        llweek.getLayoutParams().width = colWidth * 2;
        llweek.getLayoutParams().height = rowHeight;

        btnWeek1.getLayoutParams().width = colWidth;
        btnWeek2.getLayoutParams().width = colWidth;
        btnWeek1.getLayoutParams().height = rowHeight;
        btnWeek2.getLayoutParams().height = rowHeight;
        btnIconset1.getLayoutParams().width =colWidth;
        btnIconset1.getLayoutParams().height = rowHeight;
        btnIconset2.getLayoutParams().width = colWidth;
        btnIconset2.getLayoutParams().height = rowHeight;

        // The pill buttons are collapsed to zero size in both layouts.
        btnPill1.getLayoutParams().width = 0;
        btnPill1.getLayoutParams().height = 0;
        btnPill2.getLayoutParams().width = 0;
        btnPill2.getLayoutParams().height = 0;

        float taionsize = 0.0f;
        if (!FuncApp.mCalenfontsize.equals("1") && !FuncApp.mCalenfontsize.equals("2")) {
            if (FuncApp.mCalenfontsize.equals("4")) {
                if (mScaledDensity >= 1) {
                } else {
                }
            } else if (FuncApp.mCalenfontsize.equals("5")) {
                if (mScaledDensity >= 1) {
                } else {
                }
            }
        }

        // Scale for the temperature text: setting 1 gives 0.8, 2 gives 0.9, 4 gives 1.3 below
        // scaled density 1 or 1.1 otherwise, 5 gives 1.5 or 1.2, anything else 1.0.
        float number;
        if (FuncApp.mTaionfontsize.equals("1")) {
            number = 0.8f;
        } else if (FuncApp.mTaionfontsize.equals("2")) {
            number = 0.9f;
        } else {
            if (FuncApp.mTaionfontsize.equals("4")) {
                if (mScaledDensity < 1) {
                    number = 1.3f;
                } else {
                    number = 1.1f;
                }
            } else if (FuncApp.mTaionfontsize.equals("5")) {
                if (mScaledDensity < 1) {
                    number = 1.5f;
                } else {
                    number = 1.2f;
                }
            } else {
                number = 1.0f;
            }
        }

        // mTmpcal is pointed at the selected record's date, or at the selected date when no record
        // is held.
        Lady tmplady = mSeleHand;
        if (tmplady == null) {
            UtilString.toCalendar(UtilString.dateformat(this.year, this.month, this.day), mTmpcal);
        } else {
            UtilString.toCalendar(tmplady.getHiduke(), mTmpcal);
        }
        TextView keypress_textview;
        int i, j;
        int daycount = 0;
        int dayofweek = 0;
        int weekOfMonth = 0;
        for (i = 0; i < mCellsId.length; i++) {
            for (j = 0; j < mCellsId[i].length; j++) {
                mBolOneDayDone = false;
                int startWeek = FuncApp.mStartweek_key;
                // colm is the weekday code of column j once the week start is applied; it picks
                // the header name and colors and is passed on to setToday.
                int colm = (j + startWeek) % 7;
                TextView tv;
                if (mViewNow == mViewcal1) {
                    tv = cells[0][i][j];
                } else {
                    tv = cells[1][i][j];
                }

                // The first row also fills the seven weekday headers of the current layout, each
                // as wide as its column.
                if (i == 0) {
                    TextView createdTxt = new TextView(this);
                    switch (j) {
                        case 0:
                            createdTxt = mViewNow.findViewById(R.id.caltitle01);
                            break;
                        case 1:
                            createdTxt = mViewNow.findViewById(R.id.caltitle02);
                            break;
                        case 2:
                            createdTxt = mViewNow.findViewById(R.id.caltitle03);
                            break;
                        case 3:
                            createdTxt = mViewNow.findViewById(R.id.caltitle04);
                            break;
                        case 4:
                            createdTxt = mViewNow.findViewById(R.id.caltitle05);
                            break;
                        case 5:
                            createdTxt = mViewNow.findViewById(R.id.caltitle06);
                            break;
                        case 6:
                            createdTxt = mViewNow.findViewById(R.id.caltitle07);
                            break;
                        default:
                            break;
                    }
                    createdTxt.setText(getText(ConstApp.WEEKNANME[colm]));

                    switch (colm) {
                        case 0:
                            createdTxt.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
                            createdTxt.setTextColor(FuncApp.mFont_WeekTitleSunColor);
                            break;
                        case 6:
                            createdTxt.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
                            createdTxt.setTextColor(FuncApp.mFont_WeekTitleSatColor);
                            break;
                        default:
                            createdTxt.setBackgroundColor(FuncApp.mCalendertitlecolor);
                            createdTxt.setTextColor(FuncApp.mFont_WeekTitleColor);
                            break;
                    }

                    createdTxt.setWidth(widthsize[j] + colWidth);

                    setTextSize(createdTxt);
                }

                RelativeLayout relativeLayoutTmp = (RelativeLayout) tv.getParent();
                // Each cell is its column's width, including the extra pixel from rest, and
                // rowHeight tall.
                relativeLayoutTmp.getLayoutParams().width = widthsize[j] + colWidth;
                relativeLayoutTmp.getLayoutParams().height = rowHeight;

                relativeLayoutTmp.setBackgroundResource(R.drawable.oneback);

                keypress_textview = ((View) tv.getParent()).findViewById(R.id.calcell);
                setTextSize(keypress_textview);

                keypress_textview.setTextColor(Color.parseColor("#00000000"));

                keypress_textview.getLayoutParams().height = rowHeight;
                ImageView img;
                ImageView img2;
                TextView rt_text = ((View) tv.getParent()).findViewById(R.id.calcellimgrt);
                img = ((View) tv.getParent()).findViewById(R.id.calcellimgrm);
                img2 = ((View) tv.getParent()).findViewById(R.id.calcellimgmt);

                ImageView img3 = ((View) tv.getParent()).findViewById(R.id.calcellimg);
                ImageView img4 = ((View) tv.getParent()).findViewById(R.id.calcellimg2);
                ImageView img5 = ((View) tv.getParent()).findViewById(R.id.calcellimg3);

                TextView lt_text = ((View) tv.getParent()).findViewById(R.id.calcelllt);
                TextView rb_text = ((View) tv.getParent()).findViewById(R.id.calcellrb);

                ViewGroup.LayoutParams rtParams = rt_text.getLayoutParams();
                // Overlay sizes follow the row height: small icons and labels a third, the main
                // icon a half. Example: rowHeight 146 gives 48 px overlays, a 73 px icon and a 58
                // px left-top label.
                int w2 = rowHeight / 3;
                rtParams.height = w2;
                rt_text.getLayoutParams().width = w2;

                img.getLayoutParams().height = w2;
                img.getLayoutParams().width = w2;
                img2.getLayoutParams().height = w2;
                img2.getLayoutParams().width = w2;

                img3.getLayoutParams().height = rowHeight / 2;
                img4.getLayoutParams().height = w2;
                img5.getLayoutParams().height = w2;
                img3.getLayoutParams().width = rowHeight / 2;
                img4.getLayoutParams().width = w2;
                img5.getLayoutParams().width = w2;

                lt_text.getLayoutParams().height = w2;
                lt_text.getLayoutParams().width = (int) (rowHeight / 2.5);

                rb_text.getLayoutParams().height = w2;

                if (mIniTaionSize == 0) {
                    mIniTaionSize = rb_text.getTextSize();
                }

                // The temperature label takes the cell width minus the right-top label.
                rb_text.getLayoutParams().width = widthsize[j] + colWidth - w2;
                if (taionsize == 0) {
                    taionsize = mIniTaionSize * number;
                }
                rb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, taionsize);

                // Grid position p = i * 7 + j maps to day p - startDay + 1; positions before
                // startDay, or at startDay + lastDate and beyond, stay blank. Example: startDay 2
                // and a 30-day month give p 2 as day 1, p 31 as day 30, and p 32 blank.
                daycount = i * mCellsId[i].length + j - this.startDay + 1;
                if (0 > i * mCellsId[i].length + j - this.startDay
                        || 0 >= this.startDay + this.lastDate - (i * mCellsId[i].length + j)) {
                    MainActivity.this.setCalenColor(tv, null, null, 0, 0, 0, 0, 0, 0, 0);
                    tv.setText("");

                } else {
                    String key = UtilString.dateformat(this.year, this.month, daycount);
                    // dayofweek follows the day of the week (1 to 7), starting from the 1st's
                    // weekday. Stepping past Saturday (7) wraps it to Sunday and moves weekOfMonth,
                    // the week of the month, on by one.
                    if (dayofweek == 0) {
                        dayofweek = calendar.get(Calendar.DAY_OF_WEEK);

                    } else {
                        dayofweek++;
                        if (dayofweek > 7) {
                            weekOfMonth++;
                            dayofweek = 1;
                        }
                    }
                    if (weekOfMonth == 0) {
                        weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                    }
                    tv.setText(String.valueOf(daycount));
                    MainActivity.this.setCalenColor(tv, key, null, this.year, this.month, daycount, 0, 0, 0, colm);
                    List<Lady> list =
                            getListSelecedAllTask(daycount, false, monthLadyList);
                    if (list.size() > 0) {

                        MainActivity.this.setCalenColor(
                                tv, key, list.get(0), this.year, this.month, daycount, dayofweek, weekOfMonth, actualMaxDay, colm);
                    } else {
                        MainActivity.this.setCalenColor(
                                tv, key, null, this.year, this.month, daycount, dayofweek, weekOfMonth, actualMaxDay, colm);

                    }
                }

            }
        }
    }

    /**
     * Upserts the icon history for a mark position: the first entry with that markid, or a new
     * one, gets the current time and is saved.
     */
    private void saveHistory(int markpos) {
        String id = String.valueOf(markpos);
        Iconhistory iconhistory = new Iconhistory();

        String whereMark = "markid = ?";
        String[] idMarks = {id};
        String orderMark = "hidukei";
        List<Iconhistory> list = mIconhistoryDao.list(whereMark, idMarks, orderMark);

        if (list.size() > 0) {
            iconhistory = list.get(0);
        } else {
            iconhistory.setMarkid(id);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        iconhistory.setHidukei(cal.getTimeInMillis());
        mIconhistoryDao.save(iconhistory);
    }


    /**
     * Redraws the calendar for a move code. mMode is off for the duration, so the two selectedTask
     * calls and every setToday inside calcFields never stamp marks. Any code but INICAL switches
     * mViewNow to the other layout before the date changes, so the hidden layout is the one
     * filled.
     */
    public void setData(int no) {
        mModeTmp = mMode;
        mMode = false;
        selectedTask();
        if (no != INICAL) {
            if (mViewNow == mViewcal1) {
                mViewNow = mViewcal2;
            } else {
                mViewNow = mViewcal1;
            }
        }

        // NEXTCALNUM and PREVCALNUM keep the month and change only the year.
        if (no == NEXTCALNUM) {
            this.year++;
        }
        if (no == PREVCALNUM) {
            this.year--;
        }
        // Month steps wrap across the year: 12 plus one becomes January of the next year, and 1
        // minus one becomes December of the previous year.
        if (no == NEXTCAL) {
            this.month++;
            if (this.month >= 13) {
                this.year++;
                this.month = 1;
            }
        }
        if (no == PREVCAL) {
            this.month--;
            if (this.month <= 0) {
                this.year--;
                this.month = 12;
            }
        }
        String date = null;
        TextView tv1 = findViewById(R.id.txtyear);
        mTmpcal = UtilString.toCalendar(this.year, this.month, 1, mTmpcal);

        // Outside JP the title is the full month name and year in US format; in JP it is the month
        // number with 月 followed by the year.
        if (!getResources().getConfiguration().locale.getCountry().equals("JP")) {
            date = new SimpleDateFormat("MMMM yyyy", Locale.US).format(mTmpcal.getTime());
        } else {
            date =
                    new SimpleDateFormat("M", getResources().getConfiguration().locale).format(mTmpcal.getTime()) + "月"
                            + " " + new SimpleDateFormat("yyyy", getResources().getConfiguration().locale).format(
                            mTmpcal.getTime());
        }
        tv1.setText(date);
        tv1.setTextColor(FuncApp.mCalendertitle_Fontcolor);
        setTextSize(tv1);

        // calcFields reloads the month data that selectedTask reads, so selectedTask runs again
        // afterwards on the fresh data.
        calcFields();
        selectedTask();
        mMode = mModeTmp;
    }

    private List<Lady> getListSelecedAllTask(int dayno, boolean weekpar, List<Lady> list) {
        List<Lady> tmpList = new ArrayList<>();
        mNowtodoList = new ArrayList<>();
        String day_ = UtilString.dateformat(this.year, this.month, dayno);

        mTmpcal = UtilString.toCalendar(this.year, this.month, dayno, mTmpcal);
        int dayofweek = 0;
        int weekOfMonth = 0;
        try {
            dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        } catch (Exception e) {
            mTmpcal.set(this.year, this.month - 1, 1);
            this.day = (mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayno = (this.day);
            day_ = UtilString.dateformat(this.year, this.month, dayno);
            mTmpcal.set(this.year, this.month - 1, this.day);
            dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        }

        mTmpcal = UtilString.toCalendar(this.year, this.month, dayno, mTmpcal);
        int thisYear = this.year;
        int thisMonth = this.month;
        int lastDate = mTmpcal.getActualMaximum(Calendar.DATE);
        if (list == null) {
            String whereLady = "hiduke = ?";
            String[] whereLadyArgs = {day_};
            String orderLady = "hiduke,_id";
            list = mLadyDao.list(whereLady, whereLadyArgs, orderLady);
        }


        mBolOneDayDone = true;
        for (int i = 0; i < list.size(); i++) {
            Lady s = list.get(i);
            if (CalenUtil.chkCalen(s, thisYear, thisMonth, dayno, dayofweek, weekOfMonth, lastDate)) {
                tmpList.add(list.get(i));
            }

        }

        mBolOneDayDone = false;

        if (mMedicineList != null) {
            for (Medicine sMedicine : mMedicineList) {
                if (MedicineUtil.chkCalen(sMedicine, thisYear, thisMonth, dayno, dayofweek, weekOfMonth, lastDate)) {
                    Todo newtodo = new Todo();
                    newtodo.setIdmedicine(sMedicine.getRowid());
                    newtodo.setHiduke(day_);
                    newtodo.setMedicine(sMedicine);

                    boolean bolnew = true;
                    if (mTodoList != null) {
                        for (Todo sTodo : mTodoList) {
                            if (sTodo.getHiduke().equals(day_)) {
                                if (sTodo.getIdmedicine().equals(sMedicine.getRowid())) {
                                    bolnew = false;
                                    sTodo.setMedicine(sMedicine);
                                    mNowtodoList.add(sTodo);
                                }
                            }
                        }
                    }

                    if (bolnew) {
                        mNowtodoList.add(newtodo);
                    }
                }
            }
        }
        if (mTodoList != null) {
            for (Todo sTodo : mTodoList) {
                if (sTodo.getHiduke().equals(day_)) {
                    boolean bolMedi = false;
                    if (mMedicineList != null) {
                        for (Medicine sMedicine : mMedicineList) {
                            if (sTodo.getIdmedicine().equals(sMedicine.getRowid())) {
                                bolMedi = true;
                                break;
                            }
                        }
                    }

                    if (bolMedi == false) {
                        String strcheck =
                                sTodo.getChecka() + sTodo.getCheckb() + sTodo.getCheckc() + sTodo.getCheckd();

                        if (!strcheck.equals("")) {
                            mNowtodoList.add(sTodo);
                        }
                    }
                }
            }
        }
        return tmpList;
    }

    //受胎確定
    private List<Lady> mNinsinList;
    /** 前周期 */
    private List<Lady> mPreSeiriList; // 生理予測用
    //主服用医薬品関連
	/** 服用期間中 */
    private List<Todo> mNowtodoList;

	/** 選択データ */
	private Lady mSeleHand;

	/** データベース */
	private LadyDao mLadyDao;
    // ポップアップメニュー
	private int selectitem = 0;
	/**
	 * リストア タスク
	 */
	private FileReqTask mTask;

    /**
     * 選択された日の情報を表示します。
     */
    public void selectedTask() {

        // Rebuilds the summary under the calendar for the selected day: reloads mSeleHand, adds
        // the pregnancy week count from FuncApp.getSeiri, then the day's flags, texts, mood,
        // symptoms, health check, pill and medicines as HTML. With nothing to show, the new-entry
        // prompt appears.
        int[] counts = null;
        // A null list makes getListSelecedAllTask query the day directly; it also rebuilds
        // mNowtodoList for the medicine part below.
        List<Lady> ladylist = getListSelecedAllTask(day, true, null);
        if (ladylist.size() > 0) {
            mSeleHand = ladylist.get(0);
        } else {
            mSeleHand = new Lady();
        }
        //周期日数を計算する
        String syuukikannmsg="";
        if (mNinsinList!=null && mNinsinList.size()>0){
            counts = FuncApp.getSeiri(year, month, day, mPreSeiriStartList, mNextSeiriList, mPreSeiriList, mNinsinList, mHairanList);
            // A negative counts[5] means days into a pregnancy. Example: -45 gives 45 days, 45 / 7
            // = 6 weeks and 45 % 28 % 7 = 3 days.
            if (counts[5]<0){
                counts[5]=Math.abs(counts[5]);
                int syuukikan = counts[5] / 7;
                if (syuukikan > 0) {
                    syuukikannmsg=" " + String.valueOf(syuukikan) + getText(R.string.weeksm);
                }
                int days = (counts[5] % 28) % 7;
                if (days > 0) {
                    syuukikannmsg=syuukikannmsg + " " + String.valueOf(days) + getText(R.string.days);
                }
                syuukikannmsg = getText(R.string.ninsinfrom) + " " + syuukikannmsg;
            }
        }

        String sliststr="";

		//情報があれば表示します。
		if (mSeleHand.getRowid()==null){
            // With no saved record, only the pregnancy line or the prompt is shown.
            if (!syuukikannmsg.equals("")){
                sliststr=syuukikannmsg+"<br>";
                mTextviewMemo.setText(FuncApp.getFromHtml(this, sliststr));
            }else{
			    mTextviewMemo.setText(getText(R.string.newmsg));
			    sliststr="";
			}
		}else {
            String instr="";

			//メッセージ表示用
			//内容/気分/自覚症状/体調チェック/2行目
			String msgcontent = mSeleHand.getContent();

            // Multi-line content becomes HTML line breaks; single-line content is kept as it is.
            if (!mSeleHand.getContent().equals("") && mSeleHand.getContent().split("\n").length > 1) {
                msgcontent = mSeleHand.getContent().replaceAll("\n", "<br>");
            }
            String msgkibun = outKibunString(mSeleHand);
			String msgissy = outSyojyo(mSeleHand,this);
			String msghcheck = outHcheck(mSeleHand,this);
			String msgcontent2 = mSeleHand.getContent2();

            // instr gathers the flag fields only so the test below can see whether anything is
            // set.
            instr+=mSeleHand.getKnhairan()+mSeleHand.getKnninsin()+syuukikannmsg;

            if (!syuukikannmsg.equals("")){
                sliststr+=syuukikannmsg+ "<br>";
            }
            if (mSeleHand.getKnhairan().equals("Y")){
                sliststr+=getText(R.string.hairan)+ "<br>";
            }
            if (mSeleHand.getKnninsin().equals("Y")){
                sliststr+=getText(R.string.ninsinstart)+ "<br>";
            }
            if (mSeleHand.getKnninsin().equals("N")){
                sliststr+=getText(R.string.ninsinend)+ "<br>";
            }

			// Each filled field adds one bullet line with its label.
			if (!msgcontent.equals("")){
				sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.content)+":"+msgcontent+ "<br>";
			}
			if (!msgkibun.equals("")){
				sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.kibun)+":"+msgkibun+ "<br>";
			}
			if (!msgissy.equals("")){
				sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.syojyo)+":"+msgissy+ "<br>";
			}
			if (!msghcheck.equals("")){
				sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.hcheck)+":"+msghcheck+ "<br>";
			}
			// With the line-break setting on, the diary starts on its own line and keeps its line
			// breaks.
			if (FuncApp.mIsMsgkaigyo){
				msgcontent2="<br>"+msgcontent2.replaceAll("\n", "<br>");
			}

			if (!mSeleHand.getContent2().equals("")){
				sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.diary)+":"+msgcontent2+ "<br>";
			}
            //ピルの服用
            String pill = mSeleHand.getPill();

            // The summary is shown when any field is filled; otherwise the prompt replaces it and
            // sliststr is emptied so the medicine part starts fresh.
            if (pill.equals("Y")) {
                sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.pill)+ "<br>";
            }

			//何か項目があったら、表示する。
			if (!(instr+msgcontent+msgkibun+msgissy+msghcheck+mSeleHand.getContent2()+pill).equals("")){
		         mTextviewMemo.setText(FuncApp.getFromHtml(this, sliststr));
                }else{
					mTextviewMemo.setText(getText(R.string.newmsg));
					sliststr="";
			}
        }

        //主服用医薬品がある場合
        if (mNowtodoList.size()>0){
            String date = UtilString.dateformat(year, month, day);

            String medicineStr = FuncApp.getMedicineString(this,mNowtodoList,date);

            if (!medicineStr.equals("")){
                // Medicines are appended to the summary, or shown alone when the day had no saved
                // record and no pregnancy line.
                if (mSeleHand.getRowid()==null && syuukikannmsg.equals("")){
                    sliststr="<img src=\"zzpink_dot\">"+getText(R.string.medicine)+ "<br>"+medicineStr+ "<br>";
                }else{
                    sliststr=sliststr+"<img src=\"zzpink_dot\">"+getText(R.string.medicine)+ "<br>"+medicineStr+ "<br>";
                }

                try {
                    mTextviewMemo.setText(FuncApp.getFromHtml(this, sliststr));
                }catch (Exception e){
                }
            }
        }
    }


    /**
     * 体調チェックの組み立て
     */
    public static String outHcheck(Lady aLady,Context pcon) {
        // Builds the health-check text of a record: blood pressure, one or two weights and body
        // fat rates, fat mass as weight times rate over 100, and the flags of the pipe-separated
        // hcheck field. Example: 50 kg at 24 % gives 12 kg. Each item ends with two non-breaking
        // spaces, and newlines become spaces.
        String ketuatumsg = "";
        String weight2msg = "";
        String bodyfatper2msg = "";
        String issymsg = "";
        String tabodyfat = "";
        String df_msgtabody = "";
        DecimalFormat df = new DecimalFormat("##,###.##");
        if (!aLady.getKetuatu1().equals("")) {
                ketuatumsg =pcon.getText(R.string.ketuatu)+":"+
                        aLady.getKetuatu1() + " / " + aLady.getKetuatu2() + "&nbsp;&nbsp;";
        }

        if (!(aLady.getWeight() + aLady.getWeight2()).equals("")) {
            weight2msg += pcon.getText(R.string.weight2)+":"+aLady.getWeight();
            if (!aLady.getWeight2().equals("")) {
                weight2msg += " , " + aLady.getWeight2();
            }
            weight2msg += "&nbsp;&nbsp;";
        }

        if (!(aLady.getBodyfatper() + aLady.getBodyfatper2()).equals("")) {
            bodyfatper2msg += pcon.getText(R.string.bodyfatper)+":"+aLady.getBodyfatper();
            if (!aLady.getBodyfatper2().equals("")) {
                bodyfatper2msg += " , " + aLady.getBodyfatper2();
            }
            bodyfatper2msg += "&nbsp;&nbsp;";
        }


        if (!(aLady.getWeight().equals("")) && !aLady.getBodyfatper().equals("")) {
            float weight = 0;
            if (UtilString.checkNum(aLady.getWeight())){
                weight = Float.valueOf(aLady.getWeight());
            }
            float bodyfatper = 0;
            if (UtilString.checkNum(aLady.getBodyfatper())){
                bodyfatper = Float.valueOf(aLady.getBodyfatper());
            }
            df_msgtabody = df.format(weight * bodyfatper / 100);
        }

        if (!(aLady.getWeight2().equals("")) && !aLady.getBodyfatper2().equals("")) {
            float weight2 = 0;
            if (UtilString.checkNum(aLady.getWeight2())){
                weight2 = Float.valueOf(aLady.getWeight2());
            }
            float bodyfatper2 = 0;
            if (UtilString.checkNum(aLady.getBodyfatper2())){
                bodyfatper2 = Float.valueOf(aLady.getBodyfatper2());
            }
            // The second fat mass is appended only when the first one was computed.
            if (!df_msgtabody.equals("")){
                df_msgtabody += " , "+df.format(weight2 * bodyfatper2 / 100);
            }
        }

        if (!df_msgtabody.equals("")){
            tabodyfat = pcon.getText(R.string.tabodyfat)+":"+df_msgtabody;
            tabodyfat += "&nbsp;&nbsp;";
        }

        // split takes a regular expression, so the pipe is escaped; slot 1 holds a level 1 to 3,
        // slots 0 and 2 to 14 are on when "1", and further slots are ignored.
        String[] hcheckhand = aLady.getHcheck().split("\\|");
        for (int i = 0; i < hcheckhand.length; i++) {
            if (i == 0) {
                if (hcheckhand[i].equals("1")){
                    issymsg += pcon.getText(R.string.hcheck1)+"&nbsp;&nbsp;";
                }
            } else if (i== 1) {
                issymsg += outSyojyoSub(hcheckhand[i], R.string.hcheck2, pcon);
            } else if (i== 2) {
                if (hcheckhand[i].equals("1")){
                    issymsg += pcon.getText(R.string.hcheck3)+"&nbsp;&nbsp;";
                }
            } else if (i== 3) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck4)+"&nbsp;&nbsp;";
                }
            } else if (i== 4) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck5)+"&nbsp;&nbsp;";
                }
            } else if (i== 5) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck6)+"&nbsp;&nbsp;";
                }
            } else  if (i== 6) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck7)+"&nbsp;&nbsp;";
                }
            } else  if (i== 7) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck8)+"&nbsp;&nbsp;";
                }
            } else  if (i== 8) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck9)+"&nbsp;&nbsp;";
                }
            } else  if (i== 9) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck10)+"&nbsp;&nbsp;";
                }
            } else  if (i== 10) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck11)+"&nbsp;&nbsp;";
                }
            } else  if (i== 11) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck12)+"&nbsp;&nbsp;";
                }
            } else  if (i== 12) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck13)+"&nbsp;&nbsp;";
                }
            } else  if (i== 13) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck14)+"&nbsp;&nbsp;";
                }
            } else  if (i== 14) {
                if (hcheckhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck15)+"&nbsp;&nbsp;";
                }
            }
        }

        ketuatumsg+=weight2msg+bodyfatper2msg+tabodyfat+issymsg;

        ketuatumsg = ketuatumsg.replaceAll("\n", " ");

        return ketuatumsg;
    }

    /**
     * 自覚症状の組み立て
     */
    public static String outSyojyo(Lady aLady,Context pcon) {
        // Builds the symptom text from the pipe-separated syojyo field: fifteen slots, the first
        // ten labelled from string resources and the last five by the names stored in FuncApp,
        // each shown with its level 1 to 3.
        String issymsg = "";
        String[] issyhand = aLady.getSyojyo().split("\\|");
        for (int i = 0; i < issyhand.length; i++) {
            if (i == 0) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo1, pcon);
            } else if (i== 1) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo2, pcon);
            } else if (i== 2) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo3, pcon);
            } else if (i== 3) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo4, pcon);
            } else if (i== 4) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo5, pcon);
            } else if (i== 5) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo6, pcon);
            } else  if (i== 6) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo7, pcon);
            } else  if (i== 7) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo8, pcon);
            } else  if (i== 8) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo9, pcon);
            } else  if (i== 9) {
                issymsg += outSyojyoSub(issyhand[i], R.string.syojyo10, pcon);
            } else  if (i== 10) {
                issymsg += outSyojyoSub(issyhand[i], FuncApp.mCondtionName11, pcon);
            } else  if (i== 11) {
                issymsg += outSyojyoSub(issyhand[i], FuncApp.mCondtionName12, pcon);
            } else  if (i== 12) {
                issymsg += outSyojyoSub(issyhand[i], FuncApp.mCondtionName13, pcon);
            } else  if (i== 13) {
                issymsg += outSyojyoSub(issyhand[i], FuncApp.mCondtionName14, pcon);
            } else  if (i== 14) {
                issymsg += outSyojyoSub(issyhand[i], FuncApp.mCondtionName15, pcon);
            }
        }

        issymsg = issymsg.replaceAll("\n", " ");

        return issymsg;
    }


    /**
     * 状態1
     */
    public static String outSyojyoSub(String aIssyhandsub,int aStrID,Context pcon) {
        // Returns the label with :1, :2 or :3 and two non-breaking spaces for levels 1 to 3, and
        // an empty string for any other value, so unset slots add nothing.
        String str = "";
        if (aIssyhandsub.equals("1")){
            str=pcon.getText(aStrID)+":1&nbsp;&nbsp;";
        }else if (aIssyhandsub.equals("2")) {
            str=pcon.getText(aStrID)+":2&nbsp;&nbsp;";
        } else if (aIssyhandsub.equals("3")){
            str=pcon.getText(aStrID)+":3&nbsp;&nbsp;";
        }
        return str;
    }

    /**
     * 状態2
     */
    public static String outSyojyoSub(String aIssyhandsub,String aStr,Context context) {
        // Same as the resource version, for labels given as plain strings.
        String str = "";
        if (aIssyhandsub.equals("1")){
            str=aStr+":1&nbsp;&nbsp;";
        }else if (aIssyhandsub.equals("2")) {
            str=aStr+":2&nbsp;&nbsp;";
        } else if (aIssyhandsub.equals("3")){
            str=aStr+":3&nbsp;&nbsp;";
        }
        return str;
    }


	public static String outKibunString(Lady aLady) {
		// Turns the pipe-separated mood codes 1 to 10 into img tags named smile1 to smile10 for
		// the HTML summary; other codes add nothing.
		String str="";
		//気分のリスト

		String smilestr = aLady.getKibun();

		String[] kibunhand = smilestr.split("\\|");
		for (int i = 0; i < kibunhand.length; i++) {
			if (kibunhand[i].equals("1")){
				str+="<img src=\"smile1\">";
			}
			if (kibunhand[i].equals("2")){
				str+="<img src=\"smile2\">";
			}
			if (kibunhand[i].equals("3")){
				str+="<img src=\"smile3\">";
			}
			if (kibunhand[i].equals("4")){
				str+="<img src=\"smile4\">";
			}
			if (kibunhand[i].equals("5")){
				str+="<img src=\"smile5\">";
			}
			if (kibunhand[i].equals("6")){
				str+="<img src=\"smile6\">";
			}
			if (kibunhand[i].equals("7")){
				str+="<img src=\"smile7\">";
			}
			if (kibunhand[i].equals("8")){
				str+="<img src=\"smile8\">";
			}
			if (kibunhand[i].equals("9")){
				str+="<img src=\"smile9\">";
			}
			if (kibunhand[i].equals("10")){
				str+="<img src=\"smile10\">";
			}
		}
		return str;
	}

    /**
     * アクティビティーの結果を判定します。
     *
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles returns from the screens this activity starts: request codes 3 and 4 repaint, 5
		// jumps to a returned date, 0 and 1 with RESULT_OK reload the saved record by row id, 9
		// reloads settings, and 2 refreshes settings, standby and alarm after the settings screen.
		super.onActivityResult(requestCode, resultCode, data);

        // Returning from a started screen is not a home-button return, so onResume will not ask
        // for the password.
        mIsHomeBtn = false;

        if (requestCode == 3) {
            setData(INICAL);
        }
        if (requestCode == 4) {
			setData(INICAL);
		}
        if (requestCode == 5) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String hidukestr = extras.getString("KEY_HIDUKE");
                    if (hidukestr != null && !hidukestr.equals("")) {

                        // The date is cut at fixed offsets, so KEY_HIDUKE must carry a four-digit
                        // year and two-digit month and day at positions 0, 5 and 8.
                        year = Integer.parseInt(hidukestr.substring(0, 4));
                        month = Integer.parseInt(hidukestr.substring(5, 7));
                        day = Integer.parseInt(hidukestr.substring(8, 10));
                        editPreference();
						setData(INICAL);
                    }
                }
            }
        }
        // KEY_ROWID arrives as a string and is parsed to a long before loading the record.
        if ((requestCode == 1 && resultCode == Activity.RESULT_OK) || (requestCode == 0 && resultCode == Activity.RESULT_OK)) {
            //帰ってきた引数からデータを取ってくる
			Bundle extras = data.getExtras();
			if (extras != null) {
				String rowidstr = extras.getString("KEY_ROWID");
				long rowid = Long.valueOf(rowidstr);
				mSeleHand = mLadyDao.load(rowid);
				setData(INICAL);
			}
		}
		if (requestCode == 9) {
			FuncApp.getSharedPreferences(sharedPreferences,this);
		}

        //設定画面から戻ってきた後
		if (requestCode == 2){

            // After the settings screen, FuncApp, standby and the alarm are refreshed and
            // calcFields repaints the current layout with the new settings.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            mScreen = preferences.getString("screen_key", "2");
            //設定値を得る
			FuncApp.getSharedPreferences(preferences,this);

            //スタンバイを設定する
            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            //リマインダーの設定
            setAlarm();
            //データ再計算
            calcFields();
        }
	}

	//---------------------------------------------
	// オプションメニュー
	//---------------------------------------------

	/**
	 * オプションメニューを作成します。
	 *
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        //メニュー作成
        super.onCreateOptionsMenu(menu);
		// Item ids are the case labels of onMenuItemSelected; the order of the add calls is the
		// display order.
		menu.add(0, 2, Menu.NONE, R.string.setpill).setIcon(R.drawable.zzpillchange);
		menu.add(0, 13, Menu.NONE, R.string.setbase).setIcon(R.drawable.zzsetting);
		menu.add(0, 3, Menu.NONE, R.string.calendarmail).setIcon(R.drawable.calenemail);
		menu.add(0, 4, Menu.NONE, R.string.setting)
				.setIcon(R.drawable.zzsetting);
		menu.add(0, 5, Menu.NONE, R.string.password).setIcon(R.drawable.zzpassword);
		menu.add(0, 6, Menu.NONE, R.string.alarm).setIcon(R.drawable.zzspeaker);
		menu.add(0, 7, Menu.NONE, R.string.settingmark).setIcon(R.drawable.zzmarksetting);
		menu.add(0, 8, Menu.NONE, R.string.cmnimpexp).setIcon(R.drawable.zzbackup);
		menu.add(0, 10, Menu.NONE, R.string.recovery).setIcon(R.drawable.zzrecovery);
		menu.add(0, 14, Menu.NONE, R.string.sendlog).setIcon(R.drawable.zzrecovery);
		menu.add(0, 15, Menu.NONE, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);

        return true;
	}

	private void setMarkButtonText(){
		// Puts a bullet on the active slot's button and loads that slot's mark into mMarkId and
		// the sample image; mMarkPos1 and mMarkPos2 must be valid positions in
		// SelectMarkAdapter.mThumbIds here.
		if (mMarkMode==1){
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos1];
			mButtonMark.setText("\u25cf"+getText(R.string.mark));
			mButtonMark2.setText(""+getText(R.string.mark2));

		}else{
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos2];
			mButtonMark.setText(""+getText(R.string.mark));
			mButtonMark2.setText("\u25cf"+getText(R.string.mark2));
		}
		mMarkSample.setImageResource(mMarkId);

	}


    /** onMenuItemSelected
	 *
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 8:
			// selectitem starts at LIST_CLOUD to match the preselected entry, so OK without a tap
			// runs the cloud backup.
			selectitem=LIST_CLOUD;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.cmnimpexp);

	        // ラジオボタンを追加する。
			dialog.setSingleChoiceItems(R.array.impexp_entries, LIST_CLOUD, new DialogInterface.OnClickListener(){

		      	 //ラジオボタンのリストをクリックしたときの処理
	             @Override
	             public void onClick(DialogInterface dialog, int which){
	                  //選択されているラジオボタンの番号を変数selectitemに設定
	           		   selectitem=which;

	             } // onClick
	           });
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				// Import and export each ask for a second confirmation before their task starts;
				// the tasks are kept in mTask and mTaskw, which onPause cancels.
				public void onClick(DialogInterface dialog, int which) {
			    		   switch (selectitem){
			    		   case LIST_IMPORT:
			    			   AlertDialog.Builder dialog1 = new AlertDialog.Builder(MainActivity.this);
			    			   dialog1.setTitle(R.string.imp);
		    	    		   dialog1.setMessage(APPDIR+getText(R.string.importmsg));
		    	    		   dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    				         // positive処理
		    	    			           public void onClick(DialogInterface dialog, int which) {
		    	    			        	   //取り込み
		    				                  	  mTask = new FileReqTask(MainActivity.this);
		    				                     		mTask.execute();
		    	    			         }
		    	    			});
		    	    		   dialog1.create().show();
			    			   break;
			    		   case LIST_EXPORT:
			    			   AlertDialog.Builder dialog2 = new AlertDialog.Builder(MainActivity.this);
				    		   dialog2.setTitle(R.string.exp);
			    			   dialog2.setMessage(APPDIR+getText(R.string.exportmsg));
			    			   dialog2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				    			     // positive処理
			    			       public void onClick(DialogInterface dialog, int which) {
			    				   		 	   mTaskw = new FileWriteReqTask(MainActivity.this);
			    				   		 	  mTaskw.execute();
			    			           }
			    			        });
			    			   dialog2.create().show();
			    			   break;
			    		   case LIST_CLOUD:
			    			   UtilNetCmn.netbackupCmn(MainActivity.this, "LADYCALENP.db", MainActivity.ZIPDIR, APPDIR, "ladycalenp", "info.androidx.ladycalenpf");
			    			   break;

			    		   }
			        }
				});
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
			    		   // negative処理
			           }
				});
    		   dialog.create().show();
			break;
		case 9:
			copytoSdcard();
            return true;
		case 14:
			sendlog();
            return true;
		case 10:
			recoverSdcard();
            return true;
		case 4:
			startActivityForResult(new Intent(this, PreferenceAppActivity.class), 2);
			return true;

			case 15:
				UtilEtcCmn.checkPowerPermission(this);
				return true;

            case 3:
        {
            // Shares a picture of the current calendar layout: the layout gets a solid background
            // for the capture, its drawing cache is copied into a bitmap, and the background is
            // set back afterwards.
            View targetView = mViewNow; // 描画対象となるView

            targetView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            //ビットマップの作成
            targetView.setDrawingCacheEnabled(true);
            Bitmap screenshot = Bitmap.createBitmap(targetView.getDrawingCache());
            targetView.setDrawingCacheEnabled(false);

            if(screenshot != null)
            {
				//画像出力
				outputPicture(screenshot);

            }

            targetView.setBackgroundColor(Color.parseColor("#00000000"));
        }
			break;
		case 7:
			startActivityForResult(new Intent(this, UseMarkActivity.class), 9);
			return true;
		case 5:
			passwordSettingClick();
			break;
		case 2:
			pillsetClick();
			break;
		case 13:
			baseClick();
			break;
		case 6:
			startActivityForResult(new Intent(this, SelectSoundActivity.class), 9);
			break;
		case 11:
			startActivityForResult(new Intent(this, HelpActivity.class), 7);
            return true;
        case 12:
 			UtilEtc.versionupMessage(this);
			return true;
		default:
			break;
		}
		return true;
	}

    // テンキーボタン
    private Button mBtnPass;

    // マーク.
    private ImageView mMarkSample;

    /**
     * True while the calendar is collapsed by updownFoot; the back key reopens it first.
     */
    private boolean mBolWide = false;
    private boolean mMode = false; // false:通常 true:マークモード 。
    private boolean mIsErr = false; // データ問題発生時の回避用。終了時のbackup作成を回避する。

    /**
     * バックアップリカバー
     */
    private void recoverSdcard() {
        // The restore options dialog starts with option 1 checked; its OK asks for confirmation in
        // okRecoverDialogClickListener.
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog
                .findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);

        Button btnRecoverOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnRecoverCancel = (Button) mDialog
                .findViewById(R.id.BtnCancel);
        btnRecoverOk.setOnClickListener(okRecoverDialogClickListener);
        btnRecoverCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

    }

    /**
     * ログメール送信
     */
    private void sendlog() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        Uri uri;
        // From API 24 a file URI handed to another app throws FileUriExposedException, so the log
        // is copied into the private work folder and shared through the FileProvider; older
        // versions share the file path directly.
        if (Build.VERSION.SDK_INT >= 24) {
            File fileWork = new File(this.getFilesDir() + "/work");
            if (!fileWork.exists()) fileWork.mkdirs();
            File privateFileDir = new File(this.getFilesDir() + "/work");
            UtilFileCmn.copyFile(LOGTEXT, privateFileDir + "/log.txt");
            uri = FileProvider.getUriForFile(this, "info.androidx.ladycalenpf.fileprovider", new File(privateFileDir + "/log.txt"));
        } else {
            uri = Uri.parse("file://" + LOGTEXT);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * SDカードのコピーダイアログ
     */
    private void copytoSdcard() {
        // Offers copying to or from external storage, each behind a second OK.
        AlertDialog.Builder alertCopy = new AlertDialog.Builder(this);
        alertCopy.setTitle(R.string.sdcopy);
        alertCopy.setMessage(R.string.sdcopysummary);
        alertCopy.setPositiveButton(R.string.sdcopytoout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder alertCopyToOut = new AlertDialog.Builder(
                                MainActivity.this);
                        alertCopyToOut.setTitle(R.string.sdcopy);
                        alertCopyToOut.setMessage(R.string.sdcopytoout);
                        alertCopyToOut.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        FileSdToOutTask sdtoout = new FileSdToOutTask(MainActivity.this, "ladycalenp");
                                        sdtoout.execute();
                                    }
                                });
                        alertCopyToOut.create().show();
                    }
                });
        alertCopy.setNegativeButton(R.string.sdcopyfromout,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder alertCopyFromOut = new AlertDialog.Builder(
                                MainActivity.this);
                        alertCopyFromOut.setTitle(R.string.sdcopy);
                        alertCopyFromOut.setMessage(R.string.sdcopyfromout);
                        alertCopyFromOut.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        FileSdFromOutTask sdfromout = new FileSdFromOutTask(MainActivity.this, "ladycalenp");
                                        sdfromout.execute();
                                    }
                                });
                        alertCopyFromOut.create().show();
                    }
                });
        alertCopy.setCancelable(true);
        alertCopy.create().show();
    }

    /**
     * 画像保存
     */
    private void outputPicture(Bitmap bmp) {
        // SDCARDに保管
        try {
            // Writes the bitmap as a JPEG at quality 50 to SCREENFILE, replacing an older capture,
            // then opens the share screen; a write failure returns without sharing.
            new File(APPDIR).mkdirs();
            File file = new File(SCREENFILE);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(SCREENFILE, true);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }

        // メール送信メソッドを起動
        execMail();
    }

    /*
     * メール送信
     */
    private void execMail() {
        // Same sharing scheme as sendlog: from API 24 the picture is copied to the private work
        // folder and shared through the FileProvider.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            File fileWork = new File(this.getFilesDir() + "/work");
            if (!fileWork.exists()) fileWork.mkdirs();
            File privateFileDir = new File(this.getFilesDir() + "/work");
            UtilFileCmn.copyFile(SCREENFILE, privateFileDir + "/screen.jpg");
            uri = FileProvider.getUriForFile(this, "info.androidx.ladycalenpf.fileprovider", new File(privateFileDir + "/screen.jpg"));
        } else {
            uri = Uri.parse("file://" + SCREENFILE);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * マーク選択ダイアログ　interface
     */
    @Override
    public void execMark(int mark, int pos, int kind) {
        // Kind 0 is the mark picker: the picked image is shown, its position becomes current and
        // is saved into the active slot, and mMarkId takes the mThumbIds entry at the returned
        // pos.
        if (kind == 0) {
            mMarkSample.setImageResource(mark);
            mMarkPos = FuncApp.getImagePos(mark);
            if (mMarkMode == 1) {
                mMarkPos1 = FuncApp.getImagePos(mark);
            } else {
                mMarkPos2 = FuncApp.getImagePos(mark);
            }
            mMarkId = SelectMarkAdapter.mThumbIds[pos];
        }
    }

    /**
     * パスワード入力
     */
    private void passwordInputClick() {
        // Asks for the password when none was entered yet in this process or the user came back
        // through the home button, and only when a password is set; the answer goes to execCalc as
        // NUM_PASSINPUT and a cancel to backCalc.
        if (!bolLogin || mIsHomeBtn) {
            if (!FuncApp.mPassword.equals("")) { // パスワード入力設定が
                // あれば
                UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                FuncApp.getSharedPreferences(sharedPreferences, this);
                DialogCalc dialogCalc = new DialogCalc(this, "", NUM_PASSINPUT, false,
                        getText(R.string.password).toString(), true);
                dialogCalc.setEmpty(true);
                dialogCalc.show();
            }
        }
    }

    /**
     * パスワード設定をクリック
     */
    private void passwordSettingClick() {
        // The tags carry the real passwords and the texts show *** for an existing one;
        // okPassSettingDialogClickListener compares the tags.
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(getText(R.string.passwordsettingtitle));
        TableRow titletable = (TableRow) mDialog
                .findViewById(R.id.TableRowTitle);
        titletable.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
        mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);
        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");
        } else {
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");
        }
        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okPassSettingDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

    }

    /**
     * 入力計算機 interface DialogCalcImple
     */
    @Override
    public void execCalc(String ret, String tag, int dialogKind) {
        // Receives DialogCalc results by kind. A temperature goes to the selected cell's label,
        // blank for 0, and is saved on the date's first record, created when missing; further
        // records of that date are deleted so one remains.
        if (dialogKind == NUM_TEMP) {
            TextView clickchange = (TextView) ((View) mSeleCalone.getParent())
                    .findViewById(R.id.calcellrb);
            String temp = UtilEtc.getCalcLocateString(ret);
            clickchange.setText(UtilEtc.getCalcLocateString((temp == null || temp.equals("0")) ? "" : temp));
            // そのデータが存在するか調べる
            String hiduke = UtilString.dateformat(year, month, day);
            List<Lady> sellist = mLadyDao.list("hiduke = ?",
                    new String[]{hiduke}, "hiduke,_id");
            if (sellist.size() > 0) {
                mSeleHand = sellist.get(0);
                if (sellist.size() > 1) {
                    for (int i = 1; i < sellist.size(); i++) {
                        mLadyDao.delete(sellist.get(i));
                    }
                }
            } else {
                mSeleHand = new Lady();
            }
            mSeleHand.setTaion(ret);
            mSeleHand.setHiduke(hiduke);
            mLadyDao.save(mSeleHand);
        }
        if (dialogKind == NUM_PERIOD) {
            // The base and pill values only change the dialog buttons here; their OK listeners
            // commit them.
            mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == NUM_NUMBEROFDAYS) {
            mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == NUM_HAIRAN) {
            mBtnBasehairan.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == NUM_PILLSU) {
            mBtnPillsu.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == NUM_PLACEBO) {
            mBtnPlacebo.setText(UtilEtc.getCalcLocateString(ret));
        }
        // Password entries go into the button tag, and the text shows the entry or nothing.
        if (dialogKind == NUM_PASS) {
            if (tag.equals("")) {
                tag = "";
            }
            mBtnPass.setTag(tag);
            if (tag.equals("")) {
                mBtnPass.setText("");
            } else {
                mBtnPass.setText(tag);
            }
        }
        if (dialogKind == NUM_REPASS) {
            if (tag.equals("")) {
                tag = "";
            }
            mBtnRepass.setTag(tag);
            if (tag.equals("")) {
                mBtnRepass.setText("");
            } else {
                mBtnRepass.setText(tag);
            }
        }

        // A matching entry, in ret or in tag, logs in for the process; a wrong entry or an
        // exception closes the activity.
        if (dialogKind == NUM_PASSINPUT) {
            try {
                if (FuncApp.mPassword.equals(ret)
                        || FuncApp.mPassword.equals(tag)) {
                    bolLogin = true;

                } else {
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * 入力計算機のitfBack
     *
     * @param dialogKind
     */
    @Override
    public void backCalc(int dialogKind) {
        // Cancelling the password prompt closes the activity.
        if (dialogKind == NUM_PASSINPUT) {
            finish();
        }
    }

    /**
     * 下のソフトバーのアップダウン動作
     */
    private void updownFoot() {
        // Toggles the collapsed calendar: expanding shows the flipper and scales it up, collapsing
        // scales it down and hides it when the animation ends; the arrow rotates and changes its
        // image at the end of each rotation.
        if (mBolWide) {
            mBolWide = false;
            mFlipper.setVisibility(View.VISIBLE);
            Animation scaleup = AnimationUtils.loadAnimation(this,
                    R.anim.move_scale_max);
            scaleup.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mFlipper.startAnimation(scaleup);
            Animation right = AnimationUtils.loadAnimation(this,
                    R.anim.move_rotate_left);
            right.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mBtnUpdown.setImageResource(R.drawable.zzarrow1);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mBtnUpdown.startAnimation(right);
        } else {
            mBolWide = true;
            mFlipper.setVisibility(View.VISIBLE);
            Animation scaledown = AnimationUtils.loadAnimation(this,
                    R.anim.move_scale_min);
            scaledown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mFlipper.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mFlipper.startAnimation(scaledown);
            Animation rt = AnimationUtils.loadAnimation(this,
                    R.anim.move_rotate_right);
            rt.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mBtnUpdown.setImageResource(R.drawable.zzarrow2);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mBtnUpdown.startAnimation(rt);
        }
    }

    /**
     * 後退キー
     */
    @Override
    public void onBackPressed() {
        // Back first reopens a collapsed calendar, then leaves mark mode, and only then logs out
        // and hands the exit to AdsViewCmn; super.onBackPressed is not called here.
        if (mBolWide) {
            // 足を閉じる
            this.updownFoot();
        } else {
            if (mMode) {
                // 解除
                this.removeMarkClickListener.onClick(null);
            } else {
                bolLogin = false;
                AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE).toString(),
                        new FuncApp(),
                        FuncApp.mIsOpenEnd);
            }
        }
    }

    /**
     * ピル設定
     */
    private void pillsetClick() {
        // Opens the pill settings dialog from freshly loaded FuncApp values; the number, date and
        // time buttons edit working values, and okPillDialogClickListener commits them.
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogbasepill);
        mDialog.setTitle(getText(R.string.setpill));
        TableRow titletable = (TableRow) mDialog
                .findViewById(R.id.TableRowTitle);
        titletable.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPillsu = (Button) mDialog.findViewById(R.id.BtnPillsu);
        mBtnPillsu.setOnClickListener(this.numberClickListener);
        mBtnPillsu.setText(String.valueOf(FuncApp.mPillday));
        mBtnPlacebo = (Button) mDialog.findViewById(R.id.BtnPlacebo);
        mBtnPlacebo.setOnClickListener(this.numberClickListener);
        mBtnPlacebo.setText(String.valueOf(FuncApp.mPillnotday));

        mCheckBoxUsepill = (CheckBox) mDialog
                .findViewById(R.id.CheckBoxUsepill);
        mCheckBoxUsepill.setOnClickListener(this.checkHukisokuClickListener);
        if (FuncApp.mIsUsePill) {
            mCheckBoxUsepill.setChecked(true);
        } else {
            mCheckBoxUsepill.setChecked(false);
        }
        mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
        mBtnHiduke.setOnClickListener(this.hidukeClickListener);
        // An unparsable start date falls back to today for the shown text only;
        // FuncApp.mPillStartday stays as loaded.
        mTmpcal = UtilString.toCalendar(FuncApp.mPillStartday, mTmpcal);
        if (mTmpcal == null) {
            mTmpcal = Calendar.getInstance();
        }
        mBtnHiduke.setText(RecodeDateTime.toStaticStringNotime(mTmpcal
                .getTimeInMillis()));

        mBtnHidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
        mBtnHidukeClear.setOnClickListener(this.clearClickListener);

        mBtnJikanPill = (Button) mDialog.findViewById(R.id.BtnJikan);
        mBtnJikanPill.setOnClickListener(this.jikanClickListener);
        mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime,
                mIs24Hours));

        mBtnJikanPillClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
        mBtnJikanPillClear.setOnClickListener(this.clearClickListener);

        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(this.okPillDialogClickListener);
        btnCancel.setOnClickListener(this.cancelDialogClickListener);
        mDialog.show();
    }

    /**
     * パーソナル設定
     */
    private void baseClick() {
        // Opens the base cycle dialog from freshly loaded FuncApp values;
        // okBaseDialogClickListener commits the button texts, the irregular check and the input
        // time.
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogbase);
        mDialog.setTitle(getText(R.string.setbase));
        TableRow titletable = (TableRow) mDialog
                .findViewById(R.id.TableRowTitle);
        titletable.setBackgroundColor(FuncApp.mBuyMainBackColor);
        mBtnBasePeriod = (Button) mDialog.findViewById(R.id.BtnBasePeriod);
        mBtnBasePeriod.setOnClickListener(this.numberClickListener);
        mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));
        mBtnBasenumberofdays = (Button) mDialog
                .findViewById(R.id.BtnBasenumberofdays);
        mBtnBasenumberofdays.setOnClickListener(this.numberClickListener);
        mBtnBasenumberofdays.setText(String
                .valueOf(FuncApp.mBaseNumberofdays));
        mBtnBasehairan = (Button) mDialog.findViewById(R.id.BtnBasehairan);
        mBtnBasehairan.setOnClickListener(this.numberClickListener);
        mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan));

        mChkHukisoku = (CheckBox) mDialog.findViewById(R.id.CheckBoxHukisoku);
        mChkHukisoku.setOnClickListener(this.checkHukisokuClickListener);
        if (FuncApp.mBaseHukisoku) {
            mChkHukisoku.setChecked(true);
        } else {
            mChkHukisoku.setChecked(false);
        }
        mBtnJikan = (Button) mDialog.findViewById(R.id.BtnJikan);
        mBtnJikan.setOnClickListener(this.jikanClickListener);
        mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime,
                mIs24Hours));

        mBtnJikanClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
        mBtnJikanClear.setOnClickListener(this.clearClickListener);

        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(this.okBaseDialogClickListener);
        btnCancel.setOnClickListener(this.cancelDialogClickListener);
        mDialog.show();
    }

    /**
     * 画面回転時の日付の保存
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the selected date across recreation such as rotation.
        outState.putInt("year", this.year);
        outState.putInt("month", this.month);
        outState.putInt("day", this.day);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restored date is drawn by the init that onResume runs.
        super.onRestoreInstanceState(savedInstanceState);
        this.year = savedInstanceState.getInt("year");
        this.month = savedInstanceState.getInt("month");
        this.day = savedInstanceState.getInt("day");
    }

    /**
     * 最小化時保存backup
     */
    @Override
    public void onStop() {
        // Backs up the database each time the screen stops being visible.
        savebackup();
        super.onStop();
    }

    /**
     * backup
     */
    private void savebackup() {
        // Skipped after a failed database open in onCreate. The database is opened and closed
        // before UtilCipher.backupBeforFile, then the platform backup is told that data changed;
        // any failure shows a toast pointing to the recover menu.
        if (!mIsErr) {
            try {
                DatabaseOpenHelper dbopen = new DatabaseOpenHelper(this);
                dbopen.getReadableDatabase().close();
                dbopen.close();
                UtilCipher.backupBeforFile(this);
                requestBackup();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tells BackupManager that the app's data changed so the system schedules a backup.
     */
    public void requestBackup() {
        BackupManager bm = new BackupManager(this);
        bm.dataChanged();
    }

    /**
     * 終了時に画像を削除
     */
    @Override
    public void onDestroy() {
        // Removes the shared screenshot, re-arms the alarm and backs up once more before cleanup,
        // whose errors are ignored; standby handling is switched off after super.onDestroy.
        File file = new File(SCREENFILE);
        if (file.exists()) {
            file.delete();
        }
        // アラーム設定
        setAlarm();
        savebackup();
        try {
            AdsViewCmn.execFinish(this);
            UtilEtc.cleanupView(findViewById(R.id.rootview));
        } catch (Exception e) {

        }
        super.onDestroy();
        UtilEtc.doStandby(this, false);
    }

    public void editPreference() {}
}
