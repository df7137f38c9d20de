package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Medication order record. Instances order by status alone, so two orders with equal status
 * compare as equal whatever their other fields hold.
 */
public class MedicationOrder implements f, Comparable{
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
	
	public MedicationOrder() {

	}
	
	/**
	 * Follows the same rules as the other records. Absent, null or unexpected-type values keep
	 * their defaults, and numeric text that fails to parse throws NumberFormatException.
	 */
	public MedicationOrder(j instance) {
		if (instance != null) {
			if (instance.e("ObjectID")) {
				Object obj = instance.d("ObjectID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.objectId = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.objectId = (Integer) obj;
				}
			}
			if (instance.e("OwnerOID")) {
				Object obj = instance.d("OwnerOID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.ownerOid = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.ownerOid = (Integer) obj;
				}
			}
			if (instance.e("NoOfChildren")) {
				Object obj = instance.d("NoOfChildren");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.noOfChildren = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.noOfChildren = (Integer) obj;
				}
			}
			if (instance.e("IsDeleted")) {
				Object obj = instance.d("IsDeleted");
				if (obj != null && obj.getClass().equals(k.class)) {
					// Only "true" in any letter case gives true.
					this.isDeleted = Boolean.parseBoolean(((k)obj).toString());
				} else if (obj != null && obj instanceof Boolean) {
					this.isDeleted = (Boolean) obj;
				}
			}
			if (instance.e("OrderDate")) {
				Object obj = instance.d("OrderDate");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.orderDate = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.orderDate = (String) obj;
				}
			}
			if (instance.e("OrderTime")) {
				Object obj = instance.d("OrderTime");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.orderTime = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.orderTime = (String) obj;
				}
			}
			if (instance.e("Status")) {
				Object obj = instance.d("Status");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.status = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.status = (Integer) obj;
				}
			}
			if (instance.e("NurseObservation")) {
				Object obj = instance.d("NurseObservation");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.nurseObservation = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.nurseObservation = (String) obj;
				}
			}
			if (instance.e("OrderID")) {
				Object obj = instance.d("OrderID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.orderId = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.orderId = (Integer) obj;
				}
			}
			if (instance.e("AmountPerDay")) {
				Object obj = instance.d("AmountPerDay");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.amountPerDay = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.amountPerDay = (Integer) obj;
				}
			}
			if (instance.e("ValidFor")) {
				Object obj = instance.d("ValidFor");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.validFor = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.validFor = (Integer) obj;
				}
			}
			if (instance.e("Description")) {
				Object obj = instance.d("Description");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.description = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.description = (String) obj;
				}
			}
			if (instance.e("DoctorText")) {
				Object obj = instance.d("DoctorText");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.doctorText = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.doctorText = (String) obj;
				}
			}
		}
	}
	
	@Override
	public int a() {
		// Thirteen fields at indexes 0..12. This count must stay in step with both switches below.
		return 13;
	}

	@Override
	public void a(String alias) {
	}

	@Override
	public void a(int index, Object instance) {
	}

	@Override
	public Object a(int index) {
		// The sequence here is this record's own: NoOfChildren is 2 and IsDeleted is 3. The info
		// switch must use the same order.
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
		// Indexes outside 0..12 return null.
		return null;
	}

	@Override
	public void a(int index, Hashtable map, i info) {
		// Uses i.c for int fields, i.b for strings and i.e for the boolean. Each key must match
		// the name the j constructor reads for the same field.
		switch (index) {
			case 0:
				info.l = i.c;
				info.h = "ObjectID";
				return;
			case 1:
				info.l = i.c;
				info.h = "OwnerOID";
				return;
			case 2:
				info.l = i.c;
				info.h = "NoOfChildren";
				return;
			case 3:
				info.l = i.e;
				info.h = "IsDeleted";
				return;
			case 4:
				info.l = i.b;
				info.h = "OrderDate";
				return;
			case 5:
				info.l = i.b;
				info.h = "OrderTime";
				return;
			case 6:
				info.l = i.c;
				info.h = "Status";
				return;
			case 7:
				info.l = i.b;
				info.h = "NurseObservation";
				return;
			case 8:
				info.l = i.c;
				info.h = "OrderID";
				return;
			case 9:
				info.l = i.c;
				info.h = "AmountPerDay";
				return;
			case 10:
				info.l = i.c;
				info.h = "ValidFor";
				return;
			case 11:
				info.l = i.b;
				info.h = "Description";
				return;
			case 12:
				info.l = i.b;
				info.h = "DoctorText";
				return;
		}
	}

	@Override
	public String b() {
		return null;
	}
	
	/**
	 * Negative when this status is lower, zero when equal, positive when higher. For example,
	 * status 1 against 3 gives -2, so sorting puts lower status values first.
	 */
	public int compareStatus(MedicationOrder another) {
		return this.status - another.status;
	}

	@Override
	public int compareTo(Object another) {
		// Anything other than a MedicationOrder throws ClassCastException, and null throws
		// NullPointerException.
		return compareStatus((MedicationOrder)another);
	}
}
