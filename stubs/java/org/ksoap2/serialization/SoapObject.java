package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ksoap2-android's SoapObject: a complex element, its named properties in order.
 * Requests are built as SoapObjects; replies are read into them.
 */
public class SoapObject {
    /**
     * In ksoap2 SoapObject implements KvmSerializable, but here it does not, so a SoapObject given
     * as a property is written by the envelope as plain text rather than as nested elements.
     */
    protected String namespace;
    protected String name;
    protected final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo p : properties)
            if (p.name.equals(name))
                return true;
        return false;
    }

    /** As in ksoap2, asking for a property that is not there is an error. */
    public Object getProperty(String name) {
        for (PropertyInfo p : properties)
            if (p.name.equals(name))
                return p.value;
        throw new RuntimeException("illegal property: " + name);
    }
}
