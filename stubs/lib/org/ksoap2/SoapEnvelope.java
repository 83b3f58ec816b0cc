// Small working replacement for ksoap2: the SOAP 1.1 envelope.
package org.ksoap2;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;

	public Object bodyOut;

	/** The whole request document. */
	public abstract String toXml();
}
