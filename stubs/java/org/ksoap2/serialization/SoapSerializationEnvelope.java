package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope. Writes the request (a SoapObject
 * whose properties may be simple values, KvmSerializable records or lists, written by their
 * property info) and reads the reply: every complex element becomes a SoapObject, a simple value
 * whose xsi:type is string/int/long/boolean/double becomes String/Integer/Long/Boolean/Double,
 * other text a SoapPrimitive, and xsi:nil (or xsi:null) null.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the operation's parameters in the operation's namespace, as .NET services expect. */
    public boolean dotNet;
    /** Leaves xsi:type off the simple values written. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's first result (for .NET, the OperationResult element), or null if none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault)
            throw (SoapFault) bodyIn;
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(Writer w) throws IOException {
        SoapObject op = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body>");
        sb.append('<').append(op.getName()).append(" xmlns=\"").append(op.getNamespace()).append("\">");
        for (int n = 0; n < op.getPropertyCount(); n++) {
            PropertyInfo p = op.getPropertyInfo(n);
            writeElement(sb, p.name, p.value, dotNet ? null : "");
        }
        sb.append("</").append(op.getName()).append("></soap:Body></soap:Envelope>");
        w.write(sb.toString());
    }

    private void writeElement(StringBuilder sb, String name, Object value, String ns) {
        sb.append('<').append(name);
        if (ns != null)
            sb.append(" xmlns=\"").append(ns).append('"');
        if (value == null) {
            sb.append(" xsi:nil=\"true\"/>");
            return;
        }
        if (value instanceof KvmSerializable) {
            KvmSerializable record = (KvmSerializable) value;
            sb.append('>');
            for (int n = 0; n < record.getPropertyCount(); n++) {
                PropertyInfo info = new PropertyInfo();
                record.getPropertyInfo(n, null, info);
                writeElement(sb, info.name, record.getProperty(n), null);
            }
        } else {
            if (!implicitTypes)
                sb.append(" xsi:type=\"xsd:").append(xsdType(value)).append('"');
            sb.append('>').append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        return "string";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element envelope = f.newDocumentBuilder().parse(in).getDocumentElement();
            body = first(children(envelope), "Body");
        } catch (Exception e) {
            throw new IOException("Not a SOAP reply: " + e.getMessage(), e);
        }
        Element content = body == null || children(body).isEmpty() ? null : children(body).get(0);
        if (content == null)
            throw new IOException("Empty SOAP body");
        if ("Fault".equals(content.getLocalName()) && ENV.equals(content.getNamespaceURI())) {
            Element code = first(children(content), "faultcode"), text = first(children(content), "faultstring");
            bodyIn = new SoapFault(code == null ? null : code.getTextContent(),
                    text == null ? "SOAP fault" : text.getTextContent());
        } else {
            bodyIn = read(content);
        }
    }

    /**
     * An element that points elsewhere through href is read as it stands, while ksoap2 resolves
     * href/id references.
     */
    private static Object read(Element e) {
        String nil = e.getAttributeNS(XSI, "nil").isEmpty() ? e.getAttributeNS(XSI, "null") : e.getAttributeNS(XSI, "nil");
        if (nil.equals("true") || nil.equals("1"))
            return null;
        List<Element> kids = children(e);
        String text = e.getTextContent(), type = e.getAttributeNS(XSI, "type");
        if (kids.isEmpty() && !type.isEmpty()) {
            switch (type.substring(type.indexOf(':') + 1)) {
                case "string": return text;
                case "int": return Integer.valueOf(text.trim());
                case "long": return Long.valueOf(text.trim());
                case "boolean": return Boolean.valueOf(text.trim());
                // ksoap2's default mapping covers only string, int, long and boolean, so without a
                // registered MarshalFloat it gives a double as a SoapPrimitive rather than a
                // Double.
                case "double": return Double.valueOf(text.trim());
                default: return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
            }
        }
        if (kids.isEmpty() && !text.isEmpty())
            return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
        SoapObject object = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Element kid : kids)
            object.addProperty(kid.getLocalName(), read(kid));
        return object;
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                list.add((Element) n);
        return list;
    }

    private static Element first(List<Element> elements, String localName) {
        for (Element e : elements)
            if (localName.equals(e.getLocalName()))
                return e;
        return null;
    }
}
