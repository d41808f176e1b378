// Stand-in for the renamed ksoap2 KvmSerializable (ksoap2 is not served): an object that the SOAP
// envelope writes as nested elements, one per indexed property.
package org.c.a;

public interface e {

	/** The value of property {@code index}. */
	Object a(int index);

	/** The number of properties. */
	int a();

	/** Fills {@code info} with the name (h) and type (l) of property {@code index}. */
	void a(int index, g info);

	/** Sets the value of property {@code index}. */
	void a(int index, Object value);
}
