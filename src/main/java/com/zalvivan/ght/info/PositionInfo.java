/*
 * Position of one terminal and its user: coordinates and location time are strings that can be
 * read back, while imei and username only have setters here.
 */
package com.zalvivan.ght.info;

public class PositionInfo {
	private String imei;
	private String latitude;
	private String longitude;
	private String username;
	private String locationTime;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLocationTime() {
		return locationTime;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}
}
