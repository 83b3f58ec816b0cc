/*
 * Holds three string properties, one of them an IMEI, through getters and setters with no checks.
 */
package com.zalvivan.ght.object;

public class JieTing {
	private String autoReceive;
	private String answerScope;
	private String imei;
	public String getAutoReceive() {
		return autoReceive;
	}
	public void setAutoReceive(String autoReceive) {
		this.autoReceive = autoReceive;
	}
	public String getAnswerScope() {
		return answerScope;
	}
	public void setAnswerScope(String answerScope) {
		this.answerScope = answerScope;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
}
