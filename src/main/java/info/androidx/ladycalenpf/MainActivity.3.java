package info.androidx.ladycalenpf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.DatabaseOpenHelper;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.Holiday;
import info.androidx.ladycalenpf.db.IconhistoryDao;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.LadyDetailDao;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilCipher;
import info.androidx.ladycalenpf.util.UtilEtc;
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
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {
	
	public static final boolean FREE = false;
	
	/**
	 * APPDIR ends with a slash, so file names are appended to it directly, as in APPDIR +
	 * "LADYCALENP.db-BEF".
	 */
	public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

	private int year;
	private int month;
	private int day;

	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

    private Lady mSeleHand;

    private View mViewcal1;
    private View mViewcal2;
    private View mViewNow;

	private ViewFlipperExt mFlipper;

    private ImageView mImageHelp;
    private ImageView mImageApp;
    private LinearLayout mHelpview;
    private LinearLayout mNexthelpview;
    private LinearLayout mHeadhelpview;
    
	private TextView mTextviewMemo;

	private Button mBtnList;

	private Button mBtnNextDay;

	private Button mBtnPrevDay;
    private Button mBtnTemp;
    private ImageView mBtnUpdown;

	private TextView mTxttodotitle;

    private RelativeLayout mLinearTodotitle;

	private Button mButtonToday;

	private ImageView mImgsetting;

	private ImageView mImgPillchange;

	private ImageView btnPill1;

	private ImageView btnPill2;

	private ImageView btnIconset1;

	private ImageView btnIconset2;

	private ImageView btnWeek2;

	private ImageView btnWeek1;

    private Button mBtnSetting;

	private View[][][] calviews;
	private TextView[][][] cells;

	private SharedPreferences sharedPreferences;

    private boolean mIsHomeBtn = false;

	private FileReqTask mTask;

	private FileWriteReqTask mTaskw;

	private int mHelpviewCount = 0;

	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private DayMemoDao mDayMemoDao;
	private List<Holiday> mHolidayList;
	private IconhistoryDao mIconhistoryDao;
    private MedicineDao mMedicineDao;
    private TodoDao mTodoDao;

	private boolean mIsHelpHtml = false;

	private NetRecoverTask mTaskNetrecover;

	private String mNextfilename = "";

	private boolean mIsErr = false;

    // ***************************************************************
	// イベントのリスナー
	// ***************************************************************
    private View.OnTouchListener flipperTouchListener;
	private View.OnClickListener newClickListener;
	private View.OnClickListener numberClickListener;
    private View.OnClickListener updownClickListener;
    private View.OnClickListener listClickListener;
    private View.OnClickListener graphClickListener;
    private View.OnClickListener nextdayClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnTouchListener nextdayTouchListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnClickListener moveClickListener;
	private View.OnClickListener pillClickListener;
	private View.OnClickListener weekClickListener;
    private View.OnClickListener iconsetClickListener;
    private View.OnClickListener pillChangeClickListener;
    private View.OnClickListener imageMenuClickListener;
    private View.OnClickListener imageAppClickListener;
    private View.OnClickListener imageHelpClickListener;
    private View.OnTouchListener helpTouchListener;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//無題のウインドウ(No title bar)の設定
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		UtilEtcCmn.checkPermission(this);
		UtilEtc.isMountedExSD();

		//アプリ用ディレクトリの作成
		File file = new File(APPDIR);
		// mkdirs also creates missing parent directories. Its result is not checked.
		if(!file.exists()){
			file.mkdirs();
		}

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A value of 0 means no version code has been saved yet, which is treated as the first
		// run.
		int mOldVersionCode = sharedPreferences.getInt("oldversioncode_key", 0);

		// SharedPreferencesをfuncappに取り込む
		FuncApp.getSharedPreferences(sharedPreferences, this);

		//■■広告
		new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();
		AdsViewCmn.setAds(this, getText(R.string.FREE).toString(), new FuncApp());

		// ---------------------------------------------------------------
		// データベースバックアップからの復旧
		// ---------------------------------------------------------------
        UtilEtc.verupBackup(this);

		// Opening the database writable forces it to be created or upgraded now. If that throws,
		// the error flag is set and the database is restored from the earlier backup file.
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
        	// A missing file is not an error. Any exception here is ignored.
        	deleteFile("sound.exec");
        } catch (Exception e) {
        	;
        }

		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		mIconhistoryDao = new IconhistoryDao(this);
        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);

		mViewcal1 = findViewById(R.id.calender1);
		mViewcal2 = findViewById(R.id.celender2);

		mViewNow = mViewcal1;

		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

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
		mTextviewMemo.setOnClickListener(newClickListener);
		setTextSize(mTextviewMemo);

		mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		mHelpview = (LinearLayout)findViewById(R.id.helpview);
		mHeadhelpview = (LinearLayout)findViewById(R.id.headhelpview);
		mNexthelpview = (LinearLayout)findViewById(R.id.nexthelpview);
		mHelpview.setVisibility(View.GONE);
		mHelpview.setOnTouchListener(helpTouchListener);
		mHeadhelpview.setOnTouchListener(helpTouchListener);
		mNexthelpview.setOnTouchListener(helpTouchListener);
		mHelpviewCount = 0;

		// 選択日の変数
		year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so month ends up in 1..12. For example, January gives 0 +
		// 1 = 1.
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// Today's date is kept apart from the selected date, which the day buttons and the
		// calendar change.
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;


		// 環境設定関係の描画
		editPreference();

		// ---------------
		// 日付セルの取得
		// ---------------
		for(int nLayout = 0; nLayout < 2; nLayout++){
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

					// Only in portrait with intTotal exactly 560 or 800 is the vertical padding
					// changed. Any other value keeps the layout's padding.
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
		if(mOldVersionCode <= 0){

		    // This is the first-run path, taken because no version code was saved yet (default 0).
		    // A backup under APPDIR can outlive a reinstall. Otherwise the backup files are copied
		    // there from the internal files directory and checked again.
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

			// With no backup found, the help tour is shown. Otherwise the user is asked whether to
			// restore.
			if(!isRecover){
				showFirst();
			} else {
				//バックアップがあれば復旧を確認する
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.recovery);
				builder.setMessage(R.string.recoveryreinstall);
				builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {

				    	// After restoring, init redraws the screen with the restored data. Cancel
				    	// leaves the current data untouched.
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
		    int oldVersionCode = mOldVersionCode;
		    // From here mOldVersionCode holds the installed version code, while oldVersionCode
		    // keeps the saved one. The alarm is re-armed only on an upgrade. A first install has a
		    // saved value of 0, so it skips the alarm.
		    mOldVersionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
		    //バージョンアップ時のアラーム処理
		    if(oldVersionCode != mOldVersionCode && oldVersionCode > 0){
		        // アラーム設定
		        setAlarm();
		    }

		    //バージョンコードを保存
			//SharedPreferencesに保存する準備として、Editorを取得
			SharedPreferences.Editor editor = sharedPreferences.edit();
			//保存する値をセット
			editor.putInt("oldversioncode_key", mOldVersionCode);
			// commit writes synchronously, so the new version code is stored before later startup
			// steps run.
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
		    Log.e(this.getClass().getName(), "package can not be found");
		}


		// カレンダーファイル読み込み
		// カレンダーファイル保存
		if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
			mNextfilename = "";

			// The do/while(false) block runs once. It only exists so that break can skip the
			// import when the intent has no data or no path.
			do {
				if(getIntent().getData() == null || getIntent().getData().getPath() == null){
					break;
				}

				Log.v("aaa", getIntent().getData().getScheme());

				// A file URI already gives a usable path. Content from a provider has none, so it
				// is copied to ZIPDIR + "atache" first.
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
						}
					} catch (Exception e) {
						// Any failure clears the name, so no restore dialog is offered for a
						// partial copy.
						mNextfilename = "";
						Log.e("DEBUGTAG", "Exception", e);
					}
				}

			} while(false);

			// The restore is offered only when a file was obtained, and it runs only after the
			// user presses OK.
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
        am.cancel(sender);

        // From API 23, setExactAndAllowWhileIdle lets the alarm fire even in Doze. Older versions
        // use plain set.
        if (Build.VERSION.SDK_INT >= 23) {
            // 6.0以上
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        } else {
            // 6.0未満
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

    }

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
       super.onUserLeaveHint();
       // Set only when the user leaves on their own, such as with the Home key. onResume then asks
       // for the password again and clears the flag.
       mIsHomeBtn = true;
   }


	@Override
	public void onResume() {

	    super.onResume();

		// A failure in init is only logged, so the password check below still runs.
		try{
		    init();
		} catch(Exception e){
	        Log.e("error -- ", e.toString(), e);
		}

        if(mIsHomeBtn){
			// ---------------
			// パスワード入力
			// ---------------
	        passwordInputClick();
        }
        mIsHomeBtn = false;

	}

	public void init(){
		//背景色の設定
		LinearLayout layout = (LinearLayout)findViewById(R.id.rootview);
		layout.setBackgroundColor(FuncApp.mCalenderbackcolor);

		LinearLayout layoutList = (LinearLayout)findViewById(R.id.LayoutListView);
		layoutList.setBackgroundColor(FuncApp.mCalenderlistbackcolor);
		layoutList.setOnClickListener(newClickListener);

		// フォントサイズ変更
        setTextSize(mTxttodotitle);

		// The existing selection object is kept across resumes and created only once.
		if(mSeleHand == null){
			mSeleHand = new Lady();
		}

		// Extras arrive when the activity is opened from a notification. All notifications are
		// cleared, and key "0" set to true moves the selection to today.
		Bundle bundle = getIntent().getExtras();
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
		setData(9);

	}

	public void showFirst(){
		helpDisplay();
	}

	/**
	 * 次の画像へ
	 */
	private void helpDisplay(){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Every country other than JP gets the English images.
		boolean isEngrish = this.getResources().getConfiguration().locale.getCountry().equals("JP") ? false : true;
		// Each call advances the help tour by one step. Counts 0 to 5 show images 1 to 6. The next
		// call hides the view, resets the count to 0, and opens the help page only if mIsHelpHtml
		// is set.
		if(mHelpviewCount == 0){
			mHelpviewCount++;
			mHelpview.setVisibility(View.VISIBLE);
			if(!isEngrish){
				mHelpview.setBackgroundResource(R.drawable.help1);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help1_eng);
			}
		} else if(mHelpviewCount == 1){
			mHelpviewCount++;
			if(!isEngrish){
				mHelpview.setBackgroundResource(R.drawable.help2);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help2_eng);
			}
		} else if(mHelpviewCount == 2){
			mHelpviewCount++;
			if(!isEngrish){
				mHelpview.setBackgroundResource(R.drawable.help3);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help3_eng);
			}
		} else if(mHelpviewCount == 3){
			mHelpviewCount++;
			if(!isEngrish){
				mHelpview.setBackgroundResource(R.drawable.help4);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help4_eng);
			}
		} else if(mHelpviewCount == 4){
			mHelpviewCount++;
			if(!isEngrish){
				mHelpview.setBackgroundResource(R.drawable.help5);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help5_eng);
			}

		} else if(mHelpviewCount == 5){
			mHelpviewCount++;
			if(!isEngrish){
				mHelpview.setBackgroundResource(R.drawable.help6);
			} else {
				mHelpview.setBackgroundResource(R.drawable.help6_eng);
			}
		} else {
			// A resource id of 0 clears the background image before the view is hidden.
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

}
