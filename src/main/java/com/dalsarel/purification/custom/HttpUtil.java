package com.dalsarel.purification.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalsarel.purification.comality.BaseFrament;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 注册、登录请求。The form is posted to the server named in WebContentMap on a thread of its own;
 * the answer comes back to the callback on the main thread.
 */
public class HttpUtil {

	private static Context context;

	public HttpUtil(Context context) {
		HttpUtil.context = context;
	}

	/**
	 * Returns 0 when the request is on its way, -1 when there is no network.
	 */
	public static int netRegister(String name, String pwd, String email, AjaxCallBack<String> callBack) {
		return post("/register", callBack, "name", name, "pwd", pwd, "email", email);
	}

	public static int netLogin(String email, String pwd, AjaxCallBack<String> callBack) {
		return post("/login", callBack, "email", email, "pwd", pwd);
	}

	private static int post(final String path, final AjaxCallBack<String> callBack, final String... form) {
		if (!BaseFrament.isConnect(context)) {
			return -1;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i < form.length; i += 2) {
						body.append(i == 0 ? "" : "&").append(form[i]).append('=')
								.append(URLEncoder.encode(form[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(
							WebContentMap.map.get(WebContentMap.SERVER) + path).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// An HTTP error status throws here and is reported as a failure below.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) > 0;) {
						answer.write(buf, 0, n);
					}
					in.close();
					final String text = answer.toString("UTF-8");
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, e.toString());
						}
					});
				}
			}
		}.start();
		return 0;
	}
}
