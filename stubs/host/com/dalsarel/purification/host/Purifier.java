/*
 * Stands in for the purifier itself, a Bluetooth LE device named "Calm X1" (a device: not rebuilt
 * here), on the phone's Robolectric Bluetooth. It advertises to the app's running LE scans,
 * answers connectGatt by connecting and offering service 1c00 (write characteristic 1c01, notify
 * characteristic 1c0f with descriptor 2902), records every command frame the app writes, and
 * sends the frames it is given as notifications.
 */
package com.dalsarel.purification.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.dalsarel.purification.bluetooth.PuriBluConstant;
import com.dalsarel.purification.bluetooth.PuriSearchCommActivity;
import com.dalsarel.purification.starting.PuriAtionlication;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purifier {
	public static final String NAME = "Calm X1";
	public static final UUID SERVICE = UUID.fromString("00001c00-d102-11e1-9b23-000efb0000a5");
	public static final UUID WRITE = UUID.fromString("00001c01-d102-11e1-9b23-000efb0000a5");
	public static final UUID NOTIFY = UUID.fromString("00001c0f-d102-11e1-9b23-000efb0000a5");
	public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final BluetoothDevice device;
	private final List<byte[]> commands = Collections.synchronizedList(new ArrayList<byte[]>());
	private volatile BluetoothGatt gatt;
	private volatile BluetoothGattCharacteristic notify;
	private volatile boolean notifying;

	/** A purifier named "Calm X1" at this address, e.g. "00:11:22:33:44:55". */
	public Purifier(String address) {
		this(address, NAME);
	}

	/** A device advertising under another name. */
	public Purifier(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::answer);
	}

	public String address() {
		return device.getAddress();
	}

	/** One advertisement, heard by every LE scan the app has running. */
	public void advertise() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			scan.onLeScan(device, -50, new byte[0]);
		}
	}

	/**
	 * Gets the app connected through its own path: the user has chosen this purifier before (its
	 * address is saved), Bluetooth is switched on as the app does it, device search opens and hears
	 * the purifier advertise, binds the service, which connects, discovers the services and enables
	 * notifications. Returns once the app counts itself connected and has sent its after-connect
	 * queries (about 2 s).
	 */
	public void connect() {
		PuriAtionlication app = PuriAtionlication.getAtionlication();
		app.PreferencesConnAddr(address());
		app.checkHasBlue();
		Robolectric.buildActivity(PuriSearchCommActivity.class).setup();
		advertise();
		for (int i = 0; i < 10 && !(PuriBluConstant.CONN_FLAG && notifying); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!(PuriBluConstant.CONN_FLAG && notifying)) {
			throw new IllegalStateException("the app did not connect to " + address());
		}
		Phone.settle();
	}

	/** Every frame the app has written to characteristic 1c01, oldest first. */
	public List<byte[]> commands() {
		synchronized (commands) {
			return new ArrayList<>(commands);
		}
	}

	/** Whether the app has written this frame. */
	public boolean received(int... frame) {
		byte[] wanted = bytes(frame);
		for (byte[] command : commands()) {
			if (Arrays.equals(command, wanted)) {
				return true;
			}
		}
		return false;
	}

	public void clearCommands() {
		commands.clear();
	}

	/** True once the app has written ENABLE_NOTIFICATION_VALUE to descriptor 2902 of 1c0f. */
	public boolean notificationsEnabled() {
		return notifying;
	}

	public boolean connected() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	/**
	 * Sends one frame as a notification on 1c0f; dropped (false) while notifications are off. The
	 * app's broadcasts arrive on the main looper: idle it afterwards.
	 */
	public boolean send(byte[] frame) {
		if (!notifying || !connected()) {
			return false;
		}
		notify.setValue(frame);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
		return true;
	}

	public boolean send(int... frame) {
		return send(bytes(frame));
	}

	/** The link drops (e.g. the purifier is switched off); the app hears STATE_DISCONNECTED. */
	public void disconnect() {
		notifying = false;
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	/** The device's answer to connectGatt: its services, then the link comes up. */
	private void answer(final BluetoothGatt newGatt) {
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notifyCharacteristic);
		shadowOf(newGatt).addDiscoverableService(service);
		shadowOf(newGatt).allowCharacteristicNotification(notifyCharacteristic);
		shadowOf(newGatt).setGattCallback(new Link(shadowOf(newGatt).getGattCallback()));
		gatt = newGatt;
		notify = notifyCharacteristic;
		// The answer comes after connectGatt has returned, as from the radio.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				newGatt.connect();
			}
		});
	}

	/** Sits between the link and the app's callback, reading what the app writes. */
	private class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;

		Link(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicRead(g, c, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			if (WRITE.equals(c.getUuid()) && c.getValue() != null) {
				commands.add(c.getValue().clone());
			}
			app.onCharacteristicWrite(g, c, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			app.onCharacteristicChanged(g, c);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (CCC.equals(d.getUuid()) && NOTIFY.equals(d.getCharacteristic().getUuid())) {
				notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			app.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			app.onReadRemoteRssi(g, rssi, status);
		}
	}
}
