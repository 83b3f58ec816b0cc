/*
 * Reads bloodPressure records, with the singular element name given to the constructor, through
 * the shared HealthRecordParser loop. It adds the systolic, diastolic and pulse leaves.
 * parseBloodPressuresInfo returns the last record or null, and parseBloodPressuresList returns
 * them all in document order.
 */
package com.zalvivan.ght.parser;

import com.zalvivan.ght.info.BloodPressuresInfo;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BloodPressuresParser extends HealthRecordParser<BloodPressuresInfo> {
	public BloodPressuresParser() {
		super("bloodPressure");
	}

	public BloodPressuresInfo parseBloodPressuresInfo(InputStream is) throws Exception {
		return parseInfo(is);
	}

	public List<BloodPressuresInfo> parseBloodPressuresList(InputStream is) throws Exception {
		return parseList(is);
	}

	@Override
	BloodPressuresInfo newInfo() {
		return new BloodPressuresInfo();
	}

	@Override
	void readValue(BloodPressuresInfo info, String name, XmlPullParser parser) throws Exception {
		if (name.equals("systolic")) {
			info.setSystolic(parser.nextText());
		} else if (name.equals("diastolic")) {
			info.setDiastolic(parser.nextText());
		} else if (name.equals("pulse")) {
			info.setPulse(parser.nextText());
		}
	}
}
