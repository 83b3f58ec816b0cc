/*
 * Turns location XML from a stream into PositionInfo objects with Android's pull parser. parse()
 * fills one record from a location element and its named child tags. parsePositionList() builds
 * one record per poi element from pipe-separated time, latitude and longitude text. All values are
 * stored as strings.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.info.PositionInfo;
import com.zalvivan.ght.util.GHTUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PositionInfoParser {
	/**
	 * Each location start tag starts a new record, so the last one is returned, or null if none
	 * appears. Child tags are expected inside location, since posInfo is null before it.
	 */
	public PositionInfo parse(InputStream is) throws Exception {
		PositionInfo posInfo = null;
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
				// 如果遇到startTag，我们要判断是哪个标签
				if (parser.getName().equals("location")) {
					posInfo = new PositionInfo();
				} else if (parser.getName().equals("terminalImei")) {
					posInfo.setImei((parser.nextText()));
				} else if (parser.getName().equals("latitude")) {
					posInfo.setLatitude(parser.nextText());
				}  else if (parser.getName().equals("longitude")) {
					posInfo.setLongitude(parser.nextText());
				}  else if (parser.getName().equals("username")) {
					posInfo.setUsername((parser.nextText()));
				}else if (parser.getName().equals("locationTime")) {
					posInfo.setLocationTime(parser.nextText());
				}else if (parser.getName().equals("link")) {
					// Only the second attribute of a link is read, and it is printed to standard
					// output without being stored in the result.
					String url = (parser.getAttributeValue(1));
					System.out.println("----------link:"+url);
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return posInfo;
	}
	
	
	public List<PositionInfo> parsePositionList(InputStream is) throws Exception {
		List<PositionInfo> poslist = null;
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
				// The list is created at START_DOCUMENT, so an empty document yields an empty
				// list.
				poslist = new ArrayList<PositionInfo>();
				break;

			case XmlPullParser.START_TAG:
				// 如果遇到startTag，我们要判断是哪个标签
				if (parser.getName().equals("poi")) {
					PositionInfo posInfo = new PositionInfo();
					// "t|31.2|121.5" sets the time, latitude and longitude in that order, and
					// fewer than three parts throws ArrayIndexOutOfBoundsException. Each record is
					// added as soon as its poi text is read, with no end-tag step.
					String tmpStr[] = parser.nextText().split("\\|");
					GHTUtil.Debug(" tmpStr length === " +tmpStr.length);
					  posInfo.setLocationTime(tmpStr[0]);
					  posInfo.setLatitude(tmpStr[1]);
					  posInfo.setLongitude(tmpStr[2]);
					  poslist.add(posInfo);
				} 
				break;

			case XmlPullParser.END_TAG:
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return poslist;
	}	
}
