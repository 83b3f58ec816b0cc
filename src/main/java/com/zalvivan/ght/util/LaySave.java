/*
 * Writes a fixed one-record layer document to a file named from an IMEI and a directory, in the
 * ght/ghtinfo/type/location/mark shape that LayOpen reads. writeXml streams the document with an
 * XmlSerializer. toXML builds an equivalent document as a string with its own fixed location.
 */
package com.zalvivan.ght.util;

import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class LaySave {
	int i=0;
	/**
	 * Collects status messages across writeXml calls, so a second call returns both messages
	 * joined.
	 */
	StringBuilder sb;
	private String xmlFileName;

	public LaySave(){
		sb= new StringBuilder();
	}

	/**
	 * Builds the file name as Dir/imei_layer.xml and writes the file at once. The no-argument
	 * constructor leaves xmlFileName null, so writeXml depends on this constructor having run.
	 */
	public LaySave(String imei,String Dir) {		
		xmlFileName=Dir+"/"+imei+"_layer"+".xml";
		sb= new StringBuilder();
		writeXml();
		sb.toString();
	}
	public String writeXml() {

		
		
		File xmlFile = new File(xmlFileName);
		// Errors while creating or opening the file are ignored here. A null stream then makes a
		// later step in the try below throw, so the error message is appended instead of the
		// success message.
		try {
			
			
			xmlFile.createNewFile();
		} catch (IOException e) {
			
		}
		FileOutputStream fileos = null;
		try {

			fileos = new FileOutputStream(xmlFile);
		} catch (FileNotFoundException e) {
			
		}

		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer
					.setFeature(
							"http://xmlpull.org/v1/doc/features.html#indent-output",
							true);

			serializer.startTag(null, "ght");
			serializer.startTag(null, "ghtinfo");
			serializer.startTag(null, "type");
			serializer.text("location_result");
			serializer.endTag(null, "type");
			serializer.startTag(null, "location");

				serializer.text("39.24426,100.18322");
			
			serializer.endTag(null, "location");
			serializer.startTag(null, "mark");
			serializer.text("记录");
			serializer.endTag(null, "mark");
			serializer.endTag(null, "ghtinfo");
			

			serializer.endTag(null, "ght");

			serializer.endDocument();
			serializer.flush();
			fileos.close();
			sb.append("file has been created");
		} catch (Exception e) {
			sb.append("Create file error");
		}
		return sb.toString();
		
	}
	

	/**
	 * 组合XML
	 * 
	 * @return
	 */
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<?xml version='1.0' encoding='UTF-8' standalone='yes'?>");
		buf.append("<ght>");
		buf.append("<ghtinfo>");
		buf.append("<type>");
		buf.append("location_result");
		buf.append("</type>");
		buf.append("<location>");
			buf.append("41.24426,100.18322");
			buf.append("</location>");
		buf.append("<mark>");
		buf.append("记录");
		buf.append("</mark>");
		buf.append("</ghtinfo>");
		buf.append("</ght>");
		System.out.println("buf.toString():"+buf.toString());
		return buf.toString();
	}
	
}
