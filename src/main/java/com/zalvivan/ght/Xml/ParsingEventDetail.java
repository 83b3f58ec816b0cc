/*
 * Reads an XML string with an Android pull parser and fills one EventDetail from the text of its
 * reminderStyle, reminderTime, switchFlag, content and chooseWeek elements. A resource element
 * creates the object, so these fields must come after it, or the setter call throws. A later
 * resource element replaces the object, so only the last one is returned. The result is null when
 * no resource element appears.
 */
package com.zalvivan.ght.Xml;

import android.util.Xml;

import com.zalvivan.ght.object.EventDetail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParsingEventDetail {
	public EventDetail domEventDetail(String stringXML) throws Exception {
		EventDetail eventDetail = null;

		InputStream inStream = new ByteArrayInputStream(stringXML.getBytes());

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("resource")) {
					eventDetail = new EventDetail();
				}
				else if (parser.getName().equals("reminderStyle")) {
					// nextText leaves the parser on this element's end tag, so the loop's next()
					// continues after the element.
					eventDetail.setReminderStyle(parser.nextText());
				} else if (parser.getName().equals("reminderTime")) {
					eventDetail.setReminderTime(parser.nextText());
				} else if (parser.getName().equals("switchFlag")) {
					eventDetail.setSwitchFlag(parser.nextText());
				} else if (parser.getName().equals("content")) {
					eventDetail.setContent(parser.nextText());
				} else if (parser.getName().equals("chooseWeek")) {
					eventDetail.setChooseWeek(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return eventDetail;
	}
}
