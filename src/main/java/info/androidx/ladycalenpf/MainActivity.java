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

/**
 *
 * main
 *
 */

public class MainActivity extends AbstractBaseActivity
                implements DialogCalcImple,  DialogMarkImple {

    /**
     * This is a constant expression, so its value is copied into every class that reads it. Those
     * classes must be rebuilt after it changes.
     */
    final static public boolean FREE = false;

    static public final String APPNAME = "ladycalenp";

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
     * Import, export and cloud use their own numbering from 0 to 2, separate from the menu ids
     * above.
     */
    static final private int LIST_IMPORT = 0;
    static final private int LIST_EXPORT = 1;
    static final public int LIST_CLOUD = 2;
    static final private int PREFERENCEETC_ID = 9;

    /**
     * This is evaluated once, when the class loads, and every load, backup, log and screen file
     * below is built from it. A change here moves all of them together. The path keeps its
     * trailing slash so that file names can be appended directly.
     */
    static public final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
    /**
     * This currently names the same directory as APPDIR, so MAPFILE and MAPFILES end up side by
     * side.
     */
    static public final String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
    /**
     * Static fields are set in the order they are written, and APPDIR is computed at run time
     * rather than being a constant. If any of these derived paths were moved above APPDIR, it
     * would read null and become a path starting with "null", such as "nulllog.txt".
     */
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
     * Color.parseColor turns "#RRGGBB" into a fully opaque colour. A malformed string would throw
     * while the class loads, and the activity class would then fail to load.
     */
    static public final int YOTEICOLOR=Color.parseColor("#AEEF9A");
    static public final int JISSAICOLOR=Color.parseColor("#FD7FB4");
    static public final int OKUREYOTEICOLOR=Color.parseColor("#FFDEAD");
    static public final int PILLSHEET1=Color.parseColor("#fff8dc");
    static public final int PILLSHEET2=Color.parseColor("#99f8dc");
    static public final int OPENPILLCOLOR=Color.parseColor("#ffffff");

    /**
     * The same inlining applies here as for FREE.
     */
    static public final boolean ISLOG=true;
    /**
     * Being static, this value is shared by every instance and outlives a recreated activity for
     * as long as the process runs.
     */
    static private boolean bolLogin=false;

    /**
     * Unlike the other paths, this one is not final, so any code can repoint it at run time.
     */
    static public String ZIPDIR= Environment.getExternalStorageDirectory().getPath() + "/";
    // ダイアログ
    private Dialog mDialog;


    private int day, month, year, startDay;
    private ViewFlipperExt mFlipper;
    private boolean mBolTouch;
    private boolean mBolWide = false;
    private boolean mBolcalenLong;


    private FuncApp mFuncApp = new FuncApp();
    private int lastDate;

    static final public String KEY_HIDUKE = "KEY_HIDUKE";

    private boolean mMode;
    private boolean mModeTmp;
    private boolean mIsHelpHtml;

    // バックアップ用インスタント
    private FileWriteReqTask mTaskw;
    private FileReqTask mTask;
    private NetRecoverTask mTaskNetrecover;


    private int selectitem = 0;

    // ロード中処理
    private boolean mBolOneDayDone;

    // 初期カレンダー
    static public final int INICAL = 9;

    static public final String ALARM_KEY = "0";
    static public final String ALARM_ID = "2";

    // 設定
    private SharedPreferences sharedPreferences;
    // 時間表記
    private boolean mIs24Hours = true;
    // ホームボタンで戻る？
    private boolean mIsHomeBtn = false;

    /**
     * These are two HTML non-breaking space entities. They keep a fixed gap wherever the text is
     * rendered as HTML, where plain spaces would collapse into one.
     */
    static public final String AIDA="&nbsp;&nbsp;";

    /**
     * There are six rows of seven cells, and the first digit of each id is the row. Code indexing
     * this grid must keep the row in 0 to 5 and the column in 0 to 6. The array reference is
     * final, but its elements can still be reassigned.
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

    private int mTodaYear, mTodaMonth, mTodaDay;

    // 本日データ
    private TodoDao mTodoDao;
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;

    private List<Lady> mPreSeiriList;
    private List<Lady> mPreSeiriStartList;
    private List<Lady> mNextSeiriList;
    private List<Lady> mNinsinList;

    private List<Holiday> mHolidayList;
    private DayMemoDao mDayMemoDao;
    private DayMemo mDayMemo;
    private List<DayMemo> mDayMemolist;
    private List<Todo> mTodoList;
    private List<Todo> mNowtodoList;

    private Todo mTodo;

    private ImageView mBtnUpdown;
    private CheckBox mCheckBoxUsepill;




    /**
     * The pattern groups digits by three and keeps at most two fraction digits without padding
     * them. For example, 1234.567 becomes "1,234.57" and 36.0 becomes "36".
     */
    private DecimalFormat df = new DecimalFormat("##,###.##");

    private MedicineDao mMedicineDao;
    private List<Medicine> mMedicineList;

    private List<Lady> mHairanList;


    // マーク
    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
    /**
     * The value -1 is outside any valid index, so these positions start out holding no selection.
     */
    private int mMarkPos = -1;
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1;
    private boolean mIsErr = false;
    // 遷移ファイル
    private String mScreen;
    private String mNextfilename = "";

    private float lastTouchX;
    private float lastTouchY;


    private float mIniTaionSize;
    private float mIniCalenSize;

    private TextView mSeleCalone;
    private Button mButtonMark;
    private Button mButtonMark2;

    private ImageView mMarkSample;
    private Lady mSeleHand;

    // ヘルプビュー
    private LinearLayout mHelpview;
    private LinearLayout mHeadhelpview;
    private LinearLayout mNexthelpview;
    private int mHelpviewCount = 0;


    // for日付変更時
    private Calendar mTmpcal = Calendar.getInstance();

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

    private View[][][] calviews;
    private TextView[][][] cells;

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
    private Button mBtnPass;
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

    // リスナー
    private View.OnClickListener imageHelpClickListener;
    private View.OnTouchListener helpTouchListener;
    private View.OnClickListener imageAppClickListener;
    private View.OnTouchListener nextdayTouchListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnClickListener nextdayClickListener;
    private View.OnClickListener graphClickListener;
    private View.OnClickListener graphSeleClickListener;
    private View.OnClickListener listClickListener;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener pillChangeClickListener;
    private View.OnClickListener imageMenuClickListener;
    private View.OnClickListener pillClickListener;
    private View.OnClickListener iconsetClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener markClickListener;
    private AdapterView.OnItemClickListener markSelectDialogClickListener;
    private View.OnClickListener removeMarkClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private View.OnClickListener numberClickListener;
    private View.OnClickListener updownClickListener;
    private View.OnClickListener clearClickListener;
    private View.OnClickListener hidukeClickListener;
    private View.OnClickListener jikanClickListener;
    private View.OnClickListener checkHukisokuClickListener;
    private View.OnClickListener okBaseDialogClickListener;
    private View.OnClickListener okPillDialogClickListener;

}
