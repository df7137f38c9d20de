package org.a.a;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Obfuscated name of ksoap2's SoapPrimitive, kept for the records; toString() is the text.
 */
public class k extends SoapPrimitive {
    public k(String namespace, String name, String value) {
        super(namespace, name, value);
    }
}
