package com.alrevel.mdasist.records;

import android.util.Base64;

import org.a.a.i;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Every element is a boxed Byte, so a null element can only come from add or set and breaks
 * toByteArray.
 */
public class  ByteList extends Vector<Byte> implements org.a.a.f {
	public ByteList() {}
	/**
	 * Copies the bytes in order; a null array throws NullPointerException.
	 */
	public ByteList(byte[] bytes) {
		for (Byte b : bytes)
			add(b);
	}
	
	@Override
	public int a() {
		return this.size();
	}

	@Override
	public Object a(int index) {
		return this.get(index);
	}

	@Override
	public void a(int index, Object value) {
		
	}

	@Override
	public void a(int index, Hashtable properties, i info) {
        info.h = "Byte";
        info.l = Byte.class;
	}

	@Override
	public void a(String value) {
		
	}

	@Override
	public String b() {
		return null;
	}
	
	/**
	 * Unboxes in iteration order; a null element throws NullPointerException, and an empty list
	 * gives a zero-length array.
	 */
	public byte[] toByteArray() {
		byte[] bytes = new byte[size()];
		Iterator<Byte> i = this.iterator();
		int j = 0;
		while (i.hasNext()) {
			bytes[j] = i.next();
			j++;
		}
		return bytes;
	}
	
	// The bytes are written as Base64 text.
	@Override
	public String toString() {
		// Base64.DEFAULT wraps long output, so the text can contain newlines.
		return Base64.encodeToString(toByteArray(), Base64.DEFAULT);
	}
}
