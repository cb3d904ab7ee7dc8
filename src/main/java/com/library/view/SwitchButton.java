/*
 * Plain Switch subclass that offers only the one-argument constructor, for creating it in code.
 */
package com.library.view;

import android.content.Context;
import android.widget.Switch;

/**
 * 开关按钮
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}
}
