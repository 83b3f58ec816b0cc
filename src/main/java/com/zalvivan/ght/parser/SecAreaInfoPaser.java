/*
 * Turns an XML stream of secarea elements into a list of SecAreaInfo objects in one pull-parser
 * pass. A secarea start tag creates a fresh object, and each recognised child tag copies its text
 * into that object. The secarea end tag then appends the object to the list and clears the current
 * reference.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.info.SecAreaInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SecAreaInfoPaser {
	// 解析区域信息xml

	public List<SecAreaInfo> parseSecAreaInfoList(InputStream is)
			throws Exception {
		// The list is created on START_DOCUMENT, which is the parser's first event, so input with
		// no secarea elements still yields an empty list rather than null.
		List<SecAreaInfo> secAreaList = null;
		SecAreaInfo secInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				secAreaList = new ArrayList<SecAreaInfo>();
				break;
			case XmlPullParser.START_TAG:
				// Child tags are only valid inside a secarea element, because secInfo is null
				// before the first secarea start and after each secarea end.
				if (parser.getName().equals("id")) {
					secInfo.setId(parser.nextText());
				} else if (parser.getName().equals("secarea")) {
					// 实例化SecAreaInfo对象
					secInfo = new SecAreaInfo();
				} else if (parser.getName().equals("areaname")) {
					secInfo.setAreaName(parser.nextText());
				} else if (parser.getName().equals("XCoord")) {
					secInfo.setXCoord(parser.nextText());
				} else if (parser.getName().equals("YCoord")) {
					secInfo.setYCoord(parser.nextText());
				} else if (parser.getName().equals("radius")) {
					secInfo.setRadius(parser.nextText());
				} else if (parser.getName().equals("devicename")) {
					secInfo.setDevicename(parser.nextText());
				} else if (parser.getName().equals("leftXcoord")) {
					secInfo.setLeftXCoord(parser.nextText());
				} else if (parser.getName().equals("leftYcoord")) {
					secInfo.setLeftYCoord(parser.nextText());
				} else if (parser.getName().equals("rightXcoord")) {
					secInfo.setRightXCoord(parser.nextText());
				} else if (parser.getName().equals("rightYcoord")) {
					secInfo.setRightYCoord(parser.nextText());
				} else if (parser.getName().equals("contactName")) {
					secInfo.setContactName(parser.nextText());
				} else if (parser.getName().equals("index")) {
					// index and areaType must hold integer text; anything else makes
					// Integer.valueOf throw, and that exception propagates out of this method.
					secInfo.setIndex(Integer.valueOf(parser.nextText()));
				} else if (parser.getName().equals("areaType")) {
					secInfo.setAreaType(Integer.valueOf(parser.nextText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("secarea")) {
					secAreaList.add(secInfo);
					secInfo = null;
					System.out.println("------------troublessss:"
							+ secAreaList.size());
				}

				break;
			}
			event = parser.next();
		}
		return secAreaList;
	}

}
