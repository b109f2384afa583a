/*
 * Stand-in for the SOAP client library's HTTP transport (ksoap2 HttpTransportSE, not served on Maven
 * Central): POSTs the envelope's SOAP 1.1 request with its SOAPAction and parses the answer.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	public final String url;
	public int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] body = envelope.write().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// Quotes the action, even null, and ignores envelope version, unlike ksoap2, which
			// sends empty quotes for null and switches headers for SOAP 1.2.
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setFixedLengthStreamingMode(body.length);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in == null)
				throw new IOException("HTTP " + code);
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}
}
