/*
 * Settings screen whose rows open other activities, run a Umeng update check, open device search,
 * clear a device counter or log out. A day count is shown as 90 minus the counter divided by 180.
 * The counter is read from four bytes of the application's list whenever a "PUTL_SETLW" broadcast
 * arrives. Each resume asks the device for it with SelectTime when connected, and a "CLEARDAY"
 * broadcast resets the text to 90. The AppContent login flag decides, on each start, whether the
 * log-out row shows.
 */
package com.dalsarel.purification.setstate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PruiBluConnector;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.comality.BaseNetFrament;
import com.dalsarel.purification.custom.AppContent;
import com.dalsarel.purification.starting.PuriAtionlication;
import com.dalsarel.purification.starting.PuriChangePassActivity;
import com.dalsarel.purification.starting.PuriCommonActivity;
import com.dalsarel.purification.starting.PuriaboutActivity;
import com.dalsarel.purification.starting.PuriinFormationActivity;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Map;

public class PuriSetingFrament extends BaseNetFrament {
	/**
	 * set_update and set_Update differ only in case: the first opens PuriChangePassActivity, the
	 * second runs the Umeng update check.
	 */
	private LinearLayout set_info, set_update, set_common, set_about, set_quit,set_Update,setbulcomm;
	private TextView day;
	private ImageView cel_iv;
	
	@Override
	public Map<String, Object> threadRun(int index, Object[] object) throws Exception {
		return null;
	}

	@Override
	public void responseSuccessWork(Object object, int flag, Object[] paramValues) {
		super.responseSuccessWork(object,flag,paramValues);
	}
	
	/**
	 * The receiver registered here is unregistered in onDestroyView.
	 */
	@Override
	protected void initBaseView() {
		setbulcomm=(LinearLayout) findViewById(R.id.setbulcomm);
		set_info = (LinearLayout) findViewById(R.id.set_info);
		set_Update=(LinearLayout) findViewById(R.id.set_Update);
		day=(TextView) findViewById(R.id.day);
		set_Update.setOnClickListener(new viewClick());
		set_update = (LinearLayout) findViewById(R.id.set_update);
		set_common = (LinearLayout) findViewById(R.id.set_common);
		set_about = (LinearLayout) findViewById(R.id.set_about);
		set_quit = (LinearLayout) findViewById(R.id.set_quit);
		cel_iv = (ImageView) findViewById(R.id.cel_iv);
		
		cel_iv.setOnClickListener(new viewClick());
		set_quit.setOnClickListener(new viewClick());
		set_info.setOnClickListener(new viewClick());
		set_update.setOnClickListener(new viewClick());
		set_common.setOnClickListener(new viewClick());
		set_about.setOnClickListener(new viewClick());
		setbulcomm.setOnClickListener(new viewClick());
		getActivity().registerReceiver(broadcastReceiver, PuriAtionlication.getAtionlication().bleGattFilter());

	}
	
