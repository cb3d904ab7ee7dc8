/*
 * A dialog built from the progress_dialog layout with the given theme. setMessage changes the text
 * of its dialog_msg view, which the constructor looks up once.
 */
package com.library.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.library.util.R;

/**
 * 进度条对话框
 */
public class LoadDialog extends Dialog {

	private TextView mMsg;

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress_dialog);
		mMsg = (TextView) findViewById(R.id.dialog_msg);
	}

	public void setMessage(String msg) {
		mMsg.setText(msg);
	}
}
