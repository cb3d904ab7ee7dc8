/*
 * Shows the logged-in user's email and phone from the application's message entity and offers a
 * logout button. Logging out empties both fields, sets the entity to null, sets FramentCode to
 * "1", opens PuriLoginActivity and closes this screen; info_break only goes back.
 */
package com.dalsarel.purification.starting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.util.Map;

/**
 * 用户信息界面
 * 
 */
public class PuriinFormationActivity extends BaseNetActivity{
	
	private LinearLayout info_break;
	
	private TextView my_email,my_phone;
	
	private Button exe;
	
	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_puriin_formation, null);
	}

	class viewClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.info_break:
				back();
				break;
			case R.id.exe:
				// The entity is cleared before the login screen opens, so screens that check
				// getMessageEntity treat the user as logged out.
				my_email.setText("");
				my_phone.setText("");
				PuriAtionlication.getAtionlication().setMessageEntity(null);
				PuriAtionlication.getAtionlication().FramentCode = "1";
				MonitorActivity(PuriLoginActivity.class);
				// back() after MonitorActivity closes this screen, so Back from the login screen
				// does not reopen it.
				back();
				break;
			}
		}
	}
	
	@Override
	protected void initBaseView() {
		info_break=(LinearLayout) findViewById(R.id.info_break);
		info_break.setOnClickListener(new viewClick());
		my_email=(TextView) findViewById(R.id.my_email);
		my_phone=(TextView) findViewById(R.id.my_phone);
		exe=(Button) findViewById(R.id.exe);
		exe.setOnClickListener(new viewClick());
		
		// With no entity, both text views keep whatever the layout sets.
		if(PuriAtionlication.getAtionlication().getMessageEntity()!=null)
		{
			my_email.setText(PuriAtionlication.getAtionlication().getMessageEntity().getEmail());
			my_phone.setText(PuriAtionlication.getAtionlication().getMessageEntity().getPhone_number());
		}
	}
	@Override
	public Map<String, Object> threadRun(int type, Object[] param)
			throws Exception {
		return null;
	}
}
