package info.androidx.ladycalenpf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fired by its own alarms. Without a "KEY" extra it is the periodic tick: it schedules one exact
 * alarm for each medicine slot due between now and the end of the window. With "KEY" it shows the
 * reminder for one medicine slot and leaves the pending tick alone. The tick ends by rescheduling
 * itself, so the chain continues only if every tick reaches the end of onReceive.
 */
public class TodoReceiver extends BroadcastReceiver {

   /**
    * The DAOs are rebuilt from the delivering context on every onReceive, before any query runs.
    */
   private LadyDao mLadyDao;
    private MedicineDao mMedicineDao;
    /**
     * Set at the start of the schedule section. getListSelecedAllTask reads its date, weekday and
     * week of month, so that method must not be called before this field is set.
     */
    private Calendar mNowcalen;
    private String mNowdate;
    private TodoDao mTodoDao;
    private List<Todo> mTodoList = new ArrayList<>();
    private Todo mTodo;
    private MediaPlayer mp;
    private SoundTask mSoundTask;
    private AudioManager audio;
    private Medicine mMedicine;
    private SharedPreferences sharedPreferences;
    /**
     * Milliseconds for the short buzz given with the period notice, since Vibrator.vibrate(long)
     * takes milliseconds.
     */
    private int mVibTime = 30;
    /**
     * Built when the receiver object is created; getListSelecedAllTask takes only its month length
     * (28 to 31) from it.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {

        // FuncApp.getSharedPreferences is called before any FuncApp setting below is read; exeEcho
        // repeats the call.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);

        mLadyDao = new LadyDao(context);
        mTodoDao = new TodoDao(context);
        mMedicineDao = new MedicineDao(context);
        Intent intentnew;
        Calendar cal = Calendar.getInstance();
        final int nowyear = cal.get(Calendar.YEAR);
        final int nowmonth = cal.get(Calendar.MONTH) + 1;
        final int nowday = cal.get(Calendar.DAY_OF_MONTH);
        final int nowhh = cal.get(Calendar.HOUR_OF_DAY);
        final int nowmm = cal.get(Calendar.MINUTE);
        String strTitle = "";
        // The period notice is skipped when FuncApp.mSeiriNotification already equals today's
        // formatted date. After the notice is posted, today's date is committed under the key
        // "seirinotif".
        String strDate = UtilString.dateformat(nowyear, nowmonth, nowday);

        if (!strDate.equals(FuncApp.mSeiriNotification)) {
            // The notice can only go out on a delivery whose hour is 2 to 6 on API 23 and later,
            // or 6 to 7 before that. Because of the six-hour window, a tick armed for midnight is
            // followed by one armed for 06:00, which falls inside both ranges.
            if (((Build.VERSION.SDK_INT >= 23) && (nowhh > 1 && nowhh <= 6))
            || ((Build.VERSION.SDK_INT < 23) && (nowhh == 6 || nowhh == 7))) {
                // A value of zero or less turns the period notice off; isStart compares the same
                // value with the days left in the cycle.
                if (FuncApp.mBaseNotification > 0) {
                    if (isStart(nowyear, nowmonth, nowday)) {

                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // mVibTime is 30 ms, a short tap that is separate from the longer
                        // vibration pattern set on the notification below.
                        if (FuncApp.mIsVibrate) vibrator.vibrate(mVibTime);
                        strTitle = String.valueOf(FuncApp.mBaseNotification) + context.getText(R.string.nitigo);
                        NotificationManager notificationManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder ;
                        // Creating a channel whose id already exists is allowed on every delivery;
                        // the platform keeps the existing channel's importance.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String NOTIFICATION_CHANNEL_ID = "ladycalenp";
                            String channelName = "ladycalenp";
                            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                            channel.enableLights(true);
                            channel.setLightColor(Color.RED);
                            notificationManager.createNotificationChannel(channel);
                            builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
                        } else {
                            builder = new NotificationCompat.Builder(context.getApplicationContext());
                        }
                        intentnew = new Intent(context, MainActivity.class);
                        // The id packs year, month, day and minute into decimal digits. For
                        // example, month 3, day 14, minute 5 give year × 1000000 + 30000 + 1400 +
                        // 5. The parts never overlap, because day × 100 + minute stays below 10000
                        // and month × 10000 stays below 1000000. year × 1000000 stays under
                        // Integer.MAX_VALUE for any year below 2148.
                        int intRowid = 1000000 * nowyear + nowmonth * 10000 + nowday * 100 + nowmm;
                        intentnew.putExtra("2", intRowid);
                        // The type takes part in intent matching, so this PendingIntent is kept
                        // apart from others built with request code 0.
                        intentnew.setType(String.valueOf(intRowid));
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentnew, 0);
                        builder.setContentIntent(contentIntent);
                        CharSequence ticker = context.getText(R.string.app_name);
                        builder.setTicker(ticker);
                        builder.setSmallIcon(R.drawable.icon);
                        CharSequence contentTitle = context.getText(R.string.app_name);
                        builder.setContentTitle(contentTitle);
                        CharSequence contentText = strTitle;
                        builder.setContentText(contentText);
                        builder.setWhen(System.currentTimeMillis());
                        // The pattern waits 0 ms, then vibrates for mAlermVibrator seconds; the
                        // product is computed as an int and widened into the long array.
                        if (FuncApp.mAlermVibrator > 0) builder.setVibrate(new long[]{0, FuncApp.mAlermVibrator * 1000});
                        builder.setAutoCancel(true);
                        // The notification id is the packed intRowid, so a repeat within the same
                        // minute replaces the notice already shown.
                        notificationManager.notify(intRowid, builder.build());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("seirinotif",strDate);
                        // commit writes synchronously, so the date is stored before the method
                        // goes on.
                        editor.commit();
                    }

                }
            }
        }

        // 予定リスト取得
        Calendar calencal;
        mNowcalen = Calendar.getInstance();
        String strwkDate = String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-"
                + String.valueOf(mNowcalen.get(Calendar.MONTH) + 1) + "-"
                + String.valueOf(mNowcalen.get(Calendar.DAY_OF_MONTH));
        mNowdate = UtilString.dateformat(strwkDate);
        String sqlwhere = "hiduke = ?";
        String[] whereCols = {mNowdate};
        mTodoList = mTodoDao.list(sqlwhere, whereCols, "hiduke,_id");

        calencal = Calendar.getInstance();
        // The window ends 6 hours from now, but never past midnight. For example, a tick at 20:30
        // gives 02:30 tomorrow, which is clamped to 00:00 tomorrow. Such a window arms a slot at
        // midnight for tomorrow; the next tick lands at the day boundary, and the rest of the
        // following day's slots are scheduled from there.
        calencal.add(Calendar.HOUR_OF_DAY, 6);
        // A change in day of month shows that adding six hours crossed midnight. Setting day + 1
        // relies on Calendar's lenient default to roll over, so day 31 becomes the 1st of the next
        // month.
        if (mNowcalen.get(Calendar.DAY_OF_MONTH) != calencal.get(Calendar.DAY_OF_MONTH)) {
            calencal.set(Calendar.YEAR, mNowcalen.get(Calendar.YEAR));
            calencal.set(Calendar.MONTH, mNowcalen.get(Calendar.MONTH));
            calencal.set(Calendar.DAY_OF_MONTH, mNowcalen.get(Calendar.DAY_OF_MONTH) + 1);
            calencal.set(Calendar.HOUR_OF_DAY, 0);
            calencal.set(Calendar.MINUTE, 0);
            calencal.set(Calendar.SECOND, 0);
            calencal.set(Calendar.MILLISECOND, 0);
        }

        long todotimeFrom = mNowcalen.getTimeInMillis();
        long todotimeTo = calencal.getTimeInMillis();
        // When getExtras() returns null, neither branch below runs and only the tick is re-armed.
        // An intent that has extras but no KEY takes the scheduling branch.
        Bundle extraskey = intent.getExtras();
        if (extraskey != null) {
        if (extraskey.get("KEY") != null) {
            String timediv = "";
            // timediv is the slot tag stored as "DAY" when the alarm was armed: "1" to "4" for
            // slots a to d, and "9" for the second pass over slot a.
            if (extraskey.get("DAY") != null) timediv = extraskey.getString("DAY");
            UtilEtc.logWrite("daytype:" + timediv);
            Long rowid = extraskey.getLong("KEY");
            // Negative ids are the synthetic entries: -1 rebuilds the basal-temperature reminder
            // and -2 the pill reminder, both from the current FuncApp times.
            if (rowid == -1) {
                mMedicine = createBaseinput(context);
            }else if(rowid==-2){
                mMedicine = createPillinput(context);
            } else {
                // クエリー
                mMedicine = mMedicineDao.load(rowid);
                // A medicine deleted after its slot was armed has nothing left to remind of.
                if (mMedicine == null) return;
            }
            strTitle += mMedicine.getTitle();
            // Only the first line of the content is shown. Splitting an empty string still yields
            // one empty element, so a space is appended even then.
            String[] strwork = mMedicine.getContent().split("\n");
            if (strwork.length > 0) strTitle += " " + strwork[0];
            // Meal-timing text applies only to stored rows. Eata codes "1", "2" and "3" pick eata,
            // eatb or eatc, and the tonpuku label is added only when none of those codes matches.
            if (mMedicine.getRowid() >= 0) {
                if (mMedicine.getEata().equals("1")) {
                    strTitle += context.getText(R.string.eat) + ":"
                            + context.getText(R.string.eata);
                } else if (mMedicine.getEata().equals("2")) {
                    strTitle += context.getText(R.string.eat) + ":"
                            + context.getText(R.string.eatb);
                } else if (mMedicine.getEata().equals("3")) {
                    strTitle += context.getText(R.string.eat) + ":"
                            + context.getText(R.string.eatc);
                }else if (mMedicine.getTonpuku().equals("Y")) {
                    strTitle += context.getText(R.string.tonpuku);
                }
            }

            UtilEtc.logWrite("strMessage:" + strTitle);

            boolean flgNotify =true;
            // チェックリストがtrue、すべてがfalseの場合、表示する
            if( !mMedicine.getTonpuku().equals("Y")) {
                if (mTodoList != null) {
                    for (Todo todo : mTodoList) {
                        if (!todo.getIdmedicine().equals(mMedicine.getRowid())) {
                            continue;
                        }
                        if ((timediv.equals("1") || timediv.equals("9")) && !(todo.getChecka()).equals("")) {
                            UtilEtc.logWrite("false a todo:" + todo.getTitle());
                            flgNotify = false;
                        }
                        if (timediv.equals("2") && !(todo.getCheckb()).equals("")) {
                            UtilEtc.logWrite("false b todo:" + todo.getTitle());
                            flgNotify = false;
                        }
                        if (timediv.equals("3") && !(todo.getCheckc()).equals("")) {
                            UtilEtc.logWrite("false c todo:" + todo.getTitle());
                            flgNotify = false;
                        }
                        if (timediv.equals("4") && !(todo.getCheckd()).equals("")) {
                            UtilEtc.logWrite("false d todo:" + todo.getTitle());
                            flgNotify = false;
                        }
                    }
                }

            }
            UtilEtc.logWrite("checka:"+mMedicine.getTitle()+":"+mMedicine.getAlarma()+":"+mMedicine.getAlarmb()+":"+mMedicine.getAlarmc()+":"+mMedicine.getAlarmd());
            if (flgNotify) {
               // A failure while building or posting the notification is only logged; exeEcho
               // below still runs.
               try {
                   UtilEtc.logWrite("start Notification:"+mMedicine.getTitle());
                   NotificationManager notificationManager = (NotificationManager) context
                           .getSystemService(Context.NOTIFICATION_SERVICE);
                   NotificationCompat.Builder builder;
                   if (Build.VERSION.SDK_INT >= 26) {
                       // Each slot tag gets its own channel, for example "ladycalenp2" for slot b.
                       // These are separate from the plain "ladycalenp" channel used by the period
                       // notice.
                       String NOTIFICATION_CHANNEL_ID = "ladycalenp"+timediv;
                       String channelName = "ladycalenp"+timediv;
                       NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                       channel.enableLights(true);
                       channel.setLightColor(Color.RED);
                       notificationManager.createNotificationChannel(channel);
                       builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
                   } else {
                       builder = new NotificationCompat.Builder(context.getApplicationContext());
                   }
                   intentnew = new Intent(context, MainActivity.class);
                   intentnew.putExtra("0", true);

                   // The long row id is converted to an int through its decimal string. A value
                   // outside the int range throws NumberFormatException, which the catch below
                   // logs.
                   intentnew.putExtra("2", Integer.valueOf(String.valueOf(mMedicine.getRowid())));
                   // Type and data both carry the row id plus the slot tag, so each medicine slot
                   // gets its own PendingIntent despite the shared request code 0.
                   // FLAG_UPDATE_CURRENT refreshes its extras.
                   intentnew.setType(String.valueOf(mMedicine.getRowid()) + timediv);
                   intentnew.setData(Uri.parse("http://galleryapp/" + String.valueOf(mMedicine.getRowid()) + timediv));

                   intentnew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                   PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentnew, PendingIntent.FLAG_UPDATE_CURRENT );

                   builder.setContentIntent(contentIntent);

                   CharSequence ticker = context.getText(R.string.app_name);
                   builder.setTicker(ticker);
                   builder.setSmallIcon(R.drawable.icon);
                   CharSequence contentTitle = context.getText(R.string.app_name);
                   builder.setContentTitle(contentTitle);
                   CharSequence contentText = strTitle;
                   builder.setContentText(contentText);
                   builder.setWhen(System.currentTimeMillis());
                   if (FuncApp.mAlermVibrator > 0)
                        builder.setVibrate(new long[]{0, FuncApp.mAlermVibrator * 1000});
                   builder.setAutoCancel(true);
                   // The notification id is the row id alone, so a later slot of the same medicine
                   // replaces that medicine's earlier notification if it is still shown. The
                   // synthetic entries use -1 and -2.
                   notificationManager.notify(Integer.valueOf(String.valueOf(mMedicine.getRowid())), builder.build());
               }catch (Exception e) {
                   UtilEtc.logWrite("a:"+e.toString());
               }
               UtilEtc.logWrite("start exeEcho:"+mMedicine.getTitle());
               exeEcho(context);
            }
            // The pending tick stays where the last tick set it.
            return;
        } else {

            //--項目の取得
            List<Medicine> medicineList = getListSelecedAllTask();
            UtilEtc.logWrite("row:"+medicineList.toString());

            //　基礎体温
            if (!FuncApp.mBaseInputtime.equals("")){
                medicineList.add(createBaseinput(context));
            }
            // ピルの通知の追加
            if (FuncApp.mIsUsePill && !FuncApp.mPillInputtime.equals("")) {
                // strHiduke and yyyy/mm/dd name the day whose Lady record and pill data decide the
                // pill reminder; they start out as today.
                String strHiduke = mNowdate;
                int yyyy = cal.get(Calendar.YEAR);
                int mm = cal.get(Calendar.MONTH) + 1;
                int dd = cal.get(Calendar.DAY_OF_MONTH);

                String ptimehhmm[] = FuncApp.mPillInputtime.split(":");
                // Only the hour before the first ":" is parsed; a non-numeric hour leaves the day
                // as today.
                if (ptimehhmm.length > 0 && UtilString.checkNum(ptimehhmm[0])) {
                    int pTime = Integer.valueOf(ptimehhmm[0]);
                    Calendar alarmcal = Calendar.getInstance();

                    // The day moves to tomorrow only when two things hold: the window wraps past
                    // midnight (its end hour is below the current hour), and the pill hour is
                    // earlier than the current hour. For example, at 20:30 with a pill time of
                    // 08:00, 8 < 20, so tomorrow's Lady row and tomorrow's julian day are used.
                    if (calencal.get(Calendar.HOUR_OF_DAY) < mNowcalen.get(Calendar.HOUR_OF_DAY)) {
                        if (pTime < mNowcalen.get(Calendar.HOUR_OF_DAY)) {
                            alarmcal = UtilString.toCalendar(mNowdate + " 00:00", alarmcal);
                            alarmcal.add(Calendar.DAY_OF_MONTH, 1);
                            long alermTime = alarmcal.getTimeInMillis();
                            strHiduke = UtilString.dateformat(String.valueOf(alarmcal.get(Calendar.YEAR)) + "-"
                                    + String.valueOf(alarmcal.get(Calendar.MONTH) + 1) + "-"
                                    + String.valueOf(alarmcal.get(Calendar.DAY_OF_MONTH)));
                            yyyy = alarmcal.get(Calendar.YEAR);
                            mm = alarmcal.get(Calendar.MONTH) + 1;
                            dd = alarmcal.get(Calendar.DAY_OF_MONTH);
                        }
                    }
                }

                //　自己申告が行われているか
                Lady selfLady = new Lady();
                String selfwhere = "hiduke = ?";
                String[] selfCols = {strHiduke};
                List<Lady> ladyList = mLadyDao.list(selfwhere, selfCols, "hiduke,_id");
                if(ladyList.size()>0) selfLady = ladyList.get(0);
                // A Lady row for that day whose pill field is "Y" stops the pill entry from being
                // added. When no row exists, a new Lady() is checked instead.
                if(!(selfLady.getPill()).equals("Y") ){
                    long julius = UtilString.getJuliusGetL(yyyy, mm, dd);
                    // The pill entry is added when the placebo setting is on, or otherwise when
                    // the first value returned by getPillTaisyo for that day is positive.
                    int[] taisyoday = FuncApp.getPillTaisyo(julius);
                    if(FuncApp.mIsPlacebo) {
                        medicineList.add(createPillinput(context));
                    } else if(taisyoday[0]>0)  {
                        medicineList.add(createPillinput(context));
                    }
                }
            }

            // Each medicine gets five passes. j 0 to 3 read slots a to d tagged "1" to "4", and j
            // 4 reads slot a again tagged "9". Tags "1" and "9" give different intent types, so
            // slot a can be armed as two separate alarms at the same time.
            for (Medicine medicineitem : medicineList) {
                for(int j=0;j<=4;j++) {
                    String alarmdiv = "";
                    String jikan = "";
                    String strnno = "";

                    if(j==0) {
                        alarmdiv = medicineitem.getAlarma();
                        jikan = medicineitem.getJikana();
                        strnno = "1";
                    }else if(j==1) {
                        alarmdiv = medicineitem.getAlarmb();
                        jikan = medicineitem.getJikanb();
                        strnno = "2";
                    }else if(j==2) {
                        alarmdiv = medicineitem.getAlarmc();
                        jikan = medicineitem.getJikanc();
                        strnno = "3";
                    }else if(j==3) {
                        alarmdiv = medicineitem.getAlarmd();
                        jikan = medicineitem.getJikand();
                        strnno = "4";
                    }else if(j==4) {
                        alarmdiv = medicineitem.getAlarma();
                        jikan = medicineitem.getJikana();
                        strnno = "9";
                    }
                    // An empty time is taken as 00:00.
                    if(jikan.equals("")) jikan = "00:00";
                    try {

                        //--アラームのセット
                        String strHiduke = mNowdate;
                        boolean flgRet = false;
                        // Slots not flagged "Y" keep flgRet false and arm nothing.
                        if (alarmdiv.equals("Y")) {

                            Calendar alarmcal = Calendar.getInstance();
                            alarmcal = UtilString.toCalendar(mNowdate +" "+ jikan, alarmcal);
                            long alermTime = alarmcal.getTimeInMillis();
                            // This uses the same tomorrow rule as the pill check. With a tick at
                            // 20:30 the window ends at 00:00 tomorrow. A 22:00 slot stays today
                            // and fits. An 08:00 slot moves to tomorrow 08:00 and falls outside. A
                            // 00:00 slot moves to tomorrow 00:00, which equals the window end.
                            if (calencal.get(Calendar.HOUR_OF_DAY) < mNowcalen.get(Calendar.HOUR_OF_DAY)) {
                                if (alarmcal.get(Calendar.HOUR_OF_DAY) < mNowcalen.get(Calendar.HOUR_OF_DAY)) {
                                    alarmcal = UtilString.toCalendar(mNowdate + " " + jikan, alarmcal);
                                    alarmcal.add(Calendar.DAY_OF_MONTH, 1);
                                    alermTime = alarmcal.getTimeInMillis();
                                    strHiduke = UtilString.dateformat(String.valueOf(alarmcal.get(Calendar.YEAR)) + "-"
                                            + String.valueOf(alarmcal.get(Calendar.MONTH) + 1) + "-"
                                            + String.valueOf(alarmcal.get(Calendar.DAY_OF_MONTH)));
                                }
                            }
                            UtilEtc.logWrite(strnno +" medicine:"+ medicineitem.getTitle()+" "+strHiduke+" "+jikan);

                            // Both bounds are inclusive, so a slot at exactly the window end, such
                            // as the 00:00 case above, is armed by this tick.
                            if (todotimeFrom <= alermTime && todotimeTo >= alermTime) {
                                flgRet = true;
                                UtilEtc.logWrite("OK "+strnno +" osirase:" + medicineitem.getTitle() + "timefrom:" + String.valueOf(todotimeFrom) + " timecalen:" + String.valueOf(alermTime) + " timeto:" + String.valueOf(todotimeTo));
                            } else {
                                UtilEtc.logWrite("NG "+strnno +" osirase:" + medicineitem.getTitle() + "timefrom:" + String.valueOf(todotimeFrom) + " timecalen:" + String.valueOf(alermTime) + " timeto:" + String.valueOf(todotimeTo));
                            }
                        }
                        if (flgRet) {
                            UtilEtc.logWrite("ok medicine:" + medicineitem.getTitle());
                            //現在時間の取得
                            Calendar calencurrent = Calendar.getInstance();

                            // アラームマネージャのインスタンスを取得する
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            Intent intent_alarm = new Intent(context.getApplicationContext(), TodoReceiver.class);
                            // Type and data are the row id plus the slot tag, so row 12, slot "3"
                            // gives "123". FLAG_UPDATE_CURRENT keeps one PendingIntent per
                            // medicine slot and refreshes its KEY and DAY extras. The cancel below
                            // replaces any alarm an earlier tick armed for that same slot.
                            intent_alarm.setType(medicineitem.getRowid() + strnno);
                            intent_alarm.setData(Uri.parse("http://galleryapp/" + medicineitem.getRowid() + strnno));
                            intent_alarm.putExtra("KEY", medicineitem.getRowid());
                            intent_alarm.putExtra("DAY", strnno);
                            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent_alarm,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            // The alarm time is rebuilt from strHiduke, so a slot moved to
                            // tomorrow keeps tomorrow's date, and the seconds are fixed at 00.
                            calencurrent = UtilString.toCalendar(strHiduke + " " + jikan + ":00", calencurrent);
                            // アラームを解除する
                            am.cancel(pending);
                            // アラームをセットする
                            if (Build.VERSION.SDK_INT >= 23)
                                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calencurrent.getTimeInMillis(), pending);
                            else
                               am.set(AlarmManager.RTC_WAKEUP, calencurrent.getTimeInMillis(), pending);
                        }
                    } catch (Exception e) {
                        // A bad time string or any other failure skips only this slot; the loop
                        // carries on with the next one.
                        UtilEtc.logWrite("b:"+e.toString());
                    }
                }
            }

        }
        }

        // Every tick re-arms the next one at the window end in calencal. The alarms are one-shot,
        // so nothing else keeps the chain alive.
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The tick intent has type "1" and no data Uri. Slot intents have types of at least two
        // characters plus a data Uri, so the two never match.
        Intent intent_pending = new Intent(context.getApplicationContext(), TodoReceiver.class);
        intent_pending.setType("1");

        // FLAG_CANCEL_CURRENT builds a fresh tick PendingIntent, and the cancel and set that
        // follow leave one tick armed at the window end.
        PendingIntent pPending = PendingIntent.getBroadcast(context.getApplicationContext(),
                0, intent_pending, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am_pending = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am_pending.cancel(pPending);
        // 次回のアラームを登録
        cal = calencal;
        // On API 23 and later the tick fires even in Doze; older versions use set, which the
        // system may deliver late.
        if (Build.VERSION.SDK_INT >= 23)
            am_pending.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pPending);
        else
            am_pending.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pPending);
        // These fields are read only for the trace log.
        int yyyy = cal.get(Calendar.YEAR);
        int mm = cal.get(Calendar.MONTH) + 1;
        int dd = cal.get(Calendar.DAY_OF_MONTH);
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mi = cal.get(Calendar.MINUTE);
        UtilEtc.logWrite("nextcalen:" + String.valueOf(yyyy) + " "
                + String.valueOf(mm) + " " + String.valueOf(dd) + " "
                + String.valueOf(hh) + " " + String.valueOf(mi));
    }


    /**
     * Builds the basal-temperature reminder as a Medicine with row id -1, with only slot a flagged
     * and its time taken from FuncApp.mBaseInputtime; other fields keep the defaults of new
     * Medicine().
     */
    public Medicine createBaseinput(Context context) {
        Medicine medicine = new Medicine();
        medicine.setRowid(Long.valueOf(-1));
        medicine.setTitle(context.getText(R.string.baseinputtime).toString());
        medicine.setAlarma("Y");
        medicine.setJikana(FuncApp.mBaseInputtime);

        return medicine;

    }

