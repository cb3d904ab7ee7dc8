/*
 * Feeds a list view with scanned devices. addDevice appends each device once and clear empties the
 * list; neither method notifies observers. getView inflates a fresh row per call, fills in the
 * name and address, and shows a check mark only on the row whose device equals
 * PuriBluConstant.CONNDEVICE while PuriBluConstant.CONN_FLAG is set. Positions map straight to
 * list indices and also serve as item ids.
 */
package com.dalsarel.purification.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsarel.purification.R;

import java.util.ArrayList;

public class PuriBluDevicesAdapter extends BaseAdapter {
	ArrayList<BluetoothDevice> btDevices;
	Context context;

	public PuriBluDevicesAdapter(Context context) {
		this.context = context;
		btDevices = new ArrayList<BluetoothDevice>();
	}

	public void addDevice(BluetoothDevice btDevice) {
		// BluetoothDevice.equals compares hardware addresses, so a device reported several times
		// by a scan is kept once.
		if (!btDevices.contains(btDevice)) {
			btDevices.add(btDevice);
		}
	}

	public BluetoothDevice getDevice(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return btDevices.get(position);
	}

	public void clear() {
		btDevices.clear();
	}

	@Override
	public int getCount() {
		return btDevices.size();
	}

	@Override
	public Object getItem(int i) {
		return btDevices.get(i);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so the same id can name a different device after clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so no row is recycled. The null parent means the row's root
		// layout parameters are not applied by the list.
		RelativeLayout itemLayout = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.puribluetooth, null);
		TextView btName = (TextView) itemLayout.findViewById(R.id.device_name);
		TextView btAddr = (TextView) itemLayout
				.findViewById(R.id.device_address2);
		ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.duihao);
		// 显示设备名称和地址
		if (btDevices == null || btDevices.get(position).getName() == null
				|| btDevices.get(position).getName().equalsIgnoreCase("null")
				|| btDevices.get(position).getName().length() <= 0) {
			;
		} else {
			btName.setText(btDevices.get(position).getName());
			btAddr.setText(btDevices.get(position).getAddress());
		}
		// While connected, only the connected device's row shows the check mark. When not
		// connected, every row hides it.
		if (!PuriBluConstant.CONN_FLAG) {
			checkMark.setVisibility(View.INVISIBLE);
		} else {
			if (PuriBluConstant.CONN_FLAG
					&& btDevices.get(position).equals(PuriBluConstant.CONNDEVICE)) {
				checkMark.setVisibility(View.VISIBLE);
			} else {
				checkMark.setVisibility(View.INVISIBLE);
			}
		}
		return itemLayout;
	}


	
}
