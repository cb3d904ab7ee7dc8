/*
 * An Application subclass that holds app-wide state: onCreate stores the instance, which
 * getAtionlication returns to the rest of the app, together with shared fields such as the
 * Bluetooth service, FramentCode and static flags. It wraps SharedPreferences for the saved device
 * address and a password, caches a token from AppContent, and shows toasts through a Handler. It
 * also builds the broadcast filter used here and by the main activity, binds the Bluetooth service
 * and connects to the saved or default address, and checks for BLE support before offering the
 * device search screen.
 */
package com.dalsarel.purification.starting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jsonresolve.resolve.DataPackage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriBluetoothService;
import com.dalsarel.purification.bluetooth.PuriBroadcastReception;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.comality.PromptMessage;
import com.dalsarel.purification.custom.AppContent;
import com.dalsarel.purification.custom.HttpUtil;
import com.dalsarel.purification.custom.WebContentMap;
import com.dalsarel.purification.purentity.PuriMessageEntity;

import java.util.ArrayList;

/**
 * 创建Application
 */
@SuppressLint("HandlerLeak")
public class PuriAtionlication extends Application {
	public static String HTTP_KEY = "air";
	public BluetoothAdapter bluAdapter;
	public PuriBluetoothService bluService;
	/**
	 * Set in onCreate, so getAtionlication returns null before that.
	 */
	public static PuriAtionlication Purilication;
	public String FramentCode = "1";
	private PuriMessageEntity messageEntity;
	public ArrayList<Integer> list = new ArrayList<Integer>();
	public ArrayList<Integer> time = new ArrayList<Integer>();
	public static int loginQ = 1;
	public static int loginS = 2;
	public static int loginR = 3;
	/**
	 * 1000 × 60 × 15 = 900000 ms, that is 15 minutes.
	 */
	public static long timer = 1000 * 60 * 15;
	public static boolean isrun2 = true;
	public static long	Commend=0;//指令发送间隔时间;
	public static boolean isrun=true;
	public static int batteryVoltage = 0;
	public static boolean isGetbul = true;// 是否获得蓝牙信号
	public static boolean isLoginQQ = true;
	public static boolean isLoginWeibo = true;
	public static boolean isLoginRenren = true;
	private static String Token = null;
	public static long TimeStart=0;//开始时间；
	public static long TimeEnd =0;//结束时间;
	public PuriMessageEntity getMessageEntity() {
		return messageEntity;
	}

	public void setMessageEntity(PuriMessageEntity messageEntity) {
		this.messageEntity = messageEntity;
	}

