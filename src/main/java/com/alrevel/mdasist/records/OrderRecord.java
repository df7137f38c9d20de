/*
 * Carries one order row of thirteen fields, built from a ksoap2 SoapObject and handed back to
 * ksoap2 through the KvmSerializable index methods. The constructor reads each named property into
 * its field. getPropertyCount, getProperty and getPropertyInfo then describe the same thirteen
 * fields by index 0 to 12. Those three must stay in step, or a SOAP writer would pair a value with
 * the wrong name or type. setProperty ignores its input, so fields change only through the
 * constructor or direct assignment, and records sort by status through compareTo.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OrderRecord implements Serializable, Comparable,KvmSerializable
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
	 * an exact SoapPrimitive class is read through toString, and missing values keep 0, false or null.
	 */
	public OrderRecord(SoapObject o) 
	{
		// A null SoapObject returns an all-default record: every int is 0, deleted is false and
		// every String is null.
		if (o != null) {
			if (o.hasProperty("ObjectID")) {
				Object obj = o.getProperty("ObjectID");
				// Integer.parseInt throws NumberFormatException on text such as an empty or
				// decimal value, and the exception leaves the constructor before the later
				// properties are read.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					objectId  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					objectId  = (Integer) obj;
			}
			if (o.hasProperty("OwnerOID")) {
				Object obj = o.getProperty("OwnerOID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					ownerOid  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					ownerOid  = (Integer) obj;
			}
			if (o.hasProperty("NoOfChildren")) {
				Object obj = o.getProperty("NoOfChildren");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					childCount  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					childCount  = (Integer) obj;
			}
			if (o.hasProperty("IsDeleted")) {
				Object obj = o.getProperty("IsDeleted");
				// Boolean.parseBoolean gives true only for the text true in any letter case, so
				// any other text, such as 1, yields false.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					deleted  = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					deleted = (Boolean)obj;
			}
			if (o.hasProperty("OrderID")) {
				Object obj = o.getProperty("OrderID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					orderId  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					orderId  = (Integer) obj;
			}
			// Date fields keep the raw text the service sent, and nothing here parses or checks
			// its format.
			if (o.hasProperty("OrderDate")) {
				Object obj = o.getProperty("OrderDate");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					orderDate  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					orderDate  = (String) obj;
			}
			if (o.hasProperty("AmountPerDay")) {
				Object obj = o.getProperty("AmountPerDay");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					amountPerDay  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					amountPerDay  = (Integer) obj;
			}
			if (o.hasProperty("ValidFor")) {
				Object obj = o.getProperty("ValidFor");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					validFor  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					validFor  = (Integer) obj;
			}
			if (o.hasProperty("Description")) {
				Object obj = o.getProperty("Description");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					description  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					description  = (String) obj;
			}
			if (o.hasProperty("DoctorID")) {
				Object obj = o.getProperty("DoctorID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					doctorId  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					doctorId  = (Integer) obj;
			}
			if (o.hasProperty("Status")) {
				Object obj = o.getProperty("Status");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					status  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					status  = (Integer) obj;
			}
			if (o.hasProperty("RecordDate")) {
				Object obj = o.getProperty("RecordDate");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					recordDate  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					recordDate  = (String) obj;
			}
			if (o.hasProperty("StatusText")) {
				Object obj = o.getProperty("StatusText");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					statusText  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					statusText  = (String) obj;
			}
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 asks for
		// indexes 0 up to this count minus one.
		return 13;
	}

	/**
	 * Returns the status difference, so a negative result puts this record first: status 1 against
	 * status 3 gives -2. Records with equal status compare as 0 whatever their other fields hold.
	 */
	public int compareByStatus(OrderRecord another){
		return this.status - another.status;
	}
	
	@Override
	public int compareTo(Object o) {
		// The cast means the argument must be an OrderRecord. Any other type throws
		// ClassCastException, and null throws NullPointerException when its status is read.
		return compareByStatus((OrderRecord) o);
	}
	
	@Override
	public Object getProperty(int arg0) {
		// int and boolean fields are returned boxed. An index outside 0 to 12 leaves the result
		// null.
		Object result = null;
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

	/**
	 * Ignores every write, so any caller that fills the record through this method leaves it
	 * unchanged.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		// The names here are the same property names the constructor reads, and the types are the
		// PropertyInfo constants for int, boolean and String. An unknown index leaves arg2
		// untouched, and arg1 is never read.
		switch(arg0){
		case 0:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "ObjectID";
			break;
		case 1:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "OwnerOID";
			break;
		case 2:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "NoOfChildren";
			break;
		case 3:
			arg2.type = PropertyInfo.BOOLEAN_CLASS;
			arg2.name = "IsDeleted";
			break;
		case 4:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "OrderID";
			break;
		case 5:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "OrderDate";
			break;
		case 6:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AmountPerDay";
			break;
		case 7:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "ValidFor";
			break;
		case 8:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "Description";
			break;
		case 9:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "DoctorID";
			break;
		case 10:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "Status";
			break;
		case 11:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "RecordDate";
			break;
		case 12:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "StatusText";
			break;
		}
	}
	
	/**
	 * No inner text is kept: the setter discards its argument and getInnerText returns null.
	 */
	@Override
	public void setInnerText(String arg0) {
	}
	
	@Override
	public String getInnerText() {
		return null;
	}

}
