/*
 * Converts density-independent pixels to physical pixels, rounding to nearest.
 */
package app.codec;

import android.content.Context;


public final class DisplayUtils {

    public static final int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
