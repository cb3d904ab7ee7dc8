/*
 * Drives the mode tab of the main screen against a connected Purifier host. Clicking the three
 * mode buttons must send three command frames that differ only in their third byte, and a frame
 * coming back from the purifier must move the visible mode indicator. The Phone is prepared before
 * the activity is built, and the main looper is idled after actions whose effect is posted.
 */
package com.dalsarel.purification.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dalsarel.purification.R;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;
import com.dalsarel.purification.starting.PuriAtionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuriModeFramentTest {

	@Test
	public void modesSendCommandsAndModeFrameMovesIndicator() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		Activity main = Robolectric.buildActivity(PuriAtionActivity.class).setup().get();
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		main.findViewById(R.id.main_radio_mode).performClick();
		// Runs the work the tab click posted to the main looper before the mode buttons are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();

		// Drops frames sent while connecting and switching tabs, so the checks below see only what
		// the three clicks sent.
		purifier.clearCommands();
		main.findViewById(R.id.r_car).performClick();
		main.findViewById(R.id.r_home).performClick();
		main.findViewById(R.id.r_sleep).performClick();
		assertTrue(purifier.received(0xaa, 0x01, 10, 0xff));
		assertTrue(purifier.received(0xaa, 0x01, 2, 0xff));
		assertTrue(purifier.received(0xaa, 0x01, 9, 0xff));

		assertEquals(View.VISIBLE, main.findViewById(R.id.car_mode).getVisibility());
		// A frame carrying 0x09 must hide the car indicator, which was visible until now, and show
		// the sleep one.
		purifier.send(0x01, 0x09, 0xff);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.car_mode).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.sleep_mode).getVisibility());
	}
}
