/*
 * Reads bloodSugar records through the shared HealthRecordParser loop, taking only the fpg leaf
 * from each record. parseBloodSugarInfo returns the last record or null, and
 * parseBloodSugarInfoList returns them all in document order.
 */
package com.zalvivan.ght.parser;

import com.zalvivan.ght.info.BloodSugarInfo;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BloodSugarParser extends HealthRecordParser<BloodSugarInfo> {
	public BloodSugarParser() {
		super("bloodSugar");
	}

	public BloodSugarInfo parseBloodSugarInfo(InputStream is) throws Exception {
		return parseInfo(is);
	}

	public List<BloodSugarInfo> parseBloodSugarInfoList(InputStream is) throws Exception {
		return parseList(is);
	}

	@Override
	BloodSugarInfo newInfo() {
		return new BloodSugarInfo();
	}

	@Override
	void readValue(BloodSugarInfo info, String name, XmlPullParser parser) throws Exception {
		if (name.equals("fpg")) {
			info.setFPG(parser.nextText());
		}
	}
}
