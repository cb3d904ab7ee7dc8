/*
 * Exercises the settings tab of the main screen. One test feeds a usage frame from a connected
 * Purifier and checks the remaining filter days, the reset dialog's command and the purifier's
 * reply, and the update button's toast. The other signs a user in through AppContent, checks that
 * the quit row can be scrolled fully into view, and logs out through its confirm dialog. Each test
 * prepares the Phone before building the main activity and idles the main looper after actions
 * whose effect is posted.
 */
package com.dalsarel.purification.setstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.custom.AppContent;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.host.Purifier;
import com.dalsarel.purification.starting.PuriAtionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuriSetingFramentTest {

	@Test
	public void filterDaysResetAndUpdateCheck() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		Activity main = Robolectric.buildActivity(PuriAtionActivity.class).setup().get();
		Purifier purifier = new Purifier("00:11:22:33:44:55");
		purifier.connect();
		main.findViewById(R.id.main_radio_set).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView day = (TextView) main.findViewById(R.id.day);

		// 3600 units of use: 20 of 90 days gone
		purifier.send(0x04, 0x00, 0x00, 0x0E, 0x10, 0xff);
		// 0x0E and 0x10 form 0x0E10 = 3600, and the day field shows what is left: 90 - 20 = 70.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("70", day.getText().toString());

		main.findViewById(R.id.cel_iv).performClick();
		// Confirming the reset dialog must send the reset command before any reply comes back.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btnshow).performClick();
		assertTrue(purifier.received(0xaa, 0x08, 0xff));
		// The day field is checked only after the purifier's reply frame has been delivered and
		// the looper idled.
		purifier.send(0x08, 0xff);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("90", day.getText().toString());

		// Counting toasts before and after the click checks for exactly one new toast, whatever
		// earlier steps showed.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.set_Update).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void quitRowScrollsIntoViewWholeAndLogoutTurnsLoginStateOffAndHidesIt() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		AppContent content = AppContent.getInstance(RuntimeEnvironment.getApplication());
		// The stored user info is what the test relies on to make the quit row visible; the login
		// state is expected to be on until logout.
		content.putUserInfo("1", "", "", "ann");
		Activity main = Robolectric.buildActivity(PuriAtionActivity.class).setup().get();
		main.findViewById(R.id.main_radio_set).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View quit = main.findViewById(R.id.set_quit);
		assertEquals(View.VISIBLE, quit.getVisibility());
		// Asks the parents to scroll the whole row on screen, immediately. Comparing the visible
		// rect's height with the row's height then checks that no part of the row stays clipped.
		quit.requestRectangleOnScreen(new Rect(0, 0, quit.getWidth(), quit.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(quit.getLocalVisibleRect(shown) && quit.getHeight() > 0 && shown.height() == quit.getHeight());

		quit.performClick();
		// The logout confirmation is a standard AlertDialog, so its positive button is clicked
		// directly.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(content.getLoginState());
		// GONE, not INVISIBLE: the row must stop taking space once the user is logged out.
		assertEquals(View.GONE, quit.getVisibility());
		assertEquals(main.getString(R.string.login_out_succeed), ShadowToast.getTextOfLatestToast());
	}
}
