package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the outside update service: it answers that no newer version exists and
 * downloads nothing.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
