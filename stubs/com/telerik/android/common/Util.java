// Stand-in for the chart library's Util: dimension conversion only.
package com.telerik.android.common;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
    public static float getDimen(int unit, float value) {
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }
}
