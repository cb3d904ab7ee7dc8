/*
 * Drives the change-password screen through a wrong old password, a blank new one and a successful
 * change. The change helper fills the three fields, clicks the button and returns the latest
 * AlertDialog, whose prompt text tells the outcome. After success the stored password is read back
 * from the application, and the test waits for the dialog to close and the screen to finish.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsarel.purification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PuriChangePassActivityTest {

	private PuriChangePassActivity screen;

	/**
	 * Returns the last AlertDialog shown, which is this click's only if the click shows one.
	 */
	private AlertDialog change(String old, String now, String again) {
		((EditText) screen.findViewById(R.id.chang_pass)).setText(old);
		((EditText) screen.findViewById(R.id.chang_Newpass)).setText(now);
		((EditText) screen.findViewById(R.id.chang_Newpasscf)).setText(again);
		screen.findViewById(R.id.chang_button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.Prompt_textshow)).getText().toString();
	}

	@Test
	public void refusesWrongOldAndEmptyNewThenSucceedsAndCloses() throws Exception {
		screen = Robolectric.setupActivity(PuriChangePassActivity.class);
		AlertDialog dialog = change("123", "1", "1");
		assertEquals("原口令错误", text(dialog));
		dialog.findViewById(R.id.cancel_btnshow).performClick();
		assertFalse(dialog.isShowing());
		// A new password of one space, with an empty confirmation, must be refused as a bad new
		// password.
		assertEquals("新口令错误", text(change("888888", " ", "")));
		// 888888 passes the old-password check where 123 did not.
		dialog = change("888888", "654321", "654321");
		assertEquals("口令修改成功", text(dialog));
		assertEquals("654321", PuriAtionlication.getAtionlication().Getpass());
		// the dialog closes itself after 2 s, from a thread of its own
		for (int i = 0; i < 100 && (dialog.isShowing() || !screen.isFinishing()); i++) {
			// Up to 100 rounds of 100 ms, about 10 s, ending once the dialog is closed and the
			// screen is finishing.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
		assertTrue(screen.isFinishing());
	}
}
