/*
 * Stand-in for the SOAP client library's envelope (ksoap2 SoapSerializationEnvelope, not served on
 * Maven Central). It writes the SOAP 1.1 envelope of the request object and reads the answer's body
 * into a SoapObject tree (or a fault).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public final int version;
	/** Children of the method element are written in the method's namespace, untyped. */
	public boolean dotNet;
	public Object bodyOut;
	/** The first element of the answer's body: a SoapObject, or a SoapFault for a fault. */
	public Object bodyIn;

	/**
	 * The version is stored but never read, so write always uses the SOAP 1.1 envelope namespace.
	 * ksoap2 switches to the SOAP 1.2 namespace for that version.
	 */
	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object request) {
		bodyOut = request;
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject))
			return null;
		SoapObject body = (SoapObject) bodyIn;
		// Only the first property is returned. ksoap2 returns a Vector of all the properties when
		// the body element has more than one.
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** The request as a SOAP 1.1 envelope. */
	public String write() throws IOException {
		try {
			XmlSerializer s = XmlPullParserFactory.newInstance().newSerializer();
			StringWriter out = new StringWriter();
			s.setOutput(out);
			s.startDocument("utf-8", null);
			s.setPrefix("i", XSI);
			s.setPrefix("d", XSD);
			s.setPrefix("v", ENV);
			s.startTag(ENV, "Envelope");
			s.startTag(ENV, "Body");
			SoapObject req = (SoapObject) bodyOut;
			if (dotNet) {
				s.setPrefix("", req.namespace);
			} else {
				s.setPrefix("n0", req.namespace);
			}
			writeObject(s, req.namespace, req);
			s.endTag(ENV, "Body");
			s.endTag(ENV, "Envelope");
			s.endDocument();
			return out.toString();
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
	}

	private void writeObject(XmlSerializer s, String ns, SoapObject obj) throws IOException {
		s.startTag(ns, obj.name);
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			PropertyInfo p = obj.property(i);
			String childNs = dotNet ? ns : "";
			if (p.value instanceof SoapObject) {
				writeObject(s, childNs, (SoapObject) p.value);
				continue;
			}
			s.startTag(childNs, p.name);
			if (p.value == null) {
				s.attribute(XSI, "nil", "true");
			} else {
				if (!dotNet)
					s.attribute(XSI, "type", "d:string");
				s.text(p.value.toString());
			}
			s.endTag(childNs, p.name);
		}
		s.endTag(ns, obj.name);
	}

	/** Reads the answer envelope: the body's first element becomes bodyIn. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory f = XmlPullParserFactory.newInstance();
		f.setNamespaceAware(true);
		XmlPullParser p = f.newPullParser();
		p.setInput(in, null);
		bodyIn = null;
		int ev;
		while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
			if (ev == XmlPullParser.START_TAG && "Body".equals(p.getName())) {
				while ((ev = p.next()) != XmlPullParser.END_TAG) {
					if (ev == XmlPullParser.START_TAG) {
						Object el = readElement(p);
						if (bodyIn == null)
							bodyIn = el instanceof SoapObject && "Fault".equals(((SoapObject) el).name) ? fault((SoapObject) el) : el;
					}
				}
				return;
			}
		}
		throw new XmlPullParserException("no SOAP body");
	}

	private static SoapFault fault(SoapObject f) {
		String code = null, text = null;
		for (int i = 0; i < f.getPropertyCount(); i++) {
			PropertyInfo p = f.property(i);
			if ("faultcode".equals(p.name))
				code = String.valueOf(p.value);
			else if ("faultstring".equals(p.name))
				text = String.valueOf(p.value);
		}
		return new SoapFault(code, text);
	}

	/** An element with child elements becomes a SoapObject; one with text only becomes its text. */
	private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject obj = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		int ev;
		while ((ev = p.next()) != XmlPullParser.END_TAG) {
			if (ev == XmlPullParser.START_TAG) {
				hasChildren = true;
				PropertyInfo prop = new PropertyInfo();
				prop.setName(p.getName());
				prop.setValue(readElement(p));
				obj.addProperty(prop);
			} else if (ev == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		// A text-only element comes back as a String. ksoap2 gives a SoapPrimitive instead, so
		// code that casts to that type works there but fails here.
		return hasChildren ? obj : text.toString();
	}
}
