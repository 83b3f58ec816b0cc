/*
 * Parses an XML string with a pull parser into one Person. The object is created at the resource
 * element and filled from the text of its usercode, username, gender, email, address, birthday,
 * phone and startdate elements. The result is null if no resource element occurs. A later resource
 * replaces the earlier object, and a field element before any resource throws.
 */
package com.zalvivan.ght.Xml;

import android.util.Xml;

import com.zalvivan.ght.object.Person;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParsingPerson {
	public Person domPerson(String stringXML) throws Exception {
		Person person = null;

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
					person = new Person();
				}
				else if (parser.getName().equals("usercode")) {
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the loop's next() moves past the element.
					person.setUsercode(parser.nextText());
				} else if (parser.getName().equals("username")) {
					person.setUsername(parser.nextText());
				} else if (parser.getName().equals("gender")) {
					person.setGender(parser.nextText());
				} else if (parser.getName().equals("email")) {
					person.setEmail(parser.nextText());
				} else if (parser.getName().equals("address")) {
					person.setAddress(parser.nextText());
				} else if (parser.getName().equals("birthday")) {
					person.setBirthday(parser.nextText());
				} else if (parser.getName().equals("phone")) {
					person.setPhone(parser.nextText());
				} else if (parser.getName().equals("startdate")) {
					person.setStartdate(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return person;
	}
}
