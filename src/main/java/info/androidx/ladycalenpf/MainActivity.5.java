package info.androidx.ladycalenpf;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity
        implements DialogCalcImple,
        DialogMarkImple {

    /**
     * The todayflg variable uses these colors as flags, with 0 meaning none, so each one must stay
     * nonzero and different from the others.
     */
    public static final int YOTEICOLOR
        = Color.parseColor("#AEEF9A");
    public static final int JISSAICOLOR
        = Color.parseColor("#FD7FB4");
    public static final int OKUREYOTEICOLOR
        = Color.parseColor("#FFDEAD");
    public static final int PILLSHEET1
        = Color.parseColor("#fff8dc");
    public static final int PILLSHEET2
        = Color.parseColor("#99f8dc");

    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;

    private int year;
    private int month;
    private int day;

    private LadyDao mLadyDao;

    private List<Lady> mPreSeiriList; // 生理予測用
    private List<Lady> mPreSeiriStartList; // 周期計算用、生理開始
    private List<Lady> mNextSeiriList;
    private List<Lady> mNinsinList;
    private List<Lady> mHairanList;

    private TextView mSeleCalone; // 選択カレンダー記憶用

    private boolean mBolOneDayDone;
    private List<Todo> mNowtodoList;

    private boolean mBolcalenLong;

    private boolean mMode;

    /**
     * For example, 36.5 shows as "36.5", 36.456 as "36.46" and 36.0 as "36".
     */
    private DecimalFormat df = new DecimalFormat("##,###.##");

    // ずっと残しておくカレンダー
    private Calendar mTmpcal = Calendar.getInstance();

    public void setCalenColor(TextView tv ,final String hiduke,
                               Lady tmplady,
                               int year,
                               int month,
                               int day,
                               int color,
                               int sex,
                               int momo,
                               int h) {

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

        // A null date marks a blank cell. It gets the empty color and skips all period logic, but
        // it still receives a fresh tag.
        if(hiduke != null){
            tv.setBackgroundColor(FuncApp.mNoTodoColor);
        } else {

            tv.setBackgroundColor(FuncApp.mNoColor);
            return;
        }

        // A Lady with no row id gets the configured predicted icon, with unknown settings falling
        // back to the default mark. A "Y" in sex replaces either icon with the heart.
        if(tmplady != null){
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
            if(tmplady.getSex().equals("Y")){
                mark.setImageResource(R.drawable.heart);
            }

            // Non-numeric temperatures and a temperature of 0 both show as blank.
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
        boolean bolninsin = false;
        // A "Y" entry on or before the date counts as pregnant in two cases: when it is the last
        // entry, or when the next entry is an "N" on or after the date. The list must alternate
        // Y/N in date order for this to hold.
        for(int i=0; i < mNinsinList.size(); i++){
            if(mNinsinList.get(i).getKnninsin().equals("Y")){
                long hizi = mNinsinList.get(i).getHidukeU();
                // The comparisons in this method read differenceDays(a, b) as a minus b in days.
                // For example, cntt + 1 is day 1 on the start date itself.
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
        if(!bolninsin){
            for(int i=mNinsinList.size() - 1 ; i >= 0; i--){
                if(mNinsinList.get(i).getKnninsin().equals("N")){
                    long hizi = mNinsinList.get(i).getHidukeU();
                    int sabun = UtilString.differenceDays(hizi, juliusday);
                    if(sabun < 0){
                        preninsinEnd = mNinsinList.get(i);
                        // After a pregnancy end, the date still counts as pregnant while the first
                        // earlier period end found lies on or before that pregnancy end. The scan
                        // stops at a start recorded on or after the pregnancy end.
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
                long[] aryhukisoku = new long[mPreSeiriStartList.size()];
                int hukisokucnt = 0;
                // Collects at most 5 start dates. It stops at the first start earlier than the
                // last pregnancy end, or later than the cell date.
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
                        // Unused slots stay 0, so the loop skips them, and only filled pairs add
                        // to the sum.
                        if(aryhukisoku[i+1] > 0){
                            int sabuni = UtilString.differenceDays(aryhukisoku[i], aryhukisoku[i + 1]);
                            sabuncount += sabuni;
                        }
                    }
                    // Side effect: the averaged gap overwrites the shared FuncApp.mCalcPeriod, so
                    // cells drawn afterwards use it as well. The average truncates, so gaps of 28
                    // and 30 days give 58 / (3 - 1) = 29. At least three starts are required.
                    FuncApp.mCalcPeriod = sabuncount / (hukisokucnt-1);
                }
            }

            // 次のマークを計算
            int shukanday = FuncApp.mCalcNumberofdays;

            boolean bolnextmark = false;
            // Any entry here, or any later record found below, suppresses the plain predicted
            // color and the wrapping of the cycle day.
            if(mNextSeiriList.size() > 0){
                bolnextmark = true;
            }else {
                for(int i=mNextSeiriList.size() - 1; i >= 0; i--){
                    long jjjj = UtilString.differenceDays(
                            mNextSeiriList.get(i).getHidukeU(), juliusday);
                    if(jjjj > 0){
                        bolnextmark = true;
                    }
                }
            }
                int hukisoku = 0;

                // 最新・過去の生理を取得
                Lady lastlady = null; // 生理開始
                int todayflg = 0; // セルの背景色

                Lady seiriend = null; // 終了日
                Lady nextlady = null; // 次の生理開始

                if(mPreSeiriList.size() > 0){
                    // The loop walks from the last element. Every start on or before the date that
                    // it visits replaces lastlady, and the first start after the date ends the
                    // loop as nextlady. Any record after the date sets bolnextmark.
                    for(int i=mPreSeiriList.size() - 1; i >= 0; i--){
                        int tjjjjj = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(), juliusday);
                        if(tjjjjj <= 0){
                            if(tjjjjj == 0){
                                todayflg = JISSAICOLOR;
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

                                        // An end counts only if it lies 1 to 20 days after the
                                        // chosen start.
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
                    // The day of the cycle wraps only when nothing is recorded after this date and
                    // the period has no recorded end or ended before this date. With mCalcPeriod
                    // 28, a date 30 days after the start gives 30 % 28 + 1 = 3; otherwise it gives
                    // 31. mCalcPeriod must be above zero.
                    if(!bolnextmark && (seiriend == null || cntm < 0)) {
                        hukisoku = (cntt % FuncApp.mCalcPeriod) + 1;
                    }else{
                        hukisoku = cntt + 1;
                    }
                    caltv.setText(String.valueOf(hukisoku));
                    if(cntt >= 0){
                        // 終わりデータがあり、その終わりより過去の時は・・
                        if(seiriend != null){
                            int hhhhaa = UtilString.differenceDays(juliusday, seiriend.getHidukeU());
                            if(hhhhaa <= 0) {
                                todayflg = JISSAICOLOR;
                            }else{
                                // This is the number of whole cycles since the start. Nothing is
                                // predicted in the first cycle, the late color is possible only in
                                // the second, and from the third on only the plain predicted color
                                // is used.
                                int ysk = cntt / FuncApp.mCalcPeriod;
                                if(ysk > 0){
                                    if(ysk == 1){// 2周目
                                        int taskf = UtilString.
                                                differenceDays(UtilString.getJuliusGetL(mTodaYear, mTodaMonth, mTodaDay)
                                                                                                        , juliusday);

                                        if (hukisoku >= 1) {
                                            // Only the first mCalcNumberofdays days of a cycle are
                                            // colored as the period.
                                            if (hukisoku <= shukanday) {
                                                // todayflg briefly holds a day count here. It is
                                                // (today − cell date) + (cycle day − 1), and a
                                                // positive value means this cycle's expected start
                                                // is already before today. For example, a cell 2
                                                // days ago on cycle day 1 gives 2, so the late color
                                                // is used.
                                                todayflg = taskf  + hukisoku -1;
                                                if(todayflg > 0) {
                                                    todayflg = OKUREYOTEICOLOR;
                                                }else{
                                                    todayflg = YOTEICOLOR;
                                                }
                                            }
                                        }
                                    }else{// 3周目以降
                                        if (hukisoku >= 1) {
                                            if (hukisoku <= shukanday) {
                                                todayflg = YOTEICOLOR;
                                            }
                                        }
                                    }
                                }


                            }
                        }else{// 終わり記述されていない時は
                            if(hiduke.equals(lastlady.getHiduke())){
                                todayflg = JISSAICOLOR;
                            }else{
                                if(todayflg == 0) {
                                    if (hukisoku >= 1) {
                                        if (hukisoku <= shukanday) {
                                            todayflg = YOTEICOLOR;
                                        }
                                    }
                                }
                            }
                        }
                    }
            }

            if(todayflg != 0){

                // A recorded start or end on this day is always shown as an actual day, even over
                // a prediction.
                if (tmplady != null && (tmplady.getStart().equals("Y")
                            || tmplady.getEnd().equals("Y"))) {
                    todayflg = JISSAICOLOR;
                }


                // Predicted days are dropped once later data exist. The late color is kept.
                if(todayflg == YOTEICOLOR){
                    if(bolnextmark){
                        todayflg = 0;
                    }
                }

                if(todayflg != 0){
                    caltv.setBackgroundColor(todayflg);

                    if(todayflg == JISSAICOLOR) {
                        caltv.setTextColor(getResources().getColor(R.color.btnoncolor));
                    }
                }
            }

            // 排卵日の表示
            if(lastlady != null && todayflg == 0) {
                int cnth = 0;
                boolean bol = false;
                for(int i=0; i < mHairanList.size(); i++){
                    int sabun = UtilString.differenceDays(
                            mHairanList.get(i).getHidukeU(), juliusday);
                    // Any recorded ovulation within 10 days replaces the calculated marker. An
                    // exact match gets circle9, and one within 3 days gets circle5.
                    if(Math.abs(sabun) <= 10){

                        cnth = sabun;
                        if(cnth == 0){
                            mtv.setBackgroundResource(R.drawable.circle9);
                        }else if(Math.abs(sabun) <= 3){
                            mtv.setBackgroundResource(R.drawable.circle5);
                        }
                        bol = true;
                    }

                }
                if(!bol) {


                    if (nextlady == null) {
                        // Days left until the next start. With a period of 28 on cycle day 15,
                        // this gives 28 − 15 + 1 = 14.
                        cnth = FuncApp.mCalcPeriod - hukisoku + 1;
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

        boolean bolpill = false;
        // In pill mode, the temperature text and ovulation marker set above are cleared. The cell
        // then shows the pill day number, and a negative number is displayed as its absolute
        // value.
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

            // A pill taken on this date takes precedence over the open and not-taken backgrounds.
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

        // When a pregnancy start or end falls on this date, it replaces the day text background
        // set so far.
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
        setToday(tv, hiduke, year, month, day, h, true, bolpill);


    }



    public void onClickText(View v, boolean longpress) {


        TextView tv = (TextView)v;

        // テキストが空の時の対策
        if(tv.getText().toString().equals("")){
            return;
        }
        // The previously selected cell is redrawn with the flag false before the new one is drawn
        // with true. A failure here is only logged, so the new selection still goes through.
        if(mSeleCalone != null){
            try{

                day = Integer.parseInt(mSeleCalone.getText().toString());

                String dateformat = UtilString.dateformat(year, month, day);
                mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
                // DAY_OF_WEEK starts at 1 for Sunday, so subtracting 1 gives 0–6.
                int color = mTmpcal.get(Calendar.DAY_OF_WEEK); // 1が日曜日

                Lady tmplady = new Lady();

                List<Lady> mLadyList = mLadyDao.list("hiduke = ?"
                        , new String[]{dateformat}
                        , "hiduke,_id");
                boolean bolver =  false;
                if(mLadyList.size() > 0){
                    tmplady = mLadyList.get(0);
                    if(tmplady.getPill().equals("Y")){
                        bolver = true;
                    }
                }

                setToday(mSeleCalone, dateformat, year, month, day, color - 1, false, bolver);

            }catch (Exception e){
                Log.v("aaa", e.toString());
            }
        }

        mSeleCalone = tv;

        day = Integer.parseInt(mSeleCalone.getText().toString());

        String dateformat = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
        int color = 0;
        try{
            color = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1; // 0が日曜日
        }catch (Exception e){
            Log.v("aaa", e.toString());
        }

        boolean bolpill = false;
        // A long press toggles the pill, but only when mMode is off, only for today or earlier,
        // and only on days that have a pill day number.
        if(!mMode && longpress) {
            if (FuncApp.mIsPill) {
                long juliusday = UtilString.getJuliusGetL(year, month, day);
                if (UtilString.getJuliusGetL(mTodaYear, mTodaMonth, mTodaDay) >= juliusday) {
                    int tjisu = FuncApp.getPillTaisyo(juliusday)[0];
                    if(tjisu != 0) {
                        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                        bolpill = true;

                        RelativeLayout lay = (RelativeLayout) tv.getParent();

                        Lady tmptotal = new Lady();

                        List<Lady> mLadyList = mLadyDao.list("hiduke = ?"
                                , new String[]{dateformat}
                                , "hiduke,_id");

                        // The first row for the date is used. If there is none, a new row carrying
                        // only the date is created and saved.
                        if (mLadyList.size() > 0) {
                            tmptotal = mLadyList.get(0);
                        } else {
                            tmptotal = new Lady();
                            tmptotal.setHiduke(dateformat);

                        }

                        if (tmptotal.getPill().equals("Y")) {
                            tmptotal.setPill("");
                            if (tjisu < 0) {
                                lay.setBackgroundResource(R.drawable.zzpillnot);
                            } else {
                                lay.setBackgroundResource(R.drawable.zzpillopen);
                            }
                            bolpill = false;

                        } else {
                            tmptotal.setPill("Y");

                            lay.setBackgroundResource(R.drawable.zzpillclose);
                        }


                        mLadyDao.save(tmptotal);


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

        selectedTask();

        setToday(mSeleCalone, dateformat, year, month, day, color, true, bolpill);
        mBolcalenLong = false;
    }

}
