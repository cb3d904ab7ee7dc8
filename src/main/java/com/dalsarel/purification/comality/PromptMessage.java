/*
 * Toast helpers: show delegates to the application object, and showOnThread wraps a long toast in
 * runOnUiThread so that background threads can call it.
 */
package com.dalsarel.purification.comality;

import android.app.Activity;
import android.widget.Toast;

import com.dalsarel.purification.starting.PuriAtionlication;

public class PromptMessage{
	
	public static void show(String content){
		PuriAtionlication.getAtionlication().show(content);
	}
	
	public static void showOnThread(Activity activity ,final String content){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PuriAtionlication.getAtionlication(), content, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
}
