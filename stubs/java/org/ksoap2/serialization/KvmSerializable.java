package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * Stand-in for ksoap2-android's KvmSerializable (the 3.4.0 form, which still declares the inner
 * text members): an object that the envelope writes property by property.
 */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    String getInnerText();

    void setInnerText(String innerText);
}
