package com.alrevel.mdasist.records;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Built from a j by key lookup. Each key read here is paired with a property index in a(int) and
 * a(int, Hashtable, i).
 */
public class Appointment implements Serializable, f {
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
	 * A null o leaves every field at its Java default: 0, false or null. A key that is absent,
	 * null or of another type also leaves its field at the default.
	 */
	public Appointment(j o) {
		if (o == null) {
			return;
		}
		if (o.e("ObjectID")) {
			Object obj = o.d("ObjectID");
			// A k value is parsed from its text, so "42" gives 42. Non-numeric text makes
			// Integer.parseInt throw NumberFormatException.
			if (obj != null && obj.getClass().equals(k.class)) {
				objectId = Integer.parseInt(((k) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				objectId = (Integer) obj;
			}
		}
		if (o.e("OwnerOID")) {
			Object obj = o.d("OwnerOID");
			if (obj != null && obj.getClass().equals(k.class)) {
				ownerOid = Integer.parseInt(((k) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				ownerOid = (Integer) obj;
			}
		}
		if (o.e("NoOfChildren")) {
			Object obj = o.d("NoOfChildren");
			if (obj != null && obj.getClass().equals(k.class)) {
				noOfChildren = Integer.parseInt(((k) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				noOfChildren = (Integer) obj;
			}
		}
		if (o.e("IsDeleted")) {
			Object obj = o.d("IsDeleted");
			if (obj != null && obj.getClass().equals(k.class)) {
				// Boolean.parseBoolean never throws. Only "true", in any case, gives true; any
				// other text gives false.
				isDeleted = Boolean.parseBoolean(((k) obj).toString());
			} else if (obj != null && obj instanceof Boolean) {
				isDeleted = (Boolean) obj;
			}
		}
		if (o.e("DoctorID")) {
			Object obj = o.d("DoctorID");
			if (obj != null && obj.getClass().equals(k.class)) {
				doctorId = Integer.parseInt(((k) obj).toString());
			} else if (obj != null && obj instanceof Number) {
				doctorId = (Integer) obj;
			}
		}
		if (o.e("Date")) {
			Object obj = o.d("Date");
			if (obj != null && obj.getClass().equals(k.class)) {
				date = ((k) obj).toString();
			} else if (obj != null && obj instanceof String) {
				date = ((String) obj);
			}
		}
		if (o.e("Time")) {
			Object obj = o.d("Time");
			if (obj != null && obj.getClass().equals(k.class)) {
				time = ((k) obj).toString();
			} else if (obj != null && obj instanceof String) {
				time = ((String) obj);
			}
		}
		if (o.e("Description")) {
			Object obj = o.d("Description");
			if (obj != null && obj.getClass().equals(k.class)) {
				description = ((k) obj).toString();
			} else if (obj != null && obj instanceof String) {
				description = ((String) obj);
			}
		}
	}

	// number of serialized properties
	@Override
	public int a() {
		// Must equal the number of indices, 0 to 7, handled by the two switches below.
		return 8;
	}

	// property value by index
	@Override
	public Object a(int index) {
		Object ret = null;
		// Indices below 0 or above 7 return null.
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
		default:
			ret = null;
			break;
		}
		return ret;
	}

	@Override
	public void a(int index, Object value) {
	}

	// name and type of each property by index
	@Override
	public void a(int index, Hashtable properties, i info) {
		// The index order here must match a(int). Index 3 is the only boolean, 5 to 7 are strings
		// and the rest are ints. An out-of-range index leaves info unchanged.
		switch (index) {
		case 0:
			info.l = i.c;
			info.h = "ObjectID";
			break;
		case 1:
			info.l = i.c;
			info.h = "OwnerOID";
			break;
		case 2:
			info.l = i.c;
			info.h = "NoOfChildren";
			break;
		case 3:
			info.l = i.e;
			info.h = "IsDeleted";
			break;
		case 4:
			info.l = i.c;
			info.h = "DoctorID";
			break;
		case 5:
			info.l = i.b;
			info.h = "Date";
			break;
		case 6:
			info.l = i.b;
			info.h = "Time";
			break;
		case 7:
			info.l = i.b;
			info.h = "Description";
			break;
		default:
			break;
		}
	}

	@Override
	public void a(String name) {
	}

	@Override
	public String b() {
		return null;
	}
}
