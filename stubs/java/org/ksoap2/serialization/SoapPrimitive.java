package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's SoapPrimitive: a simple value read as text, for values whose
 * xsi:type the envelope does not turn into a Java type.
 */
public class SoapPrimitive {
    String namespace;
    String name;
    String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
