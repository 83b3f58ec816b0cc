/*
 * Holds an index number, a reminder style, a reminder time and an href as plain strings with
 * getters and setters. Nothing is parsed, so indexNum stays text and callers convert it.
 */
package com.zalvivan.ght.object;

public class QueryEvent2 {
 private String indexNum;
 private String reminderStyle;
 private String reminderTime;
 private String href;
public String getHref() {
	return href;
}
public void setHref(String href) {
	this.href = href;
}
public String getIndexNum() {
	return indexNum;
}
public void setIndexNum(String indexNum) {
	this.indexNum = indexNum;
}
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
 
}
