package org.a.a;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Obfuscated name of ksoap2's KvmSerializable, kept for the records that implement it: they
 * implement the letter methods, and the defaults here bridge them to the real names.
 */
public interface f extends KvmSerializable {
    /** getPropertyCount */
    int a();

    /** getProperty */
    Object a(int index);

    /** setProperty */
    void a(int index, Object value);

    /** getPropertyInfo */
    void a(int index, Hashtable properties, i info);

    /** setInnerText */
    void a(String innerText);

    /** getInnerText */
    String b();

    default int getPropertyCount() {
        return a();
    }

    default Object getProperty(int index) {
        return a(index);
    }

    default void setProperty(int index, Object value) {
        a(index, value);
    }

    default void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        i letters = new i();
        a(index, properties, letters);
        info.name = letters.h;
        info.type = letters.l;
    }

    default String getInnerText() {
        return b();
    }

    default void setInnerText(String innerText) {
        a(innerText);
    }
}
