// Stand-in for the renamed ksoap2 SoapSerializationEnvelope (ksoap2 is not served): writes the
// outgoing body as a SOAP 1.1 envelope and reads the reply envelope back into SoapObjects (h),
// keeping a SOAP Fault as an IOException that b() throws.
package org.c.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class j {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The body read from the reply: an h, or an IOException for a Fault. */
	public Object a;
	/** The body to send: an h. */
	public Object b;
	/** Implicit types: no xsi:type is ever written, so this changes nothing. */
	public boolean o;
	/** .NET style: the method element carries the namespace as its default namespace. */
	public boolean p;

	public j() {
	}

	/** Set-up call of the library; nothing to set up here. */
	public void a() {
	}

	/** The reply: null for an empty one, the single child, or a Vector of several; a Fault is thrown. */
	public Object b() throws IOException {
		if (a instanceof IOException) {
			throw (IOException) a;
		}
		h body = (h) a;
		if (body == null || body.a() == 0) {
			return null;
		}
		if (body.a() == 1) {
			return body.a(0);
		}
		Vector<Object> values = new Vector<Object>();
		for (int index = 0; index < body.a(); index++) {
			values.add(body.a(index));
		}
		return values;
	}

	/** The request envelope around the body to send. */
	public String write() {
		h body = (h) b;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body>");
		String tag = p ? body.name : "n0:" + body.name;
		xml.append('<').append(tag).append(p ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.namespace)).append("\">");
		writeProperties(xml, body);
		xml.append("</").append(tag).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static void writeProperties(StringBuilder xml, e object) {
		for (int index = 0; index < object.a(); index++) {
			g info = new g();
			object.a(index, info);
			Object value = object.a(index);
			if (value == null) {
				xml.append('<').append(info.h).append(" i:nil=\"true\" />");
				continue;
			}
			xml.append('<').append(info.h).append('>');
			if (value instanceof e) {
				writeProperties(xml, (e) value);
			} else {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(info.h).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply envelope into a (bodyIn). */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (parser.getName().equals("Header")) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, null);
		String namespace = parser.getNamespace();
		String name = parser.getName();
		Object body = read(parser);
		if (ENV.equals(namespace) && "Fault".equals(name)) {
			h fault = body instanceof h ? (h) body : new h(namespace, name);
			a = new IOException(value(fault, "faultcode") + ": " + value(fault, "faultstring"));
		} else {
			a = body instanceof h ? body : new h(namespace, name);
		}
	}

	/** Reads the element the parser is on: an h if it has child elements, else its text (null if nil). */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		h object = null;
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		String namespace = parser.getNamespace();
		String name = parser.getName();
		StringBuilder text = new StringBuilder();
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new h(namespace, name);
				}
				g property = new g();
				property.h = parser.getName();
				property.k = read(parser);
				object.a(property);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return object != null ? object : nil ? null : text.toString();
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0; ) {
			int event = parser.next();
			depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
		}
	}

	private static Object value(h object, String name) {
		for (g property : object.properties) {
			if (name.equals(property.h)) {
				return property.k;
			}
		}
		return null;
	}
}
