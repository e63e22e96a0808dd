/*
 * Shows and edits the free-text diary note for one day, kept in the content2 field of a Lady
 * record found by its hiduke date string. onCreate picks the record from a row id extra, a date
 * extra or today's date, and creates a record when none exists for that date. mLady and mHiduke
 * hold the current record and date, and every other method reads them. save() writes the editor
 * text back into the record for mHiduke. It runs before any day change or screen switch, on
 * back-key press and in onSaveInstanceState, so edits are stored before the displayed record
 * changes or the screen goes away.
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.LadyDetail;
import info.androidx.ladycalenpf.db.LadyDetailDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.LinedEditText;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * 日記編集画面</br>
 */
public class DiaryActivity extends AbstractBaseActivity implements DialogCalcImple {

	public static final int	NUM_SUMPRICE						= 0;
	/** 編集画面からの戻りを表すためのコード */
	public static final int	REQUEST_EDIT						= 0;
	/**
	 * Intent extra keys: onCreate checks KEY_ROWID first, so KEY_HIDUKE is read only when no row
	 * id is passed.
	 */
	public static final String	KEY_ROWID	= "KEY_ROWID";
	public static final String	KEY_HIDUKE	= "KEY_HIDUKE";

	private TextView mBtnSeiri;
	private TextView mBtnKibun;
	private TextView mBtnHcheck;
	private TextView mBtnSyojyo;
	private TextView mBtnMedicine;
	private TextView mBtnNote;

	private Button mBtnNextDay;
	private Button mBtnPrevDay;

	private LinedEditText mEditTextContent;
	private ImageView mImageApp;
	private ImageView mImageHelp;

	private TableLayout mTabilecontents;

	/**
	 * Set only when the screen is opened with a KEY_ROWID extra.
	 */
	private Long mrowid;// パラメータ受取用

	private SharedPreferences sharedPreferences;

