// Stand-in for the Android-ObservableScrollView library (com.github.ksoichiro), which no registry
// serves here: only what this app uses.
package com.github.ksoichiro.android.observablescrollview;

public final class ScrollUtils {
    private ScrollUtils() {
    }

    /** value limited to the range minValue..maxValue. */
    public static float getFloat(float value, float minValue, float maxValue) {
        return Math.min(maxValue, Math.max(minValue, value));
    }
}
