package his;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Part of the stand-in of the hospital information service (HISService.asmx): the SOAP 1.1
 * document/literal machinery. Reads a request into a Request (operation name and parameters),
 * writes a result or a fault. Every simple value is written with its xsi:type (String, Integer,
 * Long, Boolean, Double); a Map is a complex element of its entries, Items a list of complex
 * items, null an xsi:nil element.
 */
public final class Soap {
    public static final String NS = "http://tempuri.org/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private Soap() {
    }

    /** A fault answered to the client; its message is the faultstring. */
    public static class Fault extends RuntimeException {
        public Fault(String message) {
            super(message);
        }
    }

    /** A list result or nested list: one complex child named item per row. */
    public static final class Items {
        final String item;
        final List<?> rows;

        public Items(String item, List<?> rows) {
            this.item = item;
            this.rows = rows;
        }
    }

    /** One operation call: its name and its parameter elements. */
    public static final class Request {
        public final String op;
        /** The HTTP Host the request came to (host:port), for the URLs an answer hands out. */
        public String host;
        private final Element element;

        Request(Element element) {
            this.element = element;
            this.op = element.getLocalName();
        }

        private Element param(String name) {
            for (Element e : children(element))
                if (e.getLocalName().equals(name))
                    return nil(e) ? null : e;
            return null;
        }

        /** The parameter's text, or null when it is absent or nil. */
        public String text(String name) {
            Element e = param(name);
            return e == null ? null : e.getTextContent();
        }

        /** An int parameter; absent or nil is 0. */
        public int integer(String name) {
            String s = text(name);
            return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
        }

        public long number(String name) {
            String s = text(name);
            return s == null || s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
        }

        public boolean bool(String name) {
            return Boolean.parseBoolean(String.valueOf(text(name)).trim());
        }

        /** A record parameter: its properties' texts by name (nil ones left out). */
        public Map<String, String> record(String name) {
            Element e = param(name);
            return e == null ? null : texts(e);
        }

        /** A list parameter: one map of property texts per item, in order. */
        public List<Map<String, String>> items(String name) {
            List<Map<String, String>> list = new ArrayList<>();
            Element e = param(name);
            if (e != null)
                for (Element item : children(e))
                    list.add(texts(item));
            return list;
        }

        private static Map<String, String> texts(Element e) {
            Map<String, String> map = new LinkedHashMap<>();
            for (Element p : children(e))
                if (!nil(p))
                    map.put(p.getLocalName(), p.getTextContent());
            return map;
        }
    }

    public static Request parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element envelope = f.newDocumentBuilder().parse(in).getDocumentElement();
        for (Element part : children(envelope))
            if (part.getLocalName().equals("Body") && !children(part).isEmpty())
                return new Request(children(part).get(0));
        throw new Fault("No operation in the request");
    }

    public static String response(String op, Object result) {
        StringBuilder sb = open();
        sb.append('<').append(op).append("Response xmlns=\"").append(NS).append("\">");
        write(sb, op + "Result", result);
        return sb.append("</").append(op).append("Response>").append(CLOSE).toString();
    }

    static String fault(String message) {
        return open().append("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>")
                .append(escape(String.valueOf(message))).append("</faultstring></soap:Fault>").append(CLOSE).toString();
    }

    private static final String CLOSE = "</soap:Body></soap:Envelope>";

    private static StringBuilder open() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
    }

    private static void write(StringBuilder sb, String name, Object value) {
        if (value == null) {
            sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
            return;
        }
        sb.append('<').append(name);
        if (value instanceof Map) {
            sb.append('>');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                write(sb, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Items) {
            sb.append('>');
            for (Object row : ((Items) value).rows)
                write(sb, ((Items) value).item, row);
        } else {
            String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
                    : value instanceof Boolean ? "boolean" : value instanceof Double ? "double" : "string";
            sb.append(" xsi:type=\"xsd:").append(type).append("\">").append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean nil(Element e) {
        return "true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null"));
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                list.add((Element) n);
        return list;
    }
}
