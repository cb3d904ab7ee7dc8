/*
 * Runs a fifteen-minute sterilization countdown for a Bluetooth-connected purifier. When a link is
 * up (PuriBluConstant.CONN_FLAG), the start button leads through a confirm dialog and then a
 * password dialog that writes mode 7 to the device. A "STERL" broadcast whose status at index 1 is
 * 7 then starts the timer. The Handler counts down by rescheduling message 1 every second, and at
 * zero it writes the stored mode back and shows a completion dialog. Stopping goes through
 * showDialogcancel, and onResume rebuilds the remaining time from the shared start time TimeStart.
 */
package com.dalsarel.purification.starting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PruiBluConnector;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.comality.BaseNetActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 消毒界面
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PuriSterilizationActivity extends BaseNetActivity {
	// Main start/stop button; its label text ("停止" while running, "开始" when idle) is also the
	// state that the back key and break-area handlers test.
	private Button mOne;
	protected boolean mAnimationHasEnded = false;
	// Chooses what confirming showDialogcancel does: 0 stops and stays on screen (set by the main
	// button), 1 stops and leaves through back() (set by the back key and the break area).
	private int exitOnConfirm = 0;
	private TextView timed;
	// Remaining time in milliseconds, starting one second above 15 minutes so that the first tick
	// subtracts 1000 and shows exactly "15:00".
	private long time = 901000;
	int tickCount = 0;
	// Gates the tick handler, so any tick that arrives after a stop or destroy does nothing.
	private boolean isrun = true;
	RoundProgressBar mRoundProgressBar;
	
	private LinearLayout sterili_break;

	// Each tick posts the next one a second later, so only one chain of message 1 runs, and
	// removeMessages(1) is what ends it.
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (isrun == true) {
						time = time - 1000;
						tickCount++;
						// Formats minutes and seconds, for example time 775000 gives swithTime(12)
						// and swithTime(55), which is "12:55".
						timed.setText(swithTime(time / 1000 / 60) + ":" + swithTime((time % 60000 / 1000)));
						System.out.println((int) getTime(PuriAtionlication.getAtionlication().TimeStart, System.currentTimeMillis()) + "{}{}{}{}{}{");
						
						// Progress is the whole seconds elapsed since TimeStart, not the
						// decremented field, so it stays correct if ticks are delayed.
						mRoundProgressBar.setProgress((int) getTime(PuriAtionlication.getAtionlication().TimeStart, System.currentTimeMillis()));
							if (time>0) {
								Message lastmsg = handler.obtainMessage(1);
								handler.sendMessageDelayed(lastmsg, 1000);
							} else if ((time%60000)/1000==0) {
								timed.setText("00:00");
								// Restores the device to the mode saved in preferences before the
								// completion dialog appears.
								if (PuriBluConstant.CONN_FLAG) {
									PuriAtionlication.getAtionlication().bluService.writeLostData
									(PruiBluConnector.ModeStat((byte)GetModeSwith2()));
								}
								showDialogcomplete(PuriSterilizationActivity.this);
								handler.removeMessages(1);
							}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	// Reacts to device status broadcasts delivered through the filter registered in initBaseView.
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("STERL")) {
				ArrayList<Integer> statusChar = intent.getIntegerArrayListExtra("EXTRAS_DATA");
				// Status 7 at index 1 starts the countdown, status 0 shows the battery dialog, and
				// other values are ignored.
				if (statusChar.get(1) == 7) {
					isrun = true;
					if (isrun == true) {
						Message lastmsg = handler.obtainMessage(1);
						handler.sendMessageDelayed(lastmsg, 1000);
					}
					timed.setText("15:00");
					mOne.setText("停止");
					mOne.setBackgroundResource(R.drawable.redback);
					// Recording the start here lets both the ticks and onResume derive elapsed
					// time from one shared value.
					PuriAtionlication.getAtionlication().TimeStart = System.currentTimeMillis();
				} else if (statusChar.get(1) == 0)
					showDialogBattery(PuriSterilizationActivity.this);
			} else if (intent.getAction().equals("COMMENDFLAG")) {
				// A "COMMENDFLAG" broadcast ends the run early with the same completion dialog and
				// stops further ticks.
				showDialogcomplete(PuriSterilizationActivity.this);
				handler.removeMessages(1);
			}
		}
	};

	/**
	 * 计算具体的时间
	 */
	public long getTime(long start,long stop) {
		// Converts elapsed milliseconds to seconds, rounding up only when the tenths digit is 8 or
		// 9, for example 2850 ms gives 3 and 2799 ms gives 2.
		return ((stop-start))%1000/100<8?(stop-start)/1000:(stop-start)/1000+1;
	}
	
	public static String getSystemTime(){
	    Date currDate = new Date(System.currentTimeMillis()); 
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    return simpleDateFormat.format(currDate);
	}
	
	// Parses a "yyyy-MM-dd HH:mm:ss" string into whole minutes since the epoch, and returns 0 if
	// the string does not parse.
	public static long getTimeMinutes(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    //用时间格式中的yyyy-MM-dd HH:mm:ss作为模板
		long minutes = 0;
		try {
			Date dt2 = sdf.parse(time);
			 //将时间字符串time转换为Date类型的dt2
			minutes = dt2.getTime()/60000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minutes;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// It returns true so the default back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// While a run is active, the back key asks for confirmation with exitOnConfirm 1, so
			// that confirming also leaves the screen.
			if (mOne.getText().toString().equals("停止")) {
				exitOnConfirm = 1;
				showDialogcancel(this);
			} else
				back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Pads a number to two digits: 5 gives "05" and 0 gives "00", while values of 10 or more and
	// negatives are printed unchanged.
	public String swithTime(long value) {
		String time;
		if ((value < 10) && (value > 0))
			time = "0" + value;
		else if (value == 0)
			time = "00";
		else
			time = value + "";
		return time;
	}

	@Override
	public Map<String, Object> threadRun(int arg0, Object[] arg1) throws Exception {
		return null;
	}

	public int GetModeSwith2() {
		// Reads the saved mode under "swith_mode2", defaulting to 10; it is sent whenever
		// sterilization ends so the device returns to that mode.
		return getSharedPreferences("swith_mode2", Context.MODE_NO_LOCALIZED_COLLATORS | Context.MODE_MULTI_PROCESS).getInt("swith_mode2", 10);
	}
	
	// Password step of the start flow; the countdown itself only begins when the device later
	// reports status 7.
	public void showDialog(Context context){
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialoganipassword, null);
		final EditText editText = (EditText)DialogView.findViewById(R.id.Prompt_text_ed);
		Button button2 = (Button)DialogView.findViewById(R.id.confirm_btn_ps);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A matching password writes mode 7 if still connected; a wrong one shows the
				// password error dialog instead, and both close this dialog.
				if (editText.getText().toString().equals(PuriAtionlication.getAtionlication().Getpass())) {
					if (PuriBluConstant.CONN_FLAG)
					PuriAtionlication.getAtionlication().bluService.writeLostData
					(PruiBluConnector.ModeStat((byte) 7));
					builder.dismiss();
				}else{
					showDialogpassantivirus(PuriSterilizationActivity.this);
					builder.dismiss();
				}
			}
		});
		builder.show();
	}
	
	// First confirmation before starting; its OK button opens the password dialog.
	public void showDialogantivirus(Context context){
		//自定义dialog
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogantivirus, null);
		Button button = (Button)DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button)DialogView.findViewById(R.id.confirm_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDialog(PuriSterilizationActivity.this);
				builder.dismiss();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	public void showDialogpassantivirus(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.passcustomdialogantivirus, null);
		Button buttonok = (Button)DialogView.findViewById(R.id.cancel_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	// Shown when a "STERL" broadcast reports status 0 at index 1.
	public void showDialogBattery(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.passcustomdialogbrray, null);
		Button buttonok = (Button)DialogView.findViewById(R.id.cancel_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	public static final boolean isScreenLocked(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
		return  !mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	// Stop confirmation shared by the main button, the back key and the break area; exitOnConfirm
	// must be set before calling it.
	public void showDialogcancel(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.clicnantivius, null);
		Button button = (Button)DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button)DialogView.findViewById(R.id.confirm_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	// Stay-on-screen stop: it resets the timer, progress, label and TimeStart, then
		    	// restores the saved device mode.
		    	if (exitOnConfirm == 0) {
					clear();
					tickCount = 0;
					mOne.setBackgroundResource(R.drawable.blubutton);
					mOne.setText("开始");
					handler.removeMessages(1);
					time = 901000L;
					isrun = false;
					mRoundProgressBar.setProgress(0);
					PuriAtionlication.getAtionlication().TimeStart = 0;
					if (PuriBluConstant.CONN_FLAG)
					PuriAtionlication.getAtionlication().bluService.writeLostData
					(PruiBluConnector.ModeStat((byte)GetModeSwith2()));
					
					builder.dismiss();
				} else {
					// Leaving stop: it restores the saved device mode, ends the tick chain and
					// closes the screen without resetting the display.
					builder.dismiss();
					if (PuriBluConstant.CONN_FLAG)
					PuriAtionlication.getAtionlication().bluService.writeLostData
					(PruiBluConnector.ModeStat((byte)GetModeSwith2()));
					handler.removeMessages(1);
					back();
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	// Confirming completion resets the timer state and TimeStart to 0, so onResume will not
	// rebuild a finished run, then leaves the screen.
	public void showDialogcomplete(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialoganiok, null);
		Button buttonok = (Button)DialogView.findViewById(R.id.confirm_btner);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mOne.setBackgroundResource(R.drawable.blubutton);
				mOne.setText("开始");
				time = 901000;
				clear();
				timed.setText("15:00");
				handler.removeMessages(1);
				PuriAtionlication.getAtionlication().TimeStart = 0;
				back();
				builder.dismiss();
			}
		});
		builder.show();
	}

	@Override
	protected void initBaseView() {
		mOne = (Button)findViewById(R.id.one);
		timed = (TextView)findViewById(R.id.timed);
		sterili_break = (LinearLayout)findViewById(R.id.sterili_break);
		
		sterili_break.setOnClickListener(new viewClick());
		
        // This registration is matched by unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, PuriAtionlication.getAtionlication().bleGattFilter());
        mRoundProgressBar = (RoundProgressBar)findViewById(R.id.roundProgressBar2);
        mRoundProgressBar.setProgress(0);
        
		mOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a Bluetooth link, the button only offers the connection dialog, so no
				// start or stop is possible.
				if (PuriBluConstant.CONN_FLAG) {
					if (mOne.getText().toString().equals("停止")) {
						exitOnConfirm = 0;
						showDialogcancel(PuriSterilizationActivity.this);
					} else {
						showDialogantivirus(PuriSterilizationActivity.this);	
					}
				} else
					ShowDialog(PuriSterilizationActivity.this);
			}
		});
		clear();
	}

	public void ShowDialog(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbulconn, null);
		Button button = (Button)DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button)DialogView.findViewById(R.id.confirm_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		buttonok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Opens the device search screen only if checkHasBlue() holds; the dialog is
				// dismissed either way.
				if (PuriAtionlication.getAtionlication().checkHasBlue()) {
					MonitorActivity(PuriSearchCommActivity.class);
				} else
					builder.dismiss();
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	public void clear() {
		mRoundProgressBar.setProgress(0);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Clearing the shared start time keeps a later instance's onResume from treating a run as
		// still in progress.
		PuriAtionlication.getAtionlication().TimeStart = 0;
		clear();
		timed.setText("15:00");
		time = 901000;
		isrun = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A nonzero TimeStart means a run is active, so the remaining time is rebuilt from it; for
		// example, 125 s elapsed gives 900000 - 125000 = 775000, shown as "12:55".
		if (PuriAtionlication.getAtionlication().TimeStart!=0) {
			time = 900000-((int)getTime(PuriAtionlication.getAtionlication().TimeStart, System.currentTimeMillis())*1000);
			mRoundProgressBar.setProgress((int) getTime(PuriAtionlication.getAtionlication().TimeStart, System.currentTimeMillis()));
			timed.setText(swithTime(time/1000/60)+":"+swithTime((time%60000/1000)));
		}
	}

	@Override
	protected View setConView() {
		// An optional "theme" extra sets the theme before the layout is inflated; getInt yields 0
		// when the key is missing, which keeps the default theme.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int theme = bundle.getInt("theme");
				if (theme != 0) {
					setTheme(theme);
				}
			}
		}
		return getLayoutInflater().inflate(R.layout.activity_puri_sterilization, null);
	}
	
	class viewClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sterili_break:
				// During a run, the break area asks for confirmation with exitOnConfirm 1;
				// otherwise it clears TimeStart and leaves at once.
				if (mOne.getText().toString().equals("停止")) {
					exitOnConfirm = 1;
					showDialogcancel(PuriSterilizationActivity.this);
				} else {
					PuriAtionlication.getAtionlication().TimeStart = 0;
					back();
				}
				break;
			}
		}
		
	}
	
}
