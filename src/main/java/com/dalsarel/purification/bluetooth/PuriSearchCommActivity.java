/*
 * Scans for Bluetooth LE devices, lists only those named Calm X1, and connects to one, either by
 * tap or automatically when the saved address is found. onResume picks the path. When already
 * connected it shows the current device. When Bluetooth is off it only enables it. Otherwise it
 * clears the list and starts a scan. State is shared through the static fields of PuriBluConstant
 * and the application singleton (bluAdapter, bluService, isrun, the saved address). GATT
 * broadcasts update that state, and a connect broadcast closes the activity. After SCAN_PERIOD the
 * scan stops, and a retry dialog appears if nothing connected while the activity runs.
 */
package com.dalsarel.purification.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseActivity;
import com.dalsarel.purification.comality.PromptMessage;
import com.dalsarel.purification.starting.PuriAtionlication;

/**
 *
 * 搜索成功的蓝牙设备
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PuriSearchCommActivity extends BaseActivity{

    private LinearLayout bul_break;
	private ListView therm_blu_list;
    /**
     * Created in setConView and used by every list path here. It is filled by the scan callback,
     * or with the connected device, and the click listener reads devices from it by position.
     */
    private PuriBluDevicesAdapter devicesAdapter;
    /**
     * Runs both the scan timeout and the 30 ms delayed scan start on the thread that created the
     * activity.
     */
    Handler handler = new Handler();
    /**
     * Saved address read in onResume. The scan callback compares each device it finds with it to
     * decide on an automatic bind.
     */
    private String bleAddress;

    @Override
    protected void initBaseView() {
        bul_break = (LinearLayout) findViewById(R.id.bul_break);
        bul_break.setOnClickListener(new viewClick());
        therm_blu_list = (ListView) findViewById(R.id.therm_blu_list);
        // Registered here and unregistered in onDestroy. The pair must stay balanced, or
        // unregisterReceiver throws IllegalArgumentException.
        registerReceiver(connReceiver, bleConnFilter());
        // Cleared by onStop and onDestroy and set again by onResume; the 20-second scan timeout
        // shows its prompt only while this is true.
        PuriAtionlication.getAtionlication().isrun = true;
    }

    /**
	 * 蓝牙连接广播
	 */
	BroadcastReceiver connReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("ACTION_GATT_CONNECTED".equalsIgnoreCase(action)) {
				// CONN_FLAG is the shared connected state read by onResume, the item click and the
				// scan timeout. Clearing MAN_DISCONNECTED_BLE undoes the mark set by a user
				// disconnect.
				PuriBluConstant.CONN_FLAG = true;
                PuriBluConstant.MAN_DISCONNECTED_BLE = false;
                devicesAdapter.notifyDataSetChanged();
                // Once a link is up the activity leaves.
                back();
			}else if ("ACTION_GATT_DISCONNECTED".equalsIgnoreCase(action)) {
				PuriBluConstant.CONN_FLAG = false;
                // On a lost link the service is also told to disconnect, and the list is redrawn.
                PuriAtionlication.getAtionlication().bluService.bleDisconnect();
				devicesAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 蓝牙连接广播
	 */
	public IntentFilter bleConnFilter(){
		final IntentFilter bleGattFilter = new IntentFilter();
        // These names must match the strings onReceive tests, which compares them ignoring case.
        bleGattFilter.addAction("ACTION_GATT_CONNECTED");
        bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
        return bleGattFilter;
	}

    @Override
    protected void onResume() {
        PuriAtionlication.getAtionlication().isrun = true;
        if (!PuriBluConstant.CONN_FLAG){
            // If Bluetooth is off, enable() only requests it and returns. No scan starts on this
            // pass.
            if (!PuriAtionlication.getAtionlication().bluAdapter.isEnabled()){
                PuriAtionlication.getAtionlication().bluAdapter.enable();
            }else{



                // An empty saved address means no earlier device, and the scan starts after a 30
                // ms post. Otherwise it starts at once, and the scan callback binds the service
                // when that address appears.
                bleAddress = PuriAtionlication.getAtionlication().GetPreferencesConnAddr();
                if(bleAddress.equals("")){
                    handler.postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps devices from an earlier scan out of the new
                            // list.
                            devicesAdapter.clear();
                            scanBleDevice(true);
                            therm_blu_list.setAdapter(devicesAdapter);
                            therm_blu_list.setOnItemClickListener(new onItemClickListener());
                        }
                    },30);

                }else{
                    devicesAdapter.clear();
                    scanBleDevice(true);
                    therm_blu_list.setAdapter(devicesAdapter);
                    therm_blu_list.setOnItemClickListener(new onItemClickListener());
                }
            }
        }else{
            //当前已连接蓝牙显示至首列位置
            if (PuriBluConstant.CONNDEVICE != null){
                // While connected no scan runs. The stored device is added so the list shows it.
                devicesAdapter.addDevice(PuriBluConstant.CONNDEVICE);
                devicesAdapter.notifyDataSetChanged();
                therm_blu_list.setAdapter(devicesAdapter);
                therm_blu_list.setOnItemClickListener(new onItemClickListener());
            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the scan before the receiver is removed and the activity goes away, so the
        // callback no longer touches this activity's views.
        scanBleDevice(false);
        unregisterReceiver(connReceiver);
        super.onDestroy();
        PuriAtionlication.getAtionlication().isrun =false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing isrun while the activity is not visible keeps a pending scan timeout from
        // opening its dialog.
        PuriAtionlication.getAtionlication().isrun =false;
    }

	public class onItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			// Taps are ignored while a link is up.
			if (!PuriBluConstant.CONN_FLAG){
				// Scanning stops first, so the callback adds no devices and makes no auto bind
				// during this connect.
				scanBleDevice(false);
				PuriBluConstant.CONNDEVICE = devicesAdapter.getDevice(position);
                PuriBluConstant.BIUCONNNAME = PuriBluConstant.CONNDEVICE.getName();
				PuriBluConstant.BTCONNADDR = PuriBluConstant.CONNDEVICE.getAddress();
				if (PuriBluConstant.CONNDEVICE != null){
					// Saving the address lets the next onResume scan bind automatically when this
					// device is seen.
					PuriAtionlication.getAtionlication().PreferencesConnAddr(PuriBluConstant.BTCONNADDR);
                    Intent BleServiceIntent = new Intent(PuriAtionlication.getAtionlication(), PuriBluetoothService.class);
                    // bindService reports whether binding started. bleConnect runs only if the
                    // application's bluService is already set. Otherwise no connect request is
                    // made by this tap.
                    PuriBluConstant.SERVICE_FIND_FLAG = bindService(BleServiceIntent, PuriAtionlication.getAtionlication().serviceConnection, BIND_AUTO_CREATE);
                    if (PuriBluConstant.SERVICE_FIND_FLAG){
                        //服务是运行的 连接BLE
                        if (PuriAtionlication.getAtionlication().bluService !=null){
                            PuriAtionlication.getAtionlication().bluService.bleConnect(PuriBluConstant.BTCONNADDR);
                        }
                    }else{
                        // Shown when the service could not be bound.
                        PromptMessage.show("蓝牙断开连接！");
                    }

                }
			}
		}
	}

    @Override
    protected View setConView() {
        devicesAdapter = new PuriBluDevicesAdapter(this);
        return getLayoutInflater().inflate(R.layout.activity_therm_search, null);
    }


    @SuppressLint({ "NewApi", "NewApi" })
    private void showDisconnectDialog(final Context context) {
		// Confirm sets MAN_DISCONNECTED_BLE before calling bleDisconnect, and only the connect
		// broadcast clears it again. Cancel only dismisses the dialog.
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogshow, null);
		Button button = (Button) DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btnshow);
		final AlertDialog builder = new  AlertDialog.Builder(context,  android.app.AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		buttonok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// With no stored address, confirm does nothing but dismiss.
				if (PuriBluConstant.BTCONNADDR != null){
                    PuriBluConstant.MAN_DISCONNECTED_BLE = true;
                    PuriAtionlication.getAtionlication().bluService.bleDisconnect();
					therm_blu_list.setAdapter(devicesAdapter);
					devicesAdapter.notifyDataSetChanged();
				}
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	/*
     * 自动搜索20秒，未连接时提示
     */
    @SuppressLint("NewApi")
	public void scanBleDevice(final boolean enable_scan) {
        // With true, a timeout is posted for SCAN_PERIOD ms before the scan starts, and each such
        // call posts its own timeout. With false the scan stops at once.
        if (enable_scan) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        // At timeout the dialog appears only if nothing is connected and isrun is
                        // true. The scan is stopped in every case.
                        if(!PuriBluConstant.CONN_FLAG){
                            //若处于运行状态提示
                          if(PuriAtionlication.getAtionlication().isrun){
                              ShowDialog(PuriSearchCommActivity.this);
                          }
                        }
                    PuriAtionlication.getAtionlication().bluAdapter.stopLeScan(mLeScanCallback);
                }
            }, PuriBluConstant.SCAN_PERIOD);
            PuriAtionlication.getAtionlication().bluAdapter.startLeScan(mLeScanCallback);
        } else {
        	PuriAtionlication.getAtionlication().bluAdapter.stopLeScan(mLeScanCallback);
        }
    }
	
    /**
     * BLE 扫描回调：只收录名为 Calm X1 的设备，遇到上次连接的地址时直接绑定服务
     */
    @SuppressLint("NewApi")
	public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {

            // Results are handled on the UI thread because they change the adapter and the list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an exact name match is listed. A device without a name is skipped,
                    // since equals on null gives false.
                    if ("Calm X1".equals(device.getName())) {
                        devicesAdapter.addDevice(device);
                        devicesAdapter.notifyDataSetChanged();
                        // Auto connect: a device matching the non-empty saved address is stored
                        // and the service is bound. The scan keeps running.
                        if(device.getAddress().equals(bleAddress) && !bleAddress.equals("")){
                            //直接进行连接
                            PuriBluConstant.CONNDEVICE = device;
                            Intent BleServiceIntent = new Intent(PuriAtionlication.getAtionlication(), PuriBluetoothService.class);
                            PuriBluConstant.SERVICE_FIND_FLAG = PuriSearchCommActivity.this.bindService(BleServiceIntent, PuriAtionlication.getAtionlication().serviceConnection, BIND_AUTO_CREATE);
                        }
                    }
                }
            });
        }
    };
    
    /**
	 * 搜索20秒后仍未连接蓝牙设备时提示
	 */
	public void ShowDialog(final Context context) {
		// Opened by the scan timeout. Confirm repeats the onResume scan steps: clear the list,
		// scan again with a new timeout, and reattach the adapter and click listener.
		View DialogView = LayoutInflater.from(context).inflate(R.layout.customdialogbul, null);
		Button button = (Button) DialogView.findViewById(R.id.cancel_btnshow);
		Button buttonok = (Button) DialogView.findViewById(R.id.confirm_btnshow);
	    final AlertDialog builder = new  AlertDialog.Builder(context,  android.app.AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
	    	button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			});
	    	buttonok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    devicesAdapter.clear();
                    scanBleDevice(true);
                    therm_blu_list.setAdapter(devicesAdapter);
                    therm_blu_list.setOnItemClickListener(new onItemClickListener());
					builder.dismiss();
				}
			});
			builder.show();
	}

    class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only bul_break is handled, and it returns through back().
            switch (v.getId()) {
                case R.id.bul_break:
                    back();
                    break;

            }
        }
    }
}
