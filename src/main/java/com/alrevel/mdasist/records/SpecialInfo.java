/*
 * Holds one text value read from the "SpecialInfo" property of a ksoap2 SoapObject and offers it
 * back to ksoap2 as the single KvmSerializable property at index 0.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class SpecialInfo implements Serializable, KvmSerializable {
	public String specialInfo;

	public SpecialInfo() {
	}

	public SpecialInfo(SoapObject response) {
		// A null response, a missing property, or a value that is neither a SoapPrimitive nor a
		// String leaves specialInfo null.
		if (response != null) {
			if (response.hasProperty("SpecialInfo")) {
				Object pr = response.getProperty("SpecialInfo");
				if (pr != null && pr.getClass().equals(SoapPrimitive.class))
					specialInfo = ((SoapPrimitive) pr).toString();
				else if (pr != null && pr instanceof String)
					specialInfo = (String) pr;
			}
		}
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public Object getProperty(int i) {
		// Any index other than 0 returns null.
		switch (i) {
		case 0:
			return specialInfo;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	@Override
	public void getPropertyInfo(int i, @SuppressWarnings("rawtypes") Hashtable hashtable,
			PropertyInfo property) {
		switch (i) {
		case 0:
			// Uses the same wire name the constructor reads, so the value round-trips under one
			// key.
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "SpecialInfo";
			break;
		default:
			break;
		}
	}

	@Override
	public void setInnerText(String s) {
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
