/*
 * Runs one XmlPullParser pass over a UTF-8 stream and turns each record element into an instance
 * of a HealthInfo subclass. A subclass gives the record tag to the constructor, creates the empty
 * object in newInfo and reads its own leaves in readValue. The shared loop itself handles imei,
 * dector, timestamp, adviceStatus and advice. Values go into the object opened by the latest
 * record start tag, and that object joins the list when the matching end tag arrives.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.info.HealthInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** The pull-parser loop of the health record parsers, reading records as BodyCompositionsParser does. */
abstract class HealthRecordParser<T extends HealthInfo> {
	private final String record;

	HealthRecordParser(String record) {
		this.record = record;
	}

	abstract T newInfo();

	/** Reads a leaf holding one of the record's own values. */
	abstract void readValue(T info, String name, XmlPullParser parser) throws Exception;

	/** Every record, each with its delete URL (attribute 0 of the record element). */
	List<T> parseList(InputStream is) throws Exception {
		List<T> list = new ArrayList<T>();
		T info = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals(record)) {
					info = newInfo();
					// The attribute is read by position, not by name, so the delete URL must be
					// the first attribute on the record element.
					info.setDelete_url(parser.getAttributeValue(0));
				} else if (name.equals("imei")) {
					info.setImei(parser.nextText());
				} else if (name.equals("dector")) {
					// Both attributes are read before nextText because nextText moves the parser
					// to the end tag, after which the attributes are no longer available.
					info.setDectorId(parser.getAttributeValue(0));
					info.setDectorType(parser.getAttributeValue(1));
					info.setDectorCotent(parser.nextText());
				} else if (name.equals("timestamp")) {
					// The T separator becomes a space and everything from the last dot onward is
					// cut, so a value of the form dateTtime.fraction becomes date time.
					String str = parser.nextText().replace("T", " ");
					info.setTimestamp(str.substring(0, str.lastIndexOf('.')));
				} else if (name.equals("adviceStatus")) {
					info.setAdviceCode(parser.getAttributeValue(0));
					info.setAdviceSource(parser.nextText());
				} else if (name.equals("advice")) {
					String adviceName = parser.getAttributeValue(0);
					// Which of the five advice fields receives the text depends on the first
					// attribute; any other value stores nothing.
					if (adviceName.equals("result")) {
						info.setAdvice_name_result(parser.nextText());
					} else if (adviceName.equals("food")) {
						info.setAdvice_name_food(parser.nextText());
					} else if (adviceName.equals("sport")) {
						info.setAdvice_name_sport(parser.nextText());
					} else if (adviceName.equals("doctor")) {
						info.setAdvice_name_doctor(parser.nextText());
					} else if (adviceName.equals("daily")) {
						info.setAdvice_name_daily(parser.nextText());
					}
				} else {
					readValue(info, name, parser);
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getName().equals(record)) {
				// Adding on the end tag rather than the start tag means the object is listed only
				// once all its leaves have been read.
				list.add(info);
			}
			// After nextText the parser sits on the end tag of that leaf, so this next() moves
			// past it to the following event.
			eventType = parser.next();
		}
		return list;
	}

	/** The last record, or null when there is none. */
	T parseInfo(InputStream is) throws Exception {
		List<T> list = parseList(is);
		// With three records in the stream the third is returned; an empty list yields null.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}
}