	/**
	 * 获取全局变量;
	 */
	public static PuriAtionlication getAtionlication() {  
		return Purilication;
	}
	// 保存连接蓝牙地址
	public void PreferencesConnAddr(String address) {
		// Uses the singleton, which is this same object once onCreate has run.
		SharedPreferences settings = getAtionlication().getSharedPreferences(
				"setting10", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("connectaddr", address);
		editor.commit();
	}

	public String GetPreferencesConnAddr() {
		SharedPreferences settings = getAtionlication().getSharedPreferences(
				"setting10", Context.MODE_PRIVATE);
		// An empty string means no address is saved; serviceConnection then falls back to
		// PuriBluConstant.BTCONNADDR.
		return settings.getString("connectaddr", "");
	}

	// /密码地址;
	public void SetPass(String pass) {
		SharedPreferences settings = getAtionlication().getSharedPreferences(
				"update_pass", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("pass", pass);
		editor.commit();

	}

	public String Getpass() {
		SharedPreferences settings = getAtionlication().getSharedPreferences(
				"update_pass", Context.MODE_MULTI_PROCESS);
		// Returns "888888" when no password has been stored.
		return settings.getString("pass", "888888");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new HttpUtil(getApplicationContext());
		DataPackage.putKeyConfig(WebContentMap.map);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
		// Must be assigned before the next call, which builds its filter through
		// getAtionlication(); if it were moved after, that call would hit null.
		Purilication = this;
		registerReceiver(new PuriBroadcastReception(),
				PuriAtionlication.getAtionlication().bleGattFilter());
	}
	/**
	 * 获取token
	 * @param context
	 * @return
	 */
	public static String getToken_2(Context context) {
		// Lazy cache: the token is read from AppContent again whenever the cached value is null or
		// empty.
		if(Token==null || TextUtils.isEmpty(Token)) {
			Token = AppContent.getInstance(context).getToken();
		}
		return Token;
	}
	/**
	 * 设置token
	 */
	public static void setToken(String token) {
		// Saves the token through AppContent and updates the cache, so getToken_2 returns it
		// without another read.
		AppContent ac = AppContent.getInstance(Purilication);
		ac.putToken(token);
		Token = token;
	}
	/**
	 * 在UI上显示注意事项
	 */
	Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(getAtionlication(), (String) msg.obj,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Null content is ignored; any thread may call this, because the toast is shown by the
	 * handler.
	 */
	public void show(String content) {
		if (content != null) {
			Message msg = new Message();
			msg.obj = content;
			toastHandler.sendMessage(msg);
		}
	}

	/** 广播过滤器 监听 GATT事件 */
	public IntentFilter bleGattFilter() {
		// Action names are plain strings, and receivers match them by name, for example
		// "PUTL_RESULT", "COMMENDFLAG" and "comm" in the main activity.
		final IntentFilter bleGattFilter = new IntentFilter();
		bleGattFilter.addAction("ACTION_GATT_CONNECTED");
		bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
		bleGattFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
		bleGattFilter.addAction("ACTION_DATA_AVAILABLE");
		bleGattFilter.addAction("ACTION_RECEIVE_RSSI");
		bleGattFilter.addAction("PUTL_RESULT");
		bleGattFilter.addAction("PUTL_TIME");
		bleGattFilter.addAction("PUTL_SETLW");
		bleGattFilter.addAction("STERL");
		bleGattFilter.addAction("comm");
		bleGattFilter.addAction("MODE");
		bleGattFilter.addAction("COMMENDFLAG");
		bleGattFilter.addAction("POPOPO");
		bleGattFilter.addAction("CLEARDAY");
		bleGattFilter.addAction("GETBRRAY");
		return bleGattFilter;
	}

	public ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast to LocalBinder works only when the service runs in this process. The
			// adapter is set up before the connect call, which uses the saved address or, when
			// none is saved, the default one.
			bluService = ((PuriBluetoothService.LocalBinder) service).getService();
			bluService.initBleAdapter();
			if (GetPreferencesConnAddr().equals(""))
				bluService.bleConnect(PuriBluConstant.BTCONNADDR); // 无保存地址时连接默认地址
			else
				bluService.bleConnect(GetPreferencesConnAddr());
		}
		public void onServiceDisconnected(ComponentName componentName) {
			bluService = null;
		}
	};
	
	/*
	 * 查看蓝牙是否可用，未打开时打开蓝牙
	 */
	public boolean checkHasBlue() {
		// Returns false when there is no adapter or no BLE support. With BLE, it turns the adapter
		// on without asking if it is off and returns true right away.
		bluAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluAdapter == null)
			return false; // 说明没有
		else if (isBle()) {
			if (!bluAdapter.isEnabled()) { // 蓝牙未打开时直接打开
				bluAdapter.enable();
			}
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	public void PromptDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("温馨提示")
				.setMessage("是否连接蓝牙？")
				.setPositiveButton("连接", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {// 连接蓝牙;
						if (!isBle()) {
							PromptMessage.show("该手机蓝牙版本不支持使用！");
						} else {
							Intent intent = new Intent();
							// Needed because startActivity is called on the Application and not on
							// an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setClass(getAtionlication(), PuriSearchCommActivity.class);
							startActivity(intent);
						}
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * 查看手机是否支持蓝牙
	 * 
	 * @return
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public boolean isBle() {
		// True only when the device reports the FEATURE_BLUETOOTH_LE system feature.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		return true;
	}
}
