/*
 * Drives the login screen against the loopback sign-in server and checks that pressing the login
 * button raises a LoadDialog showing its loading message, which then closes once the server's
 * refusal has come back.
 */
package com.library.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.custom.WebContentMap;
import com.dalsarel.purification.host.SignInServer;
import com.dalsarel.purification.starting.PuriLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadDialogTest {

	@Test
	public void showsItsMessageDuringLogin() throws Exception {
		WebContentMap.map.put(WebContentMap.SERVER, SignInServer.start());
		PuriLoginActivity login = Robolectric.setupActivity(PuriLoginActivity.class);
		((EditText) login.findViewById(R.id.login_ph)).setText("eve@x.cn");
		((EditText) login.findViewById(R.id.login_ps)).setText("1");
		login.findViewById(R.id.login_button).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoadDialog);
		assertTrue(dialog.isShowing());
		assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());

		// the server's refusal closes it
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			// Polls at most 100 times at 50 ms, about 5 s in all: the sleep gives the HTTP answer
			// time to arrive off the main thread, and idling the main looper runs the callback
			// that dismisses the dialog.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}
}
