/*
 * Stand-in for the SOAP client library's object (ksoap2 SoapObject, not served on Maven Central):
 * an element with a namespace, a name and ordered properties. A property's value is a nested
 * SoapObject or the element's text (a String).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	public final String namespace;
	public final String name;
	private final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	public PropertyInfo property(int index) {
		return properties.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (PropertyInfo p : properties)
			sb.append(p.name).append("=").append(p.value).append("; ");
		return sb.append("}").toString();
	}
}
