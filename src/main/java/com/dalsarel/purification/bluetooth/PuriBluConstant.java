/*
 * Holds Bluetooth state shared across the app and the string keys it uses. Mutable static fields
 * keep the connection target, device name, flags and sleep time as global state;
 * PuriBluDevicesAdapter reads CONN_FLAG and CONNDEVICE to mark the connected row. Final strings
 * serve as action and extra names. UUID strings name the GATT service, its write and read
 * characteristics, and the client configuration descriptor.
 */
package com.dalsarel.purification.bluetooth;

import android.bluetooth.BluetoothDevice;

public class PuriBluConstant {
	// 提取出来的蓝牙地址
	public static String BTCONNADDR;
	// 提取出来的蓝牙名字
	public static String BIUCONNNAME;
	// 最后一次连接上的蓝牙下标
	public static String LSTCONNDEVICE;

	public static final String POPOPO = "POPOPO";
	// 蓝牙命令
	public static final String COMMENDFLAG = "COMMENDFLAG";
	// 模式
	public static final String MODE = "MODE";
	// 数据模式
	public static final String STATER_DATA = "STATER_DATA";
	// 删除某天设置
	public static final String CLEARDAY = "CLEARDAY";
	// 获取模块实时数据
	public static final String GETBRRAY = "GETBRRAY";
	// 星期
	public static final String STERL = "STERL";
	// 连接状态
	public static final String STATE_DATA = "STATE_DATA";

	// 定义是否连接成功
	public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
	/**
	 * Paired with ACTION_GATT_CONNECTED as the action for a lost connection.
	 */
	public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
	// 定义是否服务
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
	// 读取数据
	public static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
	public static final String EXTRAS_DATA = "EXTRAS_DATA";
	// 定义接收到Rssi信号
	public final static String ACTION_RECEIVE_RSSI = "ACTION_RECEIVE_RSSI";
	public final static String EXTRAS_RSSI_DATA = "EXTRAS_RSSI_DATA";

	/**
	 * The service and characteristic UUIDs here are the same values as LOST_SERVICE, LOST_WRITE
	 * and LOST_ENABLE, written in lower case.
	 */
	public static final String SPECIAL_TEST_SERVICE = "00001c00-d102-11e1-9b23-000efb0000a5";
	public static final String SPECIAL_WRITE_CHARACTERISTIC = "00001c01-d102-11e1-9b23-000efb0000a5";
	public static final String SPECIAL_READ_CHARACTERISTIC = "00001c0f-d102-11e1-9b23-000efb0000a5";
	/**
	 * Null until assigned. PuriBluDevicesAdapter compares rows to it with equals.
	 */
	public static BluetoothDevice CONNDEVICE;
	// 模块睡眠时间
	public static int SUM_SLEEP_TIME = 0;
	// 是否搜索到服务的标记
	public static boolean SERVICE_FIND_FLAG = false;
	// 是否已连接的标记
	public static boolean CONN_FLAG = false;
	// 默认重连的标记
	public final static int STATE_RECONN = 1;
	// 人为主动断开蓝牙连接的标记
	public static boolean MAN_DISCONNECTED_BLE = false;
	// 搜索蓝牙设备的默认时间
	public static final long SCAN_PERIOD = 20000;
	/**
	 * 0x2A37 is the standard Heart Rate Measurement characteristic. This field is not final, so it
	 * can be reassigned.
	 */
	public static String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
	/**
	 * UUID.fromString ignores case, so these resolve to the same UUIDs as the lower-case
	 * constants. A plain String.equals between the two spellings would not match.
	 */
	public static String LOST_SERVICE = "00001C00-D102-11E1-9B23-000EFB0000A5";
	public static String LOST_WRITE = "00001C01-D102-11E1-9B23-000EFB0000A5";
	public static String LOST_ENABLE = "00001C0F-D102-11E1-9B23-000EFB0000A5";

	/**
	 * 0x2902 is the standard Client Characteristic Configuration descriptor, the one written to
	 * turn notifications on.
	 */
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * Not final and has no initializer, so it is null until something assigns it.
	 */
	public static String ACTION_COOMDELECT;

	public static final String PUTL_RESULT = "PUTL_RESULT";
	public static final String PUTL_SETLW = "PUTL_SETLW";
	public static final String PUTL_TIME = "PUTL_TIME";
	// 蓝牙设置页
	public static final String comm="comm";
	
	
}
