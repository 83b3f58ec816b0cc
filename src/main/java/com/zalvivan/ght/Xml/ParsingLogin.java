/*
 * Parses a login reply with DOM and returns the text of the first userid element anywhere under
 * the root; getTextContent flattens any markup nested inside it into one string.
 */
package com.zalvivan.ght.Xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ParsingLogin {

	public String domLogin(String stringXML) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations so external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(stringXML));
		Document document = builder.parse(inStream);
		Element root = document.getDocumentElement();
		// Without a userid element, item(0) is null and this line throws NullPointerException.
		return root.getElementsByTagName("userid").item(0).getTextContent();
	}
}
