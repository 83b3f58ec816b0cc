/*
 * Application subclass that sets up shared static state at startup and offers static helpers for
 * SOAP calls. getAssessor builds a request and passes it to execWebServiceEx, which returns the
 * raw response envelope text. getAreaFromXml then extracts the returned value from that text, and
 * writeFileData saves a string to a file.
 */
package com.zalvivan.ght.util;

import android.app.Application;

import com.amap.api.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class GhtApplication extends Application {
	//xmpp 服务器
	public static final String HOST = System.getProperty("ght.host", "203.0.113.10");
	public static final int PORT = 5222;
	public static final String HTTPREQUEST = "http://203.0.113.10/rts/service/Rts4DiosService";
	public final static String TARGETNAMESPACE = "http://server.webservice.rts.example/";

	public static boolean Arrears = false;//用于判断是否欠费

	public static WebService mWebService;

	public static ConfigUtil configUtil = null;//用于保存相关参数

	// 记录终端的状态
	public static int terminalStauts = 0;

	//用于地图点标识
	public static LatLng location_marker;
	/**
	 * 构造向特定webService地址请求调用特定方法的参数列表字符串
	 *
	 * @param params
	 *            参数列表,其中第一个必须为方法名,2到n为参数名称
	 * @param values
	 *            参数列表,其中第一个必须为方法名,2到n为参数值
	 * @return 直接返回返回值
	 */
	public static String getAssessor(List<String> params, List<String> values) {

		// values.get(0) is both the SOAP method name and the action suffix, while property pairs
		// start at index 1. So params.get(0) is ignored and values must be at least as long as
		// params; for example params [m, a, b] with values [login, x, y] sends login with a=x and
		// b=y.
		SoapObject request_obj = new SoapObject(TARGETNAMESPACE, values.get(0));
		for (int i = 1; i < params.size(); i++) {
			request_obj.addProperty(params.get(i), values.get(i));
		}

		String ewsr = execWebServiceEx(HTTPREQUEST, request_obj, values.get(0));

		return ewsr;
	}

	public static String execWebServiceEx(String url, SoapObject request,
			String soapActionField) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;// 设置为.net的应用
		envelope.setOutputSoapObject(request);// 设置请求对象

		HttpTransportSE httpTransportSE = new HttpTransportSE(url);
		// ksoap2 fills responseDump only when debug is true, and that dump is this method's
		// result, so without this flag the method would return null.
		httpTransportSE.debug = true;
		String result;
		try {
			httpTransportSE.call(TARGETNAMESPACE + soapActionField, envelope);
		} catch (InterruptedIOException e) {
			return "fail";
		} catch (SocketException e) {
			return "fail";
		} catch (IOException e) {
			e.printStackTrace();
			return "fail";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return "fail";
		}
		result = httpTransportSE.responseDump;
		return result;
	}

	//从SOAP响应中取出返回值
	public static String getAreaFromXml(String avinString) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时沿用默认设置
		}
		Document dom;
		InputStream inputStream = null;
		String ret = "fail";
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();

			inputStream = new ByteArrayInputStream(avinString.getBytes());

			dom = builder.parse(inputStream);
			Element root = dom.getDocumentElement();
			// Tag names are matched together with their prefixes, so the response must use the
			// soap and ns1 prefixes literally; any other shape ends in the catch and leaves ret as
			// fail.
			NodeList items = root.getElementsByTagName("soap:Body");

			Element cs = (Element) items.item(0);
			Element c = (Element) cs.getElementsByTagName("ns1:out").item(0);

			ret = c.getFirstChild().getNodeValue();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// configUtil and mWebService stay null until this runs, so other code can use them only
		// after the application has been created.
		CrashHandler crash = CrashHandler.getInstance();
		crash.init(getApplicationContext());
		configUtil = new ConfigUtil(getApplicationContext());
		mWebService = new WebService();
	}

	//将字符串写入文件
	public static void writeFileData(String filename, String message) {

		try {

			File file = new File(filename);
			if (!file.exists()) {
				new File(filename).createNewFile();

			}
			// Opening the stream truncates any existing content, so the file ends up holding just
			// this message.
			FileOutputStream outStream = new FileOutputStream(filename);
			byte[] buf = message.getBytes();
			outStream.write(buf);
			outStream.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
