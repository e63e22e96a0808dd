package info.androidx.ladycalenpf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import java.text.DecimalFormat;
import java.util.List;

public class MainActivity extends AbstractBaseActivity  implements DialogCalcImple,DialogMarkImple {

    /**
     * Ends with "/" so file names and messages can be appended directly.
     */
    public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    private List<Lady> mPreSeiriStartList;

    //受胎確定
    private List<Lady> mNinsinList;
    private List<Lady> mHairanList;
    /** 前周期 */
    private List<Lady> mPreSeiriList;
    /** 次周期 */
    private List<Lady> mNextSeiriList;
    //主服用医薬品関連
	/** 服用期間中 */
    private List<Todo> mNowtodoList;

    private TextView mTextviewMemo;

	private int year, month, day;

	/** 選択データ */
	private Lady mSeleHand;

	/** データベース */
	private LadyDao mLadyDao;
    /** スクリーンキー */
    private String mScreen;

    /** SharedPreferences */
    private SharedPreferences sharedPreferences;
    // ポップアップメニュー
	private int selectitem = 0;

	/**
	 * バックアップタスク
	 */
	private FileWriteReqTask mTaskw;
	/**
	 * リストア タスク
	 */
	private FileReqTask mTask;

    /** HOMEボタンが有効になっているかどうか */
    private boolean mIsHomeBtn = false;

    private Button mButtonMark;
    private Button mButtonMark2;
    private ImageView mMarkSample;
    private View mViewNow;
    /**
     * Defaults to the first mark thumbnail until a position is chosen.
     */
    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1;

    /**
     * 選択された日の情報を表示します。
     */
    public void selectedTask() {

        int[] counts = null;
        // Only the first record of the day is shown. With none, an empty Lady with a null rowid
        // selects the new-entry branch below.
        List<Lady> ladylist = getListSelecedAllTask(day, true, null);
        if (ladylist.size() > 0) {
            mSeleHand = ladylist.get(0);
        } else {
            mSeleHand = new Lady();
        }
        //周期日数を計算する
        String syuukikannmsg="";
        // Week counting runs only when the pregnancy list has entries.
        if (mNinsinList!=null && mNinsinList.size()>0){
            counts = FuncApp.getSeiri(year, month, day, mPreSeiriStartList, mNextSeiriList, mPreSeiriList, mNinsinList, mHairanList);
            // The week and day text is built only when counts[5] is negative. The value is made
            // positive before it is split into weeks and days.
            if (counts[5]<0){
                counts[5]=Math.abs(counts[5]);
                int syuu = counts[5] / 7;
                int syuukikan = 0;
                syuukikan += syuu;
                if (syuukikan > 0) {
                    syuukikannmsg=" " + String.valueOf(syuukikan) + getText(R.string.weeksm);
                }
                // Because 28 is a multiple of 7, this equals counts[5] % 7. For example, 45 days
                // gives 45 / 7 = 6 weeks and 45 % 28 % 7 = 3 days.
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

            // Only multi-line content has its newlines turned into <br>. Single-line content is
            // used as is. getContent() must not return null.
            if (!mSeleHand.getContent().equals("") && mSeleHand.getContent().split("\n").length > 1) {
                msgcontent = mSeleHand.getContent().replaceAll("\n", "<br>");
            }
            String msgkibun = outKibunString(mSeleHand);
			String msgissy = outSyojyo(mSeleHand,this);
			String msghcheck = outHcheck(mSeleHand,this);
			String msgcontent2 = mSeleHand.getContent2();

            // instr is used only in the emptiness test below.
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
			// When this flag is set, the diary starts on its own line and its newlines become
			// <br>.
			if (FuncApp.mIsMsgkaigyo){
				msgcontent2="<br>"+msgcontent2.replaceAll("\n", "<br>");
			}

			// Tests the raw diary because msgcontent2 may already begin with an added "<br>".
			if (!mSeleHand.getContent2().equals("")){
				sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.diary)+":"+msgcontent2+ "<br>";
			}
            //ピルの服用
            String pill = mSeleHand.getPill();

            if (pill.equals("Y")) {
                sliststr+="<img src=\"zzpink_dot\">"+getText(R.string.pill)+ "<br>";
            }

			//何か項目があったら、表示する。
			if (!(instr+msgcontent+msgkibun+msgissy+msghcheck+msgcontent2+pill).equals("")){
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
                // With no record and no week text, sliststr is empty and the memo shows the
                // new-entry message. The medicine text then replaces it instead of being appended.
                if (mSeleHand.getRowid()==null && syuukikannmsg.equals("")){
                    sliststr="<img src=\"zzpink_dot\">"+getText(R.string.medicine)+ "<br>"+medicineStr+ "<br>";
                }else{
                    sliststr=sliststr+"<img src=\"zzpink_dot\">"+getText(R.string.medicine)+ "<br>"+medicineStr+ "<br>";
                }
            }

            // Any exception from HTML conversion or setText is swallowed, so the memo keeps its
            // earlier text.
            try {
                mTextviewMemo.setText(FuncApp.getFromHtml(this, sliststr));
            }catch (Exception e){
            }
        }
    }


