// Stand-in for the renamed ksoap2 SoapObject (ksoap2 is not served): a named element in a
// namespace holding an ordered list of named properties; used for requests and parsed replies.
package org.c.a;

import java.util.ArrayList;
import java.util.List;

public class h implements e {

	final String namespace;
	final String name;
	final List<g> properties = new ArrayList<g>();

	public h(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public h a(g property) {
		properties.add(property);
		return this;
	}

	/** The value of the named property; throws when there is none. */
	public Object a(String name) {
		for (g property : properties) {
			if (name.equals(property.h)) {
				return property.k;
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public Object a(int index) {
		return properties.get(index).k;
	}

	public int a() {
		return properties.size();
	}

	public void a(int index, g info) {
		g property = properties.get(index);
		info.h = property.h;
		info.l = property.l;
	}

	public void a(int index, Object value) {
		properties.get(index).k = value;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (g property : properties) {
			text.append(property.h).append('=').append(property.k).append("; ");
		}
		return text.append('}').toString();
	}
}
