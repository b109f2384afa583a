/*
 * Stand-in for the SOAP client library's fault (ksoap2 SoapFault, not served on Maven Central).
 * Thrown by the envelope's getResponse() when the server answered with a soap:Fault.
 */
package c6;

import java.io.IOException;

public class d_2 extends IOException {
	public String faultcode;
	public String faultstring;

	public d_2(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
