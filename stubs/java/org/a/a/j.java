package org.a.a;

import org.ksoap2.serialization.SoapObject;

/**
 * Obfuscated name of ksoap2's SoapObject, kept for the records; the envelope reads every complex
 * element as a j. a() is getPropertyCount, a(int) getProperty, d(String) getProperty by name,
 * e(String) hasProperty.
 */
public class j extends SoapObject {
    public j(String namespace, String name) {
        super(namespace, name);
    }

    public int a() {
        return getPropertyCount();
    }

    public Object a(int index) {
        return getProperty(index);
    }

    public Object d(String name) {
        return getProperty(name);
    }

    public boolean e(String name) {
        return hasProperty(name);
    }
}
