/*
 * Keeps an MQTT push connection up using the Paho client. Each start replaces the connectivity
 * receiver and installs PushCallback on the client obtained from Utils. It then fills the connect
 * options and, on a worker thread, connects, subscribes to Utils.TOPIC and reports the login to
 * the web service. When connectivity changes, a network is active and the client is down, the
 * receiver repeats that connect, subscribe and report sequence. onDestroy unregisters the receiver
 * and disconnects.
 */
package com.zalvivan.ght.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.widget.Toast;

import com.zalvivan.ght.util.GhtApplication;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MQTTService extends Service {
	private MqttClient mqttClient;
	MqttConnectOptions op = new MqttConnectOptions();
	public static final String APOLLO_USERNAME = "admin";
	public static final String APOLLO_PASSWORD = "password";

	public BroadcastReceiver m_Reciver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Unregistering the receiver from an earlier start keeps repeated starts from stacking
		// several receivers that would each try to reconnect.
		if (m_Reciver != null)
			unregisterReceiver(m_Reciver);
		m_Reciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null) {
					// The null check covers broadcasts that arrive before mqttClient is assigned
					// further down this method. An already connected client is left alone.
					if (mqttClient != null && !mqttClient.isConnected()) {
						// 连接和登录会阻塞, 不在主线程上做
						new Thread() {
							public void run() {
								try {
									mqttClient.connect(op);
									mqttClient.subscribe(Utils.TOPIC);
									//Tell the server's login information
									loginSendMessage(GhtApplication.configUtil.getUsername(), "enable");
								} catch (MqttSecurityException e) {
									e.printStackTrace();
								} catch (MqttException e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				}
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(m_Reciver, mFilter);

		mqttClient = Utils.getMqttClient();
		mqttClient.setCallback(new PushCallback(MQTTService.this));
		
		op.setCleanSession(true);//true don't save the subscription information
		op.setUserName(APOLLO_USERNAME);//set account
		op.setPassword(APOLLO_PASSWORD.toCharArray());//set account password
		// Both values are in seconds: connecting gives up after 10, and the client pings when 20
		// pass without traffic.
		op.setConnectionTimeout(10);//time out
		op.setKeepAliveInterval(20);//keep alive interval (unit: s)
		
		// 连接和登录会阻塞, 不在主线程上做
		new Thread() {
			public void run() {
				try {
					mqttClient.connect(op);
					mqttClient.subscribe(Utils.TOPIC);
					
					//Tell the server's login information
					loginSendMessage(GhtApplication.configUtil.getUsername(), "enable");
					
				} catch (MqttException e) {
					e.printStackTrace();
				}
			};
		}.start();
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(m_Reciver);
			mqttClient.disconnect();
		} catch (MqttException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	/***
	 * Tell the server's login
	 */
	public String loginSendMessage(String loginName, String flag) {
		// Key and value lists are paired by index. The first pair, wsdl, carries the operation
		// name, and loginName and flag follow. The reply from getAssessor is returned, though both
		// callers here discard it.
		List<String> key = new ArrayList<String>();
		List<String> value = new ArrayList<String>();
		key.add("wsdl");
		key.add("loginName");
		key.add("flag");
		value.add("loginSendMessage");
		value.add(loginName);
		value.add(flag);
		String msg = GhtApplication.getAssessor(key, value);
		return msg;
	}
}
