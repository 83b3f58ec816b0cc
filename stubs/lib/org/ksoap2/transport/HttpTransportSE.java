// Small working replacement for ksoap2: POSTs the envelope over HttpURLConnection and keeps the reply text.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	public boolean debug;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.close();
			InputStream is = connection.getInputStream();
			try {
				// Unlike ksoap2, this stub sets responseDump whatever debug is, and never parses
				// the reply into the envelope.
				responseDump = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
