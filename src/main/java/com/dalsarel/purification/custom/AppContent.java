/*
 * Stores the signed-in user's details, token, gender, test-account flag and login state in the
 * private "app_content" preferences file. Every getInstance call builds a new wrapper over that
 * same file, so instances share state through the preferences rather than through fields. Each put
 * writes synchronously with commit.
 */
package com.dalsarel.purification.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息、token、性别、测试账号标记和登录状态
 */
public class AppContent {

	private SharedPreferences sp;

	private AppContent(Context context) {
		sp = context.getSharedPreferences("app_content", Context.MODE_PRIVATE);
	}

	public static AppContent getInstance(Context context) {
		return new AppContent(context);
	}

	/**
	 * Storing a signed-in user also turns the login state on.
	 */
	public void putUserInfo(String uid, String face, String account, String uname) {
		sp.edit().putString("uid", uid).putString("face", face).putString("account", account)
				.putString("uname", uname).putBoolean("login_state", true).commit();
	}

	public void putToken(String token) {
		sp.edit().putString("token", token).commit();
	}

	public String getToken() {
		// Returns null until putToken has run.
		return sp.getString("token", null);
	}

	public void putUserGender(String gender) {
		sp.edit().putString("gender", gender).commit();
	}

	public void putTestAccount(boolean test) {
		sp.edit().putBoolean("test_account", test).commit();
	}

	public void putLoginState(boolean state) {
		sp.edit().putBoolean("login_state", state).commit();
	}

	public boolean getLoginState() {
		// False until putUserInfo or putLoginState(true) has run; putLoginState(false) clears the
		// flag but leaves the stored user fields in place.
		return sp.getBoolean("login_state", false);
	}
}
