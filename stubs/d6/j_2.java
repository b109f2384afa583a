/*
 * Stand-in for the SOAP client library's envelope (ksoap2 SoapSerializationEnvelope, not served on
 * Maven Central). d = setOutputSoapObject, field n = dotNet, n() = getResponse. It writes the SOAP 1.1
 * envelope of the request object and reads the answer's body into an h_2 tree (or a fault).
 */
package d6;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import c6.d_2;

public class j_2 {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public final int version;
	/** dotNet: children of the method element are written in the method's namespace, untyped. */
	public boolean n;
	public Object bodyOut;
	/** The first element of the answer's body: an h_2, or a d_2 for a fault. */
	public Object bodyIn;

	public j_2(int version) {
		this.version = version;
	}

	public void d(Object request) {
		bodyOut = request;
	}

	public Object n() throws d_2 {
		if (bodyIn instanceof d_2)
			throw (d_2) bodyIn;
		if (!(bodyIn instanceof h_2))
			return null;
		h_2 body = (h_2) bodyIn;
		return body.c() == 0 ? null : body.b(0);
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
			h_2 req = (h_2) bodyOut;
			if (n) {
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

	private void writeObject(XmlSerializer s, String ns, h_2 obj) throws IOException {
		s.startTag(ns, obj.name);
		for (int i = 0; i < obj.c(); i++) {
			g_2 p = obj.property(i);
			String childNs = n ? ns : "";
			if (p.value instanceof h_2) {
				writeObject(s, childNs, (h_2) p.value);
				continue;
			}
			s.startTag(childNs, p.name);
			if (p.value == null) {
				s.attribute(XSI, "nil", "true");
			} else {
				if (!n)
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
							bodyIn = el instanceof h_2 && "Fault".equals(((h_2) el).name) ? fault((h_2) el) : el;
					}
				}
				return;
			}
		}
		throw new XmlPullParserException("no SOAP body");
	}

	private static d_2 fault(h_2 f) {
		String code = null, text = null;
		for (int i = 0; i < f.c(); i++) {
			g_2 p = f.property(i);
			if ("faultcode".equals(p.name))
				code = String.valueOf(p.value);
			else if ("faultstring".equals(p.name))
				text = String.valueOf(p.value);
		}
		return new d_2(code, text);
	}

	/** An element with child elements becomes an h_2; one with text only becomes its text. */
	private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
		h_2 obj = new h_2(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		int ev;
		while ((ev = p.next()) != XmlPullParser.END_TAG) {
			if (ev == XmlPullParser.START_TAG) {
				hasChildren = true;
				g_2 prop = new g_2();
				prop.d(p.getName());
				prop.g(readElement(p));
				obj.o(prop);
			} else if (ev == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		return hasChildren ? obj : text.toString();
	}
}
