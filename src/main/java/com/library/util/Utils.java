/*
 * Two static helpers over Environment: one tests whether external storage is in the MEDIA_MOUNTED
 * state, the other returns that storage's absolute root path.
 */
package com.library.util;

import android.os.Environment;

public class Utils {
	/**
	 * 一些辅助方法
	 *
	 */

		/**
		 * 判断SD卡是否挂载
		 */
		public static boolean hasSDCardMounted(){
			String state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)){
				return true;
			}
			return false;
		}
		
		/**
		 * 打印SD卡根目录
		 */
		public static String printSDCardRoot(){
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}
