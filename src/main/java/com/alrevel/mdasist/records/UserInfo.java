/*
 * Maps five properties of a SoapObject (three ints and two strings) onto a user record and exposes
 * them as KvmSerializable slots 0–4. Each int is parsed from SoapPrimitive text with
 * Integer.parseInt or cast from a Number. Each string is copied from SoapPrimitive text or from a
 * String. Unlike the three record classes beside it, this class does not implement
 * java.io.Serializable.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Slots 0, 3 and 4 are ints and slots 1 and 2 are text. This order is shared by getProperty(int) and getPropertyInfo(int,
 * Hashtable, PropertyInfo).
 */
public class UserInfo implements KvmSerializable {

	public int userId;
	public String userFullName;
	public String title;
	public int userType;
	public int personnelId;

	public UserInfo() {
		
	}
	
	/**
	 * Three parseInt calls run here, for UserID, UserType and PersonnelID. Non-numeric text in any
	 * of them, such as "u5", throws NumberFormatException, and no UserInfo is returned, so fields
	 * already set are lost with the object. A null soapObject returns at once with all defaults.
	 */
	public UserInfo(SoapObject soapObject) {
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("UserID")) {
			Object property = soapObject.getProperty("UserID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				userId = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				userId = (Integer) property;
		}

		if (soapObject.hasProperty("UserFullName")) {
			Object property = soapObject.getProperty("UserFullName");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				userFullName = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				userFullName = (String) property;
		}

		if (soapObject.hasProperty("Title")) {
			Object property = soapObject.getProperty("Title");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				title = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				title = (String) property;
		}

		if (soapObject.hasProperty("UserType")) {
			Object property = soapObject.getProperty("UserType");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				userType = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				userType = (Integer) property;
		}

		if (soapObject.hasProperty("PersonnelID")) {
			Object property = soapObject.getProperty("PersonnelID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				personnelId = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				personnelId = (Integer) property;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must match the five cases in getProperty and getPropertyInfo; callers stop before this
		// index.
		return 5;
	}

	@Override
	public Object getProperty(int index) {

		// Null for any index outside 0–4. The ints come back autoboxed, so a userType of 2 is
		// returned as Integer 2.
		Object retVal = null;
		switch (index) {
		case 0:
			retVal = userId;
			break;
		case 1:
			retVal = userFullName;
			break;
		case 2:
			retVal = title;
			break;
		case 3:
			retVal = userType;
			break;
		case 4:
			retVal = personnelId;
			break;
		}
		return retVal;
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	/**
	 * The hashtable argument is unused, and an unknown index leaves info as it was.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		// PropertyInfo.INTEGER_CLASS marks the int slots 0, 3 and 4, and PropertyInfo.STRING_CLASS the text slots 1 and 2.
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "UserID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UserFullName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Title";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "UserType";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PersonnelID";
			break;
		}

	}

	@Override
	public void setInnerText(String info) {

	}

	@Override
	public String getInnerText() {
		return null;
	}
}
