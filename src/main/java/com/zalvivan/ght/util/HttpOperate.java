/*
 * Downloads the whole body of a URL as text in the given charset, using 20-second connect and read
 * timeouts. It then re-encodes the text as UTF-8 bytes and hands them to PullXMLOperate, which
 * fills datas and supplies the returned boolean.
 */
package com.zalvivan.ght.util;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @网络操作类
 */
public class HttpOperate {
	public HttpOperate() {

	}

	/**
	 * @功能:获取网络 XML 数据(按 charsetName 读取后交给 PullXMLOperate 解析)
	 */
	public boolean GetXMLStringData(String url, String charsetName,
			String parentTag, String dataTag, ArrayList<String> userTags,
			ArrayList<HashMap<String, Object>> datas) throws Throwable {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		StringBuilder sb = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(conn.getInputStream(), charsetName);
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			reader.close();
		} finally {
			conn.disconnect();
		}
		PullXMLOperate xmloperate = new PullXMLOperate(parentTag, dataTag,
				userTags);
		// Decoding with charsetName and re-encoding as UTF-8 means the bytes passed on are UTF-8
		// whatever charset the server used.
		return xmloperate.readXML(new ByteArrayInputStream(sb.toString()
				.getBytes("UTF-8")), datas);
	}
}
