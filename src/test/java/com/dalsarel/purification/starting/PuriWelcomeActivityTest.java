/*
 * Checks where the splash screen leads: to the home chooser while no user is stored, and to the
 * main tabs once user info is saved. Pressing back during its wait must open nothing.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsarel.purification.custom.AppContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuriWelcomeActivityTest {

	private String nextScreen() throws InterruptedException {
		PuriWelcomeActivity splash = Robolectric.setupActivity(PuriWelcomeActivity.class);
		// the splash waits 4 s on a thread of its own
		for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			// Up to 100 rounds of 100 ms, about 10 s. peek leaves the intent in place for
			// getNextStartedActivity to read.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensChooserThenMainTabsOnceSignedIn() throws Exception {
		assertEquals(PuriHomeSwithActivity.class.getName(), nextScreen());
		// Saving user info between the two runs is the only thing changed, and it moves the
		// destination to the main tabs.
		AppContent.getInstance(RuntimeEnvironment.getApplication()).putUserInfo("1", "", "", "ann");
		assertEquals(PuriAtionActivity.class.getName(), nextScreen());
	}

	@Test
	public void backDuringTheWaitOpensNothing() throws Exception {
		PuriWelcomeActivity splash = Robolectric.setupActivity(PuriWelcomeActivity.class);
		splash.onBackPressed();
		// Sleeps past the 4 s wait before idling, so anything the splash would post from its
		// thread has been posted.
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
