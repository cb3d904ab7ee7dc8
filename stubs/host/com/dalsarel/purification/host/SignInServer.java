/*
 * Stand-in for the maker's sign-in server (register and login), used by the start and the tests:
 * a small HTTP server on a loopback port with its users in memory. POST /register (name, pwd,
 * email) refuses an email already taken; any other path is a login (email, pwd), which refuses an
 * unknown email or a wrong password. Answers: {"status":1,"user":{"uid","uname","face","token","sex"}} or
 * {"status":0,"msg":"..."}.
 */
package com.dalsarel.purification.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class SignInServer {

	private static String baseUrl;
	/** email -> {uid, name, pwd} */
	private static final Map<String, String[]> users = new HashMap<String, String[]>();

	/**
	 * Starts the server once (later calls give the same one) and returns its base URL, e.g.
	 * "http://127.0.0.1:34567". Point the app at it with
	 * WebContentMap.map.put(WebContentMap.SERVER, SignInServer.start()).
	 */
	public static synchronized String start() throws IOException {
		if (baseUrl == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					byte[] answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()))
							.toString().getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					exchange.sendResponseHeaders(200, answer.length);
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				}
			});
			server.start();
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		return baseUrl;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("&");
		while (scanner.hasNext()) {
			String[] pair = scanner.next().split("=", 2);
			form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8"));
		}
		return form;
	}

	private static synchronized JSONObject answer(String path, Map<String, String> form) {
		String email = form.get("email");
		String[] user = users.get(email);
		try {
			if (path.equals("/register")) {
				if (user != null) {
					return new JSONObject().put("status", 0).put("msg", "该邮箱已被注册");
				}
				user = new String[] { String.valueOf(users.size() + 1), form.get("name"), form.get("pwd") };
				users.put(email, user);
			} else if (user == null || !user[2].equals(form.get("pwd"))) {
				return new JSONObject().put("status", 0).put("msg", "邮箱或密码错误");
			}
			return new JSONObject().put("status", 1).put("user", new JSONObject().put("uid", user[0])
					.put("uname", user[1]).put("face", "").put("token", "token-" + user[0]).put("sex", 0));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
