package info.androidx.ladycalenpf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.ladycalenpf.db.DatabaseOpenHelper;
import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.Kubun;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilCipher;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

// ---------------------------------------
// 生理ログ個人用 main画面
// ---------------------------------------
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

    private ViewFlipperExt mFlipper;
    private boolean mIsHelpHtml;

    private RadioGroup mRadioRecover;

    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private Button mBtnGraph3;
    private Button mBtnGraph4;
    private Button mBtnGraph5;

    private LinearLayout mHelpview;
    private LinearLayout mHeadhelpview;
    private LinearLayout mNexthelpview;

    private CheckBox mCheckBoxUsepill;

    private Button mBtnTemp;
    private Button mBtnBasePeriod;
    private Button mBtnBasenumberofdays;
    private Button mBtnBasehairan;
    private Button mBtnPillsu;
    private Button mBtnPlacebo;
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnJikan;
    private Button mBtnHiduke;
    private Button mBtnJikanPill;
    private Button mBtnJikanClear;
    private Button mBtnHidukeClear;
    private Button mBtnJikanPillClear;

    private CheckBox mChkHukisoku;

    private Dialog mDialog;

    private boolean mBolTouch;
    private boolean mBolcalenLong;

    private SharedPreferences sharedPreferences;
    private boolean mIs24Hours = true;

    /**
     * Groups thousands and keeps at most two decimals, e.g. 12345.6 becomes "12,345.6".
     */
    private DecimalFormat df = new DecimalFormat("##,###.##");

    private ImageView mMarkSample;
    private Button mButtonMark;
    private Button mButtonMark2;

    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
    /**
     * Stays -1 until the mark panel loads the saved position.
     */
    private int mMarkPos = -1;
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1;// 1:マークボタン 2:マークボタン2

    private int mHelpviewCount = 0;

    private Calendar mTmpcal = Calendar.getInstance();

    private List<Medicine> mMedicineList;

    // *******************************************************************************
    // 変数
    // *******************************************************************************

    private int year, month, day;

    /**
     * True while the mark panel is shown.
     */
    private boolean mMode;

    private Lady mSeleHand;

    private LadyDao mLadyDao;

    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];

    public MainActivity() {
        super();
    }

    private float mIniCalenSize = 0f;
    private float mIniTaionSize = 0f;
    // ***********************************************
    // help 
    // ***********************************************
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resetting mHelpviewCount restarts the help sequence each time it is opened.
            mHelpview.setVisibility(View.VISIBLE);
            mHelpviewCount = 0;
            mIsHelpHtml = true;
            helpDisplay();
        }
    };

    private View.OnTouchListener helpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press on the next or head area advances the help. Returning true consumes
            // every event, so the view's own touch handling never runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v == mNexthelpview || v == mHeadhelpview) {
                    helpDisplay();
                }
            }
            return true;
        }
    };

    // ***********************************************
    // app 評価アプリィクリック
    // ***********************************************
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(it, 7);
        }
    };

    // ***********************************************
    // 翌日クリック リスナー
    // ***********************************************
    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Once a long press has set mBolTouch, every ACTION_MOVE while the finger stays down
            // repeats the step, so holding and sliding moves through several days. ACTION_UP ends
            // the repetition.
            if (mBolTouch == true) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    nextdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    // ***********************************************
    // 前日クリック リスナー
    // ***********************************************
    private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mBolTouch == true) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    prevdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    // ***********************************************
    // 前日クリック リスナー（長押し）
    // ***********************************************
    private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the normal click still fires on
            // release as well.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    // ***********************************************
    // 翌日クリック リスナー（長押し）
    // ***********************************************
    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    // *******************************************************************************
    // calenLongClickListener
    // *******************************************************************************
    private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolcalenLong = true;
            return false;
        }
    };

    // ***********************************************
    // 前日クリック リスナー
    // ***********************************************
    private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            prevdayClick(v);
        }
    };

    // ***********************************************
    // 翌日クリック リスナー
    // ***********************************************
    private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextdayClick(v);
        }
    };

    // ***********************************************
    // Graphボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialoggraph);

            // The button fields are replaced each time the dialog opens. graphSeleClickListener
            // compares against these references, so only the latest dialog's buttons are
            // recognised.
            mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
            mBtnGraph1.setOnClickListener(graphSeleClickListener);
            mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
            mBtnGraph2.setOnClickListener(graphSeleClickListener);
            mBtnGraph3 = (Button) mDialog.findViewById(R.id.BtnGraph3);
            mBtnGraph3.setOnClickListener(graphSeleClickListener);
            mBtnGraph4 = (Button) mDialog.findViewById(R.id.BtnGraph4);
            mBtnGraph4.setOnClickListener(graphSeleClickListener);
            mBtnGraph5 = (Button) mDialog.findViewById(R.id.BtnGraph5);  // 体重
            mBtnGraph5.setOnClickListener(graphSeleClickListener);

            // The second row of graph buttons is shown only when FuncApp.mIsNewGraph is set.
            if (FuncApp.mIsNewGraph == false) {
                TableRow rowGraph2 = (TableRow) mDialog.findViewById(R.id.rowGraph2);
                rowGraph2.setVisibility(View.GONE);
            }
            mDialog.show();
        }
    };

    // ***********************************************
    // Graph選択ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener graphSeleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // frame.top of the visible display frame is the height of the status bar when the bar
            // is shown.
            int statusBarHeight = frame.top;// ステータスバーの高さを取得する。

            Intent intent;
            if (FuncApp.mIsNewGraph == true) { // 新MPA
                intent = new Intent(MainActivity.this, Graph2Activity.class);
            } else {
                intent = new Intent(MainActivity.this, GraphActivity.class);
            }
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            intent.putExtra("KEY_STATUS", statusBarHeight);

            // A view matching none of the five buttons starts the graph without a KEY_SYUBETU
            // extra.
            if (v == mBtnGraph1) {
                intent.putExtra("KEY_SYUBETU", 1);// 月経
            } else if (v == mBtnGraph2) {
                intent.putExtra("KEY_SYUBETU", 2);// 体温
            } else if (v == mBtnGraph3) {
                intent.putExtra("KEY_SYUBETU", 4);// Gyno
            } else if (v == mBtnGraph4) {
                intent.putExtra("KEY_SYUBETU", 5);// Ovul
            } else if (v == mBtnGraph5) {
                intent.putExtra("KEY_SYUBETU", 6);// Fat
            }
            startActivityForResult(intent, 6);
        }
    };

    // ***********************************************
    // Listボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener listClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, LadyMonthListActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    // ***********************************************
    // Weekボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener weekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);
            intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 8);
        }
    };

    // ***********************************************
    // ピル移行ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener pillChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            FuncApp.mIsPill = !FuncApp.mIsPill;
            // commit writes synchronously. FuncApp then re-reads the preferences so its fields
            // match the stored value before init rebuilds the screen.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("mIsPill", FuncApp.mIsPill);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            init();
        }
    };

    // ***********************************************
    // ImageMenuボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            MainActivity.this.openOptionsMenu();
        }
    };

    // ***********************************************
    // ピルボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener pillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            if (mMedicineList.size() < 0) {
                Intent intent = new Intent(MainActivity.this, MedicineEditActivity.class);
                intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
                intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(intent, 8);
            } else {
                Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
                intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
                intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(intent, 8);
            }
        }
    };

    // ***********************************************
    // mIconsetボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener iconsetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // mMode is true while the mark panel is attached, and a second tap closes it through
            // removeMarkClickListener. FuncApp.mMarkPos must be a valid index into mThumbIds here.
            // Editing starts on the first mark slot.
            if (mMode == false) {
                mMode = true;
                mMarkMode = 1;
                mMarkPos = FuncApp.mMarkPos;
                mMarkPos1 = FuncApp.mMarkPos;
                mMarkPos2 = FuncApp.mMarkPos2;
                mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos];

                LinearLayout marklayout = (LinearLayout) findViewById(R.id.marklayout);
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(MainActivity.this)
                        .inflate(R.layout.daymark, null);

                mMarkSample = (ImageView) inflate.findViewById(R.id.marksample);

                mButtonMark = (Button) inflate.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) inflate.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);

                setMarkButtonText();
                Button removioButton = (Button) inflate.findViewById(R.id.BtnMarkClose);
                removioButton.setOnClickListener(removeMarkClickListener);

                marklayout.addView(inflate);

            } else {
                removeMarkClickListener.onClick(v);
            }
        }
    };

    // ***********************************************
    // 日記追加ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String tmp = UtilString.dateformat(year, month, day);
            // A record for the selected date is ensured before the diary opens. An existing row
            // with the same hiduke is reused, with the lowest _id winning when there are several;
            // otherwise a new row is saved. The instance returned by save is kept so its row id
            // can be passed on.
            if (mSeleHand == null
                    || mSeleHand.getRowid() == null) {
                String[] selectionArgs = new String[]{tmp};
                List<Lady> connections = mLadyDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
                if (connections.size() > 0) {
                    mSeleHand = connections.get(0);
                } else {
                    mSeleHand = new Lady();
                    mSeleHand.setHiduke(tmp);
                    mSeleHand = mLadyDao.save(mSeleHand);
                }
            }
            Intent intent = new Intent(MainActivity.this, DiaryActivity.class);
            intent.putExtra("KEY_ROWID", mSeleHand.getRowid());
            startActivityForResult(intent, 0);
        }
    };

    // ***********************************************
    // 真ん中ボタンクリック リスナー
    // ***********************************************
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Calendar.MONTH is zero-based, and adding 1 keeps month in 1 to 12, the form passed
            // to UtilString.dateformat throughout this class.
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            // The scale runs from 1.0 toward 0.5 around the flipper's centre. CycleInterpolator(1)
            // follows one sine period, so over 1000 ms the scale reaches 0.5 at 250 ms, 1.0 at 500
            // ms and 1.5 at 750 ms, then ends back at 1.0.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, mFlipper.getWidth() / 2,
                    mFlipper.getHeight() / 2);
            scale.setDuration(1000);
            scale.setInterpolator(new CycleInterpolator(1f));
            mFlipper.setAnimation(scale);
            // 画面再表示
            setData(9);
        }
    };

    // ***********************************************
    // ViewFlipperに触れた時のイベントを登録
    // ***********************************************
    private float lastTouchX;
    private float lastTouchY;
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 判定開始フリック感度
            int check = 0;
            int FLICK_THRESH = 25;
            // Sensitivity levels 1 to 5 map to thresholds of 10, 15, 25, 30 and 40 pixels, and any
            // other value keeps the default of 25. A lower threshold lets a shorter movement count
            // as a flick.
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    FLICK_THRESH = 10;
                    break;
                case 2:
                    FLICK_THRESH = 15;
                    break;
                case 3:
                    FLICK_THRESH = 25;
                    break;
                case 4:
                    FLICK_THRESH = 30;
                    break;
                case 5:
                    FLICK_THRESH = 40;
                    break;
            }
            // 押下された時
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentTouchX = event.getX();
                    float currentTouchY = event.getY();
                    // Vertical direction is decided first. A horizontal move replaces it only when
                    // no vertical flick was found or the horizontal distance is larger. With the
                    // default threshold of 25, a press at (100,100) released at (130,60) gives dy
                    // 40 and dx 30, so it stays an upward flick. Released at (140,120) it gives dy
                    // 20 and dx 40, so it becomes a right flick.
                    if (lastTouchY > currentTouchY && (lastTouchY - currentTouchY) > FLICK_THRESH) {
                        check = 1; // 上方向へフリックした
                    }
                    if (lastTouchY < currentTouchY && (currentTouchY - lastTouchY) > FLICK_THRESH) {
                        check = 2; // 下方向へフリックした
                    }
                    if (lastTouchX < currentTouchX && (currentTouchX - lastTouchX) > FLICK_THRESH) {
                        if (check == 0
                                || (Math.abs(currentTouchX - lastTouchX) > Math.abs(currentTouchY - lastTouchY))) {
                            check = 3; // 右方向へフリックした
                        }
                    }
                    if (lastTouchX > currentTouchX && (lastTouchX - currentTouchX) > FLICK_THRESH) {
                        if (check == 0
                                || (Math.abs(currentTouchX - lastTouchX) > Math.abs(currentTouchY - lastTouchY))) {
                            check = 4; // 左方向へフリックした
                        }
                    }
                    // 大まかにフリックイベントが発生
                    switch (check) {
                        // Each page is filled by setData before the flip, so the incoming view
                        // already shows the new content. A right flick steps back with
                        // showPrevious, while the other three directions use showNext.
                        case 1:
                            mFlipper.setInAnimation(Kubun.outToButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            setData(0);
                            mFlipper.showNext();
                            break;
                        case 2:
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.inFromButtom);
                            setData(1);
                            mFlipper.showNext();
                            break;
                        case 3:
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(4);
                            mFlipper.showPrevious();

                            break;
                        case 4:
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(2);
                            mFlipper.showNext();

                            break;
                        // A release that moved no more than the threshold in every direction is
                        // treated as a tap on the touched text cell.
                        case 0:
                            if (v instanceof TextView) {
                                onClickText(v, true);
                            }
                    }
            }
            // Returning false leaves the event unconsumed, so click and long-click listeners on
            // the same view still run.
            return false;
        }
    };

    // ***********************************************
    // okRecoverDialogClickListener
    // ***********************************************
    private View.OnClickListener okRecoverDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // アラートダイアログのビルダーを生成
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

            builder.setTitle(R.string.recovery);
            builder.setMessage(R.string.execMsg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The helper is closed before any backup file is restored, and a failed close
                    // is ignored so the recovery still goes ahead.
                    DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(MainActivity.this);
                    try {
                        dbOpenHelper.close();
                    } catch (Exception e) {
                        // クローズ失敗は無視する
                    }

                    // The current data is backed up before any restore overwrites it.
                    UtilCipher.prebackupFile(MainActivity.this);

                    // If no option is checked, only the backup is taken before the screen is
                    // reloaded.
                    int selectedId = mRadioRecover.getCheckedRadioButtonId();
                    if (selectedId == R.id.radioRecover1) {
                        UtilCipher.recoverBeforFile(MainActivity.this);
                    } else if (selectedId == R.id.radioRecover4) {
                        UtilCipher.recoverMorningFile(MainActivity.this);
                    } else if (selectedId == R.id.radioRecover2) {
                        // This option restores the backup for the installed version code. A failed
                        // lookup is logged and the restore is skipped, but init still runs.
                        try {
                            String packageName = MainActivity.this.getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                            int versionCode = packageInfo.versionCode;
                            UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    } else if (selectedId == R.id.radioRecover3) {
                        try {
                            String packageName = MainActivity.this.getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                            int versionCode = packageInfo.versionCode;
                            // This option uses the version code one below the installed one, e.g.
                            // 41 when 42 is installed.
                            versionCode = versionCode - 1;
                            UtilCipher.versionRecoverFile(MainActivity.this, versionCode);

                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    }

                    // The screen is rebuilt after every path, including a skipped restore.
                    init();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 処理なし
                }
            });
            // ビルダーからダイアログを生成
            AlertDialog dialog = builder.create();
            // ダイアログの表示
            dialog.show();

            // The choice dialog closes as soon as the confirmation appears. The OK handler still
            // reads the selection from mRadioRecover afterwards.
            mDialog.dismiss();
        }
    };

    // ***********************************************
    // マーク選択ダイアログボタン クリック リスナー
    // ***********************************************
    private View.OnClickListener markClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Chooses which of the two mark slots is edited and loads its position, so the
            // selection dialog opens on it.
            if (v == mButtonMark) {
                mMarkMode = 1;
                mMarkPos = mMarkPos1;
            } else {
                mMarkMode = 2;
                mMarkPos = mMarkPos2;
            }
            setMarkButtonText();
            DialogMark dia = new DialogMark(MainActivity.this, mMarkPos, 0);
            dia.show();
        }
    };

    // ***********************************************
    // マーク選択ダイアログ listItemClickListener
    // ***********************************************
    private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mMarkSample.setImageResource(Integer.valueOf(FuncApp.mImageList.get(position)));

            mMarkPos = FuncApp.getImagePos(Integer.valueOf(FuncApp.mImageList.get(position)));

            mMarkId = SelectMarkAdapter.mThumbIds[position];
            mDialog.dismiss();

        }

    };

    // ***********************************************
    // マークボタン クリック リスナー
    // ***********************************************
    private View.OnClickListener removeMarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Both slot positions are stored before the panel is removed. mMode is reset so the
            // next icon tap builds the panel again.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("mMarkPos", mMarkPos1);
            editor.putInt("mMarkPos2", mMarkPos2);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            mMode = false;
            LinearLayout marklayout = (LinearLayout) findViewById(R.id.marklayout);
            marklayout.removeAllViews();
        }
    };

    // ***********************************************
    // Password Setting okPassSettingDialogClickListener
    // ***********************************************
    private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The password and its confirmation are held in the buttons' tags, and both must be
            // set before OK. Two empty entries also match, which stores an empty password. On a
            // mismatch the settings dialog stays open behind the alert.
            String m_strpass = mBtnPass.getTag().toString();
            String m_strrepass = mBtnRepass.getTag().toString();
            if (m_strpass.equals(m_strrepass)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("password_key", mBtnPass.getTag().toString());
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                mDialog.dismiss();
            } else {

                // アラートダイアログのビルダーを生成
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getText(R.string.passwordsettingtitle));
                builder.setMessage(R.string.passwordconfirm);
                // ビルダーからダイアログを生成
                AlertDialog dialog = builder.create();
                // ダイアログの表示
                dialog.show();
            }
        }
    };

    // ***********************************************
    // cancelDialogクリック リスナー
    // ***********************************************
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    // ***********************************************
    // 数字クリック リスナー
    // ***********************************************
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBtnTemp) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                String tmp = "";
                // The temperature is prefilled only when it parses as a number. The pattern keeps
                // at most two decimals and drops trailing zeros, so "36.50" shows as "36.5" and
                // "36.456" as "36.46".
                if (UtilString.checkNum(mSeleHand.getTaion())) {
                    tmp = df.format(Float.valueOf(mSeleHand.getTaion()));
                }
                String unittext = getText(R.string.temperature).toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, 10, true, unittext);
                diacaluc.show();
            }
            // The base values start from the button's current text, and each field passes its own
            // number to DialogCalc.
            if (v == mBtnBasePeriod) {// 基礎周期
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, 8);
                diacaluc.show();
            }
            if (v == mBtnBasenumberofdays) {// 基礎日数
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, 9);
                diacaluc.show();
            }
            if (v == mBtnBasehairan) {// 基礎排卵日数
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, 11);
                diacaluc.show();
            }
            if (v == mBtnPillsu) {// 放置数USE
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, 12);
                diacaluc.show();
            }
            if (v == mBtnPlacebo) {// 放置数
                String tmp = ((Button) v).getText().toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, tmp, 13);
                diacaluc.show();
            }
            // Password entries always start blank and accept an empty value.
            if (v == mBtnPass) {// Password
                String unittext = getText(R.string.password).toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, "", 5, false,
                        unittext);
                diacaluc.setEmpty(true);
                diacaluc.show();
            }
            if (v == mBtnRepass) {// RePassword
                String unittext = getText(R.string.password).toString();
                DialogCalc diacaluc = new DialogCalc(MainActivity.this, "", 6, false,
                        unittext);
                diacaluc.setEmpty(true);
                diacaluc.show();
            }
        }
    };

    // ***********************************************
    // updownクリック リスナー
    // ***********************************************
    private View.OnClickListener updownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            updownFoot();
        }
    };

    // ***********************************************
    // clearクリック リスナー
    // ***********************************************
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Button button = (Button) v;
            // Clearing changes only the button and the FuncApp value. The preferences keep the old
            // value until the base or pill settings are confirmed with OK.
            if (v == mBtnJikanClear) {
                mBtnJikan.setText("");
                FuncApp.mBaseInputtime = "";
            }
            if (v == mBtnJikanPillClear) {
                mBtnJikanPill.setText("");
                FuncApp.mPillInputtime = "";
            }
            if (v == mBtnHidukeClear) {
                mBtnHiduke.setText("");
                FuncApp.mPillStartday = "";
            }
        }
    };

    // ***********************************************
    // 日付クリック リスナー
    // ***********************************************
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Button seleView = (Button) v;
            // カレンダー編集ボタンが押下された時

            // カレンダーを生成
            Calendar cal = Calendar.getInstance();
            try {
                cal = UtilString.toCalendar(FuncApp.mPillStartday, cal);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            if (cal == null) {
                cal = Calendar.getInstance();
            }
            // 現在の年月日・時・分を取得
            int year = cal.get(Calendar.YEAR);
            // This month stays zero-based, as DatePickerDialog expects.
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // 日付選択時のイベントを登録
            DatePickerDialog.OnDateSetListener listsener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String tmp;
                    // Each part is left-padded and cut to a fixed width, giving "yyyy-MM-dd".
                    // Month index 2 and day 9 become "-03-09".
                    tmp = "0000" + String.valueOf(year);
                    String yearstr = tmp.substring(tmp.length() - 4);
                    tmp = "00" + String.valueOf(monthOfYear + 1);
                    String yearmonth = yearstr + "-" + tmp.substring(tmp.length() - 2);
                    tmp = "00" + String.valueOf(dayOfMonth);
                    FuncApp.mPillStartday = yearmonth + "-" + tmp.substring(tmp.length() - 2);

                    mTmpcal = UtilString.toCalendar(FuncApp.mPillStartday, mTmpcal);
                    seleView.setText(RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()));
                }
            };

            // 日付選択ダイアログを生成
            DatePickerDialog datedialog = new DatePickerDialog(MainActivity.this, listsener, year, month, day);

            datedialog.onCreatePanelView(year);
            datedialog.onCreatePanelView(month);
            datedialog.onCreatePanelView(day);
            datedialog.show();

        }
    };

    // ***********************************************
    // 時間クリック リスナー
    // ***********************************************
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Timeボタンが押下された時

            // カレンダーを生成
            Calendar calendar = Calendar.getInstance();

            // 現在の時・分を取得
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String tmptime = "";
            if (v == mBtnJikan) {
                tmptime = FuncApp.mBaseInputtime;
            } else if (v == mBtnJikanPill) {
                tmptime = FuncApp.mPillInputtime;
            }
            // A stored time is reused only when it splits into exactly two parts on ":"; otherwise
            // the picker opens on the current time. Both parts must be numeric, or valueOf throws.
            if (tmptime.equals("") == false) {
                String[] array = tmptime.split(":");
                if (array.length == 2) {
                    hour = Integer.valueOf(array[0]);
                    minute = Integer.valueOf(array[1]);
                }
            }
            // 時刻選択時のイベントを登録
            TimePickerDialog.OnTimeSetListener listsener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    if (v == mBtnJikan) {
                        // The value is stored as hour ":" minute through UtilString.pad, the form
                        // split back apart above. Only the button text follows mIs24Hours.
                        FuncApp.mBaseInputtime =
                                UtilString.pad(hourOfDay) + ":"
                                        + UtilString.pad(minute);
                        mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime, mIs24Hours));

                    } else if (v == mBtnJikanPill) {
                        FuncApp.mPillInputtime =
                                UtilString.pad(hourOfDay) + ":"
                                        + UtilString.pad(minute);
                        mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime, mIs24Hours));
                    }
                }
            };
            // 時刻選択ダイアログを生成
            TimePickerDialog timedialog = new TimePickerDialog(MainActivity.this, listsener, hour, minute,
                    mIs24Hours);
            timedialog.show();
        }
    };

    // ***********************************************
    // hukisokuクリック リスナー
    // ***********************************************
    private View.OnClickListener checkHukisokuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This only gives feedback. The checkbox state is read when the base settings are
            // confirmed.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
    };

    // ***********************************************
    // okBaseDialogClickListener
    // ***********************************************
    private View.OnClickListener okBaseDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The base values are stored as the buttons' display text.
            editor.putString("baseperiod_key", mBtnBasePeriod.getText().toString());
            editor.putString("basenumberofdays_key", mBtnBasenumberofdays.getText().toString());
            editor.putString("basehairan_key", mBtnBasehairan.getText().toString());
            if (mChkHukisoku.isChecked()) {
                editor.putBoolean("hukisoku_key", true);
            } else {
                editor.putBoolean("hukisoku_key", false);
            }
            editor.putString("baseInputtime", FuncApp.mBaseInputtime);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            init();
            mDialog.dismiss();
        }
    };

    // ***********************************************
    // okPillDialogClickListener
    // ***********************************************
    private View.OnClickListener okPillDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("mPillday", mBtnPillsu.getText().toString());
            editor.putString("mPillnotday", mBtnPlacebo.getText().toString());
            editor.putString("mPillStartday", FuncApp.mPillStartday);
            editor.putString("mPillInputtime", FuncApp.mPillInputtime);
            // Turning off pill use also switches pill mode off, so mIsPill cannot stay on without
            // it.
            if (mCheckBoxUsepill.isChecked()) {
                editor.putBoolean("mIsUsePill", true);
            } else {
                editor.putBoolean("mIsUsePill", false);
                editor.putBoolean("mIsPill", false);
            }

            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            // setAlarm runs after FuncApp has re-read the values just saved.
            setAlarm();
            init();
            mDialog.dismiss();
        }
    };

}
