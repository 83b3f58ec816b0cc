/*
 * Parses an XML string with a DOM builder into a list of QueryEvent2, one per reminder element, in
 * document order. Each entry gets the reminder's href attribute and the text of its direct
 * indexNum, reminderStyle and reminderTime children. Any exception is printed and ends the loop.
 * The caller then gets the entries built so far, or an empty list when parsing itself fails.
 */
package com.zalvivan.ght.Xml;

import com.zalvivan.ght.object.QueryEvent2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParsingEventRemind {

	public List<QueryEvent2> domEventRemind(String stringXML) {
		List<QueryEvent2> TermineDetailList = new ArrayList<QueryEvent2>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations so external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// If the feature is not supported, the builder is still created and parsing goes ahead
			// without it.
			e.printStackTrace();
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(stringXML));
			Document document = builder.parse(inStream);
			Element root = document.getDocumentElement(); // get document element
			// getElementsByTagName searches every descendant of the root, not just its direct
			// children, so nested reminder elements are included too.
			NodeList reminderse = root.getElementsByTagName("reminder"); // get all reminder
			for (int i = 0; i < reminderse.getLength(); i++) {
				QueryEvent2 queryEvent2 = new QueryEvent2();
				Element reminder = (Element) reminderse.item(i); // foreach every reminder element
				
				//lsit 中存放一个个reminder
				String href = reminder.getAttribute("href");
				// getAttribute gives an empty string, not null, when the href attribute is
				// missing.
				queryEvent2.setHref(href);
				
				NodeList childsNodes = reminder.getChildNodes();// get every reminder's child
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node childNode = (Node) childsNodes.item(j);
					// Only element children are read; text and whitespace nodes between them are
					// passed over.
					if (childNode.getNodeType() == Node.ELEMENT_NODE) {
						Element childElement = (Element) childNode;
						if ("indexNum".equals(childElement.getNodeName())) {
							// getFirstChild is the text node. An empty element such as an empty
							// indexNum has none, so getNodeValue throws, and the outer catch
							// returns only the reminders added before this one.
							queryEvent2.setIndexNum(childElement.getFirstChild().getNodeValue());
						}
						if ("reminderStyle".equals(childElement.getNodeName())) {
							queryEvent2.setReminderStyle(childElement.getFirstChild().getNodeValue());
						}
						if ("reminderTime".equals(childElement.getNodeName())) {
							queryEvent2.setReminderTime(childElement.getFirstChild().getNodeValue());
						}
					}
				}
				TermineDetailList.add(queryEvent2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return TermineDetailList;
	}
}
