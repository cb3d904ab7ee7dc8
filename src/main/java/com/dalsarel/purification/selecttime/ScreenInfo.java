/*
 * Reads the pixel height of the display that the activity's window is on, fetching fresh metrics
 * on each call.
 */
package com.dalsarel.purification.selecttime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {

    private Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    /**
     * 屏幕高度（像素）
     */
    public int getHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        // getMetrics fills the passed DisplayMetrics in place.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }
}
