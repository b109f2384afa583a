/*
 * Stand-in for the SOAP client library's HTTP transport (ksoap2 HttpTransportSE, not served on Maven
 * Central). d = call: POSTs the envelope's SOAP 1.1 request with its SOAPAction and parses the answer.
 */
package e6;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

import d6.j_2;

public class a_2 {
	public final String url;
	public int timeout = 20000;

	public a_2(String url) {
		this.url = url;
	}

	public void d(String soapAction, j_2 envelope) throws IOException, XmlPullParserException {
		byte[] body = envelope.write().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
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
