/*
 * Reads terminal details and IMEI/nickname pairs from XML streams with pull parsing.
 * parseTerminalInfo fills one TerminalInfo, while parseImeiandNickName collects a small string
 * list per user terminal.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.info.TerminalInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TerminalInfoParser {
	// 解析终端信息xml
	public TerminalInfo parseTerminalInfo(InputStream is) throws Exception {
		// Stays null unless a status tag appears, so input without one returns null, and child
		// tags must follow a status tag. Each later status tag starts a new object and discards
		// the previous one's fields.
		TerminalInfo terminalinfo = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("status")) {
					terminalinfo = new TerminalInfo();
				} else if (parser.getName().equals("imei")) {
					terminalinfo.setImei(parser.nextText());
				} else if (parser.getName().equals("validTime")) {
					terminalinfo.setValidTime(parser.nextText());
				} else if (parser.getName().equals("state")) {

					terminalinfo.setState(parser.nextText());
				} else if (parser.getName().equals("cash")) {
					String str = parser.nextText();
					// Numeric fields are set only when the text is present, not empty and not the
					// literal word null; for example cash text 25 stores 25, while null leaves the
					// field untouched. Other non-numeric text still reaches Integer.valueOf and
					// throws.
					if (str != null && !"null".equals(str) && !"".equals(str))
						terminalinfo.setCash(Integer.valueOf(str));
				} else if (parser.getName().equals("gift")) {
					String gift = parser.nextText();
					if (gift != null && !"null".equals(gift) && !"".equals(gift))
						terminalinfo.setGift(Integer.valueOf(gift));
				} else if (parser.getName().equals("power")) {
					terminalinfo.setPower(parser.nextText());
				} else if (parser.getName().equals("listenset")) {
					String lis = parser.nextText();
					if (lis != null && !"null".equals(lis) && !"".equals(lis))
					terminalinfo.setListener(Integer.valueOf(lis));
				} else if (parser.getName().equals("autolisten")) {
					String tex = parser.nextText();
					if (tex != null && !"null".equals(tex) && !"".equals(tex)) {
						terminalinfo.setAutolistener(Integer.valueOf(tex));
					}
				}
				break;
			}
			event = parser.next();
		}
		return terminalinfo;
	}

	public List<ArrayList<String>> parseImeiandNickName(InputStream is)
			throws Exception {
		// Each inner list holds the imei values read since the last userTerminal or nickName tag,
		// followed by the nickName; an entry with imei A and nickName B yields [A, B]. A
		// userTerminal tag must come before any imei tag, since list2 starts null.
		List<ArrayList<String>> list = null;
		XmlPullParser parser = Xml.newPullParser();
		ArrayList<String> list2 = null;
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<ArrayList<String>>();
				break;
			case XmlPullParser.START_TAG:
				if (!parser.getName().equals("resource")) {
					if (parser.getName().equals("imei")) {
						list2.add(parser.nextText());
					} else if (parser.getName().equals("userTerminal")) {
						list2 = new ArrayList<String>();
					} else if (parser.getName().equals("nickName")) {
						list2.add(parser.nextText());
						list.add(list2);
						// A fresh list keeps the pair just added from being changed by the next
						// imei read.
						list2 = new ArrayList<String>();
					}
				}
				break;
			}
			event = parser.next();
		}
		return list;
	}

}
