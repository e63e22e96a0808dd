package info.androidx.ladycalenpf;

/**
 * Callback of DialogCalc, implemented by the Activity that opens it.
 */
public interface DialogCalcImple {

    /** OK pressed: ret = the number, tag = the raw typed digits, dialogKind = the dialog's kind. */
    void execCalc(String ret, String tag, int dialogKind);

    /** Cancelled or Back pressed. */
    void backCalc(int dialogKind);
}
