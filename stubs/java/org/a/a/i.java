package org.a.a;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Obfuscated name of ksoap2's PropertyInfo, kept for the records: h is the name, l the type,
 * and b, c, e, f the string, integer, boolean and vector type constants.
 */
public class i extends PropertyInfo {
    public static final Class b = STRING_CLASS;
    public static final Class c = INTEGER_CLASS;
    public static final Class e = BOOLEAN_CLASS;
    public static final Class f = VECTOR_CLASS;

    public String h;
    public Object l;
}
