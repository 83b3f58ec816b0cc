/*
 * Reads bloodOxygen records from an XML stream through the shared HealthRecordParser loop and adds
 * only the oxygenSaturation and pulse leaves. parseBloodOxygenInfo yields the last record or null,
 * and parseBloodOxygenList yields every record in document order.
 */
package com.zalvivan.ght.parser;

import com.zalvivan.ght.info.BloodOxygenInfo;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BloodOxygenParser extends HealthRecordParser<BloodOxygenInfo> {
	public BloodOxygenParser() {
		super("bloodOxygen");
	}

	public BloodOxygenInfo parseBloodOxygenInfo(InputStream is) throws Exception {
		return parseInfo(is);
	}

	public List<BloodOxygenInfo> parseBloodOxygenList(InputStream is) throws Exception {
		return parseList(is);
	}

	@Override
	BloodOxygenInfo newInfo() {
		return new BloodOxygenInfo();
	}

	@Override
	void readValue(BloodOxygenInfo info, String name, XmlPullParser parser) throws Exception {
		if (name.equals("oxygenSaturation")) {
			info.setOxygenSaturation(parser.nextText());
		} else if (name.equals("pulse")) {
			info.setPulse(parser.nextText());
		}
	}
}
