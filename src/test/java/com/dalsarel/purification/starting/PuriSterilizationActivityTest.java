/*
 * Checks the sterilization screen with a connected Purifier and a saved earlier mode of 2 under
 * swith_mode2. A password gates the start command, and a countdown and progress ring follow the
 * phone's clock. The stop, back and completion paths either send the saved mode back or close the
 * screen. press clicks a view, idles the looper and returns the latest AlertDialog, so chained
 * press calls walk from one dialog to the next. The ring's sweep is read from the arcs a
 * legacy-mode canvas records.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the ring is read from the canvas's recorded arcs
public class PuriSterilizationActivityTest {
	private Purifier purifier;
	private PuriSterilizationActivity screen;

	@Before
	public void connected() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		// The mode the purifier was in before sterilizing (home).
		RuntimeEnvironment.getApplication().getSharedPreferences("swith_mode2", 0).edit().putInt("swith_mode2", 2).commit();
		// The preference is written before the screen is set up, so it is already in place
		// whenever the screen reads it.
		screen = Robolectric.setupActivity(PuriSterilizationActivity.class);
	}

	@Test
	public void passwordStartsCountdownAndStopSendsSavedMode() throws Exception {
		AlertDialog d = askPassword("123456");
		// A wrong password shows a dialog containing the wrong-password text, and no start command
		// goes out.
		assertTrue(texts(d.getWindow().getDecorView()).contains("密码错误"));
		assertFalse(purifier.received(0xaa, 0x01, 0x07, 0xff));

		askPassword("888888");
		assertTrue(purifier.received(0xaa, 0x01, 0x07, 0xff));

		// The countdown is checked only after this reply frame is delivered: 15:00 and an empty
		// ring.
		purifier.send(0x01, 0x07);
		idle();
		TextView timed = screen.findViewById(R.id.timed);
		assertEquals("15:00", timed.getText().toString());
		assertEquals(0f, ringSweep(), 0f);
		// The ring shows the seconds passed since the STERL frame, read from the phone's clock.
		Thread.sleep(1200);
		// Real time passes for the clock reading, while the looper is advanced 10 s of fake time
		// to run the screen's updates. 14:5 covers 14:59 down to 14:50, so 1 to 10 elapsed seconds
		// pass the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(timed.getText().toString().startsWith("14:5"));
		assertTrue(ringSweep() > 0);

		// Stop asks for confirmation first. Confirming sends the saved mode 2, resets the button
		// label and empties the ring.
		press(press(screen.findViewById(R.id.one)).findViewById(R.id.confirm_btnshow));
		assertTrue(purifier.received(0xaa, 0x01, 0x02, 0xff));
		assertEquals("开始", ((TextView) screen.findViewById(R.id.one)).getText().toString());
		assertEquals(0f, ringSweep(), 0f);
	}

	@Test
	public void backWhileRunningAsksThenSendsSavedModeAndLeaves() {
		purifier.send(0x01, 0x07);
		idle();
		// Back while running must neither leave at once nor send anything; it only raises a
		// confirm dialog.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(screen.isFinishing());
		assertFalse(purifier.received(0xaa, 0x01, 0x02, 0xff));
		press(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btnshow));
		assertTrue(purifier.received(0xaa, 0x01, 0x02, 0xff));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void completionDialogClosesScreen() {
		purifier.send(0x01, 0x07);
		// Frame 0x58, 0x09, after the start reply, raises the dialog whose confirm_btner button
		// closes the screen.
		purifier.send(0x58, 0x09);
		idle();
		press(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btner));
		assertTrue(screen.isFinishing());
	}

	/** Start, confirm, type the password and confirm it; returns the dialog shown then, if any. */
	private AlertDialog askPassword(String password) {
		// The first press returns the start confirmation, and pressing its confirm returns the
		// password dialog.
		AlertDialog d = press(press(screen.findViewById(R.id.one)).findViewById(R.id.confirm_btnshow));
		((EditText) d.findViewById(R.id.Prompt_text_ed)).setText(password);
		return press(d.findViewById(R.id.confirm_btn_ps));
	}

	private float ringSweep() {
		Canvas canvas = new Canvas();
		screen.findViewById(R.id.roundProgressBar2).draw(canvas);
		// Index 0 is the first arc the view drew, which is taken as the ring.
		return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnArc(0).sweepAngle;
	}

	static AlertDialog press(View v) {
		v.performClick();
		idle();
		// Returns the latest AlertDialog even when the click raised none, so in that case the
		// caller gets an older dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Concatenates the text of every TextView under v, depth first; a view that is neither a
	 * TextView nor a ViewGroup adds nothing.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		String s = "";
		// The instanceof test in the condition keeps the cast from running on a leaf that is not a
		// ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
