/*
 * Opens the share popup over an activity and checks its sheet: four platform cells in a fixed
 * order with their targets and names, then fav and cancel buttons. Picking a platform passes its
 * target to the listener and closes the sheet, fav calls favListener and closes it, and cancel
 * closes it without any call.
 */
package com.library.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePopupViewTest {

	private final List<String> calls = new ArrayList<String>();

	/**
	 * Depth-first walk that collects views tagged with a Platform and every Button, in child
	 * order, so list positions follow the layout: the four cells first, then fav at 4 and cancel
	 * at 5.
	 */
	private static void collect(View v, List<View> out) {
		if (v.getTag() instanceof Platform || v instanceof Button)
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private List<View> open(SharePopupView share) {
		share.show();
		assertTrue(share.isShowing());
		// The popup is read back through the application's shadow, which keeps the latest
		// PopupWindow shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<View> views = new ArrayList<View>();
		collect(pop.getContentView(), views);
		return views;
	}

	@Test
	public void sheetHandsTargetAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharePopupView share = new SharePopupView(activity, activity.getWindow().getDecorView());
		share.setOnClickListener(new SharePopupView.OnShareItemClickListener() {
			public void itemListener(String target) {
				calls.add(target);
			}

			public void favListener() {
				calls.add("fav");
			}
		});

		List<View> views = open(share);
		// four platform cells, then fav and cancel
		assertEquals(6, views.size());
		String[] targets = {"WEIXIN", "WEIXIN_TIMELINE", "SINAWEIBO", "QQWEIBO"};
		String[] names = {"微信", "朋友圈", "新浪微博", "腾讯微博"};
		for (int i = 0; i < 4; i++) {
			Platform p = (Platform) views.get(i).getTag();
			assertEquals(targets[i], p.target);
			assertEquals(names[i], p.name);
		}
		assertEquals("收藏", ((Button) views.get(4)).getText().toString());
		assertEquals("取消", ((Button) views.get(5)).getText().toString());

		views.get(2).performClick();
		assertFalse(share.isShowing());
		assertEquals("[SINAWEIBO]", calls.toString());

		// Each click dismissed the sheet, so it is reopened and walked again before the next
		// click.
		open(share).get(4).performClick();
		assertFalse(share.isShowing());
		assertEquals("[SINAWEIBO, fav]", calls.toString());

		open(share).get(5).performClick();
		assertFalse(share.isShowing());
		assertEquals("[SINAWEIBO, fav]", calls.toString());
	}
}
