// Small working replacement for ksoap2: writes the SoapObject body as a SOAP 1.1 envelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read here; ksoap2 changes its output when set.
	 */
	public boolean dotNet;

	/**
	 * Version ignored: always SOAP 1.1 here, unlike ksoap2.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	public String toXml() {
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append('<').append(so.name).append(" xmlns=\"").append(escape(so.namespace)).append("\">");
		for (int i = 0; i < so.names.size(); i++) {
			Object v = so.values.get(i);
			sb.append('<').append(so.names.get(i)).append('>');
			sb.append(v == null ? "" : escape(v.toString()));
			sb.append("</").append(so.names.get(i)).append('>');
		}
		sb.append("</").append(so.name).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
