/*
 * A bound Android service that finds, connects to and exchanges data with one BLE device, whose
 * address is read from the application's stored preferences. Scan results pass from
 * mLeScanCallback to handlercomm, which binds the service when a result's address matches the
 * stored one. bleConnect then opens a GATT link. Its callbacks broadcast connect and disconnect
 * events, subscribe to the lost-enable characteristic after discovery, and turn each notification
 * into a named broadcast. State is shared through static fields of PuriBluConstant, above all
 * CONN_FLAG, which PuriBroadcastReception sets and clears on the connect and disconnect
 * broadcasts, and which stops scanning once set.
 */
package com.dalsarel.purification.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalsarel.purification.comality.PromptMessage;
import com.dalsarel.purification.starting.PuriAtionlication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

@SuppressLint("NewApi")
public class PuriBluetoothService extends Service{
	/**
	 * Client characteristic configuration descriptor UUID; setCharacteristicNotification writes
	 * ENABLE_NOTIFICATION_VALUE to it so the device starts sending notifications.
	 */
	public static final UUID CCC = UUID
			.fromString(PuriBluConstant.CLIENT_CHARACTERISTIC_CONFIG);
	public static final UUID UUID_LOST_SERVICE = UUID
			.fromString(PuriBluConstant.LOST_SERVICE);
	public static final UUID UUID_LOST_WRITE = UUID
			.fromString(PuriBluConstant.LOST_WRITE);
	public static final UUID UUID_LOST_ENABLE = UUID
			.fromString(PuriBluConstant.LOST_ENABLE);
	/**
	 * Filled by initBleAdapter. Scanning does not use bleAdapter; it goes through the
	 * application's bluAdapter.
	 */
	BluetoothManager bleManager;
	BluetoothAdapter bleAdapter;
	BluetoothDevice connDevice;
	private String bleAddress;
	private Handler handler = new Handler();
	BluetoothGatt bleGatt;
	private Timer timer;
	/**
	 * Restarts an LE scan every 2000 ms, starting at once, for as long as CONN_FLAG is false. A
	 * later call replaces the timer, and onDestroy cancels it.
	 */
	public void getBlu()
	{
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// While connected the timer keeps firing every 2000 ms and only skips the scan.
				if (!PuriBluConstant.CONN_FLAG){
					PuriAtionlication.getAtionlication().bluAdapter.startLeScan(mLeScanCallback);}
			}
		}, 0,2000);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mIBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	/**
	 * Reads the int "swith_mode2" from the preferences file of the same name, defaulting to 10
	 * when unset; only the value 10 lets the post-connect Commend write go out.
	 */
	public int GetModeSwith2()
	{
		SharedPreferences share=PuriAtionlication.getAtionlication().getSharedPreferences("swith_mode2", Context.MODE_NO_LOCALIZED_COLLATORS | Context.MODE_MULTI_PROCESS);
		return share.getInt("swith_mode2",10);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// handlercomm matches scan results against this address, so when it is empty no result
		// leads to a bind.
		bleAddress = PuriAtionlication.getAtionlication()
				.GetPreferencesConnAddr();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the periodic scan and releases the GATT client so the link does not outlive the
		// service.
		if (timer != null) {
			timer.cancel();
		}
		if (bleGatt != null) {
			bleGatt.close();
		}
	}
	public void commend()
	{
		
	}

	@SuppressLint("NewApi")
	private Handler writeHandler=new Handler();
	@SuppressLint("NewApi")
	public void scanBleDevice(final boolean enable_scan) {
		// With true, starts a scan and posts a stop after SCAN_PERIOD; with false, stops at once.
		// Stops queued by earlier true calls stay queued.
		if (enable_scan) {

			// 20秒后停止扫描
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					PuriAtionlication.getAtionlication().bluAdapter
							.stopLeScan(mLeScanCallback);
				}
			}, PuriBluConstant.SCAN_PERIOD);
			PuriAtionlication.getAtionlication().bluAdapter
					.startLeScan(mLeScanCallback);
		} else {
			PuriAtionlication.getAtionlication().bluAdapter
					.stopLeScan(mLeScanCallback);
		}

	}

	/**
	 * Moves scan results from the scan callback onto the thread that created the service; only
	 * what 1 is handled.
	 */
	private Handler handlercomm= new Handler(){
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			// Each message carries the device that queued it.
			if(msg.what==1){
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				// Every matching result binds again until CONN_FLAG stops the scan. The device is
				// kept both statically and in connDevice, and the bindService result, true when
				// the bind request was accepted, goes to SERVICE_FIND_FLAG.
				if (!bleAddress.equals("")
						&& device.getAddress().equals(bleAddress)) {
					PuriBluConstant.CONNDEVICE = device;
					connDevice = device;
					Intent BleServiceIntent = new Intent(
							PuriAtionlication.getAtionlication(),
							PuriBluetoothService.class);
					PuriBluConstant.SERVICE_FIND_FLAG = PuriBluetoothService.this.bindService(
							BleServiceIntent,
							PuriAtionlication.getAtionlication().serviceConnection,
									Context.BIND_AUTO_CREATE);
				}
			}
		}
	};
	public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@SuppressLint("NewApi")
		@TargetApi(18)
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			
			// Once connected, the callback stops the scan itself, so a scan started by getBlu or
			// scanBleDevice ends at the next result.
			if(!PuriBluConstant.CONN_FLAG){
				Message message=new Message();
				message.what=1;
				message.obj=device;
				handlercomm.sendMessage(message);
			}
			else{
				PuriAtionlication.getAtionlication().bluAdapter.stopLeScan(mLeScanCallback);
			}
		}
	};

	@SuppressLint("NewApi")
	public boolean initBleAdapter() {
		if (bleManager == null) {
			bleManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bleManager == null) {
				return false;
			}
		}
		bleAdapter = bleManager.getAdapter();
		if (bleAdapter == null) {
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	public boolean bleConnect(String address) {
		boolean bReturn = false;
		if (address == null) {
			return false;
		}
		if ((address != null) && (bleGatt != null))
		{
			if (bleGatt.connect()) {
				bReturn = true;
			}
		} else {
			// find device
			if (bleAdapter != null) {
				connDevice = bleAdapter.getRemoteDevice(address);
			}
			if (connDevice != null) {
				bleGatt = connDevice.connectGatt(this, false, gattCallBack);
				PuriBluConstant.LSTCONNDEVICE=address;				
				bReturn = true;
			}
		}
		return bReturn;
	}

	public void bleDisconnect() {
		// disconnect keeps bleGatt, so a later bleConnect reuses it through connect().
		if (bleAdapter == null || bleGatt == null) {
			return;
		}
		bleGatt.disconnect();
	}

	public List<BluetoothGattService> getGattServices() {
		// The list stays empty until onServicesDiscovered has reported success.
		if (bleGatt == null)
			return null;
		return bleGatt.getServices();
	}

	@SuppressLint("NewApi")
	private final BluetoothGattCallback gattCallBack = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// The status argument is not examined; only the new state decides. This runs off the
			// main thread, so the delayed write goes through writeHandler.
			if (newState == BluetoothProfile.STATE_CONNECTED)// 如果连接上就获取服务，连接上时的状态为BluetoothProfile.STATE_CONNECTED
			{
				Intent intent = new Intent("ACTION_GATT_CONNECTED");
				sendBroadcast(intent);

				// This Commend write goes through the application's bluService, not necessarily
				// this instance, 5000 ms after connect. The receiver's handler may send Commend
				// too after its own 2000 ms delay.
				writeHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(GetModeSwith2()==10)
						{
							PuriAtionlication.getAtionlication().bluService.writeLostData(PruiBluConnector.Commend());
						}
					}
				}, 5000);
				// discoverServices is called here only to print its boolean; the discovery outcome
				// comes in onServicesDiscovered.
				System.out
						.println("----->bleGatt:" + bleGatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) // 如果断开连接状态为BluetoothProfile.STATE_DISCONNECTED
			{
				Intent intent = new Intent("ACTION_GATT_DISCONNECTED");
				sendBroadcast(intent);
				// Besides this scan, PuriBroadcastReception starts a reconnect loop on the same
				// broadcast.
				scanBleDevice(true);
			}
			super.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			System.out.println("onServicesDiscovered()----->status:" + status);
			// On success, notifications are enabled only after discovery, since getService finds
			// nothing before it; on failure a PromptMessage is shown.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Intent intent = new Intent("ACTION_GATT_SERVICES_DISCOVERED");
				sendBroadcast(intent);
				enableLostNoti();
			} else {
				PromptMessage.show("\u4e0d\u80fd\u53d1\u73b0\u670d\u52a1\uff01");
			}
			super.onServicesDiscovered(gatt, status);
		}

		@Override
		// 读取指定的Characteristic时，读取成功后，进入回调，读取结果在characteristic中
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("onCharacteristicRead()----->status:Tester1"
					+ status);

			super.onCharacteristicRead(gatt, characteristic, status);

		}

		@Override
		// 向指定的Characteristic写数据时，写入成功后，进入回调
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("onCharacteristicRead()----->status:Tester2"
					+ status);
			super.onCharacteristicWrite(gatt, characteristic, status);
		}

		@Override
		// 如果设置接收该Characteristic的Notification，收到数据后就进入此回调
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			
			// Each signed byte is masked to 0..255, so byte -1 becomes 255. The first value picks
			// the action; for 0x01 and 0x58 the second value picks it. Each broadcast carries the
			// whole list under EXTRAS_DATA.
			byte[] a = characteristic.getValue();

			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < a.length; i++) {
				list.add(a[i] & (0xFF));
			}
			if (list.size() > 0 && list != null) {
				switch (list.get(0)) {
				case 0x03:
					Intent intent1 = new Intent("PUTL_RESULT");
					intent1.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intent1);
					break;
				case 0x04:
					// 0x04 frames are also kept on the application, and 0x06 frames are only kept
					// there, not broadcast.
					PuriAtionlication.getAtionlication().list=list;
					Intent intent12 = new Intent("PUTL_SETLW");
					intent12.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intent12);

					break;

				case 0x06:
					PuriAtionlication.getAtionlication().time=list;
					break;
				case 0x41:
					break;
				case 0x42:
					break;
				case 0x43:
					break;
				case 0x01:
					switch (list.get(1)) {
					case 0x00:
						Intent intent = new Intent("STERL");
						intent.putIntegerArrayListExtra("EXTRAS_DATA", list);
						sendBroadcast(intent);
						break;
					case 0x02:
						Intent intent2 = new Intent("MODE");
						intent2.putIntegerArrayListExtra("EXTRAS_DATA", list);
						sendBroadcast(intent2);

						break;
					case 0x05:

						break;
					case 0x07:
						Intent intent5 = new Intent("STERL");
						intent5.putIntegerArrayListExtra("EXTRAS_DATA", list);
						sendBroadcast(intent5);

						break;
					case 0x08:
						break;

					case 0x09:
						Intent intent9 = new Intent("MODE");
						intent9.putIntegerArrayListExtra("EXTRAS_DATA", list);
						sendBroadcast(intent9);

						break;
					// Decimal 10, the same as 0x0A.
					case 10:
						Intent intent10 = new Intent("MODE");
						intent10.putIntegerArrayListExtra("EXTRAS_DATA", list);
						sendBroadcast(intent10);

						break;

					}
					break;
				case 0x08:

					Intent intent8 = new Intent("CLEARDAY");
					intent8.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intent8);
					break;

				case 0x55:

					Intent intent11 = new Intent("GETBRRAY");
					intent11.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intent11);
					break;
				
				case 0x58:
					switch(list.get(1)){
					
				case 0x02:
				Intent intenthigh=new Intent("COMMENDFLAG");
				intenthigh.putIntegerArrayListExtra("EXTRAS_DATA", list);
				sendBroadcast(intenthigh);
					break;
					
				case 0x03:
					Intent intentlow=new Intent("COMMENDFLAG");
					intentlow.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intentlow);
					break;
				case 0x01:
					Intent intentvcc=new Intent("COMMENDFLAG");
					intentvcc.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intentvcc);
					break;
					
				case 0x09:
					Intent intent9=new Intent("COMMENDFLAG");
					intent9.putIntegerArrayListExtra("EXTRAS_DATA", list);
					sendBroadcast(intent9);
					break;
				default:
					break;
					}

				default:
					break;
				}

			}

			super.onCharacteristicChanged(gatt, characteristic);
		}

		@Override
		// 向指定Descriptor写入后，进入到回调
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
		}

		@Override
		// 读取远端RSSI后，进入到回调
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			Intent intent = new Intent("ACTION_RECEIVE_RSSI");
			// The RSSI is sent as a decimal string, not an int extra.
			intent.putExtra("EXTRAS_RSSI_DATA", String.valueOf(rssi));
			sendBroadcast(intent);
		}
	};

	/**
	 * Writes only when the lost service and lost-write characteristic exist and the characteristic
	 * has PROPERTY_WRITE; otherwise the data is dropped. The writeCharacteristic result is
	 * ignored, and onCharacteristicWrite only logs.
	 */
	public void writeLostData(byte[] writeData) {
		if (bleAdapter == null || bleGatt == null || writeData == null) {
			return;
		}
		// Returns silently when there is no connection or no data.
		BluetoothGattService service = bleGatt.getService(UUID_LOST_SERVICE);
		if (service != null) {
			BluetoothGattCharacteristic characteristic = null;
			    characteristic = service
						.getCharacteristic(UUID_LOST_WRITE);
				if (characteristic != null) {
					int charaProp = characteristic.getProperties();
			
					if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
						characteristic.setValue(writeData);
						bleGatt.writeCharacteristic(characteristic);
					}
				}
		}

	}

	/**
	 * Needs bleGatt set, as it is dereferenced unchecked. Returns true once the characteristic is
	 * found, even if setCharacteristicNotification then returns early.
	 */
	public boolean enableLostNoti() {
		
		boolean bReturn = false;
		BluetoothGattCharacteristic characteristic = null;
		BluetoothGattService service = bleGatt.getService(UUID_LOST_SERVICE);
		if (service != null) {
			characteristic = service
					.getCharacteristic(UUID_LOST_ENABLE);
			if (characteristic != null) {
				setCharacteristicNotification(characteristic, true);
				bReturn = true;
			}
		}
		return bReturn;
	}

	/**
	 * Always enables locally. Only for the lost-enable characteristic does it also write the CCC
	 * descriptor, whose value is ENABLE_NOTIFICATION_VALUE whatever enabled is.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bleAdapter == null || bleGatt == null) {
			return;
		}
		bleGatt.setCharacteristicNotification(characteristic, enabled);
		if (UUID_LOST_ENABLE.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(CCC);
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bleGatt.writeDescriptor(descriptor);
		}
	}


	/**
	 * Returned by onBind; LocalBinder.getService hands bound clients in the same process this
	 * instance.
	 */
	private final IBinder mIBinder = new LocalBinder();

	// 从Service这里返回一个LocalBinder对象，客户端通过这个对象即可通信
	public class LocalBinder extends Binder {
		public PuriBluetoothService getService() {
			return PuriBluetoothService.this;
		}

	}
}
