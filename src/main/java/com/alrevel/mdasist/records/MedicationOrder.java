/*
 * Carries one medication order between a ksoap2 SoapObject and the app, and orders instances by
 * their status code. The SoapObject constructor copies thirteen keyed values into public fields.
 * getPropertyCount, getProperty and getPropertyInfo then expose those same fields by index 0 to
 * 12, so ksoap2 can write them back out. The index order in getProperty and the names in
 * getPropertyInfo must line up case by case, and the count must equal the number of cases. Sorting
 * a list of these by natural order puts lower status values first.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MedicationOrder implements KvmSerializable, Comparable{
	public int objectId;
	public int ownerOid;
	public int noOfChildren;
	public boolean isDeleted;
	public String orderDate;
	public String orderTime;
	public int status;
	public String nurseObservation;
	public int orderId;
	public int amountPerDay;
	public int validFor;
	public String description;
	public String doctorText;
	
	/**
	 * Leaves every field at its default: 0, false or null.
	 */
	public MedicationOrder() {

	}
	
	/**
	 * Each key is read on its own, so a missing key, a null value or a value of another type
	 * leaves just that field at its default (0, false or null). A SoapPrimitive is converted from
	 * its text, so "3" gives 3 for an int field. Text that is not a whole number makes
	 * Integer.parseInt throw, and the exception leaves the constructor before any later key is
	 * read.
	 */
	public MedicationOrder(SoapObject instance) {
		if (instance != null) {
			if (instance.hasProperty("ObjectID")) {
				Object obj = instance.getProperty("ObjectID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.objectId = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					// The cast requires the Number to be an Integer instance; any other Number
					// type, such as a Long, throws ClassCastException here.
					this.objectId = (Integer) obj;
				}
			}
			if (instance.hasProperty("OwnerOID")) {
				Object obj = instance.getProperty("OwnerOID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.ownerOid = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.ownerOid = (Integer) obj;
				}
			}
			if (instance.hasProperty("NoOfChildren")) {
				Object obj = instance.getProperty("NoOfChildren");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.noOfChildren = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.noOfChildren = (Integer) obj;
				}
			}
			if (instance.hasProperty("IsDeleted")) {
				Object obj = instance.getProperty("IsDeleted");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					// Boolean.parseBoolean yields true only for the text "true" in any letter
					// case; "1" or "yes" yields false.
					this.isDeleted = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Boolean) {
					this.isDeleted = (Boolean) obj;
				}
			}
			if (instance.hasProperty("OrderDate")) {
				Object obj = instance.getProperty("OrderDate");
				// OrderDate and OrderTime stay as the text the source sent; no parsing or format
				// check happens here.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.orderDate = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.orderDate = (String) obj;
				}
			}
			if (instance.hasProperty("OrderTime")) {
				Object obj = instance.getProperty("OrderTime");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.orderTime = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.orderTime = (String) obj;
				}
			}
			if (instance.hasProperty("Status")) {
				Object obj = instance.getProperty("Status");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.status = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.status = (Integer) obj;
				}
			}
			if (instance.hasProperty("NurseObservation")) {
				Object obj = instance.getProperty("NurseObservation");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.nurseObservation = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.nurseObservation = (String) obj;
				}
			}
			if (instance.hasProperty("OrderID")) {
				Object obj = instance.getProperty("OrderID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.orderId = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.orderId = (Integer) obj;
				}
			}
			if (instance.hasProperty("AmountPerDay")) {
				Object obj = instance.getProperty("AmountPerDay");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.amountPerDay = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.amountPerDay = (Integer) obj;
				}
			}
			if (instance.hasProperty("ValidFor")) {
				Object obj = instance.getProperty("ValidFor");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.validFor = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.validFor = (Integer) obj;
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
			if (instance.hasProperty("DoctorText")) {
				Object obj = instance.getProperty("DoctorText");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.doctorText = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.doctorText = (String) obj;
				}
			}
		}
	}
	
	/**
	 * Must match the thirteen cases in getProperty and getPropertyInfo, because a serializer walks
	 * indices 0 up to this count minus one.
	 */
	@Override
	public int getPropertyCount() {
		return 13;
	}

	@Override
	public void setInnerText(String alias) {
	}

	@Override
	public void setProperty(int index, Object instance) {
	}

	@Override
	public Object getProperty(int index) {
		// The int and boolean fields come back boxed as Integer and Boolean, and an index outside
		// 0 to 12 returns null.
		switch (index) {
			case 0: {
				return objectId;
			}
			case 1: {
				return ownerOid;
			}
			case 2: {
				return noOfChildren;
			}
			case 3: {
				return isDeleted;
			}
			case 4: {
				return orderDate;
			}
			case 5: {
				return orderTime;
			}
			case 6: {
				return status;
			}
			case 7: {
				return nurseObservation;
			}
			case 8: {
				return orderId;
			}
			case 9: {
				return amountPerDay;
			}
			case 10: {
				return validFor;
			}
			case 11: {
				return description;
			}
			case 12: {
				return doctorText;
			}
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable map, PropertyInfo info) {
		// Uses PropertyInfo.INTEGER_CLASS for int fields, PropertyInfo.STRING_CLASS for strings and PropertyInfo.BOOLEAN_CLASS for the boolean. Each key must match
		// the name the SoapObject constructor reads for the same field.
		switch (index) {
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "ObjectID";
				return;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "OwnerOID";
				return;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "NoOfChildren";
				return;
			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "IsDeleted";
				return;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OrderDate";
				return;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OrderTime";
				return;
			case 6:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Status";
				return;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "NurseObservation";
				return;
			case 8:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "OrderID";
				return;
			case 9:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "AmountPerDay";
				return;
			case 10:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "ValidFor";
				return;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Description";
				return;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DoctorText";
				return;
		}
	}

	@Override
	public String getInnerText() {
		return null;
	}
	
	/**
	 * Returns a negative number when this order's status is lower, zero when equal and positive
	 * when higher. For example, status 2 against 5 gives -3, so this order sorts first.
	 */
	public int compareStatus(MedicationOrder another) {
		return this.status - another.status;
	}

	/**
	 * Orders with equal status compare as 0 even when every other field differs, so a sorted set
	 * keyed on this ordering would keep only one of them.
	 */
	@Override
	public int compareTo(Object another) {
		// The raw Comparable signature takes Object, so an argument that is not a MedicationOrder
		// throws ClassCastException, and a null argument throws NullPointerException inside
		// compareStatus.
		return compareStatus((MedicationOrder)another);
	}
}
