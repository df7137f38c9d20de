/*
 * Holds one appointment record as eight public fields. The SoapObject constructor fills them from
 * a ksoap2 response, and KvmSerializable hands them back to ksoap2 for serialization. The
 * constructor looks each field up by key name, while getPropertyCount, getProperty and
 * getPropertyInfo describe the same eight fields by index 0 to 7. A field added in one place must
 * therefore be added in all four, with the same index and name. setProperty, setInnerText and
 * getInnerText ignore their arguments.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Built from a SoapObject by key lookup. Each key read here is paired with a property index in getProperty(int) and
 * getPropertyInfo(int, Hashtable, PropertyInfo).
 */
public class Appointment implements Serializable, KvmSerializable {
	/**
	 * Each field keeps its Java default (0, false or null) when its key is absent, or when the
	 * value is null or of a type not handled in the constructor.
	 */
	public int		objectId;
	public int		ownerOid;
	public int		noOfChildren;
	public boolean	isDeleted;
	public int		doctorId;
	public String	date;
	public String	time;
	public String	description;

	public Appointment() {
		super();
	}

	/**
	 * A null SoapObject returns at once, leaving every field at its default. Each key is checked
	 * on its own, so a missing key does not stop the later ones from being read.
	 */
	public Appointment(SoapObject o) {
		if (o == null) {
			return;
		}
		if (o.hasProperty("ObjectID")) {
			Object obj = o.getProperty("ObjectID");
			// A SoapPrimitive value is parsed from its text, so "42" gives 42. Non-numeric text makes
			// Integer.parseInt throw NumberFormatException.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				objectId = Integer.parseInt(((SoapPrimitive) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				objectId = (Integer) obj;
			}
		}
		if (o.hasProperty("OwnerOID")) {
			Object obj = o.getProperty("OwnerOID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				ownerOid = Integer.parseInt(((SoapPrimitive) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				ownerOid = (Integer) obj;
			}
		}
		if (o.hasProperty("NoOfChildren")) {
			Object obj = o.getProperty("NoOfChildren");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				noOfChildren = Integer.parseInt(((SoapPrimitive) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				noOfChildren = (Integer) obj;
			}
		}
		if (o.hasProperty("IsDeleted")) {
			Object obj = o.getProperty("IsDeleted");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				// Boolean.parseBoolean never throws. It gives true only for the text "true" in any
				// case, so "TRUE" gives true while "1" or "yes" give false.
				isDeleted = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			} else if (obj != null && obj instanceof Boolean) {
				isDeleted = (Boolean) obj;
			}
		}
		if (o.hasProperty("DoctorID")) {
			Object obj = o.getProperty("DoctorID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				doctorId = Integer.parseInt(((SoapPrimitive) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				doctorId = (Integer) obj;
			}
		}
		if (o.hasProperty("Date")) {
			Object obj = o.getProperty("Date");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				// String fields take the SoapPrimitive text as it is, with no parsing, so no value
				// can make this branch throw.
				date = ((SoapPrimitive) obj).toString();
			} else if (obj != null && obj instanceof String) {
				date = ((String) obj);
			}
		}
		if (o.hasProperty("Time")) {
			Object obj = o.getProperty("Time");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				time = ((SoapPrimitive) obj).toString();
			} else if (obj != null && obj instanceof String) {
				time = ((String) obj);
			}
		}
		if (o.hasProperty("Description")) {
			Object obj = o.getProperty("Description");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				description = ((SoapPrimitive) obj).toString();
			} else if (obj != null && obj instanceof String) {
				description = ((String) obj);
			}
		}
	}

	// number of serialized properties
	@Override
	public int getPropertyCount() {
		// Must equal the count of cases 0 to 7 in getProperty and getPropertyInfo, since ksoap2
		// asks for each index below this number.
		return 8;
	}

	// property value by index
	@Override
	public Object getProperty(int index) {
		// The int and boolean fields are returned autoboxed as Integer and Boolean. Date, time and
		// description may be returned as null when their keys were missing from the source object.
		Object ret = null;
		switch (index) {
		case 0:
			ret = objectId;
			break;
		case 1:
			ret = ownerOid;
			break;
		case 2:
			ret = noOfChildren;
			break;
		case 3:
			ret = isDeleted;
			break;
		case 4:
			ret = doctorId;
			break;
		case 5:
			ret = date;
			break;
		case 6:
			ret = time;
			break;
		case 7:
			ret = description;
			break;
		// Any index outside 0 to 7 gives null.
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * Ignores both arguments, so the fields change only through the SoapObject constructor or by
	 * direct assignment.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

	// name and type of each property by index
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// The index order here must match getProperty(int). Index 3 is the only boolean, 5 to 7 are strings
		// and the rest are ints. An out-of-range index leaves info unchanged.
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ObjectID";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "OwnerOID";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NoOfChildren";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsDeleted";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "DoctorID";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Date";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Time";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Description";
			break;
		default:
			break;
		}
	}

	/**
	 * Both inner-text methods do nothing, and getInnerText always returns null.
	 */
	@Override
	public void setInnerText(String name) {
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
