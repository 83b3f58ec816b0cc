/*
 * Immutable pair of an imei string and a nick name, set once in the constructor without null
 * checks.
 */
package com.zalvivan.ght.object;

public class ZhongDuan {
	private String imei;
	private String nickName;
	public ZhongDuan(String imei, String nickName) {
		this.imei = imei;
		this.nickName = nickName;
	}
	public String getImei() {
		return imei;
	}
	public String getNickName() {
		return nickName;
	}
}
