/*
 * Reads a call settings document with a pull parser. A resource start tag creates the JieTing, and
 * the imei, autoReceive and answerScope leaves fill it in. The result is the last resource seen,
 * or null if there is none.
 */
package com.zalvivan.ght.Xml;

import android.util.Xml;

import com.zalvivan.ght.object.JieTing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParsingCallSet {
	public JieTing domCallSet(String stringXML) throws Exception {
		JieTing jieTing = null;

		InputStream inStream = new ByteArrayInputStream(stringXML.getBytes());

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// A leaf met before any resource tag finds jieTing null and throws
				// NullPointerException.
				if (parser.getName().equals("resource")) {
					jieTing = new JieTing();
				}
				else if (parser.getName().equals("imei")) {
					jieTing.setImei(parser.nextText());
				} else if (parser.getName().equals("autoReceive")) {
					jieTing.setAutoReceive(parser.nextText());
				} else if (parser.getName().equals("answerScope")) {
					jieTing.setAnswerScope(parser.nextText());
				}
				break;
			}
			eventType = parser.next();
		}
		return jieTing;
	}
}
