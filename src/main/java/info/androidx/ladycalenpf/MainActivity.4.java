package info.androidx.ladycalenpf;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.ladycalenpf.db.DayMemo;
import info.androidx.ladycalenpf.db.DayMemoDao;
import info.androidx.ladycalenpf.db.Holiday;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.Kubun;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;
import info.androidx.library.date.Syukujitu;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple{

	public static final int OPENPILLCOLOR =  Color.parseColor("#ffffff");

	private int mMarkId = SelectMarkAdapter.mThumbIds[0];
	private int mMarkPos = -1;
	private int mMarkMode = 1; //1=main 2=sub

	private DayMemoDao mDayMemoDao;
	private List<DayMemo> mDayMemolist;
	private List<Holiday> mHolidayList;
	private Calendar mTmpcal = (Calendar)Calendar.getInstance();

	private TextView mTxttodotitle;

	private boolean mMode;

	private int year;
	private int month;
	private int day;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private View mViewNow;
	private View mViewcal1;
	private TextView mSeleCalone;
	private TextView[][][] cells;
	private ViewFlipperExt mFlipper;

	private void prevdayClick(View view){

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		boolean hitflg = false;
		TextView nexttxt = null;

		// find the selected cell; a blank previous cell means the previous month is shown
		for (int row=0; row < mCellsId.length; row++){
			for (int cell=0; cell < mCellsId[row].length; cell++){

				TextView tv;
				if (mViewNow == mViewcal1){
					tv = cells[0][row][cell];
				}else{
					tv = cells[1][row][cell];
				}

				if (mSeleCalone.getText().toString().equals(tv.getText().toString())){


					int next = cell -1;
					int nextRow = row;

					if (next < 0){
						nextRow = nextRow - 1;
						if (nextRow < 0){
							nextRow = mCellsId.length-1 ;
						}
						// Stepping back from the first column moves to the last column of the row
						// above, and from the top row to the bottom row.
						next = mCellsId[row].length -1;
					}

					if (mViewNow == mViewcal1){
						nexttxt = cells[0][nextRow][next];
					}else{
						nexttxt = cells[1][nextRow][next];
					}

					// A blank cell before the selection means the selection is the 1st, so switch
					// to the previous month.
					if ( nexttxt.getText().equals("") ){

						// The day is reset to 1 before the month is reloaded, and is then replaced
						// by the last day found below.
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(4);
						mFlipper.showPrevious();

						// last day of the newly shown month
						outloop2:
						for (int row2=mCellsId.length-1; row2 >= 0; row2--){
							for (int cell2=mCellsId[row2].length-1; cell2 >= 0; cell2--){

								TextView tv2;
								if (mViewNow == mViewcal1){
									tv2 = cells[0][row2][cell2];
								}else{
									tv2 = cells[1][row2][cell2];
								}
								if (!tv2.getText().toString().equals("")){
									day = Integer.valueOf(tv2.getText().toString());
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

		// nexttxt stays null if no cell's text matches the selected cell.
		if (nexttxt != null){
			onClickText(nexttxt, false);
		}

	}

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

						// Stepping past the last column moves to the first column of the next row,
						// and from the bottom row to the top row.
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

						// A blank cell after the selection means it was the last day, so switch to
						// the next month; the day stays 1.
						if ( nexttxt.getText().equals("") ){

							day = 1;
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(2);
							mFlipper.showNext();

							// first day of the newly shown month
							outloop2:
							for (int row2=0; row2 < mCellsId.length; row2++){
								for (int cell2=0; cell2 < mCellsId[row2].length; cell2++){

									TextView tv2;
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
	 * Styles one calendar cell. It returns true only when header is set and the cell is the
	 * current day; that day becomes the selected cell.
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

						// Here today is still the caller's value; it is recomputed from the stored
						// date further down.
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

				// Holidays override the weekday colours with the Sunday colour.
				if (mHolidayList != null){
					for (Holiday h : mHolidayList){
						if ( h.getHiduke().equals(hiduke)){
							tv.setTextColor(FuncApp.mFontSunColor);
						}
					}
				}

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

					mSeleCalone = tv;

					ret = true;


					// In mark mode, tapping the selected day toggles the chosen mark. Tapping the
					// same mark clears it, and tapping a different one replaces it.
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
									// An empty markid means mark holds the image resource itself,
									// so the comparison is made on mark instead of on the
									// position.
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

							// A record with neither a main nor a sub mark is deleted rather than
							// kept empty.
							if (savemem.getMark().equals("") && savemem.getMark2id().equals("") ){
								// no mark left: remove the record
								Log.v("daymemo delete" , savemem.getHiduke());
								mDayMemoDao.delete(savemem);
								savemem = null;
							}else{
								savemem =  mDayMemoDao.save(savemem);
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
						// Calendar months are zero-based. For example, year 2024 and month 2 give
						// dayofmax 29, so the range is the 1st to the 29th.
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
	 * Both images are cleared first, so a reused cell shows no stale mark and a null memo leaves
	 * the cell with no image.
	 */
	private void setMark(TextView tv, DayMemo memo){

		try{
			ImageView pill3 = (ImageView)((View)tv.getParent()).findViewById(R.id.calcellimg2) ;
			ImageView pill4 = (ImageView)((View)tv.getParent()).findViewById(R.id.calcellimg3) ;

			pill3.setImageResource(0);
			pill4.setImageResource(0);

			if (memo != null){
				if (!memo.getMark().equals("") ){
					if (memo.getMarkid().equals("")){
						pill3.setImageResource(Integer.valueOf(memo.getMark()));
					}else{
						// Negative positions, such as the initial -1 of mMarkPos, are stored but
						// never drawn.
						if (Integer.valueOf(memo.getMarkid()) >= 0){
							pill3.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(memo.getMarkid())]);
						}
					}

				}

				if (!memo.getMark2id().equals("") ){
					if (Integer.valueOf(memo.getMark2id()) >= 0){
						pill4.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(memo.getMark2id())]);
					}
				}
			}
		}catch (Exception ex){
			Log.v("aaa" , ex.toString());

		}

	}
}
