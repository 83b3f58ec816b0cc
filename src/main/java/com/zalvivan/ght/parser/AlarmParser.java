/*
 * Turns XML from an input stream into Event objects with Android's pull parser, in three shapes:
 * one event, a list of events, or a ListEvent that also carries a total count and a map of links.
 * Each method walks the stream event by event and creates an Event on its container start tag.
 * Child tags fill that Event through setters, and in the two list forms the Event is appended when
 * the container's end tag arrives. Tag names are matched exactly and case-sensitively, and unknown
 * tags are skipped.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.object.Event;
import com.zalvivan.ght.object.ListEvent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AlarmParser {
	/**
	 * Reads a stream holding an alerm element. There is no END_TAG branch, so when several alerm
	 * elements appear each one replaces the previous one and only the final one is returned. With
	 * no alerm element, null is returned.
	 */
	public Event parseAlarm(InputStream is) throws Exception {
		Event alarm = null;
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(is, "UTF-8");

		// 产生第一个事件
		int eventType = parser.getEventType();
		// 只要不是文档结束事件，就一直循环
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("alerm")) {
					alarm = new Event();
				} else if (parser.getName().equals("id")) {
					// Field tags are expected after an alerm start tag, since alarm is null until
					// then. nextText() reads the element's text and leaves the parser on its end
					// tag, so the following next() moves past it.
					alarm.setEvent_id(parser.nextText());
				} else if (parser.getName().equals("type")) {
					alarm.setEvent_title(parser.nextText());
				}  else if (parser.getName().equals("lon")) {
					alarm.setLongitude(parser.nextText());
				}  else if (parser.getName().equals("lat")) {
					alarm.setLatitude(parser.nextText());
				}  else if (parser.getName().equals("time")) {
					alarm.setEvent_time(parser.nextText());
				}  else if (parser.getName().equals("content")) {
					alarm.setEvent_content(parser.nextText());
				}
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return alarm;
	}	
	
	/**
	 * Used for parse list of Event objects
	 */
	public List<Event> parseAlarmList(InputStream is) throws Exception {
		// The pull parser reports START_DOCUMENT first, so the list below exists even when the
		// document has no alert element, and an empty list is returned.
		List<Event> alarmlist = null;
		Event alarm = null;
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(is, "UTF-8");

		// 产生第一个事件
		int eventType = parser.getEventType();
		// 只要不是文档结束事件，就一直循环
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				alarmlist = new ArrayList<Event>();
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("alert")) {
					alarm = new Event();
				} else if (parser.getName().equals("imei")) {
					// Both imei and devicename write the device name, so whichever of them appears
					// later inside an alert wins.
					alarm.setEvent_devicename(parser.nextText());
				} else if (parser.getName().equals("type")) {
					alarm.setEvent_title(parser.nextText());
				}  else if (parser.getName().equals("lon")) {
					alarm.setLongitude(parser.nextText());
				}  else if (parser.getName().equals("lat")) {
					alarm.setLatitude(parser.nextText());
				}  else if (parser.getName().equals("time")) {
					alarm.setEvent_time(parser.nextText());
				}  else if (parser.getName().equals("content")) {
					alarm.setEvent_content(parser.nextText());
				}else if(parser.getName().equals("devicename")){
					alarm.setEvent_devicename(parser.nextText());
				} else if(parser.getName().equals("id")){
					alarm.setEvent_id(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				// Only container end tags reach this branch, because nextText() already consumed
				// each field's end tag. The event is added and the reference is cleared, so the
				// next alert starts fresh.
				if (parser.getName().equals("alert")) {
					alarmlist.add(alarm);
					alarm = null;
				}
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return alarmlist;
	}	
	
	/**
	 * Used for parse List object 
	 */
	public ListEvent parseList(InputStream is) throws Exception {
		// Builds a ListEvent: alert elements go into getList(), totalCount sets the count, and
		// link attributes go into the links map. The ListEvent is created at START_DOCUMENT, so it
		// is returned even if none of these tags appear.
		ListEvent alarmlist = null;
		Event alarm = null;
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(is, "UTF-8");

		// 产生第一个事件
		int eventType = parser.getEventType();
		// 只要不是文档结束事件，就一直循环
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				alarmlist = new ListEvent();
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("alert")) {
					alarm = new Event();
				} else if (parser.getName().equals("imei")) {
					alarm.setEvent_devicename(parser.nextText());
				} else if (parser.getName().equals("type")) {
					alarm.setEvent_title(parser.nextText());
				}  else if (parser.getName().equals("lon")) {
					alarm.setLongitude(parser.nextText());
				}  else if (parser.getName().equals("lat")) {
					alarm.setLatitude(parser.nextText());
				}  else if (parser.getName().equals("time")) {
					alarm.setEvent_time(parser.nextText());
				}  else if (parser.getName().equals("content")) {
					alarm.setEvent_content(parser.nextText());
				}else if(parser.getName().equals("devicename")){
					alarm.setEvent_devicename(parser.nextText());
				} else if(parser.getName().equals("id")){
					alarm.setEvent_id(parser.nextText());
				}else if(parser.getName().equals("totalCount")){
					// Integer.valueOf throws NumberFormatException when the totalCount text is not
					// a whole number, and that ends the whole parse.
					alarmlist.setCount(Integer.valueOf(parser.nextText()));
				}else if(parser.getName().equals("links")){
					if(alarmlist!=null)
						alarmlist.initLinks();
				}else if(parser.getName().equals("link")){
					// The first attribute is the key and the second is the value, so this depends
					// on attribute order rather than attribute names. getLinks() is read here
					// after a preceding links tag has called initLinks().
					alarmlist.getLinks().put(parser.getAttributeValue(0), parser.getAttributeValue(1));
				}
				break;

			case XmlPullParser.END_TAG:
				if (parser.getName().equals("alert")) {
					alarmlist.getList().add(alarm);
					alarm = null;
				}
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return alarmlist;
	}	
}
