/*
 * Stand-in for the SOAP client library's object (ksoap2 SoapObject, not served on Maven Central):
 * an element with a namespace, a name and ordered properties. o = addProperty, c = getPropertyCount,
 * b = getProperty. A property's value is a nested h_2 or the element's text (a String).
 */
package d6;

import java.util.ArrayList;

public class h_2 {
	public final String namespace;
	public final String name;
	private final ArrayList<g_2> properties = new ArrayList<g_2>();

	public h_2(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public h_2 o(g_2 property) {
		properties.add(property);
		return this;
	}

	public int c() {
		return properties.size();
	}

	public Object b(int index) {
		return properties.get(index).value;
	}

	public g_2 property(int index) {
		return properties.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (g_2 p : properties)
			sb.append(p.name).append("=").append(p.value).append("; ");
		return sb.append("}").toString();
	}
}
