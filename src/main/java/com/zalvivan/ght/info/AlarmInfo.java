/*
 * Holds one alarm as strings, position and time included, filled through setters only; this class
 * has no getters to read the values back.
 */
package com.zalvivan.ght.info;

public class AlarmInfo {
	private String imei;
	private String type;
	private String lon;
	private String lat;
	private String time;
	private String content;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
