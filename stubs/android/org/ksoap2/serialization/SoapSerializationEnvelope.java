// Stand-in for ksoap2-android, which no registry serves: a small SOAP 1.1 client with the members
// that this app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Writes a SoapObject request as a SOAP 1.1 envelope and reads the answer back into SoapObjects.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Leaves the xsi:type attributes off the parameters.
     */
    public boolean implicitTypes;
    /**
     * Writes the parameters in the method's namespace, as ASP.NET services expect.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The answer element's first child, or the Fault that the service answered.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).properties.isEmpty()) {
            throw new SoapFault("Client", "no response");
        }
        return ((SoapObject) bodyIn).properties.get(0).value;
    }

    public void write(XmlSerializer xml) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        xml.startDocument("utf-8", null);
        xml.setPrefix("v", ENV);
        xml.setPrefix("i", XSI);
        xml.setPrefix("d", XSD);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header").endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        xml.setPrefix("", request.namespace);
        xml.startTag(request.namespace, request.name);
        String childNamespace = dotNet ? request.namespace : "";
        if (!dotNet) {
            xml.setPrefix("", "");
        }
        for (PropertyInfo property : request.properties) {
            Object value = property.value;
            if (value instanceof Collection) {
                value = ((Collection<?>) value).toArray();
            }
            if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    writeValue(xml, childNamespace, property.name, Array.get(value, i));
                }
            } else {
                writeValue(xml, childNamespace, property.name, value);
            }
        }
        xml.endTag(request.namespace, request.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    private void writeValue(XmlSerializer xml, String namespace, String name, Object value) throws IOException {
        xml.startTag(namespace, name);
        if (value == null) {
            xml.attribute(XSI, "nil", "true");
        } else {
            if (!implicitTypes) {
                xml.attribute(XSI, "type", "d:string");
            }
            xml.text(value.toString());
        }
        xml.endTag(namespace, name);
    }

    /**
     * Reads an envelope, from its start, into bodyIn: the Body's first element, or its Fault.
     */
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xml.nextTag();
        xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
        xml.nextTag();
        if (xml.getName().equals("Header")) {
            skip(xml);
            xml.nextTag();
        }
        xml.require(XmlPullParser.START_TAG, ENV, "Body");
        xml.nextTag();
        String namespace = xml.getNamespace();
        String name = xml.getName();
        Object body = readElement(xml);
        if (ENV.equals(namespace) && name.equals("Fault") && body instanceof SoapObject) {
            SoapObject fault = (SoapObject) body;
            bodyIn = new SoapFault(fault.getPropertyAsString("faultcode"), fault.getPropertyAsString("faultstring"));
        } else {
            bodyIn = body instanceof SoapObject ? body : new SoapObject(namespace, name);
        }
    }

    /**
     * Reads the element the parser stands on to its end: a SoapObject of its children where it has
     * any, else its text.
     */
    private static Object readElement(XmlPullParser xml) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(xml.getNamespace(), xml.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = xml.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(xml.getText());
            } else if (event == XmlPullParser.START_TAG) {
                String name = xml.getName();
                object.addProperty(name, readElement(xml));
            }
        }
        return object.properties.isEmpty() ? text.toString() : object;
    }

    private static void skip(XmlPullParser xml) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int event = xml.next();
            depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
        }
    }
}
