/*
 * Stand-in for the SOAP client library's property (ksoap2 PropertyInfo, not served on Maven Central):
 * a named value of a SOAP object. d = setName, g = setValue.
 */
package d6;

public class g_2 {
	public String name;
	public Object value;

	public void d(String name) {
		this.name = name;
	}

	public void g(Object value) {
		this.value = value;
	}
}
