/*
 * Checks the timing screen. Dragging the hour and minute wheels, toggling days and switches and
 * confirming must send one schedule command and finish the screen, and reopening the screen must
 * show the saved choices. Without a connection, confirming first offers to turn the main switch on
 * and then leads to the device search screen. Each test prepares the Phone and sets the target SDK
 * to Android 7 before any screen is built; press is shared with the sterilization test.
 */
package com.dalsarel.purification.starting;

import static com.dalsarel.purification.starting.PuriSterilizationActivityTest.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;
import com.dalsarel.purification.selecttime.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PuriTimingActivityTest {

	@Before
	public void phone() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		// as for an app that targets Android 7, which refuses world-readable preference files
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
	}

	@Test
	public void confirmSendsScheduleAndReopensOnIt() {
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		PuriTimingActivity screen = Robolectric.setupActivity(PuriTimingActivity.class);
		// Whatever the wheels start on, these two drags must leave hour 7 and minute 30, as the
		// reopened screen shows, and make the frame carry 0x07 and 0x30.
		drag(screen.findViewById(R.id.hour), 5);
		drag(screen.findViewById(R.id.min), -30);
		// Clicked in order: days one and three, the timing switch, the time switch, then confirm.
		for (int id : new int[] { R.id.one_iv, R.id.three_iv, R.id.timing_button, R.id.time, R.id.timing_ok }) {
			screen.findViewById(id).performClick();
		}
		// Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for Saturday,
		// the value the frame must carry for today.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertTrue(purifier.received(0xaa, 0x07, 0x07, 0x30, today, 0x01, 0x05, 0xff));
		assertTrue(screen.isFinishing());

		screen = Robolectric.setupActivity(PuriTimingActivity.class);
		assertEquals(7, ((WheelView) screen.findViewById(R.id.hour)).getCurrentItem());
		assertEquals(30, ((WheelView) screen.findViewById(R.id.min)).getCurrentItem());
		// Days one and three show their selected images, day two its plain one, and both switches
		// are open.
		assertEquals(R.drawable.one_1, background(screen, R.id.one_iv));
		assertEquals(R.drawable.two, background(screen, R.id.two_iv));
		assertEquals(R.drawable.three_1, background(screen, R.id.three_iv));
		assertEquals(R.drawable.function_open, background(screen, R.id.timing_button));
		assertEquals(R.drawable.function_open, background(screen, R.id.time));
	}

	@Test
	public void confirmOffersMainSwitchThenConnection() {
		PuriTimingActivity screen = Robolectric.setupActivity(PuriTimingActivity.class);
		// With no connection, the first confirm offers to turn the main switch on, and accepting
		// that opens the time switch.
		press(press(screen.findViewById(R.id.timing_ok)).findViewById(R.id.confirm_btnshow));
		assertEquals(R.drawable.function_open, background(screen, R.id.time));

		// A second confirm, with the switch now on, offers to connect, and accepting opens device
		// search.
		press(press(screen.findViewById(R.id.timing_ok)).findViewById(R.id.confirm_btnshow));
		assertEquals(PuriSearchCommActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Drags a wheel by this many rows; downwards turns it back to earlier items. */
	private static void drag(View wheel, int rows) {
		// Starts at the wheel's middle and counts a row as a fifth of the wheel's height. On a 500
		// px wheel, y = 250 and rows = 5 move the pointer to 750.
		float y = wheel.getHeight() / 2f;
		float moved = y + rows * wheel.getHeight() / 5f;
		// Down, move and up all use event time 0 and x = 10; only y differs between the down event
		// and the other two.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, moved, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, moved, 0));
	}

	private static int background(PuriTimingActivity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
