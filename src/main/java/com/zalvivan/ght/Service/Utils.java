/*
 * Lazily builds one shared MQTT client for the broker on port 61613 of GhtApplication.HOST, using
 * the configured username both as the client id and inside the topic name.
 */
package com.zalvivan.ght.Service;

import com.zalvivan.ght.util.GhtApplication;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class Utils {
	
	public static final String APOLLO_BROKER_URL = "tcp://" + GhtApplication.HOST + ":61613";
	public static final String clientId =GhtApplication.configUtil.getUsername();
	public static final String TOPIC = "topic/"+GhtApplication.configUtil.getUsername();
	
	public static MqttClient mqttClient = null;
	public static MqttClient getMqttClient(){
		if(mqttClient == null){
			try {
				
				mqttClient = new MqttClient(APOLLO_BROKER_URL,clientId,new MemoryPersistence());
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
		return mqttClient;
	}
}
