package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Record of a code and its description with an id. Its three fields travel under the keys
 * ObjectID, Code and Description.
 */
public class CodeEntry implements Serializable, f {
	public int objectId;
	public String code;
	public String description;
	
	public CodeEntry() {
	}
	
	/**
	 * Missing or unexpected values leave the field at its default. Non-numeric ObjectID text
	 * throws NumberFormatException.
	 */
	public CodeEntry(j instance) {
		if (instance != null) {
			if (instance.e("ObjectID")) {
				Object obj = instance.d("ObjectID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.objectId = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.objectId = (Integer) obj;
				}
			}
			if (instance.e("Code")) {
				Object obj = instance.d("Code");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.code = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.code = (String) obj;
				}
			}
			if (instance.e("Description")) {
				Object obj = instance.d("Description");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.description = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.description = (String) obj;
				}
			}
		}
	}
	
	@Override
	public void a(String alias) {
	}

	@Override
	public int a() {
		// Must equal the three indexes, 0..2, handled by both switches below.
		return 3;
	}

	@Override
	public void a(int index, Object instance) {
	}

	@Override
	public Object a(int index) {
		switch (index) {
			case 0: {
				return objectId;
			}
			case 1: {
				return code;
			}
			case 2: {
				return description;
			}
		}
		// An out-of-range index returns null.
		return null;
	}

	@Override
	public void a(int index, Hashtable map, i info) {
		switch (index) {
			case 0:
				info.l = i.c;
				info.h = "ObjectID";
				return;
			case 1:
				info.l = i.b;
				info.h = "Code";
				return;
			case 2:
				info.l = i.b;
				info.h = "Description";
				return;
		}
	}

	@Override
	public String b() {
		return null;
	}
}
