package info.androidx.ladycalenpf;

/**
 * Callback of DialogMark, implemented by the Activity that opens it.
 */
public interface DialogMarkImple {

    /** A mark was chosen: its drawable id, its index in SelectMarkAdapter.mThumbIds, the dialog's kind. */
    void execMark(int mark, int pos, int kind);
}