	// データベース
	private LadyDao mLadyDao;
	/**
	 * The record whose content2 is shown in the editor; replaced on each day move or restore.
	 */
	private Lady	mLady;
	private LadyDetailDao mLadyDetailDao;
	/**
	 * Detail row linked to mLady through shopid; it is looked up or created only when the screen
	 * is opened by row id.
	 */
	private LadyDetail	mLadyDetail;
	/**
	 * Scratch calendar passed to UtilString.toCalendar whenever a hiduke string is turned into a
	 * date.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mLine = 0;

	/**
	 * Date of the day on screen; save() uses it to find the record to write to.
	 */
	private String mHiduke = "";
	private DatePicker mDatePicker;

	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diary);

		sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;

		// Calendar.MONTH is zero-based, so one is added; for March, get returns 2 and dateformat
		// receives 3.
		mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		mLadyDetail = new LadyDetail();

		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);

		((RelativeLayout) findViewById(R.id.BtnSeirir))
				.setOnClickListener(seiriClickListener);
		((RelativeLayout) findViewById(R.id.BtnKibunr))
				.setOnClickListener(kibunClickListener);
		((RelativeLayout) findViewById(R.id.BtnSyojyor))
				.setOnClickListener(syojyoClickListener);
		((RelativeLayout) findViewById(R.id.BtnHcheckr))
				.setOnClickListener(hcheckClickListener);
		((RelativeLayout) findViewById(R.id.BtnMediciner))
				.setOnClickListener(medicineClickListener);
		((RelativeLayout) findViewById(R.id.BtnNoter))
				.setOnClickListener(noteClickListener);

		// **Event Listener Section**//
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
		mEditTextContent = (LinedEditText) findViewById(R.id.EditTextContent);
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		// データベースの値を画面に表示する。
		Bundle extras = getIntent().getExtras();

		// A row id takes priority over a date; with no extras at all, the else branch opens
		// today's record.
		if (extras != null) {

			if( extras.get(KEY_ROWID) != null ){
				mrowid = extras.getLong(KEY_ROWID);
				// When opened by row id, the date comes from the loaded record instead of today.
				mLady = mLadyDao.load(mrowid);
				mHiduke = mLady.getHiduke();

				// 画面表示処理

				// 該当データのみ取得しセットする。
				outNote();

				String[] args = new String[1];
				args[0] = String.valueOf(mLady.getRowid());
				// Looks up the detail row whose shopid equals this record's rowid; if there is
				// none, one is saved so that a linked row exists afterwards.
				List<LadyDetail> ladyDetailList = mLadyDetailDao.list("shopid= ?", args);
				if (ladyDetailList.size() > 0) {
					mLadyDetail = ladyDetailList.get(0);
				}else{
					mLadyDetail.setShopid(mLady.getRowid());
					mLadyDetail = mLadyDetailDao.save(mLadyDetail);
				}
			} else if( extras.get(KEY_HIDUKE) != null ){
				mHiduke = extras.getString(KEY_HIDUKE);
				String[] args = new String[1];
				args[0] = mHiduke;
				// The first record for the date, ordered by hiduke then _id, is used; otherwise a
				// new one is saved at once so it has a rowid for save() and for the intents the
				// buttons send.
				List<Lady> ladyList = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
				if (ladyList.size() > 0) {
					mLady = ladyList.get(0);
				}else{
					mLady = new Lady();
					mLady.setHiduke(mHiduke);
					mLady = mLadyDao.save(mLady);
				}
				// 画面表示処理
				outNote();
			}

		} else {
			// 必要最小限設定
			String[] args = new String[1];
			// Same find-or-create step as the date branch, using today's date from above.
			args[0] = mHiduke;
			List<Lady> ladyList = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
			if (ladyList.size() > 0) {
				mLady = ladyList.get(0);
			}else{
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}
			outNote();
		}

		setTitleEx();
		setTextSize(mEditTextContent);

	}

	private void setTitleEx(){
		// The header is set only for a non-empty date; it shows the formatted date followed by the
		// diary label.
		if (!mLady.getHiduke().equals("")) {
			((TextView) findViewById(R.id.txtyear)).setText(RecodeDateTime.toStaticStringNotime(
					UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis())+" "+getText(R.string.diary));
		}

	}

	/**
	 * The record is reloaded by rowid first so the save starts from what is stored, not a stale
	 * copy. If no row is found, a new record is built for mHiduke. Only content2 is overwritten;
	 * the record returned by the DAO then replaces mLady.
	 */
	private void save(){
		mLady = mLadyDao.load(mLady.getRowid());
		if( mLady == null ){
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
		String[] args = new String[1];
		args[0] = mHiduke;
		// If a record already exists for mHiduke, the text goes into the first one instead of the
		// object loaded above.
		List<Lady> ladyList = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
		if (ladyList.size() > 0) {
			mLady = ladyList.get(0);
		}
		mLady.setContent2(mEditTextContent.getText().toString());
		mLady = mLadyDao.save(mLady);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/** 戻るボタン押下時の処理 */
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Saving only on ACTION_DOWN writes once per press, not again on key up; the event
			// still goes to super, so normal back handling follows.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back処理
				save();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void outNote(){
		mEditTextContent.setText(mLady.getContent2());
	}

	/**
	 * 日移動処理
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		// Steps one day back or forward from the current record's date. The text is saved first so
		// the old day keeps its edits. Calendar.add carries across months, so going back from 1
		// March gives the last day of February.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();
			Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);

			if (v == mBtnPrevDay) {
				cal.add(Calendar.DATE, -1);
			}else if (v == mBtnNextDay) {
				cal.add(Calendar.DATE, 1);
			}
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			mHiduke = UtilString.dateformat(year, month,day);
			// 画面表示処理
			String[] args = new String[1];
			args[0] = mHiduke;
			List<Lady> ladyList = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
			// The target day's record is reused if present, otherwise created, so the editor
			// always has a stored record to show.
			if (ladyList.size() > 0) {
				mLady = ladyList.get(0);
			}else{
				// 該当データがない場合は作成する
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}

			// 該当データのみ取得しセットする。
			outNote();
			setTitleEx();
		}
	};

	/**
	 * 生理クリックリスナー
	 */
	private View.OnClickListener seiriClickListener = new View.OnClickListener() {
		// Each category listener saves the note, opens its editor with this record's rowid, and
		// finishes this screen so it is not kept behind the editor.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(DiaryActivity.this,LadyEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * 気分クリックリスナー
	 */
	private View.OnClickListener kibunClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(DiaryActivity.this,
					FeelEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * 症状クリックリスナー
	 */
	private View.OnClickListener syojyoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(DiaryActivity.this,
					ConditionEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * 体調チェッククリックリスナー
	 */
	private View.OnClickListener hcheckClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(DiaryActivity.this,
					HcheckEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * お薬クリックリスナー
	 */
	private View.OnClickListener medicineClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(DiaryActivity.this, MedicineTodoActivity.class);
			// The medicine screen is given the date rather than the rowid.
			intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * 日記クリックリスナー
	 */
	private View.OnClickListener noteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			save();

			// Reopens this same screen for the current date, which goes through the KEY_HIDUKE
			// branch of onCreate.
			Intent intent = new Intent(DiaryActivity.this,
					DiaryActivity.class);
			intent.putExtra(DiaryActivity.KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * start market
	 */
	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			// Opens the address held in the appurl string resource with ACTION_VIEW.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	/**
	 * start help
	 */
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(DiaryActivity.this,HelpActivity.class);
			startActivity(intent);
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		}
		return true;
	}

	// 画面回転時のBundleの処理
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The date is kept so onRestoreInstanceState can reload the same day; the text is also
		// written to the database here.
		outState.putString("hiduke", mHiduke);
		save();
	    super.onSaveInstanceState(outState);
	}
	// 画面回転時の復帰処理
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);

		// Reloads the record for the saved date; if none is found, the screen keeps what onCreate
		// set up.
		mHiduke = savedInstanceState.getString("hiduke");

		String[] args = new String[1];
		args[0] = mHiduke;
		List<Lady> ladyList = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
		if (ladyList.size() > 0) {
			mLady = ladyList.get(0);
			outNote();

			setTitleEx();
		}
	}

	/**
	 * Dialog callbacks required by DialogCalcImple; this screen does nothing with them.
	 */
	@Override
	public void execCalc(String ret, String tag, int dialogKind) {
	}

	@Override
	public void backCalc(int dialogKind) {
	}

}
