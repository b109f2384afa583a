/*
 * Stand-in for the SOAP client library's fault (ksoap2 SoapFault, not served on Maven Central).
 * Thrown by the envelope's getResponse() when the server answered with a soap:Fault.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// Here getMessage returns the code and text joined together, whereas ksoap2's getMessage
		// returns the fault string alone.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
