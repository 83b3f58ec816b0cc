/*
 * Keeps a process-wide service path and a lazily created shared instance. setInstance may replace
 * or clear that instance, and the next getInstance call recreates it when it is null.
 */
package com.zalvivan.ght.util;

/*
 * 定义用于使用GHT服务的参数
 */
public class GHTSingleton {

	//定义用于传输的单例类
	private static GHTSingleton instance;

	//用于存储和传递服务器地址
	public static String ServicePath = "http://10.37.70.33:8080/WS_02/";

	public static String getServicePath() {
		return ServicePath;
	}

	public static void setServicePath(String servicePath) {
		ServicePath = servicePath;
	}

	//构造函数
	public GHTSingleton() {

	}

	public static void setInstance(GHTSingleton instance) {
		GHTSingleton.instance = instance;
	}

	public static GHTSingleton getInstance() {
		if (instance == null)

			instance = new GHTSingleton();

		return instance;

	}
}
