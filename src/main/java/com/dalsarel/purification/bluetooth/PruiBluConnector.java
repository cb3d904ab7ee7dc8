/*
 * Builds fixed-format command frames for the purifier as byte arrays. Every frame starts with
 * 0xaa, then a command byte and optional arguments, and ends with 0xff. Most builders return
 * constant frames. SynchroniZation and Purification fill fields from the current clock and from
 * strings. Each string field goes through convert, which reads decimal-looking text as
 * hexadecimal, so a value is sent as the byte whose hex digits match its decimal digits; minute 45
 * goes out as 0x45.
 */
package com.dalsarel.purification.bluetooth;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PruiBluConnector {

	/**
	 * Command 0x01 with one argument byte; ModeStat((byte)0x0a) yields the same frame as Commend.
	 */
	public static byte[] ModeStat(byte b) {
		return new byte[] { (byte) 0xaa, 0x01, b, (byte) 0xff };

	}

	/**
	 * 删除模式 获取数组stat
	 */
	public static byte[] ModeStatc() {
		return new byte[] { (byte) 0xaa, 0x20, (byte) 0xff };
	}

	/**
	 * 模式命令
	 */
	public byte[] ModeOrder(byte b) {
		// Unlike the other builders this is an instance method, so callers need an object; command
		// byte 0x02.
		return new byte[] { (byte) 0xaa, 0x02, b, (byte) 0xff };
	}

	/**
	 * 模式状态 获取数组stat
	 */
	public static byte[] StatOrder() {
		return new byte[] { (byte) 0xaa, 0x03, (byte) 0xff };
	}

	/**
	 * 星期命令 返回一个星期命令数组
	 */
	public static byte[] getBrray() {
		return new byte[] { (byte) 0xaa, 0x55, 0x0a, (byte) 0xff };
	}

	/**
	 * 时间同步 获取实时系统数据
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static byte[] SynchroniZation() {
		// 获取当前系统时间
		long diff = System.currentTimeMillis();
		Date curDate = new Date(diff);
		// The time of day comes from a formatted "HH:mm:ss" string split into three two-digit
		// fields. The date fields come from a Calendar read separately.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String str = sdf.format(curDate);
		final String[] arr2 = str.split(":");
		Calendar ca = Calendar.getInstance();
		// A year of 2000+n is sent as n read as hex, so the frame holds two decimal digits of the
		// year.
		String year = String.valueOf(ca.get(Calendar.YEAR) - 2000);
		String month = String.valueOf(ca.get(Calendar.MONTH) + 1);// 月份
		String date = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));// 日
		String hour = arr2[0];
		String minute = arr2[1];
		String second = arr2[2];

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6 with
		// Sunday as 0.
		int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK)-1;
		String b1 = String.valueOf(dayOfWeek);

		int nian = convert(year);
		int yue = convert(month);
		int ri = convert(date);
		int shi = convert(hour);
		int fz = convert(minute);
		int fs = convert(second);
		int zq = convert(b1);
		return new byte[] { (byte) 0xaa, 0x05, (byte) nian, (byte) yue,
				(byte) ri, (byte) shi, (byte) fz, (byte) fs, (byte) zq,
				(byte) 0xff };
	}

	/**
	 * "23" parses to 35, i.e. 0x23. Non-hex text throws NumberFormatException. Results above 0xff
	 * lose their high bits when the callers cast them to byte.
	 */
	public static int convert(String s1) {
		return Integer.parseInt(s1, 16);
	}

	/**
	 * 定时查询
	 */
	public static byte[] Gettiming() {
		return new byte[] { (byte) 0xaa, 0x06, (byte) 0xff };
	}

	/**
	 * 命令应答
	 */
	public static byte[] Commend() {
		return new byte[] { (byte) 0xaa, 0x01, 0x0a, (byte) 0xff };
	}

	/**
	 * 预约净化 0xaa 0x07 （时）00～23 （分）00～59 （星期）0～6 （重复） （状态） 0xff
	 */
	public static byte[] Purification(String times, String time, String re,
			String filg) {
		// The weekday field is always today's, taken from the clock rather than from a parameter.
		Calendar ca = Calendar.getInstance();
		String b1 = String.valueOf(ca.get(Calendar.DAY_OF_WEEK)-1);
		// times, time and re are read as hex like the other fields, but filg is parsed as decimal.
		// "10" gives 0x10 in the hex fields but 0x0a in the state field.
		return new byte[] { (byte) 0xaa, 0x07, (byte) convert(times),
				(byte) convert(time), (byte) convert(b1), (byte) convert(re),
				(byte) Integer.parseInt(filg), (byte) 0xff };
	}

	/**
	 * 查询预约
	 */
	public static byte[] SelectTime() {
		return new byte[] { (byte) 0xaa, 0x04, (byte) 0xff };

	}

	/**
	 * 删除预约
	 */
	public static byte[] ClearTime() {
		return new byte[] { (byte) 0xaa, 0x08, (byte) 0xff };

	}

}
