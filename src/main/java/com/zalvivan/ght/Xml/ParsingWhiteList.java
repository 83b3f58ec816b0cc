/*
 * Turns a whitelist document into a list of WhiteList entries with a pull parser. Each whitelist
 * start tag opens a new entry, the id, name and phone leaves fill it, and the element's end tag
 * appends it. A document with no whitelist element yields an empty list, not null.
 */
package com.zalvivan.ght.Xml;

import android.util.Xml;

import com.zalvivan.ght.object.WhiteList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParsingWhiteList {

	public List<WhiteList> domWhiteList(String stringXML) throws Exception {

		List<WhiteList> datas = new ArrayList<WhiteList>();
		WhiteList whiteList = null;

		InputStream input = new ByteArrayInputStream(stringXML.getBytes());
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("whitelist")) {
					whiteList = new WhiteList();
				}
				else if (parser.getName().equals("id")) {
					whiteList.setWhiteListId(parser.nextText());
				}
				else if (parser.getName().equals("name")) {
					whiteList.setName(parser.nextText());
				}
				else if (parser.getName().equals("phone")) {
					whiteList.setPhone(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("whitelist")) {
					datas.add(whiteList);
					// Reset so that leaves after the element cannot write into the entry already
					// added.
					whiteList = null;
				}
				break;
			}
			event = parser.next();
		}
		return datas;
	}
}
