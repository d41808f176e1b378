// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes the outgoing
// body as a SOAP 1.1 envelope and reads the reply envelope back into SoapObjects, keeping a SOAP
// Fault as an IOException that getResponse() throws.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The body read from the reply: a SoapObject, or an IOException for a Fault. */
	public Object bodyIn;
	/** The body to send: a SoapObject. */
	public Object bodyOut;
	/** Implicit types: no xsi:type is ever written, so this changes nothing. */
	public boolean implicitTypes;
	/** .NET style: the method element carries the namespace as its default namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope() {
	}

	/** Set-up call of the library; nothing to set up here. */
	public void a() {
	}

	/** The reply: null for an empty one, the single child, or a Vector of several; a Fault is thrown. */
	public Object getResponse() throws IOException {
		// This is a plain IOException, where ksoap2 throws a SoapFault (an IOException subclass)
		// with faultcode and faultstring fields.
		if (bodyIn instanceof IOException) {
			throw (IOException) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0) {
			return null;
		}
		if (body.getPropertyCount() == 1) {
			return body.getProperty(0);
		}
		Vector<Object> values = new Vector<Object>();
		for (int index = 0; index < body.getPropertyCount(); index++) {
			values.add(body.getProperty(index));
		}
		return values;
	}

	/** The request envelope around the body to send. */
	public String write() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body>");
		String tag = dotNet ? body.name : "n0:" + body.name;
		xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.namespace)).append("\">");
		writeProperties(xml, body);
		xml.append("</").append(tag).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static void writeProperties(StringBuilder xml, KvmSerializable object) {
		for (int index = 0; index < object.getPropertyCount(); index++) {
			PropertyInfo info = new PropertyInfo();
			object.getPropertyInfo(index, info);
			Object value = object.getProperty(index);
			if (value == null) {
				xml.append('<').append(info.name).append(" i:nil=\"true\" />");
				continue;
			}
			xml.append('<').append(info.name).append('>');
			if (value instanceof KvmSerializable) {
				writeProperties(xml, (KvmSerializable) value);
			} else {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(info.name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply envelope into bodyIn. */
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
			SoapObject fault = body instanceof SoapObject ? (SoapObject) body : new SoapObject(namespace, name);
			bodyIn = new IOException(value(fault, "faultcode") + ": " + value(fault, "faultstring"));
		} else {
			bodyIn = body instanceof SoapObject ? body : new SoapObject(namespace, name);
		}
	}

	/** Reads the element the parser is on: a SoapObject if it has child elements, else its text (null if nil). */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = null;
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		String namespace = parser.getNamespace();
		String name = parser.getName();
		StringBuilder text = new StringBuilder();
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				PropertyInfo property = new PropertyInfo();
				property.name = parser.getName();
				property.value = read(parser);
				object.addProperty(property);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		// A text-only element becomes a String here, where ksoap2 gives a SoapPrimitive.
		return object != null ? object : nil ? null : text.toString();
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0; ) {
			int event = parser.next();
			depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
		}
	}

	private static Object value(SoapObject object, String name) {
		for (PropertyInfo property : object.properties) {
			if (name.equals(property.name)) {
				return property.value;
			}
		}
		return null;
	}
}