    /**
     * Same shape as createBaseinput, with row id -2 and the time from FuncApp.mPillInputtime.
     */
    public Medicine createPillinput(Context context) {
        Medicine medicine = new Medicine();
        medicine.setRowid(Long.valueOf(-2));
        medicine.setTitle(context.getText(R.string.pillinputtime).toString());
        medicine.setAlarma("Y");
        medicine.setJikana(FuncApp.mPillInputtime);

        return medicine;

    }

    // 指定日が生理開始通知の対象日かを判定する
    public boolean isStart(int year, int month, int day){
        // The target date as a julian day number, compared below with each Lady row's getHidukeU.
        long ljulius = UtilString.getJuliusGetL(year,month,day);
        int nCalenDays = FuncApp.mCalcNumberofdays;
        List<Lady> wkLadyList;
        String strHiduke = UtilString.dateformat(year, month, day);
        // Finds the latest start row on or before the date; the limit of 1 means the list holds at
        // most that one row.
        String strselfWhere = "hiduke <= '"+strHiduke+"'";
        strselfWhere += " AND start = 'Y'";
        wkLadyList = mLadyDao.listLimit(strselfWhere, "hiduke DESC", 1);

        // In irregular mode the period is re-averaged from up to five of the latest starts. The
        // result is written to the global FuncApp.mCalcPeriod, which the remainder below and any
        // later reader use.
        if (FuncApp.mBaseHukisoku) {

            strselfWhere = "hiduke <= '" + strHiduke + "'";
            strselfWhere += " AND start = 'Y'";
            List<Lady> wkLadyList2 = mLadyDao.listLimit(strselfWhere, "hiduke DESC", 8);
            if (wkLadyList2.size() > 0) {
                int wktotal = 0;
                int i = 0;
                long[] lwork = new long[wkLadyList2.size()];
                for(i=0;i<wkLadyList2.size();i++) {
                    // Filling stops at the first row after the date or after five rows. Entries of
                    // lwork past i stay 0, and the gap loop skips them.
                    if(UtilString.differenceDays(wkLadyList2.get(i).getHidukeU(), ljulius) <=0 && i < 5 ) {
                        lwork[i] = wkLadyList2.get(i).getHidukeU();
                    } else {
                        break;
                    }
                }
                // Fewer than three starts leave mCalcPeriod unchanged. With starts 30 and then 28
                // days apart, i is 3, the two gaps sum to 58, and 58 / 2 gives 29 by integer
                // division.
                if (i < 3) {
                    // 2回足りないため計算しない
                } else {
                    for (int j = 0; j < lwork.length - 1; j++) {
                        if (lwork[j + 1] > 0) wktotal += UtilString.differenceDays(lwork[j], lwork[j + 1]);
                    }
                    FuncApp.mCalcPeriod = wktotal / (i - 1);
                }
            }
        }

        boolean minusflg = false;
        int plusday=0;
        Lady lady = null;
        Lady ladyEnd = null;
        if(wkLadyList.size()>0){
            // Walks from the last row to the first. Rows on or before the date set lady, while
            // later rows set minusflg, and a start row after the date ends the walk.
            for(int n=wkLadyList.size()-1; n>=0 ; n--){
                // 未来の場合、除外
                if(UtilString.differenceDays(wkLadyList.get(n).getHidukeU(), ljulius)<=0) {
                    if (wkLadyList.get(n).getStart().equals("Y")) {
                        lady = wkLadyList.get(n);
                        ladyEnd = null;
                        // The first row marked end "Y" whose day difference from the start is
                        // between 1 and 20 becomes ladyEnd.
                        for(int m=wkLadyList.size()-1; m>=0 ; m--){//終了を検索、該当する直近の終了を保持し、生理の終了とする
                            if (wkLadyList.get(m).getEnd().equals("Y")) {
                                plusday= UtilString.differenceDays(wkLadyList.get(m).getHidukeU(), lady.getHidukeU());
                                if(plusday>0 && plusday<=20) {
                                    ladyEnd = wkLadyList.get(m);
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    minusflg = true;
                    if (wkLadyList.get(n).getStart().equals("Y")) {
                        break;
                    }
                }
            }
        }
        if(lady!=null) {
            plusday = UtilString.differenceDays(ljulius, lady.getHidukeU()); // 開始からの日数

            int endday = 0;
            if(ladyEnd!=null) endday = UtilString.differenceDays(ladyEnd.getHidukeU(), ljulius); // 終了が設定された場合、終了からの日数
            // The remainder folds the days since the start into the current cycle, so an old start
            // keeps predicting each later cycle. This needs mCalcPeriod above zero, since % by
            // zero throws ArithmeticException. The step is skipped when minusflg is set or when an
            // end row falls on or after the date.
            if(!minusflg && ( ladyEnd==null || endday <0 )) {// マイナスまたは終了からの時、剰余計算
                plusday = plusday % FuncApp.mCalcPeriod;  // 剰余計算
            }
            // The test below reduces to mCalcPeriod − plusday == mBaseNotification. With a 28-day
            // period and 3 days' notice, plusday 25 gives 28 − 26 + 1 = 3, so the notice goes out
            // on day 26 of the cycle.
            int intCntdays = plusday;
            intCntdays= intCntdays + 1;
            // 通知対象日
            if(FuncApp.mBaseNotification>0&& ((FuncApp.mCalcPeriod-intCntdays+1) == FuncApp.mBaseNotification)) return true;
        }
        return false;
    }

    /**
     * Returns stored medicines with at least one slot flagged "Y" that MedicineUtil.chkCalen
     * accepts for today. It reads mNowcalen and mTodoList, so onReceive must set both first.
     */
    private  List<Medicine> getListSelecedAllTask() {

        List<Medicine> medicineList_ret = new ArrayList<Medicine>();

        // 本日の情報の読込、本日が有効の時の取得とする
        int wkYear = mNowcalen.get(Calendar.YEAR);
        int wkMonth = mNowcalen.get(Calendar.MONTH) + 1;
        int wkDay = mNowcalen.get(Calendar.DAY_OF_MONTH);
        int wkyobi = mNowcalen.get(Calendar.DAY_OF_WEEK);
        int wkWeek = mNowcalen.get(Calendar.WEEK_OF_MONTH);
        // The month length comes from mTmpcal, not from mNowcalen.
        int wkDaycnt = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

        String sqlwhere = "";
        sqlwhere += "(" + "alarma" + " = ?";
        sqlwhere += " OR " + "alarmb" + " = ?";
        sqlwhere += " OR " + "alarmc" + " = ?";
        sqlwhere += " OR " + "alarmd" + " = ?";
        sqlwhere += ")";
        // The four placeholders all bind "Y", one per alarm column.
        String[] whereCols = {"Y","Y","Y","Y"};
        List<Medicine> medicineList ;
        medicineList = mMedicineDao.list(sqlwhere, whereCols, "title,_id");

        // 検索データの取得及び、情報の設定
        if (medicineList != null) {
            for (Medicine medicine : medicineList) {
                boolean flgOK = MedicineUtil.chkCalen(medicine, wkYear, wkMonth,
                        wkDay, wkyobi, wkWeek, wkDaycnt);

                if (flgOK) {
                    // ToDoテーブルの確認
                    for (Todo todo : mTodoList) {
                        if (todo.getIdmedicine().equals(medicine.getRowid())) {

                            break;
                        }
                    }
                    medicineList_ret.add(medicine);
                }
            }
        }
        return medicineList_ret;
    }

    /**
     * Plays the alert for a shown slot reminder. Settings are reloaded, then vibration and sound
     * run only when the manner-mode setting is off or the ringer is in normal mode.
     */
    private void exeEcho(Context context) {

        //　マナーモードのときは鳴らない
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            FuncApp.getSharedPreferences(sharedPreferences, context);

            boolean bFlgSound = true;
            // マナーモード確認
            if (FuncApp.mMannermode) {
                // Any ringer mode other than normal, that is silent or vibrate, turns off both
                // vibration and sound here.
                audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                switch (audio.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL: //マナーモードがOFFの場合
                        //音が鳴る処理を実行
                        break;
                    default: //マナーモードがONの場合（RINGER_MODE_SILENT,RINGER_MODE_VIBRATE)
                        //マナーモード時の処理
                        bFlgSound = false;
                        break;
                }
            }
            if (bFlgSound) {
                PowerManager pwr = (PowerManager) context.getSystemService(context.POWER_SERVICE);
                PowerManager.WakeLock wl = pwr.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE, "medi");
                // The 20000 ms timeout releases the wake lock by itself after 20 s;
                // ON_AFTER_RELEASE keeps the screen on a little longer after that.
                wl.acquire(20000);
                // This sleep runs on the thread delivering the broadcast, holding onReceive for
                // half a second before the alert.
                Thread.sleep(500); //ウェイクされてからのsleep
                //バイブ制御
                UtilEtc.logWrite("vibrator:"+String.valueOf(FuncApp.mAlermVibrator));
                if (FuncApp.mAlermVibrator > 0) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // mAlermVibrator counts seconds, so a value of 3 vibrates for 3000 ms.
                    vibrator.vibrate(FuncApp.mAlermVibrator * 1000);
                }

                //音を鳴らす
                if (FuncApp.mSelectSound > 0) {
                    // AsyncTaskは使うときに実行
                    mSoundTask = new SoundTask(context);
                    // A new SoundTask is created for each alert because an AsyncTask instance can
                    // be executed only once.
                    mSoundTask.execute();
                }
            }
        } catch (Exception e) {
            // Any failure in the alert path is only logged; the reminder notification stays as
            // posted.
            UtilEtc.logWrite("music a:"+e.toString());
        }
    }
}
