// Stand-in for ksoap2's PropertyInfo (ksoap2 is not served): the name, type and value of one
// property of a SOAP object.
package org.ksoap2.serialization;

public class PropertyInfo {

	/** The type of a string property. */
	public static final Class<?> STRING_CLASS = String.class;

	public String name;
	public Object value;
	public Object type = Object.class;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
