/*
 * Runs the main screen: a bottom radio group picks one of four fragments for a shared container,
 * and a header shows a title and a power icon that is visible only on the first tab. Picking a tab
 * writes a code from "1" to "4" into the application's FramentCode, and SwitchTab passes that code
 * to addFragment, which hides the old fragment by tag and shows or adds the new one. A broadcast
 * receiver, registered in initBaseView with the application's filter and unregistered in
 * onDestroy, updates the power icon and raises alert dialogs. The power state Off is saved in the
 * "setting" preferences under "ff" and, while connected, is sent to the device.
 */
package com.dalsarel.purification.starting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsarel.pirification.interest.PuriInterestFrament;
import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PruiBluConnector;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.comality.BaseNetFrament;
import com.dalsarel.purification.comality.BaseNetGroupActivity;
import com.dalsarel.purification.comality.PromptMessage;
import com.dalsarel.purification.condition.PuriStateFrament;
import com.dalsarel.purification.custom.CustomShowExitDialog;
import com.dalsarel.purification.pattern.PuriModeFrament;
import com.dalsarel.purification.setstate.PuriSetingFrament;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Map;

public class PuriAtionActivity extends BaseNetGroupActivity {
	/**
	 * Tag of the fragment now shown, or null before the first switch; static, so every instance of
	 * this activity shares it.
	 */
	public static String currentTag = null;
	private BaseNetFrament puriStateFrament;
	private BaseNetFrament puriModeFrament;
	private BaseNetFrament puriSetingFrament;
	private BaseNetFrament puriInterestFrament;
	private TextView puri_tile;
	private RadioGroup radioGroup;
	private RadioButton main_radio_stat;
	private RadioButton main_radio_mode;
	private RadioButton main_radio_set;
	private RadioButton main_radio_spice;
	private ImageView puri_OFF;// 开关确按钮;
	/**
	 * Power state: 1 draws the shut-down image and 2 the open image (see setstat); it stays 2
	 * until initBaseView loads the saved value.
	 */
	private int Off = 2;// OFF状态按钮;
	/**
	 * FramentCode must be set before SwitchTab runs, because SwitchTab reads it back to choose the
	 * fragment; the tab index only chooses the styling.
	 */
	RadioGroup.OnCheckedChangeListener bottomRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// 头部栏显示;
			case R.id.main_radio_stat:
				PuriAtionlication.getAtionlication().FramentCode = "1";
				SwitchTab(0);
				break;
			case R.id.main_radio_mode:
				PuriAtionlication.getAtionlication().FramentCode = "2";
				SwitchTab(1);
				break;
			case R.id.main_radio_spice:
				PuriAtionlication.getAtionlication().FramentCode = "3";
				SwitchTab(2);
				break;
			case R.id.main_radio_set:
				PuriAtionlication.getAtionlication().FramentCode = "4";
				SwitchTab(3);
				break;
			}
		}
	};

	/** 多Fragment切换，Table Activit切换管理 */
	public void addFragment(PuriAtionActivity mainActivity, String which) {
		// Picking the tab that is already shown does nothing.
		if (!which.equals(currentTag)) {
			FragmentManager mFragmentManager = mainActivity
					.getSupportFragmentManager();
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			// Only one fragment is visible at a time: the previous one is hidden, not removed, so
			// it keeps its views and state.
			if (currentTag != null) {
				Fragment lastFragment = mFragmentManager
						.findFragmentByTag(currentTag);
				if (lastFragment != null) {
					ft.hide(lastFragment);
				}
			}
			Fragment currentFragment = mFragmentManager.findFragmentByTag(which);
			// When a fragment is revisited, its child back stack is popped once per entry, so the
			// tab opens at its root; for example, 3 entries lead to 3 popBackStack calls.
			if (null != currentFragment && currentFragment.isAdded()) {
				int count = currentFragment.getChildFragmentManager()
						.getBackStackEntryCount();
				for (; count > 0; count--) {
					currentFragment.getChildFragmentManager().popBackStack();
				}
				ft.show(currentFragment);
			} else {
				// On the first visit the fragment instance made in initBaseView is added under its
				// tag, so findFragmentByTag finds it on later visits.
				ft.add(R.id.fragment_container, createFragment(which), which);
			}
			// Allows the switch even after the activity's state has been saved, but the change may
			// then be lost on restore.
			ft.commitAllowingStateLoss();
			currentTag = which;
		}
	}

	/**
	 * Maps a code to one of the four instances made in initBaseView; any other code returns null.
	 */
	private Fragment createFragment(String which) {
		Fragment fragment = null;
		if ("1".equals(which)) {
			fragment = puriStateFrament;
		} else if ("2".equals(which)) {
			fragment = puriModeFrament;
		} else if ("3".equals(which)) {
			fragment = puriInterestFrament;
		} else if ("4".equals(which)) {
			fragment = puriSetingFrament;
		}
		return fragment;
	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void SwitchTab(int id) {
		// Each case draws the chosen tab's text in #7EB6E5 and the others in #9F9F9F, then sets
		// the header title. Only case 0 shows the power icon.
		switch (id) {
		case 0:
			addFragment(this, PuriAtionlication.getAtionlication().FramentCode);
			main_radio_stat.setTextColor(Color.parseColor("#7EB6E5"));
			main_radio_mode.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_set.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_spice.setTextColor(Color.parseColor("#9F9F9F"));
			puri_tile.setText("状态显示");
			puri_OFF.setVisibility(View.VISIBLE);
			break;
		case 1:
			addFragment(this, PuriAtionlication.getAtionlication().FramentCode);
			main_radio_stat.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_mode.setTextColor(Color.parseColor("#7EB6E5"));
			main_radio_set.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_spice.setTextColor(Color.parseColor("#9F9F9F"));
			puri_tile.setText("净化模式");
			puri_OFF.setVisibility(View.INVISIBLE);
			break;
		case 2:
			addFragment(this, PuriAtionlication.getAtionlication().FramentCode);
			main_radio_stat.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_mode.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_spice.setTextColor(Color.parseColor("#7EB6E5"));
			main_radio_set.setTextColor(Color.parseColor("#9F9F9F"));
			puri_tile.setText("知趣");
			puri_OFF.setVisibility(View.INVISIBLE);
			break;
		case 3:
			addFragment(this, PuriAtionlication.getAtionlication().FramentCode);
			main_radio_stat.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_mode.setTextColor(Color.parseColor("#9F9F9F"));
			main_radio_set.setTextColor(Color.parseColor("#7EB6E5"));
			main_radio_spice.setTextColor(Color.parseColor("#9F9F9F"));
			puri_tile.setText("设置");
			puri_OFF.setVisibility(View.INVISIBLE);
			break;
		}
	}
	@SuppressLint("NewApi")
	public void ShowDialog(Context context,String message) {
		View DialogView =LayoutInflater.from(context).inflate(R.layout.custompassshow, null);
		Button button = (Button) DialogView.findViewById(R.id.cancel_btnshow);
		TextView textView = (TextView) DialogView.findViewById(R.id.Prompt_textshow);
		textView.setText(message);
		// A message dialog using a custom layout; its single button only dismisses it.
		final AlertDialog builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		button.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						builder.dismiss();
					}
				});
		builder.show();
	}
	/** 退出确认对话框 */
	public void ShowDialog(String message) {
		// When the user confirms exit, FramentCode is reset to "1" and the process ends with
		// System.exit(0).
		CustomShowExitDialog dialog = new CustomShowExitDialog(this, R.style.mystyle, R.layout.customdialogeixt, message);
		dialog.setExitClick(new CustomShowExitDialog.onExitClick() {
			@Override
			public void Exit() {
				PuriAtionlication.getAtionlication().FramentCode = "1";
				System.exit(0);
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();
	}
	/***
	 * 退出
	 */
	private long exitTime = 0;
	/**
	 * Back is always handled here and returns true. A press more than 2000 ms after the one stored
	 * in exitTime shows a prompt and stores the time; a faster second press moves the task to the
	 * background without finishing it. Example: presses at 10000 and 11500 are 1500 ms apart, so
	 * the task goes back; a press at 12500 after 10000 is 2500 ms apart and prompts again. Because
	 * exitTime starts at 0, the first press always prompts.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				PromptMessage
						.show("再按一次返回桌面!");
				exitTime = System.currentTimeMillis();
			} else {
				moveTaskToBack(false);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public Map<String, Object> threadRun(int mThreadTag, Object[] mParam)throws Exception {
		// This activity runs no background thread work, so it has no result map.
		return null;
	}

	@Override
	protected void initBaseView() {
		// The four fragments are built once and reused for as long as this activity lives.
		puriStateFrament = new PuriStateFrament();
		puriModeFrament = new PuriModeFrament();
		puriSetingFrament = new PuriSetingFrament();
		puriInterestFrament = new PuriInterestFrament();
		puri_tile = (TextView) findViewById(R.id.puri_tile);
		puri_OFF = (ImageView) findViewById(R.id.puri_OFF);//OFF
		radioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
		radioGroup.setOnCheckedChangeListener(bottomRadioCheckedChangeListener);
		main_radio_stat = (RadioButton) findViewById(R.id.main_radio_stat);
		main_radio_mode = (RadioButton) findViewById(R.id.main_radio_mode);
		main_radio_set = (RadioButton) findViewById(R.id.main_radio_set);
		main_radio_spice = (RadioButton) findViewById(R.id.main_radio_spice);
		// Uses the same action filter as the application's own receiver, so both receive the same
		// device broadcasts.
		registerReceiver(broadcastReceiver, PuriAtionlication.getAtionlication().bleGattFilter());
		// Styles the first tab, but the fragment shown is whichever one FramentCode names; the
		// application starts it at "1".
		SwitchTab(0);
		puri_tile.setOnClickListener(new viewClick());
		puri_OFF.setOnClickListener(new viewClick());
		// Loads the saved power state, or 2 when nothing has been saved.
		Off = GetOFFPreferences();
	}
	/**
	 * Both the title and the power icon use this listener, but only the power icon has a case, so
	 * a tap on the title does nothing.
	 */
	class viewClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.puri_OFF:
				// While connected, a tap flips Off, swaps the image, sends ModeStat (1 when
				// turning off, the mode saved by GetModeSwith2 when turning on) and saves the
				// state. Without a connection it shows the connect prompt instead.
				if (PuriBluConstant.CONN_FLAG) {
					if(Off==2){
						puri_OFF.setBackgroundResource(R.drawable.guanji);
						Off=1;
						if (PuriBluConstant.CONN_FLAG) {
							PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.ModeStat((byte) 1));
						}
						SetOFFPreferences(Off);
					}else{
						puri_OFF.setBackgroundResource(R.drawable.open);
						Off=2;
						if (PuriBluConstant.CONN_FLAG) {
							PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.ModeStat((byte) GetModeSwith2()));
						}
					}
					SetOFFPreferences(Off);
				}else {
					ShowDialog(getActivity());
				}
			}
		}
	}
	/**
	 * "PUTL_RESULT" reads the power state from element 2 of the integer list. "COMMENDFLAG" reads
	 * an alert code from element 1. "comm" draws the shut-down image without changing Off.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("PUTL_RESULT")) {
				ArrayList<Integer> list=intent.getIntegerArrayListExtra("EXTRAS_DATA");
				// Expects at least three elements; a value of 1 means off and any other value
				// means on.
				if(list.get(2)==1){
					Off=1;
				}else{
					Off=2;
				}
				setstat();
			}else if (intent.getAction().equals("COMMENDFLAG")) {
				ArrayList<Integer> list = intent.getIntegerArrayListExtra("EXTRAS_DATA");
				if(list!=null && list.size()>0){
					// Code 1 means low battery, 2 means over-temperature and 3 means
					// under-temperature; other codes show nothing.
					if(list.get(1)==1){
						ShowDialog(getActivity(), "电量过低,请及时充电！");
					}else if (list.get(1)==2) {
						ShowDialog(getActivity(), "温度过高,停止工作!");
					}else if (list.get(1)==3) {
						ShowDialog(getActivity(), "温度过低,停止工作!");
					}
				}
			}else if(intent.getAction().equals("comm")){
				puri_OFF.setBackgroundResource(R.drawable.guanji);
			}
		}
	};
	public int GetModeSwith2(){
		// Returns 10 when no mode has been saved.
		return getSharedPreferences("swith_mode2", Context.MODE_MULTI_PROCESS).getInt("swith_mode2", 10);
	}
	protected View setConView() {   
		// Starts the Umeng update check before the layout is inflated.
		UmengUpdateAgent.update(this);
		return getLayoutInflater().inflate(R.layout.activity_puri_ation, null);
	}
	public void setstat(){
		if (Off==1) {//关机
			puri_OFF.setBackgroundResource(R.drawable.guanji);
		}else {
			puri_OFF.setBackgroundResource(R.drawable.open);//开机
		}
	}
//提示蓝牙不能点击功能!
@SuppressLint("NewApi")
public void ShowDialog(Context context) {
	// Connect prompt: cancel dismisses it. Confirm opens the device search when checkHasBlue
	// reports BLE (that call also turns the adapter on); otherwise it shows the open-Bluetooth
	// dialog. The prompt is dismissed in both cases.
	View DialogView =LayoutInflater.from(context).inflate(R.layout.customdialogbulconn, null);
	Button button = (Button) DialogView.findViewById(R.id.cancel_btnshow);
	Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btnshow);
	final AlertDialog builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
	button.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					builder.dismiss();
				}
			});
	buttonok.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			if (PuriAtionlication.getAtionlication().checkHasBlue()) {
				MonitorActivity(PuriSearchCommActivity.class);    //跳转到蓝牙搜索窗口；
			}else {
				ShowDialogBul(getActivity());
				builder.dismiss();
			}
			builder.dismiss();
		}
	});
	builder.show();
}
	/**
	 * 打开蓝牙
	 */
	@SuppressLint("NewApi")
	public void ShowDialogBul(Context context) {
		// A notice dialog whose only button dismisses it.
		View DialogView =LayoutInflater.from(context).inflate(R.layout.customdialog, null);
		Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btn);
		final AlertDialog builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initBaseView.
		unregisterReceiver(broadcastReceiver);
	}
	@SuppressWarnings("deprecation")
	public void acquireScreen() {
		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Combines ACQUIRE_CAUSES_WAKEUP with a full wake lock, so the screen turns on and stays
		// bright while the lock is held.
		PowerManager.WakeLock mWakelock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "WakeLock");  
		mWakelock.acquire();
	}
	/**
	 * 保存开关状态;
	 */
	public void SetOFFPreferences(int state) {
		// Saves the power state under "ff"; commit writes it at once, and MODE_MULTI_PROCESS makes
		// other processes reload the file.
		SharedPreferences settings  =getActivity().getSharedPreferences("setting",Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("ff", state);
		editor.commit();
	}
	public int GetOFFPreferences(){
		SharedPreferences setScreen = getActivity().getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
		// Returns 2 when no state has been saved.
		return setScreen.getInt("ff", 2);
	} 
}
