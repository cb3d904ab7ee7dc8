/*
 * Robolectric test that opens the main screen and picks the interest tab, then checks that its
 * page URL loads. It also checks that the progress dialog follows the page: shown on start,
 * dismissed on finish, and not showing after the screen is destroyed mid-load. Phone.prepare runs
 * before the activity is built.
 */
package com.dalsarel.pirification.interest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.host.Phone;
import com.dalsarel.purification.starting.PuriAtionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuriInterestFramentTest {

	@Test
	public void loadsItsPageWithProgressDialog() {
		Phone.prepare(RuntimeEnvironment.getApplication());
		ActivityController<PuriAtionActivity> screen = Robolectric.buildActivity(PuriAtionActivity.class).setup();
		Activity main = screen.get();
		main.findViewById(R.id.main_radio_spice).performClick();
		// Idling the main looper lets the work posted by the tab switch, including the page load,
		// run before the URL is checked.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) main.findViewById(R.id.web_view);
		assertEquals("http://www.interest.example/", shadowOf(web).getLastLoadedUrl());

		// The page callbacks are fired by hand through the view's WebViewClient, since the test
		// loads no real page.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.interest.example/", null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.interest.example/");
		assertFalse(progress.isShowing());

		// Starts a second load and tears the screen down before it finishes; the dialog captured
		// earlier must then not be showing.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.interest.example/", null);
		screen.pause().stop().destroy();
		assertFalse(progress.isShowing());
	}
}
