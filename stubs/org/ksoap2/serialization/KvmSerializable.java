// Stand-in for ksoap2's KvmSerializable (ksoap2 is not served): an object that the SOAP envelope
// writes as nested elements, one per indexed property.
package org.ksoap2.serialization;

public interface KvmSerializable {

	/** The value of property {@code index}. */
	Object getProperty(int index);

	/** The number of properties. */
	int getPropertyCount();

	/** Fills {@code info} with the name and type of property {@code index}. */
	void getPropertyInfo(int index, PropertyInfo info);

	/** Sets the value of property {@code index}. */
	void setProperty(int index, Object value);
}
