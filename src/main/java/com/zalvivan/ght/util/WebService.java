/*
 * Sends HTTP requests through HttpURLConnection and reduces each reply to either its body text or
 * its status code. Every public method goes through send, which opens the connection, adds Basic
 * authorization when a user is given, writes an XML body when one is given and waits for the
 * status. The result then passes through read or status, and both of them disconnect. IOExceptions
 * are caught here and become null or -1.
 */
package com.zalvivan.ght.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * @HTTP 接口请求类(HttpURLConnection, 遵从系统代理设置)
 */
public class WebService {
	public static String URL = "http://service.example/ght/httpApi/";
	private static final int TIMEOUT = 20000;

	/** GET, 返回应答内容(不论状态码), 无应答返回 null */
	public String getRequest(String url) {
		return read(send("GET", url, null, null, null), false);
	}

	/** POST, 2xx 时返回应答内容, 否则返回 null */
	public String postRequest(String url, String body) {
		return read(send("POST", url, body, null, null), true);
	}

	/** POST, 返回状态码, 无应答返回 -1 */
	public int postRequest(String url, String body, boolean flag) {
		return status(send("POST", url, body, null, null));
	}

	/** GET, 返回状态码, 无应答返回 -1 */
	public int getIntRequest(String url) {
		return status(send("GET", url, null, null, null));
	}

	/** GET(Basic 认证), 返回应答内容(不论状态码), 无应答返回 null */
	public String getRequest_veri(String url, String user, String pwd) {
		return read(send("GET", url, null, user, pwd), false);
	}

	/** DELETE(Basic 认证), 返回状态码, 无应答返回 -1 */
	public int delRequest_veri(String url, String user, String pwd) {
		return status(send("DELETE", url, null, user, pwd));
	}

	// 发送请求并等待应答; 无应答返回 null
	private HttpURLConnection send(String method, String url, String body,
			String user, String pwd) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new java.net.URL(
					url.replace(" ", "%20")).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (user != null) {
				// user and pwd are joined with a colon, encoded as UTF-8 and then as Base64.
				// NO_WRAP keeps a line break out of the header value.
				conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
						(user + ":" + pwd).getBytes("UTF-8"), Base64.NO_WRAP));
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Reading the status sends the request and blocks until the status line arrives. An
			// unreachable host therefore fails here and send returns null rather than a connection
			// that never connected.
			conn.getResponseCode();
			return conn;
		} catch (IOException e) {
			return null;
		}
	}

	private int status(HttpURLConnection conn) {
		if (conn == null) {
			return -1;
		}
		try {
			return conn.getResponseCode();
		} catch (IOException e) {
			return -1;
		} finally {
			// Disconnecting in finally releases the connection on both the success path and the
			// failure path.
			conn.disconnect();
		}
	}

	// 读取应答内容(错误应答亦读取); okOnly 时非 2xx 返回 null
	private String read(HttpURLConnection conn, boolean okOnly) {
		if (conn == null) {
			return null;
		}
		try {
			int code = conn.getResponseCode();
			// The integer division keeps the first digit, so 204 passes while 302 or 404 returns
			// null.
			if (okOnly && code / 100 != 2) {
				return null;
			}
			// Codes below 400 read the normal stream and 400 or above read the error stream. When
			// the error stream is null, the result is an empty string rather than null.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			// The bytes are decoded as UTF-8 whatever charset the reply declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			conn.disconnect();
		}
	}
}
