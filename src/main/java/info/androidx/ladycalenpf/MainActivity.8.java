package info.androidx.ladycalenpf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.ladycalenpf.db.DatabaseOpenHelper;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilCipher;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Main calendar screen. It receives calculator results through execCalc and backCalc, and mark
 * choices through execMark.
 */
public class MainActivity extends AbstractBaseActivity implements
        DialogCalcImple, DialogMarkImple {

    private SharedPreferences sharedPreferences;

    private int month;
    private int year;
    private int day;

    private TextView mSeleCalone;
    private Lady mSeleHand;

    private RadioGroup mRadioRecover;

    private Dialog mDialog;
    private ViewFlipperExt mFlipper;
    private ImageView mBtnUpdown;

    // テンキーボタン
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnBasePeriod;
    private Button mBtnBasenumberofdays;
    private Button mBtnJikan;
    private Button mBtnJikanPill;
    private Button mBtnBasehairan;
    private Button mBtnPillsu;
    private Button mBtnPlacebo;
    private Button mBtnHiduke;
    private Button mBtnHidukeClear;
    private Button mBtnJikanClear;
    private Button mBtnJikanPillClear;
    private CheckBox mChkHukisoku;
    private CheckBox mCheckBoxUsepill;

    // マーク.
    private ImageView mMarkSample;

    /**
     * true while the footer flipper is collapsed (hidden).
     */
    private boolean mBolWide = false;

    // ２４時間表示
    private boolean mIs24Hours = true;

    private boolean mIsHomeBtn = false; // ホームボタン遷移かコール復帰かの区別

    /**
     * The first thumbnail is the default mark until the user picks another.
     */
    private int mMarkId = SelectMarkAdapter.mThumbIds[0];// マークID
    /**
     * -1 means no mark position chosen yet.
     */
    private int mMarkPos = -1;
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1; // 1:1番目、 2:2番目
    private boolean mMode = false; // false:通常 true:マークモード 。
    private boolean mIsErr = false; // データ問題発生時の回避用。終了時のbackup作成を回避する。
    /**
     * Static, so the login state outlives a recreated activity while the process lives.
     */
    private static boolean bolLogin = false; // パスワードログイン

    private LadyDao mLadyDao;
    private Calendar mTmpcal = Calendar.getInstance(); // テンポラリ利用用のカレンダー
    /**
     * Built once when the class loads from the external storage root. The log and screenshot paths
     * depend on it.
     */
    public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalenp/";
    public static final String LOGTEXT =  APPDIR + "log.txt";
    public static final String SCREENFILE = APPDIR + "screen.jpg";

    /**
     * リカバーボタン
     */
    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener removeMarkClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private View.OnClickListener numberClickListener;
    private View.OnClickListener clearClickListener;
    private View.OnClickListener hidukeClickListener;
    private View.OnClickListener jikanClickListener;
    private View.OnClickListener checkHukisokuClickListener;
    private View.OnClickListener okBaseDialogClickListener;
    private View.OnClickListener okPillDialogClickListener;

    /**
     * バックアップリカバー
     */
    private void recoverSdcard() {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog
                .findViewById(R.id.radioRecover);
        // The first recovery option is preselected so OK always has a choice.
        mRadioRecover.check(R.id.radioRecover1);

        Button btnRecoverOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnRecoverCancel = (Button) mDialog
                .findViewById(R.id.BtnCancel);
        btnRecoverOk.setOnClickListener(okRecoverDialogClickListener);
        btnRecoverCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

    }

    /**
     * ログメール送信
     */
    private void sendlog() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            File fileWork = new File(this.getFilesDir() + "/work");
            if (!fileWork.exists()) fileWork.mkdirs();
            File privateFileDir = new File(this.getFilesDir() + "/work");
            UtilFileCmn.copyFile(LOGTEXT, privateFileDir + "/log.txt");
            uri = FileProvider.getUriForFile(this, "info.androidx.ladycalenpf.fileprovider", new File(privateFileDir + "/log.txt"));
        } else {
            uri = Uri.parse("file://" + LOGTEXT);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets the share chooser start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * SDカードのコピーダイアログ
     */
    private void copytoSdcard() {
        AlertDialog.Builder alertCopy = new AlertDialog.Builder(this);
        alertCopy.setTitle(R.string.sdcopy);
        alertCopy.setMessage(R.string.sdcopysummary);
        alertCopy.setPositiveButton(R.string.sdcopytoout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder alertCopyToOut = new AlertDialog.Builder(
                                MainActivity.this);
                        alertCopyToOut.setTitle(R.string.sdcopy);
                        alertCopyToOut.setMessage(R.string.sdcopytoout);
                        alertCopyToOut.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        FileSdToOutTask sdtoout = new FileSdToOutTask(MainActivity.this, "ladycalenp");
                                        sdtoout.execute();
                                    }
                                });
                        alertCopyToOut.create().show();
                    }
                });
        alertCopy.setNegativeButton(R.string.sdcopyfromout,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder alertCopyFromOut = new AlertDialog.Builder(
                                MainActivity.this);
                        alertCopyFromOut.setTitle(R.string.sdcopy);
                        alertCopyFromOut.setMessage(R.string.sdcopyfromout);
                        alertCopyFromOut.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        FileSdFromOutTask sdtoout = new FileSdFromOutTask(MainActivity.this, "ladycalenp");
                                        sdtoout.execute();
                                    }
                                });
                        alertCopyFromOut.create().show();
                    }
                });
        alertCopy.setCancelable(true);
        alertCopy.create().show();
    }

    /**
     * 画像保存
     */
    private void outputPicture(Bitmap bmp) {
        // SDCARDに保管
        try {
            new File(APPDIR).mkdirs();
            File file = new File(SCREENFILE);
            // The stream below is opened in append mode, so an old screenshot must be removed
            // first or the new JPEG would be written after the old bytes.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(SCREENFILE, true);
            // JPEG at quality 50 out of 100 keeps the mailed screenshot small.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // メール送信メソッドを起動
        execMail();
    }

    /*
     * メール送信
     */
    private void execMail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            File fileWork = new File(this.getFilesDir() + "/work");
            if (!fileWork.exists()) fileWork.mkdirs();
            File privateFileDir = new File(this.getFilesDir() + "/work");
            UtilFileCmn.copyFile(SCREENFILE, privateFileDir + "/screen.jpg");
            uri = FileProvider.getUriForFile(this, "info.androidx.ladycalenpf.fileprovider", new File(privateFileDir + "/screen.jpg"));
        } else {
            uri = Uri.parse("file://" + SCREENFILE);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * マーク選択ダイアログ　interface
     */
    @Override
    public void execMark(int mark, int pos, int kind) {
        if (kind == 0) {
            mMarkSample.setImageResource(mark);
            // Only kind 0 is handled. mMarkMode picks whether the first or the second mark slot is
            // updated.
            mMarkPos = FuncApp.getImagePos(mark);
            if (mMarkMode == 1) {
                mMarkPos1 = FuncApp.getImagePos(mark);
            } else {
                mMarkPos2 = FuncApp.getImagePos(mark);
            }
            // The id comes from the thumbnail at the chosen position, not from the mark argument.
            mMarkId = SelectMarkAdapter.mThumbIds[pos];
        }
    }

    /**
     * パスワード入力
     */
    private void passwordInputClick() {
        // Asks again when not yet logged in or when returning after the home button. An empty
        // stored password means no prompt at all.
        if (!bolLogin || mIsHomeBtn) {
            if (!FuncApp.mPassword.equals("")) { // パスワード入力設定が
                // あれば
                UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                FuncApp.getSharedPreferences(sharedPreferences, this);
                // Kind 7 sends the result to execCalc and a cancel to backCalc, both of which
                // handle the login.
                DialogCalc dialogCalc = new DialogCalc(this, "", 7, false,
                        getText(R.string.password).toString(), true);
                dialogCalc.setEmpty(true);
                dialogCalc.show();
            }
        }
    }

    /**
     * パスワード設定をクリック
     */
    private void passwordSettingClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(getText(R.string.passwordsettingtitle));
        TableRow titletable = (TableRow) mDialog
                .findViewById(R.id.TableRowTitle);
        titletable.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
        mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);
        // The real password is kept in the button tags. The text only shows "***" when one is set.
        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");
        } else {
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");
        }
        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okPassSettingDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

    }

    /**
     * 入力計算機 interface DialogCalcImple
     */
    @Override
    public void execCalc(String ret, String tag, int dialogKind) {
        // Dialog kinds: 10 temperature for the selected date, 8 period, 9 number of days, 11
        // hairan, 12 pill count, 13 placebo count, 5 and 6 password and its repeat, 7 login check.
        if (dialogKind == 10) {
            TextView clickchange = (TextView) ((View) mSeleCalone.getParent())
                    .findViewById(R.id.calcellrb);
            String temp = UtilEtc.getCalcLocateString(ret);
            // A null or "0" result shows as an empty cell rather than zero.
            clickchange.setText(UtilEtc.getCalcLocateString((temp == null || temp.equals("0")) ? "" : temp));
            // そのデータが存在するか調べる
            String hiduke = UtilString.dateformat(year, month, day);
            // Ordered by hiduke then _id, so the first row is the oldest for that date. Only it is
            // kept and any later rows are deleted, leaving one record per date. Example: rows with
            // _id 4, 9 and 12 on one date keep 4 and delete 9 and 12.
            List<Lady> sellist = mLadyDao.list("hiduke = ?",
                    new String[]{hiduke}, "hiduke,_id");
            if (sellist.size() > 0) {
                mSeleHand = sellist.get(0);
                if (sellist.size() > 1) {
                    for (int i = 1; i < sellist.size(); i++) {
                        mLadyDao.delete(sellist.get(i));
                    }
                }
            } else {
                mSeleHand = new Lady();
            }
            // Stores the raw calculator value, not the locale-formatted text shown in the cell.
            mSeleHand.setTaion(ret);
            mSeleHand.setHiduke(hiduke);
            mLadyDao.save(mSeleHand);
        }
        if (dialogKind == 8) {
            mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == 9) {
            mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == 11) {
            mBtnBasehairan.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == 12) {
            mBtnPillsu.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == 13) {
            mBtnPlacebo.setText(UtilEtc.getCalcLocateString(ret));
        }
        if (dialogKind == 5) {
            if (tag.equals("")) {
                tag = "";
            }
            mBtnPass.setTag(tag);
            if (tag.equals("")) {
                mBtnPass.setText("");
            } else {
                mBtnPass.setText(tag);
            }
        }
        if (dialogKind == 6) {
            if (tag.equals("")) {
                tag = "";
            }
            mBtnRepass.setTag(tag);
            if (tag.equals("")) {
                mBtnRepass.setText("");
            } else {
                mBtnRepass.setText(tag);
            }
        }

        if (dialogKind == 7) {
            try {
                // Login succeeds when either the returned value or the tag equals the stored
                // password. A mismatch or any exception closes the activity.
                if (FuncApp.mPassword.equals(ret)
                        || FuncApp.mPassword.equals(tag)) {
                    bolLogin = true;

                } else {
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * 入力計算機のitfBack
     *
     * @param dialogKind
     */
    @Override
    public void backCalc(int dialogKind) {
        // Backing out of the login prompt (kind 7) closes the activity instead of showing the
        // calendar.
        if (dialogKind == 7) {
            finish();
        }
    }

    /**
     * 下のソフトバーのアップダウン動作
     */
    private void updownFoot() {
        // mBolWide true means the footer flipper is collapsed. Each call toggles the state and the
        // arrow icon.
        if (mBolWide) {
            mBolWide = false;
            mFlipper.setVisibility(View.VISIBLE);
            Animation scaleup = AnimationUtils.loadAnimation(this,
                    R.anim.move_scale_max);
            scaleup.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mFlipper.startAnimation(scaleup);
            Animation right = AnimationUtils.loadAnimation(this,
                    R.anim.move_rotate_left);
            right.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mBtnUpdown.setImageResource(R.drawable.zzarrow1);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mBtnUpdown.startAnimation(right);
        } else {
            mBolWide = true;
            // Made visible first so the shrink animation can be seen. It is set to GONE only when
            // the animation ends.
            mFlipper.setVisibility(View.VISIBLE);
            Animation scaledown = AnimationUtils.loadAnimation(this,
                    R.anim.move_scale_min);
            scaledown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mFlipper.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mFlipper.startAnimation(scaledown);
            Animation rt = AnimationUtils.loadAnimation(this,
                    R.anim.move_rotate_right);
            rt.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mBtnUpdown.setImageResource(R.drawable.zzarrow2);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            mBtnUpdown.startAnimation(rt);
        }
    }

    /**
     * 後退キー
     */
    @Override
    public void onBackPressed() {
        // Back press order: first collapse the footer, then leave mark mode, and only then log out
        // and show the end screen.
        if (mBolWide) {
            // 足を閉じる
            this.updownFoot();
        } else {
            if (mMode) {
                // 解除
                this.removeMarkClickListener.onClick(null);
            } else {
                // Clearing the static login flag makes the next start ask for the password again.
                bolLogin = false;
                AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE).toString(),
                        new FuncApp(),
                        FuncApp.mIsOpenEnd);
            }
        }
    }

    /**
     * ピル設定
     */
    private void pillsetClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        // Android requires requestWindowFeature before setContentView, otherwise it throws. With
        // no title bar, the TableRowTitle row acts as the header.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogbasepill);
        mDialog.setTitle(getText(R.string.setpill));
        TableRow titletable = (TableRow) mDialog
                .findViewById(R.id.TableRowTitle);
        titletable.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPillsu = (Button) mDialog.findViewById(R.id.BtnPillsu);
        mBtnPillsu.setOnClickListener(this.numberClickListener);
        mBtnPillsu.setText(String.valueOf(FuncApp.mPillday));
        mBtnPlacebo = (Button) mDialog.findViewById(R.id.BtnPlacebo);
        mBtnPlacebo.setOnClickListener(this.numberClickListener);
        mBtnPlacebo.setText(String.valueOf(FuncApp.mPillnotday));

        mCheckBoxUsepill = (CheckBox) mDialog
                .findViewById(R.id.CheckBoxUsepill);
        mCheckBoxUsepill.setOnClickListener(this.checkHukisokuClickListener);
        if (FuncApp.mIsUsePill) {
            mCheckBoxUsepill.setChecked(true);
        } else {
            mCheckBoxUsepill.setChecked(false);
        }
        mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
        mBtnHiduke.setOnClickListener(this.hidukeClickListener);
        // toCalendar may give null for an empty or unreadable start day. Today is then used so the
        // button always shows a date.
        mTmpcal = UtilString.toCalendar(FuncApp.mPillStartday, mTmpcal);
        if (mTmpcal == null) {
            mTmpcal = Calendar.getInstance();
        }
        mBtnHiduke.setText(RecodeDateTime.toStaticStringNotime(mTmpcal
                .getTimeInMillis()));

        mBtnHidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
        mBtnHidukeClear.setOnClickListener(this.clearClickListener);

        mBtnJikanPill = (Button) mDialog.findViewById(R.id.BtnJikan);
        mBtnJikanPill.setOnClickListener(this.jikanClickListener);
        mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime,
                mIs24Hours));

        mBtnJikanPillClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
        mBtnJikanPillClear.setOnClickListener(this.clearClickListener);

        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(this.okPillDialogClickListener);
        btnCancel.setOnClickListener(this.cancelDialogClickListener);
        mDialog.show();
    }

    /**
     * パーソナル設定
     */
    private void baseClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogbase);
        mDialog.setTitle(getText(R.string.setbase));
        TableRow titletable = (TableRow) mDialog
                .findViewById(R.id.TableRowTitle);
        titletable.setBackgroundColor(FuncApp.mBuyMainBackColor);
        mBtnBasePeriod = (Button) mDialog.findViewById(R.id.BtnBasePeriod);
        mBtnBasePeriod.setOnClickListener(this.numberClickListener);
        mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));
        mBtnBasenumberofdays = (Button) mDialog
                .findViewById(R.id.BtnBasenumberofdays);
        mBtnBasenumberofdays.setOnClickListener(this.numberClickListener);
        mBtnBasenumberofdays.setText(String
                .valueOf(FuncApp.mBaseNumberofdays));
        mBtnBasehairan = (Button) mDialog.findViewById(R.id.BtnBasehairan);
        mBtnBasehairan.setOnClickListener(this.numberClickListener);
        mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan));

        mChkHukisoku = (CheckBox) mDialog.findViewById(R.id.CheckBoxHukisoku);
        mChkHukisoku.setOnClickListener(this.checkHukisokuClickListener);
        if (FuncApp.mBaseHukisoku) {
            mChkHukisoku.setChecked(true);
        } else {
            mChkHukisoku.setChecked(false);
        }
        mBtnJikan = (Button) mDialog.findViewById(R.id.BtnJikan);
        mBtnJikan.setOnClickListener(this.jikanClickListener);
        mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime,
                mIs24Hours));

        mBtnJikanClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
        mBtnJikanClear.setOnClickListener(this.clearClickListener);

        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(this.okBaseDialogClickListener);
        btnCancel.setOnClickListener(this.cancelDialogClickListener);
        mDialog.show();
    }

    /**
     * 画面回転時の日付の保存
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the selected date across rotation. If a key is missing on restore, getInt returns
        // 0.
        outState.putInt("year", this.year);
        outState.putInt("month", this.month);
        outState.putInt("day", this.day);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.year = savedInstanceState.getInt("year");
        this.month = savedInstanceState.getInt("month");
        this.day = savedInstanceState.getInt("day");
    }

    /**
     * 最小化時保存backup
     */
    @Override
    public void onStop() {
        // A backup is made every time the activity stops, unless mIsErr is set.
        savebackup();
        super.onStop();
    }

    /**
     * backup
     */
    private void savebackup() {
        if (!mIsErr) {
            try {
                // Opening and at once closing the database lets the helper create or upgrade it,
                // and leaves no connection from this helper open when backupBeforFile runs.
                DatabaseOpenHelper dbopen = new DatabaseOpenHelper(this);
                dbopen.getReadableDatabase().close();
                dbopen.close();
                UtilCipher.backupBeforFile(this);
                requestBackup();
            } catch (Exception e) {
                // Any exception during backup becomes a long toast (duration 1) instead of
                // stopping the activity.
                Toast.makeText(getApplicationContext(),
                        "DATABASE Problem... Menu > recover ", 1).show();
            }
        }
    }

    public void requestBackup() {
        BackupManager bm = new BackupManager(this);
        // dataChanged only schedules a run of the Android backup service; it does not back up at
        // once.
        bm.dataChanged();
    }

    /**
     * 終了時に画像を削除
     */
    @Override
    public void onDestroy() {
        // The screenshot only exists for sharing, so it is removed when the activity ends.
        File file = new File(SCREENFILE);
        if (file.exists()) {
            file.delete();
        }
        // アラーム設定
        setAlarm();
        // A backup is made here too, after the alarm is set, so the last state is kept when the
        // activity is destroyed.
        savebackup();
        // Errors from ad teardown or view cleanup are swallowed so super.onDestroy still runs.
        try {
            AdsViewCmn.execFinish(this);
            UtilEtc.cleanupView(findViewById(R.id.rootview));
        } catch (Exception e) {

        }
        super.onDestroy();
        UtilEtc.doStandby(this, false);
    }

    public void editPreference() {}
}
