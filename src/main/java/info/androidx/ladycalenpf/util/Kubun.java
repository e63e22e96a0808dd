package info.androidx.ladycalenpf.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide animations of the calendar flipper. Each field is named as the callers use it; the two
 * "Buttom" ones serve as the in (outToButtom) and out (inFromButtom) of the vertical flicks.
 */
public final class Kubun {

    private static final int PARENT = Animation.RELATIVE_TO_PARENT;

    public static final Animation inFromRight = slide(1, 0, 0, 0);
    public static final Animation outToLeft = slide(0, -1, 0, 0);
    public static final Animation inFromLeft = slide(-1, 0, 0, 0);
    public static final Animation outToRight = slide(0, 1, 0, 0);
    public static final Animation outToUp = slide(0, 0, 0, -1);
    /** Enters from the bottom (in of the upward flick). */
    public static final Animation outToButtom = slide(0, 0, 1, 0);
    public static final Animation inFromUp = slide(0, 0, -1, 0);
    /** Leaves to the bottom (out of the downward flick). */
    public static final Animation inFromButtom = slide(0, 0, 0, 1);

    private Kubun() {
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(PARENT, fromX, PARENT, toX, PARENT, fromY, PARENT, toY);
        animation.setDuration(300);
        return animation;
    }
}
