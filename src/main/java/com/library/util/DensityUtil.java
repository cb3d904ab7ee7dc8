/*
 * Converts between dp and pixels using the display density, rounding to the nearest integer.
 */
package com.library.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp 转为 px
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 10.5 dp at density 1.5 is 15.75, which
		// plus 0.5 is 16.25, giving 16.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px 转为 dp
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
