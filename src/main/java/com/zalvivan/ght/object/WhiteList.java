/*
 * Holds one whitelist entry: its name, its phone and its whiteListId. XMLUtil.reviseWhiteList
 * sends an id with the entry, while XMLUtil.WhiteList sends a new entry without one.
 */
package com.zalvivan.ght.object;

public class WhiteList {
	private String name;
	private String phone;
	private String whiteListId;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWhiteListId() {
		return whiteListId;
	}
	public void setWhiteListId(String whiteListId) {
		this.whiteListId = whiteListId;
	}
}
