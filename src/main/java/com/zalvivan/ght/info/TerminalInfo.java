/*
 * State of one terminal: validity time, state and power as strings, with counters and listen flags
 * as ints. Cash and gift have setters only.
 */
package com.zalvivan.ght.info;

public class TerminalInfo {
	private String imei;
	private String validTime;
	private String state;
	private String power;
	private int cash;
	private int gift;
	private int listener;
	private int autolistener;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	/**
	 * The Integer is unboxed into an int, so null throws NullPointerException; the same holds for
	 * the other three Integer setters.
	 */
	public void setCash(Integer cash) {
		this.cash = cash;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public int getListener() {
		return listener;
	}

	public void setListener(Integer listener) {
		this.listener = listener;
	}

	public int getAutolistener() {
		return autolistener;
	}

	public void setAutolistener(Integer autolistener) {
		this.autolistener = autolistener;
	}
}
