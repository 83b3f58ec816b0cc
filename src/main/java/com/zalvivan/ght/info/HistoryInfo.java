/*
 * One history point: a time plus latitude and longitude, all strings, set through setters only.
 */
package com.zalvivan.ght.info;

public class HistoryInfo {
	private String time;
	private String latitude;
	private String longitude;

	public void setTime(String time) {
		this.time = time;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
