// Stand-in for ksoap2's SoapObject (ksoap2 is not served): a named element in a
// namespace holding an ordered list of named properties; used for requests and parsed replies.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject implements KvmSerializable {

	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	/** The value of the named property; throws when there is none. */
	public Object getProperty(String name) {
		for (PropertyInfo property : properties) {
			if (name.equals(property.name)) {
				return property.value;
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo property = properties.get(index);
		info.name = property.name;
		info.type = property.type;
	}

	public void setProperty(int index, Object value) {
		properties.get(index).value = value;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (PropertyInfo property : properties) {
			text.append(property.name).append('=').append(property.value).append("; ");
		}
		return text.append('}').toString();
	}
}