    /**
     * 体調チェックの組み立て
     */
    public static String outHcheck(Lady aSeleHand,Context pcon) {
        String ketuatumsg = "";
        String weight2msg = "";
        String bodyfatper2msg = "";
        String issymsg = "";
        String tabodyfat = "";
        String df_msgtabody = "";
        // Up to two decimal places, with thousands grouping, such as 1,234.5.
        DecimalFormat df = new DecimalFormat("##,###.##");
        // The second value is shown even when empty, as long as the first is set.
        if (!aSeleHand.getKetuatu1().equals("")) {
                ketuatumsg =pcon.getText(R.string.ketuatu)+":"+
                        aSeleHand.getKetuatu1() + " / " + aSeleHand.getKetuatu2() + "&nbsp;&nbsp;";
        }

        // Runs when either weight is set. If only the second is set, the label is followed by an
        // empty first value and ", " plus the second.
        if (!(aSeleHand.getWeight() + aSeleHand.getWeight2()).equals("")) {
            weight2msg += pcon.getText(R.string.weight2)+":"+aSeleHand.getWeight();
            if (!aSeleHand.getWeight2().equals("")) {
                weight2msg += " , " + aSeleHand.getWeight2();
            }
            weight2msg += "&nbsp;&nbsp;";
        }

        if (!(aSeleHand.getBodyfatper() + aSeleHand.getBodyfatper2()).equals("")) {
            bodyfatper2msg += pcon.getText(R.string.bodyfatper)+":"+aSeleHand.getBodyfatper();
            if (!aSeleHand.getBodyfatper2().equals("")) {
                bodyfatper2msg += " , " + aSeleHand.getBodyfatper2();
            }
            bodyfatper2msg += "&nbsp;&nbsp;";
        }


        // A value that fails checkNum counts as 0, so the fat mass becomes 0. For example, weight
        // 50 and body fat 20 give 50 * 20 / 100 = 10.
        if (!(aSeleHand.getWeight().equals("")) && !aSeleHand.getBodyfatper().equals("")) {
            float weight = 0;
            if (UtilString.checkNum(aSeleHand.getWeight())){
                weight = Float.valueOf(aSeleHand.getWeight());
            }
            float bodyfatper = 0;
            if (UtilString.checkNum(aSeleHand.getBodyfatper())){
                bodyfatper = Float.valueOf(aSeleHand.getBodyfatper());
            }
            df_msgtabody = df.format(weight * bodyfatper / 100);
        }

        if (!(aSeleHand.getWeight2().equals("")) && !aSeleHand.getBodyfatper2().equals("")) {
            float weight2 = 0;
            if (UtilString.checkNum(aSeleHand.getWeight2())){
                weight2 = Float.valueOf(aSeleHand.getWeight2());
            }
            float bodyfatper2 = 0;
            if (UtilString.checkNum(aSeleHand.getBodyfatper2())){
                bodyfatper2 = Float.valueOf(aSeleHand.getBodyfatper2());
            }
            // The second pair is appended only after the first pair produced a value. A second
            // pair alone is not shown.
            if (!df_msgtabody.equals("")){
                df_msgtabody += " , "+df.format(weight2 * bodyfatper2 / 100);
            }
        }

        if (!df_msgtabody.equals("")){
            tabodyfat = pcon.getText(R.string.tabodyfat)+":"+df_msgtabody;
            tabodyfat += "&nbsp;&nbsp;";
        }

        // Fields are separated by "|". Index 1 is a level from 1 to 3, the others show only on
        // "1", and entries past index 14 are ignored. An empty string yields one empty entry and
        // no text.
        String[] hcheackhand = aSeleHand.getHcheck().split("\\|");
        for (int i = 0; i < hcheackhand.length; i++) {
            if (i == 0) {
                if (hcheackhand[i].equals("1")){
                    issymsg += pcon.getText(R.string.hcheck1)+"&nbsp;&nbsp;";
                }
            } else if (i== 1) {
                issymsg += outSyojyoSub(hcheackhand[i], R.string.hcheck2, pcon);
            } else if (i== 2) {
                if (hcheackhand[i].equals("1")){
                    issymsg += pcon.getText(R.string.hcheck3)+"&nbsp;&nbsp;";
                }
            } else if (i== 3) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck4)+"&nbsp;&nbsp;";
                }
            } else if (i== 4) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck5)+"&nbsp;&nbsp;";
                }
            } else if (i== 5) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck6)+"&nbsp;&nbsp;";
                }
            } else  if (i== 6) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck7)+"&nbsp;&nbsp;";
                }
            } else  if (i== 7) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck8)+"&nbsp;&nbsp;";
                }
            } else  if (i== 8) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck9)+"&nbsp;&nbsp;";
                }
            } else  if (i== 9) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck10)+"&nbsp;&nbsp;";
                }
            } else  if (i== 10) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck11)+"&nbsp;&nbsp;";
                }
            } else  if (i== 11) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck12)+"&nbsp;&nbsp;";
                }
            } else  if (i== 12) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck13)+"&nbsp;&nbsp;";
                }
            } else  if (i== 13) {
                if (hcheackhand[i].equals("1")) {
                    issymsg += pcon.getText(R.string.hcheck14)+"&nbsp;&nbsp;";
                }
            } else  if (i== 14) {
                if (hcheackhand[i].equals("1")) {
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
    public static String outSyojyo(Lady aSeleHand,Context pcon) {
        String issymsg = "";
        // Indexes 0 to 9 take names from string resources and 10 to 14 from FuncApp. Values other
        // than "1", "2" or "3" add nothing, and extra entries are ignored.
        String[] issyhand = aSeleHand.getSyojyo().split("\\|");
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


	/**
	 * Builds one smile image tag per "|"-separated value from 1 to 10. Repeated values repeat the
	 * icon, and other values add nothing.
	 */
	public static String outKibunString(Lady aSeleHand) {
		String str="";
		//気分のリスト

		String smilestr = aSeleHand.getKibun();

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
		super.onActivityResult(requestCode, resultCode, data);

        // Reset on every return, whatever the request code.
        mIsHomeBtn = false;

        if (requestCode == 3) {
            setData(9);
        }
        if (requestCode == 4) {
			setData(9);
		}
        if (requestCode == 5) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String hidukestr = extras.getString("KEY_HIDUKE");
                    if (hidukestr != null && !hidukestr.equals("")) {

                        // KEY_HIDUKE must hold digits at positions 0-3, 5-6 and 8-9, such as a
                        // yyyy-MM-dd form. The separators are not checked, and a shorter string
                        // throws.
                        year = Integer.parseInt(hidukestr.substring(0, 4));
                        month = Integer.parseInt(hidukestr.substring(5, 7));
                        day = Integer.parseInt(hidukestr.substring(8, 10));
                        // The date is stored before setData, so the stored value and the displayed
                        // date agree.
                        editPreference();
						setData(9);
                    }
                }
            }
        }
        // For request 0 or 1 with RESULT_OK, data must be non-null and KEY_ROWID must be a number
        // string, or Long.valueOf throws.
        if ((requestCode == 1 && resultCode == Activity.RESULT_OK) || (requestCode == 0 && resultCode == Activity.RESULT_OK)) {
            //帰ってきた引数からデータを取ってくる
			Bundle extras = data.getExtras();
			if (extras != null) {
				String rowidstr = extras.getString("KEY_ROWID");
				long rowid = Long.valueOf(rowidstr);
				mSeleHand = mLadyDao.load(rowid);
				setData(9);
			}
		}
		// Settings screens started with code 9 may change preferences, so FuncApp reloads them.
		if (requestCode == 9) {
			FuncApp.getSharedPreferences(sharedPreferences,this);
		}

        //設定画面から戻ってきた後
		if (requestCode == 2){

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // "2" is the default screen key when none is stored.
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
		menu.add(0, 2, Menu.NONE, R.string.setpill).setIcon(R.drawable.zzpillchange);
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

	/**
	 * mMarkPos1 (mode 1) or mMarkPos2 (other modes) must hold a valid index before this call. Both
	 * start at -1, which would throw here.
	 */
	private void setMarkButtonText(){
		if (mMarkMode==1){
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos1];
			// The ● prefix marks which of the two mark buttons is active.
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
			selectitem=2;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.cmnimpexp);

	        // ラジオボタンを追加する。
			dialog.setSingleChoiceItems(R.array.impexp_entries, 2, new DialogInterface.OnClickListener(){

		      	 //ラジオボタンのリストをクリックしたときの処理
	             @Override
	             public void onClick(DialogInterface dialog, int which){
	                  //選択されているラジオボタンの番号を変数selectitemに設定
	           		   selectitem=which;

	             } // onClick
	           });
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
			    		   // 0 imports and 1 exports, each behind its own confirmation dialog. 2
			    		   // starts the net backup at once.
			    		   switch (selectitem){
			    		   case 0:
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
			    		   case 1:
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
			    		   case 2:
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
            View targetView = mViewNow; // 描画対象となるView

            // The view is painted white only while it is captured, then set back to fully
            // transparent.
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
		// Every item is reported as handled, including unknown ids.
		return true;
	}

}
