/*
 * Checks that the toast shown for an empty login form stays up for its full time: advancing the
 * main looper 4900 ms leaves it showing, and another 200 ms, 5100 ms in all, cancels it.
 */
package com.library.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.dalsarel.purification.starting.PuriLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

	@Test
	public void showsThenGoesAfterItsTime() {
		PuriLoginActivity login = Robolectric.setupActivity(PuriLoginActivity.class);
		// empty fields: the login screen's 5000 ms toast
		login.findViewById(com.dalsarel.purification.R.id.login_button).performClick();
		// The toast is kept so that its own shadow can be asked later whether it was cancelled.
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(shadowOf(toast).isCancelled());
		// Together with the 4900 ms above, this brings the total to 5100 ms, just past the 5000 ms
		// duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(shadowOf(toast).isCancelled());
	}
}
