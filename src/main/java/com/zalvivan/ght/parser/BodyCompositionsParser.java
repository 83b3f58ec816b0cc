/*
 * Reads body-composition XML from a stream into BodyCompositionInfo objects with Android's pull
 * parser, either as a list or as a single record. Both methods share the same tag handling: a
 * bodyComposition start tag creates a record and child tags fill it through setters. Values stay
 * as text except pulse, which becomes a Float. The timestamp is reformatted, and advice elements
 * are routed to one of five fields by their first attribute. The list method also stores the
 * container's first attribute and appends each record at its end tag.
 */
package com.zalvivan.ght.parser;

import android.util.Xml;

import com.zalvivan.ght.info.BodyCompositionInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BodyCompositionsParser {
	/**
	 * Parse List of BodyCompositionInfo object
	 * @return List<BodyCompositionInfo>
	 */
	public List<BodyCompositionInfo> parseBodyInfoList(InputStream is) throws Exception{
		List<BodyCompositionInfo> sugarlist = null;
		BodyCompositionInfo  info=null;
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(is, "UTF-8");

		// 产生第一个事件
		int eventType = parser.getEventType();
		// 只要不是文档结束事件，就一直循环
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created on START_DOCUMENT, which always comes first, so a document
				// with no records yields an empty list rather than null.
				sugarlist = new ArrayList<BodyCompositionInfo>();
				break;

			case XmlPullParser.START_TAG:
				// 如果遇到startTag，我们要判断是哪个标签
				if (parser.getName().equals("bodyComposition")) {
					info = new BodyCompositionInfo();
					// Stores the first attribute of bodyComposition as the delete URL. This is
					// positional, so it depends on attribute order.
					info.setDelete_url(parser.getAttributeValue(0));
				}else if(parser.getName().equals("imei")){
					info.setImei(parser.nextText());
				}else if (parser.getName().equals("pulse")) {
					// Float.valueOf throws NumberFormatException on non-numeric text, which ends
					// the parse.
					info.setPulse(Float.valueOf(parser.nextText()));
				}else if (parser.getName().equals("dector")) {
					// The first two attributes become the id and the type, by position, and the
					// element text becomes the content.
					info.setDectorId(parser.getAttributeValue(0));
					info.setDectorType(parser.getAttributeValue(1));
					info.setDectorCotent(parser.nextText());
				}else if (parser.getName().equals("timestamp")) {
					// Example: yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss. Every 'T' is
					// replaced. Text without any '.' makes lastIndexOf return -1, so substring(0,
					// -1) throws StringIndexOutOfBoundsException.
					String str =parser.nextText().replace("T", " ");
					int pos = str.lastIndexOf('.');
					str = str.substring(0, pos);
					info.setTimestamp(str);
				}else if (parser.getName().equals("muscle")) {
					info.setMuscle(parser.nextText());
				}else if (parser.getName().equals("adiposerate")) {
					info.setAdiposerate(parser.nextText());
				}else if (parser.getName().equals("visceralfat")) {
					info.setVisceralfat(parser.nextText());
				}else if (parser.getName().equals("moisture")) {
					info.setMoisture(parser.nextText());
				}else if (parser.getName().equals("bone")) {
					info.setBone(parser.nextText());
				}else if (parser.getName().equals("thermal")) {
					info.setThermal(parser.nextText());
				}else if (parser.getName().equals("impedance")) {
					info.setImpedance(parser.nextText());
				}else if (parser.getName().equals("bmi")) {
					info.setBmi(parser.nextText());
				}else if (parser.getName().equals("bmr")) {
					info.setBmr(parser.nextText());
				}else if (parser.getName().equals("adviceStatus")) {
					// The first attribute becomes the advice code, and the element text is stored
					// as the advice source.
					info.setAdviceCode(parser.getAttributeValue(0));
					info.setAdviceSource(parser.nextText());
				}else if (parser.getName().equals("adviceSource ")) {
					info.setAdviceSource(parser.nextText());
				}else if (parser.getName().equals("advice")) {
					// The first attribute picks the target field. A name other than result, food,
					// sport, doctor or daily is ignored, and its text is passed over by the
					// following next() calls.
					String adviceName = parser.getAttributeValue(0);
					if(adviceName.equals("result")){
						info.setAdvice_name_result(parser.nextText());
					}else if(adviceName.equals("food")){
						info.setAdvice_name_food(parser.nextText());
					}else if(adviceName.equals("sport")){
						info.setAdvice_name_sport(parser.nextText());
					}else if(adviceName.equals("doctor")){
						info.setAdvice_name_doctor(parser.nextText());
					}else if(adviceName.equals("daily")){
						info.setAdvice_name_daily(parser.nextText());
					}
				}
				
				break;

			case XmlPullParser.END_TAG:
				// nextText() has consumed every field's end tag, so only container end tags reach
				// here. The finished record is added and the reference cleared.
				if (parser.getName().equals("bodyComposition")) {
					sugarlist.add(info);
					info = null;
				}
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return sugarlist;
	}
	
	
	/**
	 * Parse BodyCompositionInfo object
	 * @return BodyCompositionInfo
	 */
	public BodyCompositionInfo parseBodyInfo(InputStream is) throws Exception{
		// Handles the same child tags as the list method but keeps no list and sets no delete URL.
		// Each bodyComposition start tag replaces the record, so the last one is returned, or null
		// if none appears.
		BodyCompositionInfo  info=null;
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(is, "UTF-8");

		// 产生第一个事件
		int eventType = parser.getEventType();
		// 只要不是文档结束事件，就一直循环
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				// 如果遇到startTag，我们要判断是哪个标签
				if (parser.getName().equals("bodyComposition")) {
					info = new BodyCompositionInfo();
				}else if(parser.getName().equals("imei")){
					info.setImei(parser.nextText());
				}else if (parser.getName().equals("pulse")) {
					info.setPulse(Float.valueOf(parser.nextText()));
				}else if (parser.getName().equals("dector")) {
					info.setDectorId(parser.getAttributeValue(0));
					info.setDectorType(parser.getAttributeValue(1));
					info.setDectorCotent(parser.nextText());
				}else if (parser.getName().equals("timestamp")) {
					// Uses the same reformatting as the list method, with the same exception when
					// the text contains no '.'.
					String str =parser.nextText().replace("T", " ");
					int pos = str.lastIndexOf('.');
					str = str.substring(0, pos);
					info.setTimestamp(str);
				}else if (parser.getName().equals("muscle")) {
					info.setMuscle(parser.nextText());
				}else if (parser.getName().equals("adiposerate")) {
					info.setAdiposerate(parser.nextText());
				}else if (parser.getName().equals("visceralfat")) {
					info.setVisceralfat(parser.nextText());
				}else if (parser.getName().equals("moisture")) {
					info.setMoisture(parser.nextText());
				}else if (parser.getName().equals("bone")) {
					info.setBone(parser.nextText());
				}else if (parser.getName().equals("thermal")) {
					info.setThermal(parser.nextText());
				}else if (parser.getName().equals("impedance")) {
					info.setImpedance(parser.nextText());
				}else if (parser.getName().equals("bmi")) {
					info.setBmi(parser.nextText());
				}else if (parser.getName().equals("bmr")) {
					info.setBmr(parser.nextText());
				}else if (parser.getName().equals("adviceStatus")) {
					info.setAdviceCode(parser.getAttributeValue(0));
					info.setAdviceSource(parser.nextText());
				}else if (parser.getName().equals("adviceSource ")) {
					info.setAdviceSource(parser.nextText());
				}else if (parser.getName().equals("advice")) {
					String adviceName = parser.getAttributeValue(0);
					if(adviceName.equals("result")){
						info.setAdvice_name_result(parser.nextText());
					}else if(adviceName.equals("food")){
						info.setAdvice_name_food(parser.nextText());
					}else if(adviceName.equals("sport")){
						info.setAdvice_name_sport(parser.nextText());
					}else if(adviceName.equals("doctor")){
						info.setAdvice_name_doctor(parser.nextText());
					}else if(adviceName.equals("daily")){
						info.setAdvice_name_daily(parser.nextText());
					}
				}
				
				break;
			case XmlPullParser.END_TAG:
				break;
			}

			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return info;
	}
}
