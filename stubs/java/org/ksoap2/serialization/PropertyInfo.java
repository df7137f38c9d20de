package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's PropertyInfo: the name and type a KvmSerializable gives each of
 * its properties, and the name and value of a SoapObject's property.
 */
public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = java.util.Vector.class;

    public String name;
    public String namespace;
    public Object value;
    public Object type = OBJECT_CLASS;
}
