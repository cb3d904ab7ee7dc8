/*
 * Keeps PuriBluConstant.CONN_FLAG in step with the connect and disconnect broadcasts from
 * PuriBluetoothService. On disconnect it clears the flag, sends ACTION_COOMDELECT after one
 * second, sends "comm", and starts a reconnect thread. That thread asks the handler each second to
 * call bleConnect with the last address until the flag is set or MAN_DISCONNECTED_BLE is set. On
 * connect it sets the flag and, after 2000 ms, writes the SelectTime and Gettiming requests if
 * still connected, then messages the handler to write Commend when the mode is 10.
 */
package com.dalsarel.purification.bluetooth;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dalsarel.purification.starting.PuriAtionlication;

public class PuriBroadcastReception extends BroadcastReceiver {
	
		
	/**
	 * Same preference read as in PuriBluetoothService, defaulting to 10.
	 */
	public int GetModeSwith2()
	{
		SharedPreferences share=PuriAtionlication.getAtionlication().getSharedPreferences("swith_mode2", Context.MODE_NO_LOCALIZED_COLLATORS | Context.MODE_MULTI_PROCESS);
		return share.getInt("swith_mode2",10);
	}
	@Override
	public void onReceive(Context context, Intent receivedIntent) {

		if (receivedIntent.getAction().equals("ACTION_GATT_DISCONNECTED")) {
			
			PuriBluConstant.CONN_FLAG = false;
			new Thread()
			{
				public void run() {
					try {
						sleep(1000);
						Intent intent = new Intent();
						intent.setAction("ACTION_COOMDELECT");
						PuriAtionlication.getAtionlication().sendBroadcast(intent);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
			// Each disconnect broadcast starts another reconnect thread, so repeated disconnects
			// can leave several loops running until CONN_FLAG is set.
			new reconnect(handler).start();
			Intent intent = new Intent("comm");
			PuriAtionlication.getAtionlication().sendBroadcast(intent);
			
		} else if (receivedIntent.getAction()
				.equals("ACTION_GATT_CONNECTED")) {
			PuriAtionlication.getAtionlication().isrun=true;
			PuriBluConstant.CONN_FLAG = true;
			
			new Thread(){
				public void run() {
					try {
						sleep(2000);
						// Checked again because the link may drop during the 2000 ms sleep.
						if(PuriBluConstant.CONN_FLAG == true)
						{
							PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.SelectTime());
							PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.Gettiming());
						}
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * Created with the receiver, so messages are handled on that thread. what 1, sent after
	 * connecting, means a Commend write when mode is 10; what 2, a reconnect tick, calls bleConnect.
	 */
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			if(msg.what==1)
			{
						
						if(GetModeSwith2()==10){
						PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.Commend());}
						
			}
			else if (msg.what == 2) {
				if (PuriAtionlication.getAtionlication().bluService != null) {
					PuriAtionlication.getAtionlication().bluService.bleConnect(PuriBluConstant.LSTCONNDEVICE);
				}
			}
		}
	};

	/*
	 * 断开后重连线程
	 */
	public class reconnect extends Thread {
		Handler handler;

		public reconnect(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {			
			super.run();

			// 蓝牙未连接上且手机端未断开蓝牙
			while (!PuriBluConstant.CONN_FLAG && !PuriBluConstant.MAN_DISCONNECTED_BLE) {
						
					try {
						sleep(1000);
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
	}

}
