/*
 * Wraps a byte array as a Vector of boxed Byte values so ksoap2 can serialize it as a
 * KvmSerializable list with one property per byte. The byte[] constructor boxes the bytes in array
 * order, toByteArray unboxes them in that same order, and toString Base64-encodes the result.
 */
package com.alrevel.mdasist.records;

import android.util.Base64;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class  ByteList extends Vector<Byte> implements KvmSerializable {
	public ByteList() {}
	public ByteList(byte[] bytes) {
		for (Byte b : bytes)
			add(b);
	}
	
	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every index reports the same name and type, so all bytes are described alike.
        info.name = "Byte";
        info.type = Byte.class;
	}

	@Override
	public void setInnerText(String value) {
		
	}

	@Override
	public String getInnerText() {
		return null;
	}
	
	public byte[] toByteArray() {
		byte[] bytes = new byte[size()];
		Iterator<Byte> i = this.iterator();
		int j = 0;
		while (i.hasNext()) {
			// Unboxing a null element throws NullPointerException here; elements added by the
			// byte[] constructor are never null.
			bytes[j] = i.next();
			j++;
		}
		return bytes;
	}
	
	// The bytes are written as Base64 text.
	@Override
	public String toString() {
		// Base64.DEFAULT wraps long output and ends it with a newline.
		return Base64.encodeToString(toByteArray(), Base64.DEFAULT);
	}
}
