package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * All fields are int, boolean or String, so default Java serialization covers them. Both indexed
 * methods below share the field index order 0 to 12.
 */
public class OrderRecord implements Serializable, Comparable,org.a.a.f
{
	//ObjectID	int
	public int objectId;
	//OwnerOID	int
	public int ownerOid;
	//NoOfChildren	int
	public int childCount;
	//IsDeleted	boolean
	public boolean deleted;
	//OrderID	int
	public int orderId;
	//OrderDate	String
	public String orderDate;
	//AmountPerDay	int
	public int amountPerDay;
	//ValidFor	int
	public int validFor;
	//Description	String
	public String description;
	//DoctorID	int
	public int doctorId;
	//Status	int
	public int status;
	//RecordDate	String
	public String recordDate;
	//StatusText	String
	public String statusText;

	public OrderRecord(){
		
	}
	
	/**
	 * Follows the same reading rules as Prescription. Only present, non-null properties are read,
	 * an exact org.a.a.k class is read through toString, and missing values keep 0, false or null.
	 */
	public OrderRecord(org.a.a.j o) 
	{
		if (o != null) {
			if (o.e("ObjectID")) {
				Object obj = o.d("ObjectID");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					objectId  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					objectId  = (Integer) obj;
			}
			if (o.e("OwnerOID")) {
				Object obj = o.d("OwnerOID");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					ownerOid  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					ownerOid  = (Integer) obj;
			}
			if (o.e("NoOfChildren")) {
				Object obj = o.d("NoOfChildren");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					childCount  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					childCount  = (Integer) obj;
			}
			// Only "true" in any letter case parses to true; other text, including "1", gives
			// false.
			if (o.e("IsDeleted")) {
				Object obj = o.d("IsDeleted");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					deleted  = Boolean.parseBoolean(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					deleted = (Boolean)obj;
			}
			// Text such as "abc" or "" throws NumberFormatException and aborts construction of the
			// whole record.
			if (o.e("OrderID")) {
				Object obj = o.d("OrderID");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					orderId  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					orderId  = (Integer) obj;
			}
			if (o.e("OrderDate")) {
				Object obj = o.d("OrderDate");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					orderDate  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					orderDate  = (String) obj;
			}
			if (o.e("AmountPerDay")) {
				Object obj = o.d("AmountPerDay");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					amountPerDay  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					amountPerDay  = (Integer) obj;
			}
			if (o.e("ValidFor")) {
				Object obj = o.d("ValidFor");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					validFor  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					validFor  = (Integer) obj;
			}
			if (o.e("Description")) {
				Object obj = o.d("Description");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					description  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					description  = (String) obj;
			}
			if (o.e("DoctorID")) {
				Object obj = o.d("DoctorID");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					doctorId  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					doctorId  = (Integer) obj;
			}
			if (o.e("Status")) {
				Object obj = o.d("Status");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					status  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					status  = (Integer) obj;
			}
			if (o.e("RecordDate")) {
				Object obj = o.d("RecordDate");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					recordDate  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					recordDate  = (String) obj;
			}
			if (o.e("StatusText")) {
				Object obj = o.d("StatusText");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					statusText  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					statusText  = (String) obj;
			}
		}
	}

	@Override
	public int a() {
		// Returns 13, one per index 0 to 12; keep it in step with both switches.
		return 13;
	}

	/**
	 * Sorts ascending by status: 3 against 1 gives 2, so the record with status 1 comes first.
	 */
	public int compareByStatus(OrderRecord another){
		return this.status - another.status;
	}
	
	/**
	 * The argument must be an OrderRecord. Another type throws ClassCastException, and null throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		return compareByStatus((OrderRecord) o);
	}
	
	@Override
	public Object a(int arg0) {
		Object result = null;
		// An out-of-range index gives null; int and boolean fields come back boxed.
		switch(arg0){
		case 0:
			result = objectId;
			break;
		case 1:
			result = ownerOid;
			break;
		case 2:
			result = childCount;
			break;
		case 3:
			result = deleted;
			break;
		case 4:
			result = orderId;
			break;
		case 5:
			result = orderDate;
			break;
		case 6:
			result = amountPerDay;
			break;
		case 7:
			result = validFor;
			break;
		case 8:
			result = description;
			break;
		case 9:
			result = doctorId;
			break;
		case 10:
			result = status;
			break;
		case 11:
			result = recordDate;
			break;
		case 12:
			result = statusText;
			break;
		}
		return result;
	}

	@Override
	public void a(int arg0, Object arg1) {
	}

	@Override
	public void a(int arg0, Hashtable arg1, org.a.a.i arg2) {
		// The names set into arg2.h must match the keys the constructor reads, and each case index
		// must match the getter above.
		switch(arg0){
		case 0:
			arg2.l = org.a.a.i.c;
			arg2.h = "ObjectID";
			break;
		case 1:
			arg2.l = org.a.a.i.c;
			arg2.h = "OwnerOID";
			break;
		case 2:
			arg2.l = org.a.a.i.c;
			arg2.h = "NoOfChildren";
			break;
		case 3:
			arg2.l = org.a.a.i.e;
			arg2.h = "IsDeleted";
			break;
		case 4:
			arg2.l = org.a.a.i.c;
			arg2.h = "OrderID";
			break;
		case 5:
			arg2.l = org.a.a.i.b;
			arg2.h = "OrderDate";
			break;
		case 6:
			arg2.l = org.a.a.i.c;
			arg2.h = "AmountPerDay";
			break;
		case 7:
			arg2.l = org.a.a.i.c;
			arg2.h = "ValidFor";
			break;
		case 8:
			arg2.l = org.a.a.i.b;
			arg2.h = "Description";
			break;
		case 9:
			arg2.l = org.a.a.i.c;
			arg2.h = "DoctorID";
			break;
		case 10:
			arg2.l = org.a.a.i.c;
			arg2.h = "Status";
			break;
		case 11:
			arg2.l = org.a.a.i.b;
			arg2.h = "RecordDate";
			break;
		case 12:
			arg2.l = org.a.a.i.b;
			arg2.h = "StatusText";
			break;
		}
	}
	
	@Override
	public void a(String arg0) {
	}
	
	@Override
	public String b() {
		return null;
	}

}
