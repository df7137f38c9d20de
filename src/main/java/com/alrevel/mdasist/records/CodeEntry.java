/*
 * Holds one code with its numeric id and description, filled from a ksoap2 SoapObject and handed
 * back to ksoap2 through index-based accessors. The constructor reads the keys ObjectID, Code and
 * Description, and getPropertyInfo publishes the same names at indices 0 to 2. getProperty returns
 * the matching field at each index, so the three switches and getPropertyCount must keep one
 * order.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CodeEntry implements Serializable, KvmSerializable {
	public int objectId;
	public String code;
	public String description;
	
	public CodeEntry() {
	}
	
	/**
	 * A null instance, or an absent key, leaves that field at its default of 0 or null. A
	 * SoapPrimitive whose text is not a whole number, such as "7a", makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public CodeEntry(SoapObject instance) {
		if (instance != null) {
			if (instance.hasProperty("ObjectID")) {
				Object obj = instance.getProperty("ObjectID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.objectId = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.objectId = (Integer) obj;
				}
			}
			if (instance.hasProperty("Code")) {
				Object obj = instance.getProperty("Code");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.code = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.code = (String) obj;
				}
			}
			if (instance.hasProperty("Description")) {
				Object obj = instance.getProperty("Description");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.description = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.description = (String) obj;
				}
			}
		}
	}
	
	@Override
	public void setInnerText(String alias) {
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void setProperty(int index, Object instance) {
	}

	@Override
	public Object getProperty(int index) {
		// Index 0 yields objectId boxed as an Integer, and any index past 2 falls through to null.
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
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable map, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "ObjectID";
				return;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Code";
				return;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Description";
				return;
		}
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
