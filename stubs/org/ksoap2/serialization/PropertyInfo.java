/*
 * Stand-in for the SOAP client library's property (ksoap2 PropertyInfo, not served on Maven Central):
 * a named value of a SOAP object.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
