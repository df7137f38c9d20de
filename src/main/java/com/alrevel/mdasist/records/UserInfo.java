package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Slots 0, 3 and 4 are ints and slots 1 and 2 are text. This order is shared by a(int) and a(int,
 * Hashtable, i).
 */
public class UserInfo implements f {

	public int userId;
	public String userFullName;
	public String title;
	public int userType;
	public int personnelId;

	public UserInfo() {
		
	}
	
	/**
	 * Absent properties, values of other types and a null soapObject all leave the defaults: 0 for
	 * the ints, null for the text. Non-numeric text for an int property throws
	 * NumberFormatException out of the constructor.
	 */
	public UserInfo(j soapObject) {
		if (soapObject == null)
			return;

		if (soapObject.e("UserID")) {
			Object property = soapObject.d("UserID");
			if (property != null && property.getClass().equals(k.class))
				userId = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				userId = (Integer) property;
		}

		if (soapObject.e("UserFullName")) {
			Object property = soapObject.d("UserFullName");
			if (property != null && property.getClass().equals(k.class))
				userFullName = ((k) property).toString();
			else if (property != null && property instanceof String)
				userFullName = (String) property;
		}

		if (soapObject.e("Title")) {
			Object property = soapObject.d("Title");
			if (property != null && property.getClass().equals(k.class))
				title = ((k) property).toString();
			else if (property != null && property instanceof String)
				title = (String) property;
		}

		if (soapObject.e("UserType")) {
			Object property = soapObject.d("UserType");
			if (property != null && property.getClass().equals(k.class))
				userType = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				userType = (Integer) property;
		}

		if (soapObject.e("PersonnelID")) {
			Object property = soapObject.d("PersonnelID");
			if (property != null && property.getClass().equals(k.class))
				personnelId = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				personnelId = (Integer) property;
		}
	}

	@Override
	public int a() {
		// Equals the slot count 0–4 served by both switches; change it together with them.
		return 5;
	}

	@Override
	public Object a(int index) {

		// Int slots come back boxed as Integer; an index outside 0–4 returns null.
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
	public void a(int index, Object value) {

	}

	@Override
	public void a(int index, Hashtable hashtable, i info) {
		// i.c marks the int slots 0, 3 and 4, and i.b the text slots 1 and 2.
		switch (index) {
		case 0:
			info.l = i.c;
			info.h = "UserID";
			break;
		case 1:
			info.l = i.b;
			info.h = "UserFullName";
			break;
		case 2:
			info.l = i.b;
			info.h = "Title";
			break;
		case 3:
			info.l = i.c;
			info.h = "UserType";
			break;
		case 4:
			info.l = i.c;
			info.h = "PersonnelID";
			break;
		}

	}

	@Override
	public void a(String info) {

	}

	@Override
	public String b() {
		return null;
	}
}
