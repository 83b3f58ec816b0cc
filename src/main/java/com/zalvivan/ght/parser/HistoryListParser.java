/*
 * Reads two kinds of XML with Android's pull parser. A pois document of pipe-separated time,
 * latitude and longitude values is read into HistoryInfo, and alerm elements are read into a list
 * of AlarmInfo. Field values are kept as text, and in a poi only the position of each part decides
 * which field it fills.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.info.AlarmInfo;
import com.zalvivan.ght.info.HistoryInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HistoryListParser {
	/**
	 * Each poi start tag builds a new HistoryInfo and nothing collects them, so only the last poi
	 * is returned, or null when there is none.
	 */
	public HistoryInfo parseAlarm(InputStream is) throws Exception {
		HistoryInfo info = null;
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
				if (parser.getName().equals("pois")) {
					List<HistoryInfo> his = new ArrayList<HistoryInfo>();
				} else if (parser.getName().equals("poi")) {
					info = new HistoryInfo();
					// Splits on a literal '|', escaped because split takes a regex: "t|31.2|121.5"
					// gives time t, latitude 31.2 and longitude 121.5. Fewer than three parts
					// throws ArrayIndexOutOfBoundsException.
					String tmp[] = parser.nextText().split("\\|");
					info.setTime(tmp[0]);
					info.setLatitude(tmp[1]);
					info.setLongitude(tmp[2]);
				}
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return info;
	}	
	
	/**
	 * The list is created at START_DOCUMENT, so a document without alerm elements returns an empty
	 * list.
	 */
	public List<AlarmInfo> parseAlarmList(InputStream is) throws Exception {
		List<AlarmInfo> alarmlist = null;
		AlarmInfo alarm = null;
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
				alarmlist = new ArrayList<AlarmInfo>();
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("alerm")) {
					alarm = new AlarmInfo();
				} else if (parser.getName().equals("imei")) {
					alarm.setImei(parser.nextText());
				} else if (parser.getName().equals("type")) {
					alarm.setType(parser.nextText());
				}  else if (parser.getName().equals("lon")) {
					alarm.setLon(parser.nextText());
				}  else if (parser.getName().equals("lat")) {
					alarm.setLat(parser.nextText());
				}  else if (parser.getName().equals("time")) {
					alarm.setTime(parser.nextText());
				}  else if (parser.getName().equals("content")) {
					alarm.setContent((parser.nextText()));
				}
				break;

			case XmlPullParser.END_TAG:
				// Field tags are read with nextText(), which consumes their end tags, so only the
				// alerm end tag matches here and adds the finished record.
				if (parser.getName().equals("alerm")) {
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
}
