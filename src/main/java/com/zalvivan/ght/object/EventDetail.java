/*
 * Carries five string properties of a detail record through getters and setters, with no
 * conversion or checks, so callers must read any time or week format held in them.
 */
package com.zalvivan.ght.object;

public class EventDetail {
	 private String reminderStyle;
	 private String reminderTime;
	 private String switchFlag;
	 private String content;
	 private String chooseWeek;
	public String getReminderStyle() {
		return reminderStyle;
	}
	public void setReminderStyle(String reminderStyle) {
		this.reminderStyle = reminderStyle;
	}
	public String getReminderTime() {
		return reminderTime;
	}
	public void setReminderTime(String reminderTime) {
		this.reminderTime = reminderTime;
	}
	public String getSwitchFlag() {
		return switchFlag;
	}
	public void setSwitchFlag(String switchFlag) {
		this.switchFlag = switchFlag;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getChooseWeek() {
		return chooseWeek;
	}
	public void setChooseWeek(String chooseWeek) {
		this.chooseWeek = chooseWeek;
	}
	 
}
