package com.dalsarel.purification.comality;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The base of screens that host fragments: BaseActivity plus a progress dialog, and getActivity()
 * so code moved from a fragment reads the same.
 */
public abstract class BaseGroupActivity extends BaseActivity {

	private ProgressDialog proGress;

	public Activity getActivity() {
		return this;
	}

	/**
	 * The dialog is created once and reused.
	 */
	public void showProgressDialog() {
		if (proGress == null) {
			proGress = new ProgressDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
			proGress.setMessage("加载中...");
		}
		proGress.show();
	}

	/**
	 * Hides the progress bar, and closes the dialog of showProgressDialog() too.
	 */
	@Override
	public void dismissProgress() {
		super.dismissProgress();
		if (proGress != null) {
			proGress.dismiss();
		}
	}
}
