/*
 * Robolectric tests of the status screen fed by a simulated purifier. One test sends two status
 * frames and checks the grade label, temperature, value, colour, battery image and the fan, ion
 * and leaf animations, then checks that a short frame changes nothing. The other checks that
 * polling with the frame 0xaa 0x03 0xff stops while the screen is paused and resumes on return.
 */
package com.dalsarel.purification.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;
import com.dalsarel.purification.starting.PuriAtionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PuriStateFramentTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int art(Activity a, int id) {
		// getCreatedFromResId tells which drawable resource the background was built from.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static int colour(Activity a) {
		// zhub's background must be a ColorDrawable here, or the cast throws.
		return ((ColorDrawable) a.findViewById(R.id.zhub).getBackground()).getColor();
	}

	@Test
	public void rendersStatusFramesAndIgnoresShortOne() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		Activity main = Robolectric.buildActivity(PuriAtionActivity.class).setup().get();
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();

		// fan on, ions on, grade 2, battery 4, purifying, 25.0 C
		purifier.send(0x03, 0, 0, 0, 1, 2, 4, 1, 0x00, 0xFA, 0xff);
		// Idling delivers the frame to the screen. The bytes 0x00 0xFA form 250, shown in tenths
		// as 25.0°C; grade 2 shows value 70 and colour 0xFF2C6DFF.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\u4f18", text(main, R.id.you));
		assertEquals("25.0\u00b0C", text(main, R.id.wendu));
		assertEquals("70", text(main, R.id.valueint));
		assertEquals(0xFF2C6DFF, colour(main));
		assertEquals(R.drawable.battery4, art(main, R.id.battery_iv));
		assertTrue(main.findViewById(R.id.fenshanzhuandong).getBackground() instanceof AnimationDrawable);
		assertTrue(main.findViewById(R.id.fulizi).getBackground() instanceof AnimationDrawable);
		assertTrue(main.findViewById(R.id.yiyang).getBackground() instanceof AnimationDrawable);

		// fan off, ions off, grade 8, battery 1, not purifying, 10.0 C
		purifier.send(0x03, 0, 1, 0, 0, 8, 1, 0, 0x00, 0x64, 0xff);
		// Grade 8 shows value 30 and colour 0xFFE0483D. With fan, ions and purifying off, the
		// three views fall back to their static drawables.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\u5dee", text(main, R.id.you));
		assertEquals("\u5dee", text(main, R.id.youv));
		assertEquals("10.0\u00b0C", text(main, R.id.wendu));
		assertEquals("30", text(main, R.id.valueint));
		assertEquals(0xFFE0483D, colour(main));
		assertEquals(R.drawable.battery1, art(main, R.id.battery_iv));
		assertEquals(R.drawable.airfan, art(main, R.id.fenshanzhuandong));
		assertEquals(R.drawable.f1, art(main, R.id.fulizi));
		assertEquals(R.drawable.yezi, art(main, R.id.yiyang));
		// Even at battery level 1, the battery icon stays visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.battery_iv).getVisibility());

		// A four-byte frame is too short to be a status frame, so the values from the previous
		// frame must remain.
		purifier.send(0x03, 0, 0, 0xff);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("30", text(main, R.id.valueint));
		assertEquals("10.0\u00b0C", text(main, R.id.wendu));
	}

	@Test
	public void pollingStopsWhileTheScreenIsPausedAndStartsAgainOnReturn() throws Exception {
		Phone.prepare(RuntimeEnvironment.getApplication());
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		ActivityController<PuriAtionActivity> screen = Robolectric.buildActivity(PuriAtionActivity.class).setup();
		// The screen polls as soon as it is set up, so the status request has already reached the
		// purifier.
		assertTrue(purifier.received(0xaa, 0x03, 0xff));
		screen.pause();
		// Commands received before the pause are cleared, so only those sent while paused would
		// count.
		purifier.clearCommands();
		// Waits 4.3 seconds of wall-clock time; no status request may arrive during that span
		// while the screen is paused.
		Thread.sleep(4300);
		assertFalse(purifier.received(0xaa, 0x03, 0xff));
		screen.resume();
		// Resuming sends the status request at once, without waiting for a later poll.
		assertTrue(purifier.received(0xaa, 0x03, 0xff));
	}
}
