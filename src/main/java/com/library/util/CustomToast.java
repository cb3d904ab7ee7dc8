/*
 * Shows one toast at a time and cancels it after a chosen delay in milliseconds. Each call first
 * drops the previous toast and its pending cancel, so the new timer starts fresh.
 */
package com.library.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 显示指定时长(毫秒)的Toast，到时后取消
 */
public class CustomToast {

	private static Toast mToast;
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private static Runnable r = new Runnable() {
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context mContext, String text, int duration) {
		mHandler.removeCallbacks(r);
		if (mToast != null)
			mToast.cancel();
		// LENGTH_LONG is the upper bound; the delayed cancel can only shorten it.
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
		mHandler.postDelayed(r, duration);
		mToast.show();
	}
}
