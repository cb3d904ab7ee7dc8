/*
 * The start: runs the app in its host, Robolectric, as the phone would. It starts the sign-in
 * stand-in and points the app's server setting at it, prepares the phone's Bluetooth LE, boots
 * PuriAtionlication, opens PuriWelcomeActivity, waits out its 4 s and prints which screen opened
 * and the texts on it. Not part of the normal test run:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.dalsarel.purification.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsarel.purification.custom.WebContentMap;
import com.dalsarel.purification.starting.PuriWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		WebContentMap.map.put(WebContentMap.SERVER, SignInServer.start());
		Application app = RuntimeEnvironment.getApplication();
		Phone.prepare(app);
		Robolectric.buildActivity(PuriWelcomeActivity.class).setup();
		while (shadowOf(app).peekNextStartedActivity() == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
