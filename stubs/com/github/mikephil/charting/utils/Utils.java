// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (the library is not served here).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
