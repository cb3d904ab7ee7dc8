/*
 * Robolectric tests of the network base screens, using two subclasses whose threadRun answers from
 * the request code alone. They check that responseSuccessWork runs only for ret_code "0", with the
 * map's result and the first parameter. They also check that a thrown request shows the error
 * layer and a tap reruns it, that hideInputMethod hides the keyboard, and that the group screen's
 * dialog closes after either outcome.
 */
package com.dalsarel.purification.comality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.dalsarel.purification.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseNetActivityTest {

	/** Request 1 is answered with ret_code "0", request 2 (and any other) with "1", request 3 throws. */
	public static class NetScreen extends BaseNetActivity {
		/**
		 * Records each callback as text in arrival order, so a whole run is checked with one list
		 * comparison.
		 */
		final List<String> seen = new ArrayList<String>();

		/** The error layer sits in darkView, as BaseNetActivity looks it up. */
		@Override
		protected View setConView() {
			// Making darkView the root lets the base screen find it, with the error layer
			// layoutError inside. The layer starts hidden so the test can see it appear.
			FrameLayout dark = new FrameLayout(this);
			dark.setId(R.id.darkView);
			View error = new View(this);
			error.setId(R.id.layoutError);
			error.setVisibility(View.GONE);
			dark.addView(error);
			return dark;
		}

		@Override
		protected void initBaseView() {
		}

		@Override
		public Map<String, Object> threadRun(int code, Object[] parms) throws Exception {
			if (code == 3) {
				// A thrown exception is reported through responseFailsWork, just like a non-zero
				// ret_code, as the expected "fail 3" shows.
				throw new Exception("no answer");
			}
			// answer's result "r" + code is what responseSuccessWork receives as obj.
			return answer(code == 1, code);
		}

		@Override
		public void responseSuccessWork(Object obj, int code, Object[] parms) {
			// parms[0] is the first extra argument passed to sendRequest, e.g. "p1".
			seen.add("ok " + code + " " + obj + " " + parms[0]);
		}

		@Override
		public void responseFailsWork(int code) {
			seen.add("fail " + code);
		}
	}

	/** A group screen: request 3 is answered with ret_code "0", any other with "1". */
	public static class GroupScreen extends BaseNetGroupActivity {
		final List<String> seen = new ArrayList<String>();

		@Override
		protected View setConView() {
			return new FrameLayout(this);
		}

		@Override
		protected void initBaseView() {
		}

		@Override
		public Map<String, Object> threadRun(int what, Object[] object) {
			// Only request 3 succeeds, so the loop below expects one success followed by one
			// failure.
			return answer(what == 3, what);
		}

		@Override
		public void responseSuccessWork(Object object, int what, Object[] objArray) {
			seen.add("ok " + what + " " + object + " " + objArray[0]);
		}

		@Override
		public void responseFailsWork(int what) {
			seen.add("fail " + what);
		}
	}

	private static Map<String, Object> answer(boolean ok, int code) {
		Map<String, Object> result = new HashMap<String, Object>();
		// ret_code "0" marks success; any other value is treated as a failure.
		result.put("ret_code", ok ? "0" : "1");
		result.put("result", "r" + code);
		return result;
	}

	private static void await(List<String> seen, int answers) throws InterruptedException {
		// Polls at most 100 times, 20 ms apart, about two seconds in all, because the request runs
		// on another thread. Each pass idles the main looper so posted callbacks run. It returns
		// early once enough answers are in and does not fail by itself when time runs out.
		for (int i = 0; i < 100 && seen.size() < answers; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void sendRequestCallsSuccessOnlyForRetCodeZeroAndErrorLayerRetriesSameRequest() throws Exception {
		NetScreen screen = Robolectric.setupActivity(NetScreen.class);
		for (int code = 1; code <= 3; code++) {
			// Each request waits for its own answer before the next is sent, so seen keeps them in
			// code order.
			screen.sendRequest(code, "p" + code);
			await(screen.seen, code);
		}
		View error = screen.findViewById(R.id.layoutError);
		assertEquals(View.VISIBLE, error.getVisibility());
		// Tapping the error layer repeats the last failed request, code 3 with p3, which adds a
		// fourth entry "fail 3".
		error.performClick();
		await(screen.seen, 4);
		assertEquals(Arrays.asList("ok 1 r1 p1", "fail 2", "fail 3", "fail 3"), screen.seen);
	}

	@Test
	public void hideInputMethodClosesTheKeyboard() {
		NetScreen screen = Robolectric.setupActivity(NetScreen.class);
		View field = screen.findViewById(R.id.darkView);
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The darkView frame serves as the focused view; the keyboard is shown first so the hide
		// has something to close.
		keyboard.showSoftInput(field, 0);
		BaseFrament.hideInputMethod(screen, field);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void groupScreenClosesItsProgressDialogAfterEitherAnswer() throws Exception {
		GroupScreen screen = Robolectric.setupActivity(GroupScreen.class);
		for (int what = 3; what <= 4; what++) {
			screen.sendRequest(false, what, "tea");
			// The dialog is checked right after sendRequest returns, before any waiting, so it
			// must already be showing.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// what - 2 is the running answer count: 1 after request 3, and 2 after request 4.
			await(screen.seen, what - 2);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals(Arrays.asList("ok 3 r3 tea", "fail 4"), screen.seen);
	}
}
