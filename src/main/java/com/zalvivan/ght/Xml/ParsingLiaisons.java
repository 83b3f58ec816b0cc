/*
 * Turns an XML string into a list of Liaisons with a pull parser. Each contact start tag creates
 * an object, its phone and name children fill it, and its end tag appends it to the list. The list
 * is created at START_DOCUMENT, so a document with no contacts yields an empty list.
 */
package com.zalvivan.ght.Xml;

import android.util.Xml;

import com.zalvivan.ght.object.Liaisons;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParsingLiaisons {

	public List<Liaisons> domLiaisons(String stringXML) throws Exception {

		List<Liaisons> datas = null;
		Liaisons liaisons = null;

		InputStream input = new ByteArrayInputStream(stringXML.getBytes());
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				datas = new ArrayList<Liaisons>();
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("contact")) {
					liaisons = new Liaisons();

				}
				else if (parser.getName().equals("phone")) {
					// A phone or name element outside any contact finds liaisons null and throws.
					liaisons.setPhone(parser.nextText());
				}
				else if (parser.getName().equals("name")) {
					liaisons.setName(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("contact")) {

					datas.add(liaisons);
					liaisons = null;

				}
				break;

			}
			event = parser.next();
		}
		return datas;
	}
}
