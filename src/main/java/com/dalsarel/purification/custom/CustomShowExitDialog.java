/*
 * A confirm-or-cancel dialog. The constructor loads the given layout, puts the message into its
 * prompt text and wires both buttons. The confirm button closes the dialog and then calls the
 * onExitClick listener given to setExitClick.
 */
package com.dalsarel.purification.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalsarel.purification.R;

/**
 * 退出确认对话框: confirm calls onExitClick.Exit(), the other button only closes the dialog.
 */
public class CustomShowExitDialog extends Dialog {

	public interface onExitClick {
		void Exit();
	}

	private onExitClick exitClick;

	public CustomShowExitDialog(Context context, int theme, int layout, String message) {
		super(context, theme);
		setContentView(layout);
		((TextView) findViewById(R.id.Prompt_textshow)).setText(message);
		findViewById(R.id.confirm_btnshow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// setExitClick must have been called before the user can press confirm, since the
				// listener is called here with no null check.
				exitClick.Exit();
			}
		});
		findViewById(R.id.cancel_btnshow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setExitClick(onExitClick exitClick) {
		this.exitClick = exitClick;
	}
}
