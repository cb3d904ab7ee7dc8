package com.dalsarel.purification.comality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class BaseNetActivityTest {

	/** Request 1 is answered with ret_code "0", request 2 (and any other) with "1", request 3 throws. */
	public static class NetScreen extends BaseNetActivity {
		final List<String> seen = new ArrayList<String>();

		/** The error layer sits in darkView, as BaseNetActivity looks it up. */
		@Override
		protected View setConView() {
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
				throw new Exception("no answer");
			}
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("ret_code", code == 1 ? "0" : "1");
			result.put("result", "r" + code);
			return result;
		}

		@Override
		public void responseSuccessWork(Object obj, int code, Object[] parms) {
			seen.add("ok " + code + " " + obj + " " + parms[0]);
		}

		@Override
		public void responseFailsWork(int code) {
			seen.add("fail " + code);
		}
	}

	private static void await(NetScreen screen, int answers) throws InterruptedException {
		for (int i = 0; i < 100 && screen.seen.size() < answers; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void sendRequestCallsSuccessOnlyForRetCodeZeroAndErrorLayerRetriesSameRequest() throws Exception {
		NetScreen screen = Robolectric.setupActivity(NetScreen.class);
		for (int code = 1; code <= 3; code++) {
			screen.sendRequest(code, "p" + code);
			await(screen, code);
		}
		View error = screen.findViewById(R.id.layoutError);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.performClick();
		await(screen, 4);
		assertEquals(Arrays.asList("ok 1 r1 p1", "fail 2", "fail 3", "fail 3"), screen.seen);
	}
}
