/*
 * Checks ShareUtil.share through the target and content SocialShare last recorded. A 45-character
 * text is cut to its first 30 characters, and with no image passed, a default bitmap is attached
 * whose centre pixel must be the expected colour.
 */
package com.library.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.cloudsdk.social.share.SocialShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

	@Test
	public void shareCutsTextAndUsesDefaultImage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String text = "123456789012345678901234567890abcdefghijklmno";
		// Pins the input length, so the expected cut from 45 to 30 characters is known to apply.
		assertEquals(45, text.length());

		// Both null arguments are left null, and the shared content must still carry an image.
		ShareUtil.share(text, "标题", "http://127.0.0.1/", "SINAWEIBO", null, activity, null);

		assertEquals("SINAWEIBO", SocialShare.lastTarget);
		assertEquals("123456789012345678901234567890", SocialShare.lastContent.getContent());
		Bitmap img = SocialShare.lastContent.getImageData();
		assertNotNull(img);
		// getPixel returns an ARGB int, so the leading ff means an opaque colour is expected at
		// the centre.
		assertEquals(0xff3399ff, img.getPixel(img.getWidth() / 2, img.getHeight() / 2));
	}
}
