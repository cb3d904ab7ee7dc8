/*
 * Shows a static about screen whose only action is the about_break view, which returns through
 * back().
 */
package com.dalsarel.purification.starting;

import android.view.View;
import android.widget.LinearLayout;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

/**
 * about的activity
 * 
 */
public class PuriaboutActivity extends BaseNetActivity{

	private LinearLayout about_break;
	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_puriabout, null);
	}

	/**
	 * Only about_break has this listener attached, so the switch has a single case.
	 */
	class viewClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.about_break:
					back();
				break;
			}
		}
	}
	
	@Override
	protected void initBaseView() {
		about_break=(LinearLayout) findViewById(R.id.about_break);
		about_break.setOnClickListener(new viewClick());
	}
	/**
	 * No background work is defined for this screen, so the base class always gets null here.
	 */
	@Override
	public Map<String, Object> threadRun(int type, Object[] param)
			throws Exception {
		return null;
	}
}
