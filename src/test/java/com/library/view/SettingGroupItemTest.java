/*
 * Builds setting rows of four kinds, each from an item value and one extra attribute, and checks
 * what each shows or reports: right-hand text, an image click, a switch change and a radio index.
 * All listeners append to one shared list, so the order of calls and the absence of extra calls
 * are checked too.
 */
package com.library.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.view.View;

import com.library.util.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingGroupItemTest {

	private final List<Object> calls = new ArrayList<Object>();
	private Activity activity;

	/**
	 * Each row gets item and desc "行"+item; extraAttr adds the one attribute its kind needs, e.g.
	 * R.attr.text with "右边" for the text row.
	 */
	private SettingGroupItem row(String item, int extraAttr, String extra) {
		return new SettingGroupItem(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.item, item)
				.addAttribute(R.attr.desc, "行" + item)
				.addAttribute(extraAttr, extra).build());
	}

	@Test
	public void rowsOfEachTypeReport() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();

		SettingGroupItem text = row("0", R.attr.text, "右边");
		assertEquals("行0", ((TextView) text.getChildAt(0)).getText().toString());
		assertEquals("右边", ((TextView) text.getChildAt(1)).getText().toString());
		text.setText("新的");
		assertEquals("新的", ((TextView) text.getChildAt(1)).getText().toString());

		SettingGroupItem image = row("1", R.attr.rightimg, "@drawable/icon_share");
		image.setImageListener(new View.OnClickListener() {
			public void onClick(View v) {
				calls.add("image");
			}
		});
		image.init(true, 0);
		assertTrue(image.ischeck());
		image.getChildAt(1).performClick();

		SettingGroupItem sw = row("2", R.attr.leftimg, "@drawable/icon_share");
		sw.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean isChecked) {
				calls.add(isChecked);
			}
		});
		sw.getChildAt(1).performClick();
		assertTrue(sw.ischeck());

		SettingGroupItem radio = row("3", R.attr.radionum, "3");
		radio.setRadioListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				calls.add(checkedId);
			}
		});
		// Only the image click and the switch change are recorded so far; setting the radio
		// listener fires nothing.
		assertEquals("[image, true]", calls.toString());
		radio.findViewById(R.id.type_midd).performClick();
		// The listener gets the button's index, 1 for the middle one, not its view id; init(false,
		// 2) below reports 2 the same way.
		assertEquals(1, calls.get(calls.size() - 1));
		radio.init(false, 2);
		assertEquals(2, calls.get(calls.size() - 1));
	}
}
