/*
 * Holds a code and a name read from a ksoap2 SoapObject, and exposes them back to ksoap2 as two
 * indexed properties: Code at index 0 and Name at index 1. The SoapObject constructor is the only
 * path here that fills the fields from a response, because setProperty ignores its input.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CodeName implements KvmSerializable
{
	//Code
	public int code;
	//Name
	public String name;

	public CodeName(){
	}
	
	public CodeName(SoapObject o) 
	{
		// A null object leaves code at 0 and name null. A SoapPrimitive Code whose text is not a
		// whole number makes Integer.parseInt throw NumberFormatException.
		if (o != null) {
			if (o.hasProperty("Code")) {
				Object obj = o.getProperty("Code");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					code  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					code  = (Integer) obj;
			}
			if (o.hasProperty("Name")) {
				Object obj = o.getProperty("Name");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					name  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					name  = (String) obj;
			}
		}
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public Object getProperty(int arg0) {
		Object result = null;
		// These indexes must match getPropertyInfo. Any index other than 0 or 1 returns null.
		switch(arg0){
		case 0:
			result = code;
			break;
		case 1:
			result = name;
			break;
		}
		return result;
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch(arg0){
		case 0:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "Code";
			break;
		case 1:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "Name";
			break;
		}
	}
	
	@Override
	public void setInnerText(String arg0) {
	}
	
	@Override
	public String getInnerText() {
		return null;
	}

}
