/*
 * Shows which of three modes (car, home, sleep) is active by showing or hiding three indicator
 * images, and lets the user request a mode over Bluetooth. The state is three "0"/"1" string
 * fields. They are loaded from the "swith_mode" preference as a dash-joined triple when the view
 * is built and on each resume, then pushed to the images by SwithMode. A tap on a mode row only
 * sends a command. The fields, images and preferences change when a "MODE" broadcast reports the
 * device's mode back.
 */
package com.dalsarel.purification.pattern;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsarel.purification.R;
import com.dalsarel.purification.bluetooth.PruiBluConnector;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.comality.BaseNetFrament;
import com.dalsarel.purification.starting.PuriAtionlication;
import com.dalsarel.purification.starting.PuriSterilizationActivity;
import com.dalsarel.purification.starting.PuriTimingActivity;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class PuriModeFrament extends BaseNetFrament{
	private ImageView car_mode,home_mode,sleep_mode;
	private RelativeLayout Timing,r_car,r_sleep,r_home,Sterilization; 
	/**
	 * A flag of "0" hides its indicator and any other value shows it; these defaults stand only
	 * until the preference is read.
	 */
	private String sleep_code="0",car_code="1",home_code="0";
	
	@Override
	public Map<String, Object> threadRun(int index, Object[] object) throws Exception {
		return null;
	}

	/**
	 * The receiver registered at the end is paired with the unregisterReceiver call in
	 * onDestroyView.
	 */
	@Override
	protected void initBaseView() {
		Sterilization=(RelativeLayout) findViewById(R.id.Sterilization);
		Timing=(RelativeLayout) findViewById(R.id.Timing);//定时
		Timing.setOnClickListener(new viewClick());
		r_sleep=(RelativeLayout) findViewById(R.id.r_sleep);//夜间
		r_car=(RelativeLayout) findViewById(R.id.r_car);
		r_home=(RelativeLayout) findViewById(R.id.r_home);
		r_car.setOnClickListener(new viewClick());
		r_home.setOnClickListener(new viewClick());
		r_sleep.setOnClickListener(new viewClick());
		car_mode=(ImageView) findViewById(R.id.car_mode);//车内模式
		home_mode=(ImageView) findViewById(R.id.home_mode);
		sleep_mode=(ImageView) findViewById(R.id.sleep_mode);
		Sterilization.setOnClickListener(new viewClick());
		// Must run after the three ImageViews are bound, because SwithMode touches them.
		getModeCode(GetModeSwith());
		getActivity().registerReceiver(broadcastReceiver, PuriAtionlication.getAtionlication().bleGattFilter());

	}
	
	/**
	 * Splits a triple such as "0-1-0" on '-' into car "0", home "1", sleep "0" (that order) and
	 * redraws; a null or empty code keeps the current fields and only redraws.
	 */
	public void getModeCode(String code){
		if(code!=null && !"".equals(code)){
			String[] s=code.split("-");
			if(s.length>0 && s !=null){
				car_code=s[0];
				home_code=s[1];
				sleep_code=s[2];
				SwithMode();
			}
		}else{
			SwithMode();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume overwrites the in-memory flags with the last persisted triple.
		getModeCode(GetModeSwith());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * INVISIBLE rather than GONE, so each indicator keeps its layout space while hidden.
	 */
	public void SwithMode(){
		if(car_code.equals("0")){
			car_mode.setVisibility(View.INVISIBLE);
		}else{
			car_mode.setVisibility(View.VISIBLE);
		}
		
		if(home_code.equals("0")){
			home_mode.setVisibility(View.INVISIBLE);
		}else{
			home_mode.setVisibility(View.VISIBLE);
		}
		
		if(sleep_code.equals("0")){
			sleep_mode.setVisibility(View.INVISIBLE);
		}else{
			sleep_mode.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * One listener class serves all five rows, dispatching on view id. Mode rows send ModeStat
	 * with car 10, home 2 or sleep 9, the codes the receiver matches, only while CONN_FLAG is set,
	 * and otherwise show the connect prompt. Sterilization and Timing open their activities with
	 * no connection check.
	 */
	class viewClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.r_car:
				if(PuriBluConstant.CONN_FLAG){
					PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.ModeStat((byte) 10));
				}else{
					ShowDialog(getActivity());
				}
				break;
			case R.id.r_home:
				if(PuriBluConstant.CONN_FLAG){
					PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.ModeStat((byte) 2));
				}else{
					ShowDialog(getActivity());
				}
				break;	
			case R.id.r_sleep:
				if(PuriBluConstant.CONN_FLAG){
					PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.ModeStat((byte) 9));
				}else{
					ShowDialog(getActivity());
				}
				break;
			case R.id.Sterilization:
				MonitorActivity(PuriSterilizationActivity.class);
				break;	
			case R.id.Timing:
				MonitorActivity(PuriTimingActivity.class);
				break;		
			default:
				break;
			}
		}
		
	}
	
	/**
	 * commit writes synchronously, under the same file and key that GetModeSwith reads.
	 */
	public void SetModeSwith(String modeCode) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"swith_mode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("swith_mode", modeCode);
		editor.commit();
	}

	/**
	 * With nothing saved yet, the fallback "1-0-0" turns on only the car indicator.
	 */
	public String GetModeSwith() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"swith_mode", Context.MODE_PRIVATE);
		return settings.getString("swith_mode", "1-0-0");
	}
		
	/**
	 * Stores the raw code the receiver got (9, 2 or 10) as an int in a separate preferences file;
	 * this class never reads it back.
	 */
	public void SetModeSwith2(int mode) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"swith_mode2", Context.MODE_NO_LOCALIZED_COLLATORS | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("swith_mode2",mode);
		editor.commit();
	}
	
	
	@Override
	protected int setConView() {
		return R.layout.activity_puri_mode;
	}
	
	
	
	/***
	 * 蓝牙监听
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// 进行广播数据的接收处理
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "MODE" is handled, and element 1 of EXTRAS_DATA holds the mode. 9 selects
			// sleep, 2 home and 10 car, each setting exactly one flag to "1". Each saves the
			// triple (2 gives "0-1-0") and the raw code. Any other value changes nothing.
			if (intent.getAction().equals("MODE")) {
				ArrayList<Integer> intData =intent.getIntegerArrayListExtra("EXTRAS_DATA");
				if (intData != null && intData.size() > 0) {
					 if (intData.get(1)==9) {
						car_mode.setVisibility(View.INVISIBLE);
						home_mode.setVisibility(View.INVISIBLE);
						sleep_mode.setVisibility(View.VISIBLE);	
						car_code="0";
						home_code="0";
						sleep_code="1";
						SetModeSwith(SaveModeCode());
						SetModeSwith2(9);
					 }else if(intData.get(1)==2){
						 car_mode.setVisibility(View.INVISIBLE);
						 home_mode.setVisibility(View.VISIBLE);
						 sleep_mode.setVisibility(View.INVISIBLE);
						 car_code="0";
						 home_code="1";
						 sleep_code="0";
						 SetModeSwith(SaveModeCode());
						 SetModeSwith2(2);
					 }else if(intData.get(1)==10){
						 car_mode.setVisibility(View.VISIBLE);
						 home_mode.setVisibility(View.INVISIBLE);
						 sleep_mode.setVisibility(View.INVISIBLE);
						 car_code="1";
						 home_code="0";
						 sleep_code="0";
						 SetModeSwith(SaveModeCode());
						 SetModeSwith2(10);
					 }
					
				
				}

			}
		
		}
	};
	
	
	/**
	 * Single-button notice whose confirm only dismisses it; it replaces the connect prompt when
	 * checkHasBlue is false.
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
	
	/**
	 * Confirm opens PuriSearchCommActivity when checkHasBlue is true, else shows the ShowDialogBul
	 * notice; this prompt is dismissed in both cases, and Cancel only dismisses.
	 */
	public void ShowDialog(final Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbulconn, null);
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
				if (PuriAtionlication.getAtionlication().checkHasBlue()) {
					MonitorActivity(PuriSearchCommActivity.class);
				} else {
					ShowDialogBul(getActivity());
					builder.dismiss();
				}
				builder.dismiss();
			}
		});
		builder.show();
	}

	
	/**
	 * Parses base 16, so "0a" gives 10; non-hex text throws NumberFormatException.
	 */
	public int convert(String row_num) {
		return Integer.parseInt(row_num,16);
	}
	/**
	 * Joins the flags in the order getModeCode splits them, for example "1-0-0".
	 */
	public String SaveModeCode(){
		StringBuilder s=new StringBuilder();
		s.append(car_code).append("-");
		s.append(home_code).append("-");
	    s.append(sleep_code);
		return s.toString();
	}

	}
