/*
 * Shows and edits one day's record in the calendar, where a Lady row is keyed by its date string
 * (hiduke), through check boxes, a memo field and a three-way pregnancy radio group. onCreate
 * picks the row by row id, by date or by today's date, and creates the row when none exists.
 * outInfo then fills the widgets and asks FuncApp.getSeiri for a period countdown or a
 * pregnancy-week label. save reads the widgets back into mLady and writes it. The section buttons
 * save and then hand over to another screen, while the previous/next-day buttons swap the record
 * in place, so mLady and mHiduke must always describe the same day.
 */
package info.androidx.ladycalenpf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * Implements DialogCalcImple only to satisfy that interface; both of its callbacks are empty here.
 */
public class LadyEditActivity extends AbstractBaseActivity implements
		DialogCalcImple {

	/**
	 * Intent extra holding a Lady row id; onCreate checks it before KEY_HIDUKE, so it wins when
	 * both are present.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Intent extra holding a date string used to find or create that day's row.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Today's year, month (1-based) and day, refreshed by setTitleEx and compared with the
	 * record's date there.
	 */
	private int mTodaDay, mTodaMonth, mTodaYear;
	
	private Button mBtnNextDay;
	private Button mBtnPrevDay;
	/**
	 * Set only when the activity is opened with KEY_ROWID; it stays null otherwise.
	 */
	private Long mrowid;

	public static final int NUM_SUMPRICE = 0;
	private TextView mTextNokori;
	private TextView mTextYotei;

	private Dialog mDialog;

	private DatePicker mDatePicker;

	private LinearLayout mLinearLine;

	private TableLayout mTabilecontents;

	private TextView mBtnSeiri;
	private TextView mBtnKibun;
	private TextView mBtnSyojyo;
	private TextView mBtnHcheck;
	private TextView mBtnMedicine;
	private TextView mBtnNote;

	private RadioGroup mRadioNinsin;

	private CheckBox mCheckBoxStart;					// 生理開始
	private CheckBox mCheckBoxEnd;						// 生理終了
	private CheckBox mCheckBoxSex;	// 性行為
	private CheckBox mCheckBoxHairan;	// 排卵日

	private EditText mEditTextContent;	// メモ
	
	private ImageView mImageApp;
	private ImageView mImageHelp;
	

	/**
	 * Record currently on screen; save, the day-move listener and onRestoreInstanceState each
	 * replace it with the instance the DAO returns.
	 */
	private Lady mLady;
	private LadyDao mLadyDao;
	/**
	 * Detail row linked by shopid to mLady's row id; it is looked up or created only in the
	 * KEY_ROWID branch of onCreate.
	 */
	private LadyDetail mLadyDetail;
	private LadyDetailDao mLadyDetailDao;
	
	private SharedPreferences sharedPreferences;
	/**
	 * Scratch calendar passed to UtilString.toCalendar when a date string is parsed.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	public static final int REQUEST_EDIT = 0;

	private int mPosition = -1;
	private int mLine = 0;

	/**
	 * Date key that save uses to look the row up again, so it must be changed together with mLady.
	 */
	private String mHiduke = ""; // 一覧画面から引き継ぐ日付

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ソフトキーボードを隠し、タイトルなしで表示する
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Window features must be requested before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.handedit);

		// プリファレンスの読み込み
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		
		// 選んだ日付
		mrowid = null;
		// Defaults to today in the same format used for the hiduke column; the extras below may
		// overwrite it.
		mHiduke = UtilString.dateformat(Calendar.getInstance()
				.get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DATE));
		
		// Placeholder detail; it is replaced only when the activity opens by row id.
		mLadyDetail = new LadyDetail();
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);

		// 生理
		RelativeLayout relativeLayoutSeiri = (RelativeLayout) findViewById(R.id.BtnSeirir);
		relativeLayoutSeiri.setOnClickListener(seiriClickListener);

		// 気分
		RelativeLayout relativeLayoutKibun = (RelativeLayout) findViewById(R.id.BtnKibunr);
		relativeLayoutKibun.setOnClickListener(kibunClickListener);

		// 症状
		RelativeLayout relativeLayoutSyojyo = (RelativeLayout) findViewById(R.id.BtnSyojyor);
		relativeLayoutSyojyo.setOnClickListener(syojyoClickListener);
		
		RelativeLayout relativeLayoutHcheck = (RelativeLayout) findViewById(R.id.BtnHcheckr);
		relativeLayoutHcheck.setOnClickListener(hcheckClickListener);
		
		// 服薬
		RelativeLayout relativeLayoutMedicine = (RelativeLayout) findViewById(R.id.BtnMediciner);
		relativeLayoutMedicine.setOnClickListener(medicineClickListener);
		
		// 気になる事
		RelativeLayout relativeLayoutNote = (RelativeLayout) findViewById(R.id.BtnNoter);
		relativeLayoutNote.setOnClickListener(noteClickListener);

		mCheckBoxStart = (CheckBox) findViewById(R.id.CheckBoxStart);
		mCheckBoxEnd = (CheckBox) findViewById(R.id.CheckBoxEnd);
		mCheckBoxSex = (CheckBox) findViewById(R.id.CheckBoxSex);
		mCheckBoxHairan = (CheckBox) findViewById(R.id.CheckBoxHairan);
		
		mCheckBoxStart.setOnClickListener(checkClickListener);
		mCheckBoxEnd.setOnClickListener(checkClickListener);
		mCheckBoxSex.setOnClickListener(checkClickListener);
		mCheckBoxHairan.setOnClickListener(checkClickListener);
		
		mEditTextContent = (EditText) findViewById(R.id.EditTextContent);

		mTextNokori = (TextView) findViewById(R.id.TextNokori);
		mTextYotei = (TextView) findViewById(R.id.TextYotei);

		// 妊娠ラジオグループ
		mRadioNinsin = (RadioGroup) findViewById(R.id.radioNinsin);

		// アイコン
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		
		Bundle extras = getIntent().getExtras();
		// Branch order: an explicit row id comes first, then an explicit date, and with no extras
		// at all today's row is used.
		if (extras != null) {
			// INTENTながら、詳細を選択するとINTENTが上書きされるので
			// INTENTの内容を毎回確認させる。
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				// An id that no longer matches a row closes the screen instead of showing an empty
				// record.
				mLady = mLadyDao.load(mrowid);

				if (mLady == null) {
					// エラー
					finish();
					return;
				}

				// The loaded row's own date becomes the lookup key for later saves.
				mHiduke = mLady.getHiduke();

				// ハンド情報出力
				outInfo();

				// Detail rows point back to their Lady through the shopid column holding the Lady
				// row id.
				String strFilter = String.valueOf(mLady.getRowid());
				List<LadyDetail> ladyDetailList = mLadyDetailDao
						.list("shopid= ?", new String[] { strFilter });
				if (ladyDetailList.size() > 0) {
					mLadyDetail = ladyDetailList.get(0);
				} else {
					// ないので新規で作成
					mLadyDetail.setShopid(mLady.getRowid());
					// Only the first matching detail is used; when none exists, one is saved at
					// once so the day always has a detail row.
					mLadyDetail = mLadyDetailDao.save(mLadyDetail);
				}

			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// Ordered by hiduke,_id, so if a date has several rows the one with the lowest _id
				// is edited.
				List<Lady> ladyList = mLadyDao.list("hiduke = ?",
						new String[] { mHiduke }, "hiduke,_id");
				if (ladyList.size() > 0) {
					mLady = ladyList.get(0);
				} else {
					mLady = new Lady();
					mLady.setHiduke(mHiduke);
					// A missing day gets a row immediately so that mLady always carries a row id;
					// the back key later deletes it again if it stays empty.
					mLady = mLadyDao.save(mLady);
				}

				// ハンド情報出力
				outInfo();
			}
		} else {
			// オープンで本日或いは選択した日付から当日データをオープン
			List<Lady> ladyList = mLadyDao.list("hiduke = ?",
					new String[] { mHiduke }, "hiduke,_id");
			if (ladyList.size() > 0) {
				mLady = ladyList.get(0);
			} else {
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}
			outInfo();
		}

		// タイトル
		setTitleEx();

		// Each section has both a RelativeLayout and a TextView, and both share the same listener,
		// so a tap on either starts the same move.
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

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);

		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);

		// テーブル内の各ビューの文字サイズを設定
		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
		// Walks rows of the table and, inside each row, one level of LinearLayout children,
		// resizing every leaf view; views nested deeper are not reached.
		for (int i = 0; i < mTabilecontents.getChildCount(); i++) {
			if (mTabilecontents.getChildAt(i) instanceof TableRow) {
				TableRow tr = (TableRow) mTabilecontents.getChildAt(i);
				for (int j = 0; j < tr.getChildCount(); j++) {
					if (tr.getChildAt(j) instanceof LinearLayout) {
						LinearLayout linear = (LinearLayout) tr.getChildAt(j);
						for (int k = 0; k < linear.getChildCount(); k++) {
							setTextSize(linear.getChildAt(k));
						}
					} else {
						setTextSize(tr.getChildAt(j));
					}
				}
			}
		}

		// スクローラ初期化
		ScrollView sv = (ScrollView) findViewById(R.id.ScrollView01);
		// Starts the form at the top each time the screen opens.
		sv.scrollTo(0, 0);
	}

	/**
	 * Writes the record's date into the header and shows the future-date notice only when that
	 * date is after today.
	 */
	private void setTitleEx() {
		// A record with an empty date leaves the header and the notice untouched.
		if (!mLady.getHiduke().equals("")) {
			mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
			mTodaMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			mTodaDay = Calendar.getInstance().get(Calendar.DATE);

			Calendar c = UtilString.toCalendar(mLady.getHiduke(),
					mTmpcal);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DATE);

			TextView txtyear = (TextView) findViewById(R.id.txtyear);
			txtyear.setText(RecodeDateTime.toStaticStringNotime(UtilString
					.toCalendar(mLady.getHiduke(),
							mTmpcal).getTimeInMillis()));

			TextView tvMsg = (TextView) findViewById(R.id.TextviewMsg);
			// 未来の場合はメッセージを表示
			if (year * 10000 + month * 100 + day > mTodaYear * 10000
					+ mTodaMonth * 100 + mTodaDay) {
				tvMsg.setVisibility(View.VISIBLE);
			} else {
				tvMsg.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Copies mLady into the widgets, then loads nearby history and shows either the days until the
	 * predicted period or the length of a pregnancy.
	 */
	private void outInfo() {

		// 編集初期
		if (mLady.getStart().equals("Y")) {
			mCheckBoxStart.setChecked(true);
		} else {
			mCheckBoxStart.setChecked(false);
		}
		if (mLady.getEnd().equals("Y")) {
			mCheckBoxEnd.setChecked(true);
		} else {
			mCheckBoxEnd.setChecked(false);
		}
		if (mLady.getSex().equals("Y")) {
			mCheckBoxSex.setChecked(true);
		} else {
			mCheckBoxSex.setChecked(false);
		}
		if (mLady.getKnhairan().equals("Y")) {
			mCheckBoxHairan.setChecked(true);
		} else {
			mCheckBoxHairan.setChecked(false);
		}
		mEditTextContent.setText(mLady.getContent());

		// 妊娠
		if (mLady.getKnninsin().equals("Y")) {
			mRadioNinsin.check(R.id.radiobtn11);
		} else if (mLady.getKnninsin().equals("N")) {
			mRadioNinsin.check(R.id.radiobtn12);
		} else {
			mRadioNinsin.check(R.id.radiobtn10);
		}

		// 今月の末日
		Calendar cal = Calendar.getInstance();
		String tmpHiduke = UtilString.dateformat(mLady.getFromy(),
				mLady.getFromm(), 1);
		// Calendar months are 0-based, so the stored 1-based month is reduced by one; lastday is
		// the real month length, leap years included.
		cal.set(mLady.getFromy(), mLady.getFromm() - 1, 1);
		int lastday = cal.getActualMaximum(Calendar.DATE);
		String tmpLast = UtilString.dateformat(mLady.getFromy(),
				mLady.getFromm(), lastday);

		// 翌々月初めの日付
		String tmpNextDate = "";
		// Wraps the month past December: month 11 gives 13, meaning month 1 of the next year, and
		// month 12 gives month 2 of the next year.
		if (mLady.getFromm() + 2 >= 13) {
			tmpNextDate = UtilString.dateformat(mLady.getFromy() + 1,
					mLady.getFromm() + 2 - 12, 1);
		} else {
			tmpNextDate = UtilString.dateformat(mLady.getFromy(),
					mLady.getFromm() + 2, 1);
		}

		String sql = "";
		// 生理
		List<Lady> preSeiriList;
		// Dates are compared as strings inside SQL, so the ordering depends on the format produced
		// by UtilString.dateformat.
		sql = "hiduke <= '" + tmpNextDate + "'";
		sql += " AND (start = 'Y'";
		sql += " OR end = 'Y')";
		// The newest 10 start or end markers up to the first day two months ahead.
		preSeiriList = mLadyDao.listLimit(sql, "hiduke DESC", 10);

		// 前回の生理と次回の排卵日を算出
		List<Lady> preSeiriStartList;
		sql = "hiduke <= '" + tmpNextDate + "'";
		sql += " AND start = 'Y'";
		// The newest 8 start markers only, used for cycle history.
		preSeiriStartList = mLadyDao.listLimit(sql, "hiduke DESC", 8);

		// 来次の生理開始日
		List<Lady> nextSeiriList;
		sql = "hiduke > '" + tmpLast + "'";
		sql += " AND (start = 'Y'";
		sql += " OR end = 'Y')";
		// The earliest start or end marker after the end of the record's month, with a limit of 1.
		nextSeiriList = mLadyDao.listLimit(sql, "hiduke", 1);

		// 妊娠
		List<Lady> ninsinList = mLadyDao.list("knninsin <> ''", null, "hiduke");

		// 排卵日
		List<Lady> hairanList = mLadyDao.listLimit(
				"hiduke <= '" + tmpLast + "'"
						+ " AND knhairan = 'Y'", "hiduke DESC", 20);

		// Clears the countdown, including any overdue colour, so that nothing from the previous
		// day stays when getSeiri finds no prediction.
		mTextNokori.setText("");
		mTextNokori.setBackground(null);
		mTextYotei.setText("");
		int[] ret = FuncApp.getSeiri(mLady.getFromy(), mLady.getFromm(),
				mLady.getFromd(), preSeiriStartList, nextSeiriList, preSeiriList,
				ninsinList, hairanList);

		// A zero in ret[0] means no prediction, and the countdown stays blank.
		if (ret[0] != 0) {
			try {
				// Days left is ret[3]-ret[0]+1; for example ret[3]=28 and ret[0]=10 give 19, and
				// the predicted date is the record's from-date plus 19 days.
				int rest = ret[3] - ret[0] + 1;
				cal.set(mLady.getFromy(), mLady.getFromm() - 1, mLady.getFromd());
				cal.add(Calendar.DATE, rest);
				String yoteidate = UtilString.dateformat(
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DATE));

				// Sets the display format before toStaticStringNotime below is used.
				RecodeDateTime.setFormat(this);

				// 開始日と過ぎている場合
				if (ret[4] > 0) {
					mTextNokori.setBackgroundColor(MainActivity.OKUREYOTEICOLOR);
					mTextNokori.setText(
							getString(R.string.okure,
									String.valueOf(ret[0] - 1)));
				} else {
					mTextNokori.setText(getString(R.string.hi,
							String.valueOf(rest)));
				}
				mTextYotei.setText(RecodeDateTime.toStaticStringNotime(cal
						.getTimeInMillis()));
			} catch (Exception e) {
				Log.v("aaa", e.toString());
			}
		}
		// The predicted date is visible by default and hidden again only in the pregnancy branch.
		mTextYotei.setVisibility(View.VISIBLE);
		// A negative ret[5] carries the pregnancy length in days; for example -45 becomes 45,
		// giving 6 weeks and 45%28=17, 17%7=3 days.
		if (ret[5] < 0) {
			ret[5] = Math.abs(ret[5]);

			// 妊娠
			int shuuinsin = 0;
			String shuInstr = "";
			// The week part is left out below 7 days, and the day part is left out when the count
			// is a whole number of weeks.
			if (ret[5] / 7 + shuuinsin > 0) {
				shuInstr = " " + String.valueOf(ret[5] / 7 + shuuinsin)
						+ getText(R.string.weeksm);
			}
			int days = ret[5] % 28;
			int day = (days) % 7;
			String dateinstr = shuInstr;
			if (day > 0) {
				dateinstr = shuInstr + " " + String.valueOf(day)
						+ getText(R.string.days);
			}

			mTextNokori.setText(getText(R.string.ninsinfrom) + " "
					+ dateinstr);
			mTextYotei.setVisibility(View.GONE);
		}
	}

	
	/**
	 * On the back key's down event the form is saved, and a record that is still empty afterwards
	 * is deleted, so days that were only viewed do not stay in the table.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.save();
				// データ無しはレコードが無い状態にする
				if (mLady.checkEmpty()) {
					mLadyDao.delete(mLady);
				}
			}
		}
		// Still passes the event on, so the normal back handling closes the screen after the save.
		return super.dispatchKeyEvent(event);
	}

	
	/** 生理の編集画面を開き直す */
	private View.OnClickListener seiriClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			
			Intent intent = new Intent(LadyEditActivity.this,
					LadyEditActivity.class);
			intent.putExtra(LadyEditActivity.KEY_ROWID, mLady.getRowid());
			// onActivityResult only defers to super, so the REQUEST_EDIT result is never acted on.
			startActivityForResult(intent, REQUEST_EDIT);
			LadyEditActivity.this.finish();
		}
	};

	/** 気分の編集に移動 */
	private View.OnClickListener kibunClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(LadyEditActivity.this,
					FeelEditActivity.class);
			intent.putExtra(LadyEditActivity.KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			LadyEditActivity.this.finish();
		}
	};

	/** 症状の編集に移動 */
	private View.OnClickListener syojyoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(LadyEditActivity.this,
					ConditionEditActivity.class);
			intent.putExtra(LadyEditActivity.KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			LadyEditActivity.this.finish();
		}
	};

	/** Hcheckの編集に移動 */
	private View.OnClickListener hcheckClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(LadyEditActivity.this,
					HcheckEditActivity.class);
			intent.putExtra(LadyEditActivity.KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			LadyEditActivity.this.finish();
		}
	};
	
	/** 服薬に移動 */
	private View.OnClickListener medicineClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(LadyEditActivity.this,
					MedicineTodoActivity.class);
			// The medicine and diary screens receive the date rather than the row id.
			intent.putExtra(LadyEditActivity.KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, REQUEST_EDIT);
			LadyEditActivity.this.finish();
		}
	};
	
	/** 日記に移動 */
	private View.OnClickListener noteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(LadyEditActivity.this,
					DiaryActivity.class);
			intent.putExtra(LadyEditActivity.KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, REQUEST_EDIT);
			LadyEditActivity.this.finish();
		}
	};
	
	/**
	 * Saves the current day, moves one day back or forward, then loads or creates that day's row
	 * and redraws it without restarting the activity.
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
		
			// Must run before mLady is replaced, otherwise the edits on the day being left would
			// be lost.
			save();
			
			// ボタンにより読み込む日を変える
			Calendar cal = UtilString.toCalendar(mLady.getHiduke(),
					mTmpcal);
			// A view that is neither button leaves the date unchanged, and the same day is simply
			// reloaded.
			if (v == mBtnPrevDay) {
				cal.add(Calendar.DAY_OF_MONTH, -1);
			} else if (v == mBtnNextDay) {
				cal.add(Calendar.DAY_OF_MONTH, +1);
			}

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);
			// mHiduke is updated together with mLady here so that the next save finds the new day.
			mHiduke = UtilString.dateformat(year, month, day);
			List<Lady> ladyList = mLadyDao.list("hiduke = ?",
					new String[] { mHiduke }, "hiduke,_id");
			if (ladyList.size() > 0) {
				mLady = ladyList.get(0);
			} else {
				// 該当日にデータが無い場合は新規作成
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}
			// 再描画
			outInfo();

			setTitleEx();
		}
	};

	/** URLに移動 */
	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			// The link comes from a string resource and opens in whichever app handles
			// ACTION_VIEW.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	/** ヘルプに移動 */
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(LadyEditActivity.this,
					HelpActivity.class);
			startActivity(intent);
		}
	};

	
	/**
	 * Saves on every check-box tap; the memo and pregnancy choice are stored in the same write
	 * because save reads every widget.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			// 更新
			save();
		}
	};

	/**
	 * Closes whatever dialog is held in mDialog.
	 */
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
	
	/**
	 * Writes every widget into the row for mHiduke and keeps the saved instance in mLady.
	 */
	private void save() {
		// Reloads by row id, and builds a fresh unsaved record for mHiduke when that row is gone.
		mLady = mLadyDao.load(mLady.getRowid());
		if (mLady == null) {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
		
		// When a row exists for mHiduke it takes precedence over the reloaded one, so the date key
		// decides which row receives the widget values.
		List<Lady> ladyList = mLadyDao.list("hiduke = ?",
				new String[] { mHiduke }, "hiduke,_id");
		if (ladyList.size() > 0) {
			mLady = ladyList.get(0);
		}
		
		if (mCheckBoxStart.isChecked()) {
			mLady.setStart("Y");
		} else {
			// Unticked start, end and sex are stored as "N", but an unticked ovulation box is
			// stored as an empty string.
			mLady.setStart("N");
		}
		if (mCheckBoxEnd.isChecked()) {
			mLady.setEnd("Y");
		} else {
			mLady.setEnd("N");
		}
		if (mCheckBoxSex.isChecked()) {
			mLady.setSex("Y");
		} else {
			mLady.setSex("N");
		}
		if (mCheckBoxHairan.isChecked()) {
			mLady.setknhairan("Y");
		} else {
			mLady.setknhairan("");
		}
		
		mLady.setContent(mEditTextContent.getText().toString());
		String ninsin = "";
		switch (mRadioNinsin.getCheckedRadioButtonId()) {
		case R.id.radiobtn11:
			ninsin = "Y";
			break;
		case R.id.radiobtn12:
			ninsin = "N";
			break;
		default:
			ninsin = "";
			break;
		}
		mLady.setknninsin(ninsin);
		// Keeps the instance returned by the DAO so that later calls see its row id.
		mLady = mLadyDao.save(mLady);
	}


	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Saves the form before the activity can be destroyed, then stores the row id (-1 when there
	 * is none) and the date for onRestoreInstanceState.
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (mLady == null) {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}

		// 自動保存イベント
		this.save();

		// LadyオブジェクトのIDを保存
		if (mLady != null && mLady.getRowid() != null) {
			outState.putLong("rowid", mLady.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}

		// 選択済み日付
		outState.putString("hiduke", mHiduke);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Rebuilds mLady from the saved id; a -1 id gives an unsaved record for the saved date, and
	 * outInfo then refills the widgets.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// 選択済み日付の復元
		mHiduke = savedInstanceState.getString("hiduke");

		// Lady がnullになっている可能性があるから作り直し
		long rowid = savedInstanceState.getLong("rowid");
		if (rowid >= 0) {
			mLady = mLadyDao.load(rowid);
		} else {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}

		outInfo();
	}

	// オプションメニュー作成
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	// オプション選択
	@Override
	public boolean onMenuItemSelected(int featureid, MenuItem item) {

		super.onMenuItemSelected(featureid, item);

		item.getItemId();
		return true;
	}


	/**
	 * Required by DialogCalcImple; nothing happens when a calculation dialog returns a value.
	 */
	@Override
	public void execCalc(String ret, String tag, int dialogKind) {
	}

	/**
	 * Required by DialogCalcImple; cancelling a calculation dialog does nothing here.
	 */
	@Override
	public void backCalc(int dialogKind) {
	}

}
