/*
 * Stands in for the phone the app runs on (the host's part that Robolectric does not give by
 * itself): a Bluetooth LE radio, and the system side of bindService that creates the app's own
 * PuriBluetoothService the first time it is bound. It also starts the app's process-wide state
 * afresh, as a new process would.
 */
package com.dalsarel.purification.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriBluetoothService;
import com.dalsarel.purification.bluetooth.PuriBroadcastReception;
import com.dalsarel.purification.starting.PuriAtionActivity;
import com.dalsarel.purification.starting.PuriAtionlication;

import org.robolectric.Robolectric;

public class Phone {

	/** Call once per test, after the application has been created and before any screen opens. */
	public static void prepare(Application app) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, PuriBluetoothService.class), new ServiceBinder(new PuriBluetoothService()));
		PuriBluConstant.CONN_FLAG = false;
		PuriBluConstant.MAN_DISCONNECTED_BLE = false;
		PuriBluConstant.SERVICE_FIND_FLAG = false;
		PuriBluConstant.CONNDEVICE = null;
		PuriBluConstant.LSTCONNDEVICE = null;
		PuriBluConstant.BTCONNADDR = null;
		PuriBluConstant.BIUCONNNAME = null;
		PuriAtionActivity.currentTag = null;
		PuriAtionlication.TimeStart = 0;
	}

	/**
	 * Waits for the app's after-connect thread (it queries the purifier 2 s after each connection)
	 * and idles the main looper, so none of it runs on into the next test. Call after the app has
	 * connected; Purifier.connect() does.
	 */
	public static void settle() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == PuriBroadcastReception.class
					&& !(thread instanceof PuriBroadcastReception.reconnect)) {
				try {
					thread.join(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The service is created (onCreate) when the app first asks the binder for it, as with BIND_AUTO_CREATE. */
	static class ServiceBinder extends PuriBluetoothService.LocalBinder {
		private PuriBluetoothService service;

		ServiceBinder(PuriBluetoothService unused) {
			unused.super();
		}

		@Override
		public PuriBluetoothService getService() {
			if (service == null) {
				service = Robolectric.setupService(PuriBluetoothService.class);
			}
			return service;
		}
	}
}
