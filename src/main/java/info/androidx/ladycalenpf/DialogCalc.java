/*
 * Shows a numeric keypad, builds a digit string in mInput and reports it to the opening Activity,
 * which must implement DialogCalcImple or the callback casts fail. The constructor strips the
 * initial text down to digits and an optional '.', shows it, and marks it fresh so the first key
 * press replaces it instead of appending to it. onClick edits the buffer and repaints it through
 * display, which masks every character in login mode. ok() checks and normalises the buffer,
 * dismisses the dialog and calls execCalc, while the cancel listener set in the constructor turns
 * every cancel into backCalc.
 */
package info.androidx.ladycalenpf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import info.androidx.ladycalenpf.util.UtilEtc;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/**
 * Number pad dialog. OK sends DialogCalcImple.execCalc(number, typed digits, kind) to the opening
 * Activity; Cancel, Back or a touch outside sends backCalc(kind).
 */
public class DialogCalc extends Dialog implements View.OnClickListener {

    /**
     * Digit keys in value order, so a key's index in this array is the digit appended: calc3 sits
     * at index 3 and appends 3.
     */
    private static final int[] KEYS = {R.id.calc0, R.id.calc1, R.id.calc2, R.id.calc3, R.id.calc4,
            R.id.calc5, R.id.calc6, R.id.calc7, R.id.calc8, R.id.calc9};

    private Context mContext;
    private int mKind;
    private boolean mMask;
    private boolean mEmpty = false;
    /** True until the first key replaces the initial value. */
    private boolean mFresh = true;
    private StringBuilder mInput = new StringBuilder();
    private TextView mDisp;

    public DialogCalc(Context ctx, String initial, int kind) {
        this(ctx, initial, kind, false, "", false);
    }

    /** decimal = '.' allowed; unitText = label beside the number. */
    public DialogCalc(Context ctx, String initial, int kind, boolean decimal, String unitText) {
        this(ctx, initial, kind, decimal, unitText, false);
    }

    /** login = digits masked, not cancelled by a touch outside. */
    public DialogCalc(Context ctx, String initial, int kind, boolean decimal, String unitText, boolean login) {
        super(ctx);
        mContext = ctx;
        mKind = kind;
        mMask = login;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogcalc);
        // A login pad is not dismissed by a touch outside, so only OK, Cancel or Back end it.
        setCanceledOnTouchOutside(!login);
        // Initial text may carry locale grouping and decimal signs
        DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance();
        // Keeps only digits and the locale decimal sign, which is rewritten as '.', so grouping
        // signs vanish. In a comma-grouped, dot-decimal locale with decimal on, "1,234.5" becomes
        // "1234.5"; with decimal off the decimal sign is dropped too.
        for (char character : initial.toCharArray()) {
            if (Character.isDigit(character)) {
                mInput.append(character);
            } else if (character == sym.getDecimalSeparator() && decimal) {
                mInput.append('.');
            }
        }
        mDisp = (TextView) findViewById(R.id.calcdisp);
        ((TextView) findViewById(R.id.calcunit)).setText(unitText);
        for (int id : KEYS) {
            findViewById(id).setOnClickListener(this);
        }
        View dot = findViewById(R.id.calcdot);
        dot.setOnClickListener(this);
        dot.setEnabled(decimal);
        findViewById(R.id.calcclear).setOnClickListener(this);
        findViewById(R.id.calcok).setOnClickListener(this);
        findViewById(R.id.calccancel).setOnClickListener(this);
        // The Cancel button, Back and outside touches all end in cancel(), so this one listener is
        // where backCalc is sent.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((DialogCalcImple) mContext).backCalc(mKind);
            }
        });
        display(mInput.toString());
    }

    /** true: OK is accepted with no input and returns "". */
    public void setEmpty(boolean empty) {
        mEmpty = empty;
    }

    @Override
    public void onClick(View v) {
        UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
        int id = v.getId();
        if (id == R.id.calcok) {
            ok();
            return;
        }
        if (id == R.id.calccancel) {
            cancel();
            return;
        }
        // The first key after opening, and Clear, empty the buffer: with "28" shown, pressing 5
        // gives "5", not "285". Clear then appends nothing, leaving the buffer empty.
        if (mFresh || id == R.id.calcclear) {
            mInput.setLength(0);
        }
        mFresh = false;
        // A leading dot becomes "0." and a second dot is ignored, so the buffer stays a single
        // decimal number for BigDecimal.
        if (id == R.id.calcdot) {
            if (mInput.length() == 0) {
                mInput.append("0.");
            } else if (mInput.indexOf(".") < 0) {
                mInput.append(".");
            }
        } else {
            for (int i = 0; i < KEYS.length; i++) {
                if (id == KEYS[i]) {
                    mInput.append(i);
                }
            }
        }
        display(mInput.toString());
    }

    private void display(String text) {
        if (mMask) {
            // replaceAll takes a regex, and "." matches every character, so "1234" shows as
            // "****".
            text = text.replaceAll(".", "*");
        }
        mDisp.setText(text);
    }

    private void ok() {
        // tag is always the raw typed text. Kinds 5 to 7 also get it unchanged as ret; every other
        // kind gets a canonical number, e.g. "036.50" becomes "36.5", and "280" stays "280"
        // because toPlainString writes out the exponent that stripTrailingZeros leaves.
        String tag = mInput.toString();
        String ret = tag;
        // With an empty buffer OK does nothing unless setEmpty(true) was called, and the dialog
        // stays open.
        if (tag.length() == 0) {
            if (!mEmpty) {
                return;
            }
            ret = "";
        } else if (mKind < 5 || mKind > 7) {
            // Canonical number: "28", "36.5"
            ret = new BigDecimal(tag).stripTrailingZeros().toPlainString();
        }
        // dismiss() does not fire the cancel listener, so OK sends only execCalc, never backCalc.
        dismiss();
        ((DialogCalcImple) mContext).execCalc(ret, tag, mKind);
    }
}
