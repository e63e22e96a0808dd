/*
 * Shows a scrollable graph of one kind of daily record (weight, body fat, basal temperature, blood
 * pressure, condition notes or a chosen symptom) over one, three, six or twelve months ending with
 * the displayed month, and can share a screenshot of it. onCreate reads the start date, graph kind
 * and sizes from the intent extras and binds the views. onResume and every button press go through
 * setData, which shifts the shared year and month fields and then calls getItemData. getItemData
 * queries LadyDao for the records in range and for the period, pregnancy and ovulation records
 * that FuncApp.getSeiri needs. It then walks backward one day at a time, making one entry per day
 * with gaps filled from the nearest later record, and hands that list to a new GraphView.
 */
package info.androidx.ladycalenpf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Bunrui;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Graph2Activity extends Activity {

	
	private int webviewzoom = 0;
	/**
	 * Intent extra keys read in onCreate: KEY_HIDUKE is a date string parsed by
	 * UtilString.toCalendar, KEY_SYUBETU one of the GRAPH_ kinds, and KEY_STATUS and KEY_BTMBTN
	 * ints. Each is optional, so with no KEY_HIDUKE the current month is shown and with no
	 * KEY_SYUBETU the weight graph.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	/**
	 * Graph kinds held in mNowGraph; they select the subtitle text, which fields are filled in for
	 * missing days, and what GraphView draws.
	 */
	public static final int GRAPH_TEMP = 1;
	public static final int GRAPH_WEIGHT = 2;
	public static final int GRAPH_BODYFATPER = 3;
	public static final int GRAPH_KETUATU = 4;
	public static final int GRAPH_FEEL = 5;
	public static final int GRAPH_SYOJYO = 6;
	public static final int GRAPH_ABODYFAT = 7;
	/**
	 * Passed to setData to redraw without moving the month, since 9 matches none of the shift
	 * codes 0 to 4 below.
	 */
	public static final int INICAL = 9;
	/**
	 * Current graph kind: set from KEY_SYUBETU, cycled by changeClickListener and kept across
	 * recreation by onSaveInstanceState.
	 */
	private int mNowGraph = GRAPH_WEIGHT;
	/**
	 * Symptom numbers for GRAPH_SYOJYO; the picker dialog stores each one as a negative Bunrui
	 * rowid, and graphOnItemClickListener turns it back with Math.abs.
	 */
	public static final int GRAPH_SYOJYO1 = 1;
	public static final int GRAPH_SYOJYO2 = 2;
	public static final int GRAPH_SYOJYO3 = 3;
	public static final int GRAPH_SYOJYO4 = 4;
	public static final int GRAPH_SYOJYO5 = 5;
	public static final int GRAPH_SYOJYO6 = 6;
	public static final int GRAPH_SYOJYO7 = 7;
	public static final int GRAPH_SYOJYO8 = 8;
	public static final int GRAPH_SYOJYO9 = 9;
	public static final int GRAPH_SYOJYO10 = 10;
	public static final int GRAPH_SYOJYO11 = 11;
	public static final int GRAPH_SYOJYO12 = 12;
	public static final int GRAPH_SYOJYO13 = 13;
	public static final int GRAPH_SYOJYO14 = 14;
	public static final int GRAPH_SYOJYO15 = 15;
	/**
	 * Symptom shown when mNowGraph is GRAPH_SYOJYO; it is not saved in onSaveInstanceState, so a
	 * recreated activity starts again at symptom 1.
	 */
	private int mNowGraphSyojyo = GRAPH_SYOJYO1;
	/**
	 * Display ranges: MONTH1 is the displayed month alone, and MONTH2, MONTH3 and MONTH4 reach
	 * back 3, 6 and 12 calendar months ending with it, matching the month1, month3, month6 and
	 * zmonth12 button images.
	 */
	public static final int GRAPH_MONTH1 = 1;
	public static final int GRAPH_MONTH2 = 2;
	public static final int GRAPH_MONTH3 = 3;
	public static final int GRAPH_MONTH4 = 4;
	private int mNowGraphMonth = GRAPH_MONTH1;
	/**
	 * Shift codes for setData: the two NUM codes move year by one, NEXTCAL and PREVCAL move month
	 * with a year wrap, and NOWCAL, like INICAL, moves nothing.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;

	private ViewFlipperExt mFlipper;
	private Handler mHandler;

    /**
     * Toggles mIsFit, which GraphView receives as a constructor argument, swaps the button icon to
     * match and redraws the same month.
     */
    private View.OnClickListener fitClickListener = new View.OnClickListener() {
    	public void onClick(View v){
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
	    	mIsFit = !mIsFit;
	    	if (mIsFit){
	    		mBtnFit.setImageResource(R.drawable.zzshrink);
	    	}else{
	    		mBtnFit.setImageResource(R.drawable.zzexpand);
	    	}
			setData(INICAL);
    	}
    };
    
    /**
     * Moves the displayed month by one; setData wraps month 12 to month 1 of the next year and
     * month 1 to month 12 of the previous one.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
    	public void onClick(View v){
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
    		if (v == mBtnPrevDay){
    			//前月
    			setData(PREVCAL);
    		}else if (v == mBtnNextDay){
    			//翌月
    			setData(NEXTCAL);
    		}
    	}
    };
    
    /**
     * Weight, body fat percentage and GRAPH_ABODYFAT form a cycle of three graphs on one button.
     * For the symptom graph the button opens a picker instead, and the remaining kinds ignore the
     * press.
     */
    private View.OnClickListener changeClickListener = new View.OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
    		switch (mNowGraph) {
    		case GRAPH_WEIGHT:
    			//体重グラフ
				mNowGraph = GRAPH_BODYFATPER;
				setData(INICAL);
    			break;
    		case GRAPH_BODYFATPER:
    			//体脂肪率グラフ
    			mNowGraph = GRAPH_ABODYFAT;
    			setData(INICAL);
    			break;
    		case GRAPH_ABODYFAT:
    			//体重・体脂肪率グラフ
				mNowGraph = GRAPH_WEIGHT;
				setData(INICAL);
    			break;
    		case GRAPH_KETUATU:
    			//血圧グラフ
    			break;
    		case GRAPH_FEEL:
    			//体調メモ
    			break;
    		case GRAPH_TEMP:
    			//基礎体温グラフ
    			break;
    		case GRAPH_SYOJYO:
    			//症状グラフ
						UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
						// A new Dialog is built on every press; mDialog and mGraphAdapter are kept
						// in fields because graphOnItemClickListener reads the chosen item from
						// the adapter and dismisses the dialog.
						mDialog = new Dialog(Graph2Activity.this);
						mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						mDialog.setContentView(R.layout.dialoggraphs);
						
						// Only symptoms switched on in FuncApp get a row, in symptom order, and
						// each rowid is the negated symptom number, so symptom 3 becomes -3. Names
						// 1 to 10 come from string resources and 11 to 15 from the user-set
						// FuncApp names. If none is enabled the grid is empty and nothing can be
						// chosen.
						List<Bunrui> listBunrui	= new ArrayList<Bunrui>();
						Bunrui item = null;
						
						if (FuncApp.mCondtionUse1){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO1 * -1));
							item.setName(getText(R.string.syojyo1).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse2){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO2 * -1));
							item.setName(getText(R.string.syojyo2).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse3){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO3 * -1));
							item.setName(getText(R.string.syojyo3).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse4){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO4 * -1));
							item.setName(getText(R.string.syojyo4).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse5){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO5 * -1));
							item.setName(getText(R.string.syojyo5).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse6){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO6 * -1));
							item.setName(getText(R.string.syojyo6).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse7){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO7 * -1));
							item.setName(getText(R.string.syojyo7).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse8){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO8 * -1));
							item.setName(getText(R.string.syojyo8).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse9){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO9 * -1));
							item.setName(getText(R.string.syojyo9).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse10){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO10 * -1));
							item.setName(getText(R.string.syojyo10).toString());
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse11){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO11 * -1));
							item.setName(FuncApp.mCondtionName11);
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse12){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO12 * -1));
							item.setName(FuncApp.mCondtionName12);
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse13){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO13 * -1));
							item.setName(FuncApp.mCondtionName13);
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse14){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO14 * -1));
							item.setName(FuncApp.mCondtionName14);
							listBunrui.add(item);
						}
						if (FuncApp.mCondtionUse15){
							item = new Bunrui();
							item.setRowid(Long.valueOf(GRAPH_SYOJYO15 * -1));
							item.setName(FuncApp.mCondtionName15);
							listBunrui.add(item);
						}
					
						mGraphAdapter = new GraphAdapter(Graph2Activity.this, listBunrui);
						mGridview = (GridView) mDialog.findViewById(R.id.gridview);
						mGridview.setAdapter(mGraphAdapter);
						mGridview.setOnItemClickListener(graphOnItemClickListener);
						
						mDialog.show();
    			break;
			default:
				break;
    		}
    	}
    };
    
	/**
	 * Recovers the symptom number from the negative rowid (for example -12 gives 12), redraws the
	 * graph for it and closes the picker.
	 */
	private AdapterView.OnItemClickListener graphOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> listView, View view, int location, long rowid) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			Bunrui item = mGraphAdapter.getItem(location);
			
			mNowGraphSyojyo = (int) Math.abs(item.getRowid().longValue());
			setData(INICAL);
			mDialog.dismiss();
		}
	};

    /**
     * Cycles the range through 1, 3, 6 and 12 months and back to 1, then redraws; setData also
     * swaps the button image to match the new range.
     */
    private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
    	public void onClick(View v){
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
    		//表示期間の切り替え
    		switch (mNowGraphMonth) {
			case GRAPH_MONTH1:
				mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:
				mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:
				mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			default:
				break;
			}
    		setData(INICAL);
    	}
    };

	
	/**
	 * Displayed month as a year and a 1-based month; setData shifts these, and getItemData builds
	 * every date range from them.
	 */
	private int month;
	private int day;
	/**
	 * Date string from KEY_HIDUKE, or empty when that extra is absent.
	 */
	private String mHiduke;
	private int year;
	private int mBtmbtnHeight;
	
	private Button mBtnChange;
	private Button mBtnChangeMonth;
	private Button mBtnGraphs1;
	private Button mBtnGraphs2;
	private Button mBtnGraphs3;
	private Button mBtnGraphs4;
	private Button mBtnGraphs5;
	private Button mBtnGraphs6;
	private Button mBtnGraphs7;
	private Button mBtnGraphs8;
	private Button mBtnGraphs9;
	private Button mBtnGraphs10;

	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;

	//タイトル
	private TextView mTxtTitle;
	private TextView mTxtSubTitle;
	private LinearLayout mGraphmain;
	private RightHorizontalScrollView mRightHorizontalScrollView;
	
	/**
	 * Status bar and bottom button heights come from the intent extras and are zero when absent.
	 */
	private int mStatusBarHeight;
	private SharedPreferences sharedPreferences;

	
	/**
	 * Today's date, captured once in onCreate.
	 */
	private int mTodaDay;
	private int mTodaMonth;
	private int mTodaYear;

	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

    private float lastTouchX;
    private float lastTouchY;
    /**
     * X position of today on the graph, refreshed from GraphView after every redraw.
     */
    private float mTodayx = 0;

	/**
	 * Supplies the screen width that sizes each new GraphView.
	 */
	private Display mDisplay;
	private Dialog mDialog;
	private GridView mGridview;
	private GraphAdapter mGraphAdapter;
	private LadyDao mLadyDao;
	/**
	 * Fit mode flag, off at start; passed to GraphView and saved across recreation.
	 */
	private boolean mIsFit = false;
	private ImageView mBtnFit;
	
	/**
	 * True when the Android release number is 3 or higher.
	 */
	public static boolean bolNewV;
	static {
		// Parses the first three characters of the release string, so "4.4.2" gives 4.4, while a
		// shorter string such as "10" is parsed whole. If those three characters are not numeric,
		// SDK 9 or later counts as 2.3 and anything else as 0, and both of those give false.
		float versionFloat = 0;
		final int sdkVersion = Build.VERSION.SDK_INT;
		String version = Build.VERSION.RELEASE;
		final int verLen = version.length();
		if (verLen >= 3) {
			String sversion = version.substring(0, 3);
			if (UtilString.checkNum(sversion)) {
				versionFloat = Float.valueOf(sversion);
			} else {
				if (sdkVersion >= 9) {
					versionFloat = 2.3f;
				}
			}
		} else {
			if (UtilString.checkNum(version)) {
				versionFloat = Float.valueOf(version);
			}
		}
		if (versionFloat >= 3) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
	}

	/**
	 * Static scratch Calendar shared by every instance; toCalendar results are assigned back to
	 * it, so its value only holds until the next conversion.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.graph2);

		mDisplay = getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads preference values into FuncApp's static fields, which later code reads for the
		// vibrate flag, the enabled symptoms, the symptom names and the temperature option.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mLadyDao = new LadyDao(this);
		
		mHiduke = "";
		year =  Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added to keep month in the range 1 to 12.
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);

		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				
				// The parsed date decides the first month shown.
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				//-------------------------
				//表示日付の調整
				//-------------------------
				year =  mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DAY_OF_MONTH);
			}

			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}
			
			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			
			if (extras.get(KEY_SYUBETU) != null) {
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}
		}
		mGraphmain = (LinearLayout) this.findViewById(R.id.graphmain);

		mTxtTitle = (TextView) this.findViewById(R.id.TxtTitle);
		mTxtSubTitle = (TextView) this.findViewById(R.id.TxtSubTitle);
		
		mBtnFit = (ImageView) this.findViewById(R.id.BtnFit);
		mBtnFit.setOnClickListener(fitClickListener);
		
		mBtnPrevDay = (ImageView) this.findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (ImageView) this.findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);
		
		mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
		mTodaMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mTodaDay = Calendar.getInstance().get(Calendar.DATE);
		
		mBtnChange = (Button)this.findViewById(R.id.BtnChange);
		// Only the weight and symptom graphs start with the change button shown; the visibility is
		// decided once here, from the starting kind.
		if (mNowGraph == GRAPH_WEIGHT || mNowGraph == GRAPH_SYOJYO){
			mBtnChange.setVisibility(View.VISIBLE);
		}else{
			mBtnChange.setVisibility(View.INVISIBLE);
		}

	}


	/**
	 * Redraws on every return to the foreground and keeps the current month, since INICAL shifts
	 * nothing.
	 */
	@Override
	public void onResume(){
		super.onResume();
		setData(INICAL);
	}

	/**
	 * Builds the title and subtitle, runs the database queries, walks the days and installs a new
	 * GraphView. It reads year, month, mNowGraph, mNowGraphSyojyo, mNowGraphMonth and mIsFit, so
	 * these must be set before setData calls it.
	 */
	private void getItemData(){
		String strGraph = "";
		// Subtitle label for the graph kind; symptoms 11 to 15 use the names the user entered, and
		// an unknown symptom number leaves the label empty.
		switch (mNowGraph) {
		case GRAPH_TEMP:
			strGraph = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			strGraph = getText(R.string.weight).toString();
			break;
		case GRAPH_BODYFATPER:
			strGraph = getText(R.string.bodyfatper).toString();
			break;
		case GRAPH_KETUATU:
			strGraph = getText(R.string.ketuatu).toString();
			break;
		case GRAPH_FEEL:
			strGraph = getText(R.string.feeltitle).toString();
			break;
		case GRAPH_SYOJYO:
			if (mNowGraphSyojyo == GRAPH_SYOJYO1){
				strGraph = getText(R.string.syojyo1).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO2){
				strGraph = getText(R.string.syojyo2).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO3){
				strGraph = getText(R.string.syojyo3).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO4){
				strGraph = getText(R.string.syojyo4).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO5){
				strGraph = getText(R.string.syojyo5).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO6){
				strGraph = getText(R.string.syojyo6).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO7){
				strGraph = getText(R.string.syojyo7).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO8){
				strGraph = getText(R.string.syojyo8).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO9){
				strGraph = getText(R.string.syojyo9).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO10){
				strGraph = getText(R.string.syojyo10).toString();
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO11){
				strGraph = FuncApp.mCondtionName11;
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO12){
				strGraph = FuncApp.mCondtionName12;
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO13){
				strGraph = FuncApp.mCondtionName13;
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO14){
				strGraph = FuncApp.mCondtionName14;
			}else if (mNowGraphSyojyo == GRAPH_SYOJYO15){
				strGraph = FuncApp.mCondtionName15;
			}
			break;
		case GRAPH_ABODYFAT:
			strGraph = getText(R.string.tabodyfat).toString();
			break;
		default:
			break;
		}
	    long nowSeconds = Calendar.getInstance().getTimeInMillis() / 1000 / 60/ 60 / 24;
	    // The country of the configured locale picks the Japanese or English title format.
	    String country = getResources().getConfiguration().locale.getCountry();
	    
	    String strTitle = "";

		// strFrom starts as the 1st of the displayed month and strToPrev as its last day (day 30
		// for month 4). strToPrev stays the end of every query range, while the switch below moves
		// strFrom back.
		String strFrom = UtilString.dateformat(year, month,  1);
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		int maxdays = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String strToPrev = UtilString.dateformat(year, month, maxdays);
		
		int fromyear;
		int frommonth;
		//表示期間に応じて開始日とタイトルを決める
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:
		    SimpleDateFormat dateFormat ;
			UtilString.dateformat(year, month,  1);
			mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

			// The title is the month name: year and month in Japanese form for JP, otherwise the
			// full English month name and year.
			if(country.equals("JP")){
				dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.JAPAN);
			}else{
				dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
			}
			//前月
			fromyear = year;
			frommonth = month;
			// The query starts at the 1st of the previous month; month 1 wraps to month 12 of the
			// previous year.
			frommonth--;
			if ( frommonth < 1){
				frommonth += 12;
				fromyear--;
			}
			strFrom = UtilString.dateformat(fromyear, frommonth,  1);
			strTitle = dateFormat.format(mTmpcal.getTime());

			break;
		case GRAPH_MONTH2:
			//2か月前
			fromyear = year;
			frommonth = month;
			// Three months ending with the displayed one: month 2 gives frommonth 0, which wraps
			// to month 12 of the previous year, with the title "12 - 2".
			frommonth -= 2;
			if ( frommonth < 1){
				frommonth += 12;
				fromyear--;
			}
			strFrom = UtilString.dateformat(fromyear, frommonth,  1);
			strTitle = String.valueOf( frommonth) + " - " + String.valueOf(month);
			break;
		case GRAPH_MONTH3:
			//5か月前
			fromyear = year;
			frommonth = month;
			// Six months: month 3 minus 5 is -2, which wraps to 10, with the title "10 - 3".
			frommonth -= 5;
			if ( frommonth < 1){
				frommonth += 12;
				fromyear--;
			}
			strFrom = UtilString.dateformat(fromyear, frommonth,  1);
			strTitle = String.valueOf( frommonth) + " - " + String.valueOf(month);
			break;
		case GRAPH_MONTH4:
			//11か月前
			fromyear = year;
			frommonth = month;
			// Twelve months: month 5 minus 11 is -6, which wraps to 6 of the previous year, with
			// the title "6 - 5".
			frommonth -= 11;
			if ( frommonth < 1){
				frommonth += 12;
				fromyear--;
			}
			strFrom = UtilString.dateformat(fromyear, frommonth,  1);
			strTitle = String.valueOf( frommonth) + " - " + String.valueOf(month);
			break;
		}
		
		mTxtTitle.setText(strTitle);

		// Records in range with both bounds included, ordered by date and then _id, so the last
		// element is the latest record.
		String strWhere = "(hiduke >= ?" + " and hiduke <= ?)";
		int intMaibunVal = mNowGraph;
		
		//グラフ期間の記録
		List<Lady> ladyList = mLadyDao.list(strWhere, new String[]{strFrom, strToPrev }, "hiduke,_id");
		
		int nextToYear = year;
		// The upper bound for the period lookups is the 1st of the month two after the displayed
		// one; month 11, for example, gives month 1 of the next year.
		int nextToMonth = month + 2;
		if (nextToMonth >= 13){
			nextToYear++;
			nextToMonth -= 12;
		}
		String strOneNextTo = UtilString.dateformat(nextToYear, nextToMonth, 1);
		
		// 生理の開始日・終了日を直前の100件の中から取得する
		strWhere = "hiduke <= '" + strOneNextTo + "'";
		strWhere += " AND (start = 'Y'";
		strWhere += " OR end = 'Y'";
		strWhere += ")";
		String orderBy = "hiduke DESC";
		int limit = 100;
		List<Lady> ladylist2 = mLadyDao.listLimit(strWhere, orderBy, limit);
		
		// 生理の開始日を直前の80件の中から取得する
		strWhere = "hiduke <= '" + strOneNextTo + "'";
		strWhere += " AND start = 'Y'";
		orderBy = "hiduke DESC";
		limit = 80;
		List<Lady> startlist = mLadyDao.listLimit(strWhere, orderBy, limit);

		// 表示期間より後の最初の生理の開始日・終了日を1件取得する
		strWhere = "hiduke > '" + strToPrev + "'";
		strWhere += " AND (start = 'Y'";
		strWhere += " OR end = 'Y'";
		strWhere += ")";
		List<Lady> nextlist = mLadyDao.listLimit(strWhere, "hiduke", 1);
		
		// knninsin が入力されている記録を取得
		strWhere = "knninsin <> ''";
		List<Lady> kninsinlist = mLadyDao.list(strWhere, null, "hiduke");

		// 排卵の記録を直前の20件の中から取得する
		strWhere = "hiduke <= '" + strToPrev + "'";
		strWhere += " AND knhairan = 'Y'";
		orderBy = "hiduke DESC";
		limit = 20;
		List<Lady> hairanlist = mLadyDao.listLimit(strWhere, orderBy, limit);

		int currentYear = year;
		int currentMonth = month;
		List<Lady> graphLadyList = new ArrayList<Lady>();
		Lady ladyTag;
		Calendar calendar2;
		// The day walk stops after 365 steps at most, whatever the range.
		int maxCalendarcount = 365;

		
		// When the latest record in range falls in the displayed month, the walk starts on that
		// record's day and uses its values as seeds, so later days of the month get no entry.
		// Otherwise the walk starts on the month's last day with zero seeds.
		if (ladyList.size() > 0){
			calendar2 = Calendar.getInstance();
			ladyTag = ladyList.get(ladyList.size() - 1);
			
			calendar2.set(ladyTag.getFromy(), ladyTag.getFromm() - 1, ladyTag.getFromd());
			if (calendar2.get(Calendar.MONTH) + 1 != month){
				//最後の記録が当月でない場合は月末日から0で補完する
				mTmpcal = Calendar.getInstance();
				// Start from the month's last day, with a blank record whose values are all zero.
				calendar2 = UtilString.toCalendar(strToPrev, mTmpcal);
				ladyTag = new Lady();
				ladyTag.setWeight("0");
				ladyTag.setWeight2("0");
				ladyTag.setBodyfatper("0");
				ladyTag.setBodyfatper2("0");
				ladyTag.setTaion("0");
				ladyTag.setKetuatu1("0");
				ladyTag.setKetuatu2("0");
			}
		}else{
			//期間内に記録が無い場合は月末日から0で補完する
			mTmpcal = Calendar.getInstance();
			calendar2 = UtilString.toCalendar(strToPrev, mTmpcal);
			ladyTag = new Lady();
			ladyTag.setWeight("0");
			ladyTag.setWeight2("0");
			ladyTag.setBodyfatper("0");
			ladyTag.setBodyfatper2("0");
			ladyTag.setTaion("0");
			ladyTag.setKetuatu1("0");
			ladyTag.setKetuatu2("0");
		}
		//遡り始める日
		int startDate = calendar2.get(Calendar.DATE);

		// Seed values for filler days met before any stored record. Text that checkNum rejects
		// counts as 0, and String.valueOf later turns that 0 into "0.0".
		float taion = UtilString.checkNum(ladyTag.getTaion()) ? Float.valueOf(ladyTag.getTaion()) : 0;
		float weight = UtilString.checkNum(ladyTag.getWeight()) ? Float.valueOf(ladyTag.getWeight()) : 0;
		float weight2 = UtilString.checkNum(ladyTag.getWeight2()) ? Float.valueOf(ladyTag.getWeight2()) : 0;
		float bodyfatper = UtilString.checkNum(ladyTag.getBodyfatper()) ? Float.valueOf(ladyTag.getBodyfatper()) : 0;
		float bodyfatper2 = UtilString.checkNum(ladyTag.getBodyfatper2()) ? Float.valueOf(ladyTag.getBodyfatper2()) : 0;
		float ketuatup = UtilString.checkNum(ladyTag.getKetuatu1()) ? Float.valueOf(ladyTag.getKetuatu1()) : 0;
		float ketuatu2 = UtilString.checkNum(ladyTag.getKetuatu2()) ? Float.valueOf(ladyTag.getKetuatu2()) : 0;
		// Last stored record placed by the walk; because the walk runs backward in time, this is
		// the nearest later recorded day, and filler days copy from it.
		Lady prevLady = null;

		//1日ずつ過去へ遡ってグラフ用の記録を作る
		for (int i = 0; i < maxCalendarcount; i++){
			
			// Date of the current step; daycount2 holds whole days since the epoch.
			int year2 = calendar2.get(Calendar.YEAR);
			int month2 = calendar2.get(Calendar.MONTH) + 1;
			int date2 = calendar2.get(Calendar.DATE);
			long daycount2 = calendar2.getTimeInMillis();
			daycount2 = daycount2 / 1000/60/60/24;
			
			// cmpmonth adds 12 once the walk has crossed into the previous year, so cmpmonth -
			// month2 counts the months back: month 2 with month2 at 11 gives 14 - 11 = 3.
			int cmpmonth = month;
			if (month < month2){
				cmpmonth += 12;
			}
			
			// Key compared with each record's hiduke, in the same format UtilString.dateformat
			// gives the query bounds. The day's period marks come next from FuncApp.getSeiri, and
			// its first three values become ret1 to ret3 on that day's entry, whether stored or
			// filler.
			String strFromCom = UtilString.dateformat(year2, month2,  date2);
			
			//生理の表示
			int[] seiriary = FuncApp.getSeiri(year2, month2, date2, startlist, nextlist, ladylist2, kninsinlist, hairanlist);
			
			// One-month mode: when the walk starts on the last day, it stops on leaving the month.
			// When it starts on day 20 and the previous month has 30 days, it stops on reaching
			// day 20 of that month, giving 30 entries; the i > 30 test caps the walk at 31
			// entries.
			if (mNowGraphMonth == GRAPH_MONTH1){
				boolean isEnd = false;
				//1か月表示は当月を過ぎたら終了する
				if (maxdays == startDate){
					isEnd = month2 != month;
				}else{
					isEnd = date2 <= startDate && month2 != month;
				}
				if (i > 30){
					isEnd = true;
				}
				if (isEnd){
					break;
				}
			}else{
				// Longer ranges end once the walk is 3, 6 or 12 months back. Setting i to the
				// limit and continuing ends the loop the way a break would.
				switch (mNowGraphMonth) {
				case GRAPH_MONTH2:
					if (cmpmonth - month2 >= 3){
						i = maxCalendarcount;
						continue;
					}
					break;
				case GRAPH_MONTH3:
					if (cmpmonth - month2 >= 6){
						i = maxCalendarcount;
						continue;
					}
					break;
				case GRAPH_MONTH4:
					if (cmpmonth - month2 >= 12){
						i = maxCalendarcount;
						continue;
					}
					break;
				}
			}
			
			//データベースから取得したLadyデータを使うか、補完したデータを使うか判断
			if (ladyList.size() > 0){
				boolean bolOut = false;

				for (int x = 0; x < ladyList.size(); x++){
					Lady lfrom = ladyList.get(x);
					if (lfrom.getHiduke().equals(strFromCom)){
						lfrom.setRet1(seiriary[0]);
						lfrom.setRet2(seiriary[1]);
						lfrom.setRet3(seiriary[2]);
						// Stored records missing a value for the current graph borrow it from the
						// nearest later record, and their rowid is set to null. Because prevLady
						// then becomes this record, one value can pass back across several days.
						if (prevLady != null){
							// Basal temperature is filled only when FuncApp.mIsGraphTaion is off
							// and the value is empty or "0", and only from a later temperature
							// that is neither.
							if (mNowGraph == GRAPH_TEMP){
								if (!FuncApp.mIsGraphTaion && (lfrom.getTaion().equals("") || lfrom.getTaion().equals("0"))){
									if (prevLady.getTaion().equals("") || prevLady.getTaion().equals("0")){
										
									}else{
										lfrom.setTaion(prevLady.getTaion());
									}
									lfrom.setRowid(null);
								}
							}
							// Weight is filled only when both weight fields are empty. The later
							// record's first weight is copied into both when it is non-empty,
							// otherwise its second weight is, so a later "" and "50" gives "50"
							// twice.
							if (mNowGraph == GRAPH_WEIGHT || mNowGraph == GRAPH_ABODYFAT){
								if (lfrom.getWeight().equals("") && lfrom.getWeight2().equals("")){
									if (prevLady.getWeight2().equals("")){
										lfrom.setWeight(prevLady.getWeight());
										lfrom.setWeight2(prevLady.getWeight());
									}
									if (prevLady.getWeight().equals("")){
										if (!prevLady.getWeight2().equals("")){
											lfrom.setWeight(prevLady.getWeight2());
											lfrom.setWeight2(prevLady.getWeight2());
										}
									}else{
										if (!prevLady.getWeight2().equals("")){
											lfrom.setWeight(prevLady.getWeight());
											lfrom.setWeight2(prevLady.getWeight());
										}
									}
									lfrom.setRowid(null);
								}
							}
							// Body fat follows the same rule, for the body fat graph and for the
							// combined graph.
							if (mNowGraph == GRAPH_BODYFATPER || mNowGraph == GRAPH_ABODYFAT){
								if (lfrom.getBodyfatper().equals("") && lfrom.getBodyfatper2().equals("")){
									if (prevLady.getBodyfatper2().equals("")){
										lfrom.setBodyfatper(prevLady.getBodyfatper());
										lfrom.setBodyfatper2(prevLady.getBodyfatper());
									}
									if (prevLady.getBodyfatper().equals("")){
										if (!prevLady.getBodyfatper2().equals("")){
											lfrom.setBodyfatper(prevLady.getBodyfatper2());
											lfrom.setBodyfatper2(prevLady.getBodyfatper2());
										}
									}else{
										if (!prevLady.getBodyfatper2().equals("")){
											lfrom.setBodyfatper(prevLady.getBodyfatper());
											lfrom.setBodyfatper2(prevLady.getBodyfatper());
										}
									}
									lfrom.setRowid(null);
								}
							}
						}

						// The stored record object itself is changed and added, and then becomes
						// prevLady.
						graphLadyList.add(lfrom);
						prevLady = lfrom;
						bolOut = true;
						break;
					}
					
					
				}
				// No stored record for this day, so a filler entry carries the date and the period
				// marks.
				if (!bolOut){
					Lady addlady = new Lady();
					//生理の表示を再セットする
					addlady.setRet1(seiriary[0]);
					addlady.setRet2(seiriary[1]);
					addlady.setRet3(seiriary[2]);
					
					//日付のみを表示する日
					addlady.setHiduke(strFromCom);
					// Before any stored record is met, the seeds are used. After that, the later
					// record's first weight and first body fat are preferred over the second ones,
					// temperature is copied, and blood pressure is set to "0".
					if (prevLady == null){
						addlady.setWeight(String.valueOf(weight));
						addlady.setWeight2(String.valueOf(weight2));
						addlady.setBodyfatper(String.valueOf(bodyfatper));
						addlady.setBodyfatper2(String.valueOf(bodyfatper2));
						addlady.setTaion(String.valueOf(taion));
						addlady.setKetuatu1(String.valueOf(ketuatup));
						addlady.setKetuatu2(String.valueOf(ketuatu2));
					}else{
						if (prevLady.getWeight().equals("")){
							addlady.setWeight(prevLady.getWeight2());
							addlady.setWeight2(prevLady.getWeight2());
						}else{
							addlady.setWeight(prevLady.getWeight());
							addlady.setWeight2(prevLady.getWeight());
						}
						if (prevLady.getBodyfatper().equals("")){
							addlady.setBodyfatper(prevLady.getBodyfatper2());
							addlady.setBodyfatper2(prevLady.getBodyfatper2());
						}else{
							addlady.setBodyfatper(prevLady.getBodyfatper());
							addlady.setBodyfatper2(prevLady.getBodyfatper());
						}
						addlady.setTaion(prevLady.getTaion());
						addlady.setKetuatu1("0");
						addlady.setKetuatu2("0");
					}
					// Fillers never become prevLady, so a run of empty days all copy the same
					// stored record.
					graphLadyList.add(addlady);
				}
				

			}else{
				Lady addlady = new Lady();
				//生理の表示を再セットする
				addlady.setRet1(seiriary[0]);
				addlady.setRet2(seiriary[1]);
				addlady.setRet3(seiriary[2]);

				addlady.setHiduke(strFromCom);
				if (prevLady == null){
					addlady.setWeight(String.valueOf(weight));
					addlady.setWeight2(String.valueOf(weight2));
					addlady.setBodyfatper(String.valueOf(bodyfatper));
					addlady.setBodyfatper2(String.valueOf(bodyfatper2));
					addlady.setTaion(String.valueOf(taion));
					addlady.setKetuatu1(String.valueOf(ketuatup));
					addlady.setKetuatu2(String.valueOf(ketuatu2));
				}else{
					if (prevLady.getWeight().equals("")){
						addlady.setWeight(prevLady.getWeight2());
						addlady.setWeight2(prevLady.getWeight2());
					}else{
						addlady.setWeight(prevLady.getWeight());
						addlady.setWeight2(prevLady.getWeight());
					}
					if (prevLady.getBodyfatper().equals("")){
						addlady.setBodyfatper(prevLady.getBodyfatper2());
						addlady.setBodyfatper2(prevLady.getBodyfatper2());
					}else{
						addlady.setBodyfatper(prevLady.getBodyfatper());
						addlady.setBodyfatper2(prevLady.getBodyfatper());
					}
					addlady.setTaion(prevLady.getTaion());
					addlady.setKetuatu1("0");
					addlady.setKetuatu2("0");
				}
				graphLadyList.add(addlady);
			}
			
			// Steps one day back, so graphLadyList runs from the newest day to the oldest.
			calendar2.add(Calendar.DATE, -1);
		}

		
		DivisionView divisionView = (DivisionView)findViewById(R.id.div_view);
		mRightHorizontalScrollView = (RightHorizontalScrollView)findViewById(R.id.rightHorizontalScrollView);
		// The graph width is the screen width minus the axis view's layout width, and a new
		// GraphView is made on every redraw.
		GraphView graphView = new GraphView(this, graphLadyList, mDisplay.getWidth() - divisionView.getLayoutParams().width, mIsFit, mNowGraphMonth, mNowGraph, mNowGraphSyojyo, mBtnChange);
		mTodayx = graphView.getTodayx();
		
		divisionView.setNowGraph(mNowGraph);
		// The axis view gets the graph kind and the maximum and minimum computed by GraphView,
		// then is redrawn.
		divisionView.setRange(graphView.getMaxWeight(), graphView.getMinWeight());
		divisionView.invalidate();

		LinearLayout loutMap = (LinearLayout) this.findViewById(R.id.graph_view);
		// The old graph is removed so that repeated redraws do not stack views.
		loutMap.removeAllViews();
		loutMap.addView(graphView);
		// Blood pressure shows two averages as "a/b", condition notes and symptoms show only the
		// label, and every other kind shows one average; "#,###.##" turns 1234.567 into
		// "1,234.57".
		if (mNowGraph == GRAPH_KETUATU){
			DecimalFormat df = new DecimalFormat("#,###.##");
			String val = df.format(graphView.getHeikin1());
			String val2 = df.format(graphView.getHeikin2());
			mTxtSubTitle.setText(strGraph + " " + getText(R.string.heikin) + ":" + val+"/"+val2);
		}else if (mNowGraph == GRAPH_FEEL){
			mTxtSubTitle.setText(strGraph);
		}else if(mNowGraph == GRAPH_SYOJYO){
			mTxtSubTitle.setText(strGraph);
		}else{
			DecimalFormat df = new DecimalFormat("#,###.##");
			String val = df.format(graphView.getHeikin());
			mTxtSubTitle.setText(strGraph + " " + getText(R.string.heikin) + ":" +val);
		}
		
		// Posted so the scroll runs after the new graph has been laid out, leaving the view at its
		// right end.
		mRightHorizontalScrollView.post(new Runnable(){
			@Override
			public void run() {
				mRightHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});

	}
	
	

	/**
	 * Applies the shift code to year and month, rebuilds the graph through getItemData, then
	 * attaches the change and range listeners and sets the range button image. Year shifts need no
	 * wrap, while month shifts do: month 12 with NEXTCAL gives month 1 of the next year.
	 */
	public void setData(int intDiff) {
		//先頭に戻す
		webviewzoom = 0;
		
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		
		if (intDiff == PREVCALNUM) { year--; }
		if (intDiff == NEXTCALNUM) { year++; }
		
		if (intDiff == NEXTCAL) {
			month++; 
			if (month >= 13) {
				year++;
				month = 1;
			}
		}
		
		if (intDiff == PREVCAL) {
			month--;
			if (month <= 0) {
				year--;
				month = 12;
			}
		}
		
		getItemData();
	
		// The listeners are attached here rather than in onCreate, so the change and range buttons
		// only respond after the first setData.
		mBtnChange.setOnClickListener(changeClickListener);

		mBtnChangeMonth = (Button)this.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
			break;
		}
		
	}
	

	/**
	 * Saves the range, graph kind and fit mode only; the displayed month and the symptom are not
	 * saved, so recreation returns to the intent's month and to symptom 1.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mNowGraphMonth", mNowGraphMonth);
		outState.putInt("mNowGraph", mNowGraph);
		outState.putBoolean("mIsFit", mIsFit);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs before onResume, so the restored settings are already in place when the graph is first
	 * drawn.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mNowGraphMonth = savedInstanceState.getInt("mNowGraphMonth");
		mNowGraph = savedInstanceState.getInt("mNowGraph");
		mIsFit = savedInstanceState.getBoolean("mIsFit");
	}

	/**
	 * A single menu item, Menu.FIRST, which shares a screenshot of the graph.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, Menu.FIRST, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	/**
	 * Copies the drawing cache of mGraphmain into a new Bitmap before turning the cache off, then
	 * writes and shares it; every item returns true.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case (Menu.FIRST):
			// メールの作成
			 View screenView = mGraphmain;

	        screenView.setDrawingCacheEnabled(true); // drawingCacheを有効に
	        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache()); // drawingCacheからBitmapを生成
	        screenView.setDrawingCacheEnabled(false); // drawingCacheを無効に
	        
	        if (bitmap != null){
	        	
	        	outputPicture(bitmap);
	        }

		}
		return true;
	}
	
	 /**
	  * Writes the bitmap as a JPEG at quality 50 to MainActivity.SCREENFILE, creating APPDIR first
	  * and deleting any old file so the append-mode stream starts empty. An IOException is printed
	  * and stops the share.
	  */
	 private void outputPicture(Bitmap bitmap){
			try {
				new File( MainActivity.APPDIR ).mkdirs();
				File file = new File(MainActivity.SCREENFILE);
				 if (file.exists()){
					 file.delete();
				 }
				 
				FileOutputStream fos = new FileOutputStream(MainActivity.SCREENFILE, true);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

		execMail();
	 }
 
 
	private void execMail() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpg");

		Uri uri = Uri.parse("file://" + MainActivity.SCREENFILE);
		intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
