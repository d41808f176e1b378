// Stand-in for the renamed ksoap2 PropertyInfo (ksoap2 is not served): the name, type and value of
// one property of a SOAP object.
package org.c.a;

public class g {

	/** The type of a string property. */
	public static final Class<?> b = String.class;

	/** The name. */
	public String h;
	/** The value. */
	public Object k;
	/** The type. */
	public Object l = Object.class;

	/** Sets the name. */
	public void a(String name) {
		h = name;
	}

	/** Sets the type. */
	public void a(Object type) {
		l = type;
	}

	/** Sets the value. */
	public void b(Object value) {
		k = value;
	}
}