	/**
	 * setbulcomm opens PuriSearchCommActivity only when checkHasBlue and isBle are both true; if
	 * either check fails it shows the ShowDialogBul notice. cel_iv opens the clear dialog; ids not
	 * listed do nothing.
	 */
	class viewClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.set_info:
				MonitorActivity(PuriinFormationActivity.class);
				break;
			case R.id.set_update:
				MonitorActivity(PuriChangePassActivity.class);
				break;
			case R.id.cel_iv:
				ShowDialogLw(getActivity());
				break;
			case R.id.setbulcomm:
				if (PuriAtionlication.getAtionlication()
						.checkHasBlue()) {
					if (PuriAtionlication.getAtionlication().isBle()) {
						MonitorActivity(PuriSearchCommActivity.class);
					} else {
						ShowDialogBul(getActivity());
					}
				} else {
					ShowDialogBul(getActivity());
				}
				break;	
			case R.id.set_Update://检查更新
				UmengUpdateAgent.update(getActivity());
				break;
			case R.id.set_common:
				MonitorActivity(PuriCommonActivity.class);
				break;
			case R.id.set_about:
				MonitorActivity(PuriaboutActivity.class);
				break;
			case R.id.set_quit:
				logout();
				break;
			}
		}
	}
	
	
	/**
	 * Warning dialog whose buttons both just dismiss it; showRemainingDays raises it when the
	 * count falls to 2 or less.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void ShowDialogOFF(final Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbulconnlw, null);
		Button button = (Button) DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		
		buttonok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
				
			}
		});
		builder.show();
	}
	/**
	 * Confirm sends ClearTime only while CONN_FLAG is set and dismisses either way; the day text
	 * changes only when the later "CLEARDAY" broadcast arrives.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void ShowDialogLw(final Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbulconnlwupdate, null);
		Button button = (Button) DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btnshow);
		final AlertDialog builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		
		buttonok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PuriBluConstant.CONN_FLAG) {
					PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.ClearTime());
				}
					builder.dismiss();
				
			}
		});
		builder.show();
	}
	
	/**
	 * Notice shown when the Bluetooth checks on the setbulcomm row fail; its button only dismisses
	 * it.
	 */
	@SuppressLint("NewApi")
	public void ShowDialogBul(final Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
		Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btn);
		final AlertDialog builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		buttonok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	@Override
	protected int setConView() {
		return R.layout.activity_puri_seting;
	}

	/***
	 * 蓝牙监听
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// 进行广播数据的接收处理
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// PUTL_SETLW recomputes from the application's shared list, not from intent extras;
			// CLEARDAY sets 90 directly.
			if (intent.getAction().equals("PUTL_SETLW")) {
				showRemainingDays();
			} else if (intent.getAction().equals("CLEARDAY")) {//清复位成功
				day.setText("90");
			}

		}
	};
	
	/**
	 * Packs four values big-endian with number4 as the top byte: (0, 0, 0x3E, 0x80) gives 0x3E80,
	 * which is 16000. A top byte of 128 or more yields a negative int.
	 */
	static final int convertUint32(int number4, int number3, int number2, int number1) {
		int convertValue = 0x0;
		convertValue += (number4 << 24) & 0xFFFFFFFF;
		convertValue += (number3 << 16) & 0xFFFFFFFF;
		convertValue += (number2 << 8) & 0xFFFFFFFF;
		convertValue += (number1) & 0xFFFFFFFF;
		return ((convertValue) & 0xFFFFFFFF);
	}
	
	/**
	 * Elements 1 to 4 of the list form the counter; element 0 is not used. Counter 9000 gives t =
	 * 50 and shows 40. Counter 16000 gives t = 88, above 87, so "2" and the warning appear only
	 * when FramentCode is "4"; otherwise the text stays unchanged. A t above 90 gives a negative
	 * count.
	 */
	public void showRemainingDays() {
		ArrayList<Integer> intData = PuriAtionlication.getAtionlication().list;
		if (intData != null && intData.size() > 0) {
			int time = convertUint32(intData.get(1), intData.get(2), intData.get(3), intData.get(4));
			int t=time/180;
			if(t>87){
				if(PuriAtionlication.getAtionlication().FramentCode.equals("4")){
					ShowDialogOFF(getActivity());
					day.setText(String.valueOf(90-t));
				}
			}else{
				day.setText(String.valueOf(90-t));
			}
			
			
		}
	}

	
	/**
	 * The reply arrives later as PUTL_SETLW; while disconnected nothing is sent and the last count
	 * stays on screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (PuriBluConstant.CONN_FLAG) {
			
			PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.SelectTime());
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * Runs on every start, so the row follows the stored login flag; INVISIBLE keeps its space,
	 * unlike the GONE used after log-out.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		AppContent app = AppContent.getInstance(getActivity());
		if(app.getLoginState()){
			set_quit.setVisibility(LinearLayout.VISIBLE);
		}else{
			set_quit.setVisibility(LinearLayout.INVISIBLE);
		}
	}
	
	/**
	 * 退出登录的方法 1、将本地存储的用户状态改变 2、将其他地方拿到的单例内部的状态改变 3、对注销的用户进行隐藏
	 */
	private void logout() {
		// Confirm calls onResume directly, which re-sends the counter query when connected. It
		// then clears the login and test-account flags, shows a toast and hides the row; the
		// negative button only closes the dialog.
		new AlertDialog.Builder(getActivity()).setTitle("确认退出吗？")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onResume();
					AppContent app = AppContent.getInstance(getActivity());
					app.putLoginState(false);
					app.putTestAccount(false);
					Toast.makeText(getActivity(), R.string.login_out_succeed,
							Toast.LENGTH_LONG).show();
					set_quit.setVisibility(LinearLayout.GONE);
				}
			}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
	}
}
