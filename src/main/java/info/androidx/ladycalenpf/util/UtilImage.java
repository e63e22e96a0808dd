package info.androidx.ladycalenpf.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public final class UtilImage {

    private UtilImage() {
    }

    /** Scales src to fit within width x height, keeping its aspect ratio, with no padding. */
    public static Bitmap fitImageNoMargin(Bitmap src, int width, int height) {
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
