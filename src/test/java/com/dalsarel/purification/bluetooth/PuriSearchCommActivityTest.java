/*
 * Robolectric tests of the device search screen, opened through the settings tab as a user would
 * open it. Purifier objects stand for advertising devices. The tests check that the list shows
 * each purifier once and leaves out a device with another name, and that tapping one connects,
 * saves its address and finishes the screen. They also check that a saved address connects without
 * a tap.
 */
package com.dalsarel.purification.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;
import com.dalsarel.purification.starting.PuriAtionActivity;
import com.dalsarel.purification.starting.PuriAtionlication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PuriSearchCommActivityTest {
	private Purifier a, b;

	@Before
	public void setUp() {
		// Phone.prepare runs before any Purifier is made or any activity is built.
		Phone.prepare(RuntimeEnvironment.getApplication());
		a = new Purifier("00:11:22:33:44:01");
		b = new Purifier("00:11:22:33:44:02");
	}

	/** Settings tab -> device search, the way a user opens it. */
	private PuriSearchCommActivity openSearch() {
		PuriAtionActivity main = Robolectric.buildActivity(PuriAtionActivity.class).setup().get();
		main.findViewById(R.id.main_radio_set).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.setbulcomm).performClick();
		// Takes the intent fired by the settings button, checks its target, and then builds the
		// search screen from that same intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PuriSearchCommActivity.class.getName(), next.getComponent().getClassName());
		PuriSearchCommActivity search = Robolectric.buildActivity(PuriSearchCommActivity.class, next).setup().get();
		// Advances the main looper's clock by 30 ms, running any tasks due in that time, before
		// the caller starts advertising devices.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		return search;
	}

	@Test
	public void listsPurifiersOnceAndTapConnects() {
		PuriSearchCommActivity search = openSearch();
		a.advertise();
		b.advertise();
		// a advertises twice and the fourth device is named "Other"; a count of 2 shows that the
		// repeat and the other name were both dropped.
		a.advertise();
		new Purifier("00:11:22:33:44:03", "Other").advertise();
		ListView list = (ListView) search.findViewById(R.id.therm_blu_list);
		assertEquals(2, list.getAdapter().getCount());

		// populateItems makes the ListView create its rows, so a row can be found by its address
		// text.
		shadowOf(list).populateItems();
		shadowOf(list).clickFirstItemContainingText(b.address());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.notificationsEnabled());
		// The tapped address becomes the one PuriAtionlication keeps as the saved connection.
		assertEquals(b.address(), PuriAtionlication.getAtionlication().GetPreferencesConnAddr());
		assertTrue(search.isFinishing());
		// The tick view duihao shows only on the second row, b's row, because a was listed first
		// and b was the one tapped.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.duihao).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.duihao).getVisibility());
		Phone.settle();
	}

	@Test
	public void savedPurifierConnectsWithoutTap() {
		// Saving b's address before the screen opens makes the screen connect by itself when b
		// appears.
		PuriAtionlication.getAtionlication().PreferencesConnAddr(b.address());
		PuriSearchCommActivity search = openSearch();
		a.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		// An unsaved device is left alone: a is not connected and the shared CONN_FLAG stays
		// false.
		assertTrue(!a.connected() && !PuriBluConstant.CONN_FLAG);
		b.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.notificationsEnabled() && PuriBluConstant.CONN_FLAG);
		assertTrue(search.isFinishing());
		Phone.settle();
	}
}
