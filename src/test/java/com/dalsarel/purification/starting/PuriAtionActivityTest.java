/*
 * Covers the main screen and its four tabs. Tab clicks swap fragments and the title, and
 * destroying the screen releases its receivers. The power button asks to connect when no purifier
 * is connected; when one is, it sends on and off commands and follows status and alarm frames. A
 * dropped connection must be restored by a reconnect loop. setUp prepares the Phone and keeps the
 * ActivityController, so a test can drive the lifecycle to destroy; helpers read the title and the
 * resource id the power button's background was created from.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriBroadcastReception;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PuriAtionActivityTest {
	/**
	 * Kept so a test can pause, stop and destroy the same activity.
	 */
	private ActivityController<PuriAtionActivity> screen;
	private PuriAtionActivity main;

	@Before
	public void setUp() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		screen = Robolectric.buildActivity(PuriAtionActivity.class).setup();
		main = screen.get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.puri_tile)).getText().toString();
	}

	private int power() {
		// Compares drawable resource ids, which tells the guanji and open images apart.
		return shadowOf(main.findViewById(R.id.puri_OFF).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabsSwitchFragmentsAndTitle() {
		assertEquals("状态显示", title());
		// Each pair holds a tab button and the tag of the fragment it must show. titles matches by
		// index, and the last entry returns to the status tab the screen opens on.
		int[][] tabs = { { R.id.main_radio_mode, 2 }, { R.id.main_radio_spice, 3 }, { R.id.main_radio_set, 4 },
				{ R.id.main_radio_stat, 1 } };
		String[] titles = { "净化模式", "知趣", "设置", "状态显示" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i][0]).performClick();
			idle();
			assertEquals(titles[i], title());
			// Tags are the numbers as strings, so "" + 2 gives "2".
			assertTrue(main.getSupportFragmentManager().findFragmentByTag("" + tabs[i][1]).isVisible());
		}
	}

	@Test
	public void closingMainScreenReleasesItsAndItsTabsReceivers() {
		for (int tab : new int[] { R.id.main_radio_mode, R.id.main_radio_set }) {
			main.findViewById(tab).performClick();
			idle();
		}
		// Both tabs were opened first, so their fragments' receivers are among those that must be
		// released.
		screen.pause().stop().destroy();
		// Every receiver still registered after destroy must be a PuriBroadcastReception; a
		// receiver of any other class left behind by the screen or its tabs fails the test.
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertEquals(PuriBroadcastReception.class, registered.broadcastReceiver.getClass());
		}
	}

	@Test
	public void withoutConnectionPowerOffersConnectDialog() {
		main.findViewById(R.id.puri_OFF).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Confirming the connect dialog opens the device search screen.
		dialog.findViewById(R.id.confirm_btnshow).performClick();
		assertEquals(PuriSearchCommActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void powerButtonStatusFrameAndAlarm() {
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		main.findViewById(R.id.puri_OFF).performClick();
		// The first press must send value 1 and show guanji; the second, after clearing, sends 10
		// and shows open.
		assertTrue(purifier.received(0xaa, 0x01, 1, 0xff));
		assertEquals(R.drawable.guanji, power());
		purifier.clearCommands();
		main.findViewById(R.id.puri_OFF).performClick();
		assertTrue(purifier.received(0xaa, 0x01, 10, 0xff));
		assertEquals(R.drawable.open, power());

		// After the second press showed open, this status frame must switch the button back to
		// guanji.
		purifier.send(0x03, 0, 1, 0, 0, 1, 5, 0, 0, 0xC8, 0xff);
		idle();
		assertEquals(R.drawable.guanji, power());

		// Frame 0x58, 0x01 must raise an alert whose prompt is the low-battery warning.
		purifier.send(0x58, 0x01, 0xff);
		idle();
		TextView alarm = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Prompt_textshow);
		assertEquals("电量过低,请及时充电！", alarm.getText().toString());
	}

	@Test
	public void disconnectShowsPowerOffThenReconnectLoopReconnects() throws InterruptedException {
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		purifier.disconnect();
		idle();
		// Once the link drops, the button shows guanji, and neither the app's flag nor the host
		// reports a connection.
		assertEquals(R.drawable.guanji, power());
		assertFalse(PuriBluConstant.CONN_FLAG || purifier.connected());

		// the loop ticks once a second on its own thread
		for (int i = 0; i < 30 && !PuriBluConstant.CONN_FLAG; i++) {
			// Up to 30 rounds of 100 ms, about 3 s, which leaves room for more than one tick of
			// the loop.
			Thread.sleep(100);
			idle();
		}
		// Reconnecting must also turn notifications back on.
		assertTrue(PuriBluConstant.CONN_FLAG && purifier.connected() && purifier.notificationsEnabled());
		Phone.settle();
	}
}
