/*
 * Checks the main screen's exit dialog. ShowDialog shows a CustomShowExitDialog with the given
 * prompt, cancel closes it, and confirm calls the dialog's exit listener and closes it. Each
 * dialog is fetched as the latest one shown after the ShowDialog call.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.custom.CustomShowExitDialog;
import com.dalsarel.purification.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuriAtionActivityExitTest {

	@Test
	public void exitDialogCancelClosesAndConfirmExits() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		PuriAtionActivity main = Robolectric.setupActivity(PuriAtionActivity.class);
		main.ShowDialog("确定退出吗？");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The prompt passed to ShowDialog must appear in the dialog's prompt view.
		assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.Prompt_textshow)).getText().toString());
		dialog.findViewById(R.id.cancel_btnshow).performClick();
		assertFalse(dialog.isShowing());

		// Exit() ends the process, so the confirm button is tried with a listener that records it.
		main.ShowDialog("确定退出吗？");
		// The listener is replaced on the dialog shown by this second call, before its confirm
		// button is pressed.
		CustomShowExitDialog exit = (CustomShowExitDialog) ShadowDialog.getLatestDialog();
		// A one-element array lets the anonymous listener set a flag the test can read, since
		// captured locals must be effectively final.
		final boolean[] exited = { false };
		exit.setExitClick(new CustomShowExitDialog.onExitClick() {
			@Override
			public void Exit() {
				exited[0] = true;
			}
		});
		exit.findViewById(R.id.confirm_btnshow).performClick();
		assertTrue(exited[0]);
		// Confirm must both call the listener and dismiss the dialog.
		assertFalse(exit.isShowing());
	}
}
