/*
 * Parses an XML string with a pull parser into one TermineDetail holding seventeen string fields,
 * id through remark, each taken from element text. The object is created when a resource element
 * starts, so the result is null when none occurs, and a field element before it throws. Later
 * resource elements replace the object, so only the last one's fields are returned. Tags not
 * listed are passed over.
 */
package com.zalvivan.ght.Xml;

import android.util.Xml;

import com.zalvivan.ght.object.TermineDetail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParsingTermineDetail {
	public TermineDetail domTermineDetail(String stringXML) throws Exception {
		TermineDetail termineDetail = null;

		// getBytes uses the platform default charset, while setInput declares UTF-8, so the two
		// must agree for non-ASCII text to survive.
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
					termineDetail = new TermineDetail();
				}
				else if (parser.getName().equals("id")) {
					// Every value is stored as the raw string; numeric-looking fields such as
					// height, weight, sbp and dbp are not parsed or checked here.
					termineDetail .setId(parser.nextText());
				} else if (parser.getName().equals("userId")) {
					termineDetail .setUserId(parser.nextText());
				} else if (parser.getName().equals("imei")) {
					termineDetail .setImei(parser.nextText());
				} else if (parser.getName().equals("sn")) {
					termineDetail .setSn(parser.nextText());
				} else if (parser.getName().equals("code")) {
					termineDetail .setCode(parser.nextText());
				} else if (parser.getName().equals("username")) {
					termineDetail .setUsername(parser.nextText());
				} else if (parser.getName().equals("nickname")) {
					termineDetail .setNickname(parser.nextText());
				} else if (parser.getName().equals("sex")) {
					termineDetail .setSex(parser.nextText());
				} else if (parser.getName().equals("birthday")) {
					termineDetail .setBirthday(parser.nextText());
				} else if (parser.getName().equals("height")) {
					termineDetail .setHeight(parser.nextText());
				} else if (parser.getName().equals("weight")) {
					termineDetail .setWeight(parser.nextText());
				} else if (parser.getName().equals("bloodType")) {
					termineDetail .setBloodType(parser.nextText());
				} else if (parser.getName().equals("sbp")) {
					termineDetail .setSbp(parser.nextText());
				} else if (parser.getName().equals("dbp")) {
					termineDetail .setDbp(parser.nextText());
				} else if (parser.getName().equals("grugallergy")) {
					termineDetail .setGrugallergy(parser.nextText());
				} else if (parser.getName().equals("health")) {
					termineDetail .setHealth(parser.nextText());
				} else if (parser.getName().equals("remark")) {
					termineDetail .setRemark(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// After a field element, this next() steps past the end tag that nextText already
			// reached.
			eventType = parser.next();
		}
		return termineDetail;
	}
}
