/*
 * Parses the JSON answer of a login or register request into public fields. mStatus is true only
 * for status 1, which fills user; otherwise errMsg holds the server's msg.
 */
package com.dalsarel.purification.custom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录、注册的返回结果: {"status":1,"user":{uid,uname,face,token,sex}} on success,
 * {"status":0,"msg":"..."} on a refusal.
 */
public class LoginRegistResolve {
	public boolean mStatus;
	public UserInfoMode user;
	public String errMsg;

	public LoginRegistResolve(String answer) {
		try {
			JSONObject json = new JSONObject(answer);
			mStatus = json.getInt("status") == 1;
			if (mStatus) {
				JSONObject u = json.getJSONObject("user");
				user = new UserInfoMode();
				user.uid = u.getString("uid");
				user.uname = u.getString("uname");
				user.face = u.getString("face");
				user.token = u.getString("token");
				user.sex = u.getInt("sex");
			} else {
				errMsg = json.getString("msg");
			}
		} catch (JSONException e) {
			// A malformed answer or a missing field leaves mStatus false. In that case user may be
			// only partly filled and errMsg may be null.
			mStatus = false;
			e.printStackTrace();
		}
	}
}
