package info.androidx.ladycalenpf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MedicineTodoActivity extends Activity {

	/**
	 * mBtnPrevDay and mBtnNextDay share moveClickListener, which tells them apart by comparing the
	 * clicked view against these fields.
	 */
	private Button mBtnAdd, mBtnPrevDay, mBtnNextDay;
	private TextView mBtnSeiri, mBtnKibun, mBtnSyojyo, mBtnHcheck, mBtnMedicine, mBtnNote;
	private ListView mListView01;
	private Display mDisplay;
	/**
	 * Replaced with a new MedicineTodoAdapter on every setList call rather than updated in place.
	 */
	private ArrayAdapter<Todo> adapter;
	private TodoDao mTodoDao;
	private SharedPreferences sharedPreferences;
	private Vibrator vibrator;

	private Todo mTodo;
	private MedicineDao mMedicineDao;

	private List<Todo> mTodoList;
	/**
	 * Medicines sorted by sortno, title, _id. They are loaded only in onCreate and
	 * onActivityResult, so setList works from the most recent load and never queries medicines
	 * itself.
	 */
	private List<Medicine> mMedicineList;

	/**
	 * Current date as produced by UtilString.dateformat and parsed back by UtilString.toCalendar.
	 * It starts empty, which setTitleEx treats as "nothing to show".
	 */
	private String mHiduke = "";
	/**
	 * Passed as the Calendar argument to every UtilString.toCalendar call; setList also reassigns
	 * it and reads weekday, week-of-month and month length from it.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	public static final boolean FREE = false;

	private static final int EDIT_ID = 0;
	/**
	 * Every startActivityForResult here uses this same code, and onActivityResult does not check
	 * it.
	 */
	public static final int REQUEST_EDIT = 0;
	/**
	 * Extra key used both to receive the date in onCreate and to hand the current date to the
	 * other screens.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private static final int REQUEST_ID = 0;
	private static final int REQUEST_TEXT = 0;
	private String mSearchTodo;

	// 前日・翌日ボタンの処理 *****************
	//   クリックリスナクラス
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		// Moves the shown date one day back or forward, then rebuilds the list for the new date
		// using the already loaded medicines.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			// ウィンドウに表示してある日付を取得
			Calendar cal = UtilString.toCalendar(mHiduke, mTmpcal);
			// 前日のとき
			if (v == MedicineTodoActivity.this.mBtnPrevDay) {
				// 日付から１日減ずる
				cal.add(Calendar.DAY_OF_MONTH, -1);
				// 翌日のとき
			} else if (v == MedicineTodoActivity.this.mBtnNextDay) {
				// 日付に１日加える
				cal.add(Calendar.DAY_OF_MONTH, +1);
			}
			// ＤＢ再読込
			int iYear = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1 before formatting. For example, December
			// 31 plus one day rolls to YEAR+1, MONTH 0, DATE 1, giving month 1 and day 1.
			int iMonth = cal.get(Calendar.MONTH) + 1;
			int iDay = cal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(iYear, iMonth, iDay);
			// Only the date changes here; mMedicineList is reused as is.
			MedicineTodoActivity.this.setList();
		}
	};

	private View.OnClickListener seiriClickListener = new View.OnClickListener() {
		// Opens another record screen for the same date. finish() removes this screen, so the
		// screens replace one another instead of stacking; the next four listeners follow the same
		// pattern.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, LadyEditActivity.class);
			intent.putExtra(KEY_HIDUKE, MedicineTodoActivity.this.mHiduke);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
			MedicineTodoActivity.this.finish();
		}
	};
	private View.OnClickListener kibunClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, FeelEditActivity.class);
			intent.putExtra(KEY_HIDUKE, MedicineTodoActivity.this.mHiduke);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
			MedicineTodoActivity.this.finish();
		}
	};
	private View.OnClickListener syojyoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, ConditionEditActivity.class);
			intent.putExtra(KEY_HIDUKE, MedicineTodoActivity.this.mHiduke);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
			MedicineTodoActivity.this.finish();
		}
	};
	private View.OnClickListener hcheckClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, HcheckEditActivity.class);
			intent.putExtra(KEY_HIDUKE, MedicineTodoActivity.this.mHiduke);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
			MedicineTodoActivity.this.finish();
		}
	};
	private View.OnClickListener medicineClickListener = new View.OnClickListener() {
		// Starts a fresh instance of this same activity for the current date and finishes this
		// one, so the medicine screen is reopened with a newly loaded medicine list.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, MedicineTodoActivity.class);
			intent.putExtra(KEY_HIDUKE, MedicineTodoActivity.this.mHiduke);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
			MedicineTodoActivity.this.finish();
		}
	};
	private View.OnClickListener noteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, DiaryActivity.class);
			intent.putExtra(KEY_HIDUKE, MedicineTodoActivity.this.mHiduke);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
			MedicineTodoActivity.this.finish();
		}
	};

	private View.OnClickListener listClickListener = new View.OnClickListener() {
		// Opens the medicine list without passing a date and without finishing, so
		// onActivityResult reloads medicines and rebuilds the list when it returns.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, MedicineViewActivity.class);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
		}
	};
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		// Opens the medicine editor; as with the list button, the return goes through
		// onActivityResult.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);//バイブ
			Intent intent = new Intent(MedicineTodoActivity.this, MedicineEditActivity.class);
			MedicineTodoActivity.this.startActivityForResult(intent,REQUEST_EDIT);
		}
	};

	// OnCreate Activityが作成されたときにコールされます
	// *****************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden whenever this window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires window features to be requested before setContentView, otherwise the
		// call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medicinetodo);

 		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
 		// Runs before any listener fires or setList runs; those read FuncApp.mIsVibrate and
 		// FuncApp.mIsMedicineName.
 		FuncApp.getSharedPreferences(sharedPreferences,this);
 		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mDisplay = getWindowManager().getDefaultDisplay();
		// Today's date is the default, used only when no KEY_HIDUKE extra arrives.
		int iYear = Calendar.getInstance().get(Calendar.YEAR);
		int iMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int iDay = Calendar.getInstance().get(Calendar.DATE);
		mHiduke = UtilString.dateformat(iYear, iMonth, iDay);

		mMedicineDao = new MedicineDao(this);
		mTodoDao = new TodoDao(this);

		// バンドル情報（引数）を取得
		Bundle extras = getIntent().getExtras();
		// 取得データ有り ?
		if ((extras != null) && (extras.get(KEY_HIDUKE) != null)) {
			// 新日付があるとき日にちを戻す
			mHiduke = extras.getString(KEY_HIDUKE);
		}

		((RelativeLayout) findViewById(R.id.BtnSeirir)).setOnClickListener(seiriClickListener);
		((RelativeLayout) findViewById(R.id.BtnKibunr)).setOnClickListener(kibunClickListener);
		((RelativeLayout) findViewById(R.id.BtnSyojyor)).setOnClickListener(syojyoClickListener);
		((RelativeLayout) findViewById(R.id.BtnHcheckr)).setOnClickListener(hcheckClickListener);
		((RelativeLayout) findViewById(R.id.BtnMediciner)).setOnClickListener(medicineClickListener);
		((RelativeLayout) findViewById(R.id.BtnNoter)).setOnClickListener(noteClickListener);
		// These text labels get the same listeners as their enclosing row layouts above, so a tap
		// on either the label or its row opens the same screen.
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

		ImageView btnList = (ImageView) findViewById(R.id.BtnList);
		btnList.setOnClickListener(listClickListener);
		ImageView btnAdd = (ImageView) findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);

		mListView01 = (ListView) findViewById(R.id.ListView01);
		// The empty view appears when setList produces no rows at all, that is, when all five
		// groups are empty.
		mListView01.setEmptyView(findViewById(R.id.TextviewEmpty));


		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);

		// Initial medicine load. When no medicine exists yet, the editor opens at once, and its
		// return reloads this list through onActivityResult.
		mMedicineList = mMedicineDao.list(null,null,"sortno,title,_id");
		if (mMedicineList.size() <= 0) {
			Intent intent = new Intent(this, MedicineEditActivity.class);
			startActivityForResult(intent,REQUEST_EDIT);
		}

	}

	public void onResume() {
		// Also runs after onActivityResult on a return from a started activity, which Android
		// calls before onResume, so setList runs twice in that case.
		super.onResume();
		setList();
	}

	// タイトル＆日付表示域セット *****************
	private void setTitleEx() {
		// ウィンドウに表示してある日付を取得
		if (mHiduke.equals(""))
			return;
		// Writes the date, formatted without a time, into txtyear.
		Calendar cal = UtilString.toCalendar(mHiduke, mTmpcal);
		TextView cntText;
		cntText = (TextView) findViewById(R.id.txtyear);

		cntText.setText(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
	}

	// ListView初期化
	private void setList() {
		// Sorts entries into five buckets (dose slots a–d and as-needed), then concatenates the
		// non-empty buckets behind a header row each. Scheduled medicines come first, merged with
		// the saved rows for the date. Saved rows whose medicine is not in mMedicineList follow,
		// and all rows are treated that way when the list is null.
		setTitleEx();
		List<Todo> values = new ArrayList<Todo>();
		List<Todo> values_daya = new ArrayList<Todo>();
		List<Todo> values_dayb = new ArrayList<Todo>();
		List<Todo> values_dayc = new ArrayList<Todo>();
		List<Todo> values_dayd = new ArrayList<Todo>();
		List<Todo> values_wtonpuku = new ArrayList<Todo>();

		Calendar cal = UtilString.toCalendar(mHiduke, mTmpcal);

		int iYear = cal.get(Calendar.YEAR);
		int iMonth = cal.get(Calendar.MONTH) + 1;
		int iDay = cal.get(Calendar.DATE);
		// Fallback values, replaced by both the try block and the catch block.
		int iYobi = 1;
		int iJyunban = 1;
		try {
			// Weekday and week-of-month come from mTmpcal as left by the toCalendar call above,
			// not from cal.
			iYobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
			iJyunban = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		} catch (Exception e) {
			// 過ぎ去った日付拾った
			mTmpcal.set(iYear, iMonth - 1, 1);
			iDay = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			mHiduke = UtilString.dateformat(iYear, iMonth, iDay);
			mTmpcal.set(iYear, iMonth - 1, iDay);
			iYobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
			iJyunban = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		}
		// Rebuilt from the final year, month and day so getActualMaximum returns that month's
		// length. For example, February of a leap year gives 29, which chkCalen receives as
		// iLastDay.
		mTmpcal = UtilString.toCalendar(iYear, iMonth, iDay, mTmpcal);
		int iLastDay = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);//本日の末日抽出

		String[] whereValues = {mHiduke};
		// Only rows whose hiduke equals the current date string exactly are loaded.
		List<Todo> todoList = mTodoDao.list("hiduke = ?", whereValues, "hiduke,_id");

		if(mMedicineList != null) {
			// 飲み薬がある
			for (Medicine medicine : mMedicineList) {
				// chkCalen decides from the date, weekday, week-of-month and month length whether
				// this medicine is due today; medicines that are not due add nothing.
				if (MedicineUtil.chkCalen(medicine,iYear, iMonth, iDay, iYobi, iJyunban, iLastDay) == false) {
					// 予定日で無い
				} else {
					// 予定日である
					if (!medicine.getTonpuku().equals("Y")) {
						Todo todo = new Todo();
						// 服用日程表に登録されたか？
						for (Todo aTodoList : todoList) {
							if (aTodoList.getIdmedicine().equals(medicine.getRowid())) {
								todo = aTodoList;
								break;
							}
						}

						String title = "";
						// With mIsMedicineName set, a non-empty saved title wins, for example a
						// saved "2 tabs" over medicine "Vitamin C"; otherwise the medicine title
						// is used. Both pass through replaceHtmlToString.
						if (FuncApp.mIsMedicineName) {
							if (todo.getTitle().equals("")) {
								title = UtilString.replaceHtmlToString(medicine.getTitle());
							} else {
								title = UtilString.replaceHtmlToString(todo.getTitle());
							}
						} else {
							title = UtilString.replaceHtmlToString(medicine.getTitle());
						}

						// One entry per slot flagged "Y" on the medicine. A medicine with daya and
						// dayc set appears in the first and third groups, both sharing the same
						// saved rowid but each carrying only its own slot's check and time. The
						// matching exchecka..excheckd flag marks which slot an entry stands for.
						if (medicine.getDaya().equals("Y")) {
							Todo todoSet = new Todo();
							todoSet.setTitle(title);
							todoSet.setIdmedicine(medicine.getRowid());
							todoSet.setMedicine(medicine);
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(todo.getRowid());
							todoSet.setChecka(todo.getChecka());
							todoSet.setJikana(todo.getJikana());
							todoSet.setExchecka("Y");	//checkfrag

							values_daya.add(todoSet);
						}
						if (medicine.getDayb().equals("Y")) {
							Todo todoSet = new Todo();
							todoSet.setTitle(title);
							todoSet.setIdmedicine(medicine.getRowid());
							todoSet.setMedicine(medicine);
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(todo.getRowid());
							todoSet.setCheckb(todo.getCheckb());
							todoSet.setJikanb(todo.getJikanb());
							todoSet.setExcheckb("Y");  //checkfrag

							values_dayb.add(todoSet);
						}
						if (medicine.getDayc().equals("Y")) {
							Todo todoSet = new Todo();
							todoSet.setTitle(title);
							todoSet.setIdmedicine(medicine.getRowid());
							todoSet.setMedicine(medicine);
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(todo.getRowid());
							todoSet.setCheckc(todo.getCheckc());
							todoSet.setJikanc(todo.getJikanc());
							todoSet.setExcheckc("Y");  //checkfrag

							values_dayc.add(todoSet);
						}
						if (medicine.getDayd().equals("Y")) {
							Todo todoSet = new Todo();
							todoSet.setTitle(title);
							todoSet.setIdmedicine(medicine.getRowid());
							todoSet.setMedicine(medicine);
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(todo.getRowid());
							todoSet.setCheckd(todo.getCheckd());
							todoSet.setJikand(todo.getJikand());
							todoSet.setExcheckd("Y");  //checkfrag

							values_dayd.add(todoSet);
						}
					} else {
						// 頓服薬
						Todo todo = new Todo();
						// 服用日程表に登録されたか？
						for (Todo aTodoList : todoList) {
							// As-needed medicine: every saved row for it on this date becomes its
							// own entry, so several doses in one day show as several entries in
							// the as-needed group.
							if (aTodoList.getIdmedicine().equals(medicine.getRowid())) {
								Todo todoSet = new Todo();
								todoSet.setMedicine(medicine);

								String title = "";
								if (FuncApp.mIsMedicineName) {
									if (aTodoList.getTitle().equals("")) {
										title = UtilString.replaceHtmlToString(medicine.getTitle());
									} else {
										title = UtilString.replaceHtmlToString(aTodoList.getTitle());
									}
								} else {
									title = UtilString.replaceHtmlToString(medicine.getTitle());
								}

								todoSet.setTitle(title);
								todoSet.setIdmedicine(medicine.getRowid());
								todoSet.setHiduke(mHiduke);
								todoSet.setRowid(aTodoList.getRowid());

								todoSet.setJikana(aTodoList.getJikana());
								todoSet.setChecka(aTodoList.getChecka());
								todoSet.setExchecka("Y"); //checkfrag
								todoSet.setTonpuku(medicine.getTonpuku());
								values_wtonpuku.add(todoSet);
							}
						}
						// After any saved doses, one more entry is always appended with the raw
						// medicine title and no row id, so a due as-needed medicine appears even
						// when nothing has been saved for it yet.
						Todo todoSet = new Todo();
						todoSet.setTitle(medicine.getTitle());
						todoSet.setIdmedicine(medicine.getRowid());
						todoSet.setMedicine(medicine);
						todoSet.setHiduke(mHiduke);
						todoSet.setTonpuku(medicine.getTonpuku());
						values_wtonpuku.add(todoSet);
					}
				}
			}
			// 服用日程表に登録されている薬？
			for (Todo aTodoList : todoList) {
				// 薬リストにあるか？
				boolean bFlg = false;
				// Checks whether a saved row's medicine still exists in mMedicineList. Rows that
				// match were already handled in the loop above and are skipped here.
				for (Medicine medicine : mMedicineList) {
					if (aTodoList.getIdmedicine().equals(medicine.getRowid())) {
						bFlg = true;
					}
				}
				// 登録されたものは無視
				if (!bFlg) {
					// Saved rows whose medicine is not in mMedicineList are shown from their own
					// data and title. An as-needed row goes to the as-needed group with slot a's
					// check and time.
					if (aTodoList.getTonpuku().equals("Y")) {
						// 頓服必要
						Todo todoSet = new Todo();
						todoSet.setTitle(aTodoList.getTitle());
						todoSet.setIdmedicine(aTodoList.getRowid());
						todoSet.setHiduke(mHiduke);
						todoSet.setRowid(aTodoList.getRowid());

						todoSet.setChecka(aTodoList.getChecka());
						todoSet.setJikana(aTodoList.getJikana());
						todoSet.setExchecka("Y"); //checkfrag
						todoSet.setTonpuku("Y");

						values_wtonpuku.add(todoSet);
					} else {

						// For other such rows, only slots checked "Y" are shown. A row with checka
						// "Y" and checkc "N" appears only in the first group, with that slot's
						// comment copied.
						if (aTodoList.getChecka().equals("Y")) {
							// 飲んだ
							Todo todoSet = new Todo();
							todoSet.setTitle(aTodoList.getTitle());
							todoSet.setIdmedicine(aTodoList.getRowid());
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(aTodoList.getRowid());

							todoSet.setChecka(aTodoList.getChecka());
							todoSet.setJikana(aTodoList.getJikana());
							todoSet.setCommenta(aTodoList.getCommenta());
							todoSet.setExchecka("Y"); //checkfrag
							values_daya.add(todoSet);
						}
						if (aTodoList.getCheckb().equals("Y")) {
							// 飲んだ
							Todo todoSet = new Todo();
							todoSet.setTitle(aTodoList.getTitle());
							todoSet.setIdmedicine(aTodoList.getRowid());
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(aTodoList.getRowid());

							todoSet.setCheckb(aTodoList.getCheckb());
							todoSet.setJikanb(aTodoList.getJikanb());
							todoSet.setCommentb(aTodoList.getCommentb());
							todoSet.setExcheckb("Y"); //checkfrag
							values_dayb.add(todoSet);
						}
						if (aTodoList.getCheckc().equals("Y")) {
							// 飲んだ
							Todo todoSet = new Todo();
							todoSet.setTitle(aTodoList.getTitle());
							todoSet.setIdmedicine(aTodoList.getRowid());
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(aTodoList.getRowid());

							todoSet.setCheckc(aTodoList.getCheckc());
							todoSet.setJikanc(aTodoList.getJikanc());
							todoSet.setCommentc(aTodoList.getCommentc());
							todoSet.setExcheckc("Y"); //checkfrag
							values_dayc.add(todoSet);
						}
						if (aTodoList.getCheckd().equals("Y")) {
							// 飲んだ
							Todo todoSet = new Todo();
							todoSet.setTitle(aTodoList.getTitle());
							todoSet.setIdmedicine(aTodoList.getRowid());
							todoSet.setHiduke(mHiduke);
							todoSet.setRowid(aTodoList.getRowid());

							todoSet.setCheckd(aTodoList.getCheckd());
							todoSet.setJikand(aTodoList.getJikand());
							todoSet.setCommentd(aTodoList.getCommentd());
							todoSet.setExcheckd("Y"); //checkfrag
							values_dayd.add(todoSet);
						}

					}
				}
			}

		} else {
			// 薬が無くなった
			for (Todo aTodoList : todoList) {
				// With no medicine list loaded, every saved row for the date follows the same
				// rules as the rows above, except that the comment fields are not copied.
				if (aTodoList.getTonpuku().equals("Y")) {
					Todo todoSet = new Todo();
					todoSet.setTitle(aTodoList.getTitle());
					todoSet.setIdmedicine(aTodoList.getRowid());
					todoSet.setHiduke(mHiduke);
					todoSet.setRowid(aTodoList.getRowid());

					todoSet.setChecka(aTodoList.getChecka());
					todoSet.setJikana(aTodoList.getJikana());
					todoSet.setExchecka("Y"); //checkfrag
					todoSet.setTonpuku("Y");

					values_wtonpuku.add(todoSet);
				} else {
					if (aTodoList.getChecka().equals("Y")) {
						// 朝飲んだ
						Todo todoSet = new Todo();
						todoSet.setTitle(aTodoList.getTitle());
						todoSet.setIdmedicine(aTodoList.getRowid());
						todoSet.setHiduke(mHiduke);
						todoSet.setRowid(aTodoList.getRowid());

						todoSet.setChecka(aTodoList.getChecka());
						todoSet.setJikana(aTodoList.getJikana());
						todoSet.setExchecka("Y"); //checkfrag
						values_daya.add(todoSet);
					}
					if (aTodoList.getCheckb().equals("Y")) {
						// 昼飲んだ
						Todo todoSet = new Todo();
						todoSet.setTitle(aTodoList.getTitle());
						todoSet.setIdmedicine(aTodoList.getRowid());
						todoSet.setHiduke(mHiduke);
						todoSet.setRowid(aTodoList.getRowid());

						todoSet.setCheckb(aTodoList.getCheckb());
						todoSet.setJikanb(aTodoList.getJikanb());
						todoSet.setExcheckb("Y"); //checkfrag
						values_dayb.add(todoSet);
					}
					if (aTodoList.getCheckc().equals("Y")) {
						// 夕飲んだ
						Todo todoSet = new Todo();
						todoSet.setTitle(aTodoList.getTitle());
						todoSet.setIdmedicine(aTodoList.getRowid());
						todoSet.setHiduke(mHiduke);
						todoSet.setRowid(aTodoList.getRowid());

						todoSet.setCheckc(aTodoList.getCheckc());
						todoSet.setJikanc(aTodoList.getJikanc());
						todoSet.setExcheckc("Y"); //checkfrag
						values_dayc.add(todoSet);
					}
					if (aTodoList.getCheckd().equals("Y")) {
						// 夜飲んだ
						Todo todoSet = new Todo();
						todoSet.setTitle(aTodoList.getTitle());
						todoSet.setIdmedicine(aTodoList.getRowid());
						todoSet.setHiduke(mHiduke);
						todoSet.setRowid(aTodoList.getRowid());

						todoSet.setCheckd(aTodoList.getCheckd());
						todoSet.setJikand(aTodoList.getJikand());
						todoSet.setExcheckd("Y"); //checkfrag
						values_dayd.add(todoSet);
					}
				}
			}
		}
		// 区分ごとの見出し行（負の行IDで識別）
		Todo todoSet = new Todo();
		// Header rows come before each non-empty group in the fixed order a, b, c, d, as-needed.
		// For example, when only slot b and as-needed have entries, the list is: b header, b
		// entries, as-needed header, as-needed entries. Each header also carries its group's
		// excheck flag, or tonpuku "Y" for the as-needed header.
		if (values_daya.size() > 0) {
			todoSet.setTitle(getText(R.string.daya).toString());
			todoSet.setExchecka("Y");
			todoSet.setRowid(-990L);
			values.add(todoSet);
			for (Todo todo : values_daya) {
				values.add(todo);
			}
		}
		if (values_dayb.size() > 0) {
			todoSet = new Todo();
			todoSet.setTitle(getText(R.string.dayb).toString());
			todoSet.setExcheckb("Y");
			todoSet.setRowid(-991L);
			values.add(todoSet);
			for (Todo todo : values_dayb) {
				values.add(todo);
			}
		}
		if (values_dayc.size() > 0) {
			todoSet = new Todo();
			todoSet.setTitle(getText(R.string.dayc).toString());
			todoSet.setExcheckc("Y");
			todoSet.setRowid(-992L);
			values.add(todoSet);
			for (Todo todo : values_dayc) {
				values.add(todo);
			}
		}
		if (values_dayd.size() > 0) {
			todoSet = new Todo();
			todoSet.setTitle(getText(R.string.dayd).toString());
			todoSet.setExcheckd("Y");
			todoSet.setRowid(-993L);
			values.add(todoSet);
			for (Todo todo : values_dayd) {
				values.add(todo);
			}
		}
		if (values_wtonpuku.size() > 0) {
			todoSet = new Todo();
			todoSet.setTitle(getText(R.string.tonpuku).toString());
			todoSet.setRowid(-993L);
			todoSet.setTonpuku("Y");
			values.add(todoSet);
			for (Todo todo : values_wtonpuku) {
				values.add(todo);
			}
		}

		// MedicineTodoAdapter renders every entry, including the header rows, with the
		// medicineview_row layout.
		adapter = new MedicineTodoAdapter(this, R.layout.medicineview_row, values);
		mListView01.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored. Any return reloads the medicines so additions or
		// edits made in the editor or list screens appear, then rebuilds the rows.
		mMedicineList = mMedicineDao.list(null,null,"sortno,title,_id");
		setList();
	}

}
