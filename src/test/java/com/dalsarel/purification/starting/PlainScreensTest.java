/*
 * Opens four secondary screens, clicks any given buttons on each, then clicks its back control and
 * checks that the screen is finishing.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalsarel.purification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	/**
	 * The extra clicks run in the order given, before back. The assertion message carries the
	 * screen's simple name, so a failure shows which screen did not finish.
	 */
	private static void openAndBack(Class<? extends Activity> screen, int back, int... clicks) {
		Activity a = Robolectric.setupActivity(screen);
		for (int id : clicks) {
			a.findViewById(id).performClick();
		}
		a.findViewById(back).performClick();
		assertTrue(screen.getSimpleName(), a.isFinishing());
	}

	@Test
	public void forgetReplenishCommonAboutOpenAndGoBack() {
		// Forget and replenish also press their submit buttons before going back; the other two
		// only go back.
		openAndBack(PuriForgetActivity.class, R.id.forge_break, R.id.forg_button);
		openAndBack(PuriReplenishActivity.class, R.id.rep_break, R.id.rep_button);
		openAndBack(PuriCommonActivity.class, R.id.Commonbreak);
		openAndBack(PuriaboutActivity.class, R.id.about_break);
	}
}
