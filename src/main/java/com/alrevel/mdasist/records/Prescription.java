package com.alrevel.mdasist.records;

import java.util.Hashtable;

/**
 * A flat record of one prescription line. Each field mirrors the property named in the comment
 * above it, and both indexed methods below use the same index order, 0 to 20.
 */
public class Prescription implements Comparable,org.a.a.f
{
	//EUExplanation Explanation (kullanım yeri ve kullanım zamanı)
	public String explanation;
	//KullanimSekli
	public String usage;
	//PatientName
	public String patientName;
	//ObjectID
	public int objectId;
	//OwnerOID
	public int ownerOid;
	//NoOfChildren
	public int childCount;
	//IsDeleted
	public boolean deleted;
	//OrderDate
	public String orderDate;
	//OrderTime
	public String orderTime;
	//Status
	public int status;
	//NurseObservation
	public String nurseObservation;
	//PatientApproved
	public boolean patientApproved;
	//MedicineText
	public String medicineText;
	//AmountPerDay
	public int amountPerDay;
	//ValidFor
	public int validFor;
	//Dose
	public double dose;
	//Receipt
	public String receipt;
	//DoctorText
	public String doctorText;
	//MedicineID
	public int medicineId;
	//ChangeStatus
	public String changeStatus;
	//InCaseOfNecessity
	public boolean inCaseOfNecessity;

	public Prescription(){
		
	}
	
	/**
	 * Copies only properties that are present and non-null. Anything missing keeps its Java
	 * default (null, 0 or false), so a partial object gives a partial record rather than an error.
	 */
	public Prescription(org.a.a.j o) 
	{
		if (o != null) {
			// Every property follows this pattern. An org.a.a.k value is read through toString,
			// and a plain Java value of the expected type is taken as is; a value of any other
			// type is ignored.
			if (o.e("EUExplanation")) {
				Object obj = o.d("EUExplanation");
				// This is an exact class match, so a subclass of org.a.a.k does not take this
				// branch.
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					explanation  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					explanation  = (String) obj;
			}
			if (o.e("KullanimSekli")) {
				Object obj = o.d("KullanimSekli");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					usage  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					usage  = (String) obj;
			}
			if (o.e("PatientName")) {
				Object obj = o.d("PatientName");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					patientName  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					patientName  = (String) obj;
			}
			// Numeric text goes through Integer.parseInt. "12" gives 12, while "12.0" or an empty
			// value throws NumberFormatException out of the constructor.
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
					childCount  = ((Integer) obj);
			}
			// Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes" or an
			// empty value all give false.
			if (o.e("IsDeleted")) {
				Object obj = o.d("IsDeleted");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					deleted  = Boolean.parseBoolean(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					deleted = (Boolean)obj;
			}
			if (o.e("OrderDate")) {
				Object obj = o.d("OrderDate");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					orderDate  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					orderDate  = (String) obj;
			}
			if (o.e("OrderTime")) {
				Object obj = o.d("OrderTime");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					orderTime  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					orderTime  = (String) obj;
			}
			if (o.e("Status")) {
				Object obj = o.d("Status");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					status  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					status  = (Integer) obj;
			}
			if (o.e("NurseObservation")) {
				Object obj = o.d("NurseObservation");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					nurseObservation  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					nurseObservation  = (String) obj;
			}
			if (o.e("PatientApproved")) {
				Object obj = o.d("PatientApproved");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					patientApproved  = Boolean.parseBoolean(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					patientApproved = (Boolean)obj;
			}
			if (o.e("MedicineText")) {
				Object obj = o.d("MedicineText");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					medicineText  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					medicineText  = (String) obj;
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
					validFor  = ((Integer) obj);
			}
			// Dose is parsed as a double, so text such as "2.5" keeps its fraction, unlike the
			// integer fields.
			if (o.e("Dose")) {
				Object obj = o.d("Dose");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					dose  = Double.parseDouble(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					dose  = ((Number) obj).doubleValue();
			}
			if (o.e("Receipt")) {
				Object obj = o.d("Receipt");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					receipt  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					receipt  = (String) obj;
			}
			if (o.e("DoctorText")) {
				Object obj = o.d("DoctorText");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					doctorText  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					doctorText  = (String) obj;
			}
			if (o.e("MedicineID")) {
				Object obj = o.d("MedicineID");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					medicineId  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					medicineId  = (Integer) obj;
			}
			if (o.e("ChangeStatus")) {
				Object obj = o.d("ChangeStatus");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					changeStatus  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					changeStatus  = (String) obj;
			}
			if (o.e("InCaseOfNecessity")) {
				Object obj = o.d("InCaseOfNecessity");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					inCaseOfNecessity  = Boolean.parseBoolean(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					inCaseOfNecessity = (Boolean)obj;
			}
		}
	}

	/**
	 * Returns 21, one per index 0 to 20 handled by both indexed methods. Adding or removing a
	 * field means changing this count and both switches together.
	 */
	@Override
	public int a() {
		return 21;
	}

	/**
	 * The sign follows the status difference: status 2 against 5 gives -3, so records sort in
	 * ascending status.
	 */
	public int compareByStatus(Prescription another){
		return this.status-another.status;
	}
	
	/**
	 * The argument must be a Prescription. Any other type throws ClassCastException, and null
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		return compareByStatus((Prescription)o);
	}
	
	@Override
	public Object a(int arg0) {
		Object result = null;
		// This index order must match the name switch below. An index outside 0 to 20 returns
		// null, and primitive fields come back boxed.
		switch(arg0){
		case 0:
			result = explanation;
			break;
		case 1:
			result = usage;
			break;
		case 2:
			result = patientName;
			break;
		case 3:
			result = objectId;
			break;
		case 4:
			result = ownerOid;
			break;
		case 5:
			result = childCount;
			break;
		case 6:
			result = deleted;
			break;
		case 7:
			result = orderDate;
			break;
		case 8:
			result = orderTime;
			break;
		case 9:
			result = status;
			break;
		case 10:
			result = nurseObservation;
			break;
		case 11:
			result = patientApproved;
			break;
		case 12:
			result = medicineText;
			break;
		case 13:
			result = amountPerDay;
			break;
		case 14:
			result = validFor;
			break;
		case 15:
			result = dose;
			break;
		case 16:
			result = receipt;
			break;
		case 17:
			result = doctorText;
			break;
		case 18:
			result = medicineId;
			break;
		case 19:
			result = changeStatus;
			break;
		case 20:
			result = inCaseOfNecessity;
			break;
		}
		return result;
	}

	@Override
	public void a(int arg0, Object arg1) {
	}

	/**
	 * For each index this sets arg2.l and arg2.h, with arg2.h getting the same property name the
	 * constructor reads. An index outside 0 to 20 leaves arg2 unchanged, and arg1 is not used.
	 */
	@Override
	public void a(int arg0, Hashtable arg1, org.a.a.i arg2) {
		switch(arg0){
		case 0:
			arg2.l = org.a.a.i.b;
			arg2.h = "EUExplanation";
			break;
		case 1:
			arg2.l = org.a.a.i.b;
			arg2.h = "KullanimSekli";
			break;
		case 2:
			arg2.l = org.a.a.i.b;
			arg2.h = "PatientName";
			break;
		case 3:
			arg2.l = org.a.a.i.c;
			arg2.h = "ObjectID";
			break;
		case 4:
			arg2.l = org.a.a.i.c;
			arg2.h = "OwnerOID";
			break;
		case 5:
			arg2.l = org.a.a.i.c;
			arg2.h = "NoOfChildren";
			break;
		case 6:
			arg2.l = org.a.a.i.e;
			arg2.h = "IsDeleted";
			break;
		case 7:
			arg2.l = org.a.a.i.b;
			arg2.h = "OrderDate";
			break;
		case 8:
			arg2.l = org.a.a.i.b;
			arg2.h = "OrderTime";
			break;
		case 9:
			arg2.l = org.a.a.i.c;
			arg2.h = "Status";
			break;
		case 10:
			arg2.l = org.a.a.i.b;
			arg2.h = "NurseObservation";
			break;
		case 11:
			arg2.l = org.a.a.i.e;
			arg2.h = "PatientApproved";
			break;
		case 12:
			arg2.l = org.a.a.i.b;
			arg2.h = "MedicineText";
			break;
		case 13:
			arg2.l = org.a.a.i.c;
			arg2.h = "AmountPerDay";
			break;
		case 14:
			arg2.l = org.a.a.i.c;
			arg2.h = "ValidFor";
			break;
		// Dose alone uses Double.class here rather than a constant from org.a.a.i.
		case 15:
			arg2.l = Double.class;
			arg2.h = "Dose";
			break;
		case 16:
			arg2.l = org.a.a.i.b;
			arg2.h = "Receipt";
			break;
		case 17:
			arg2.l = org.a.a.i.b;
			arg2.h = "DoctorText";
			break;
		case 18:
			arg2.l = org.a.a.i.c;
			arg2.h = "MedicineID";
			break;
		case 19:
			arg2.l = org.a.a.i.b;
			arg2.h = "ChangeStatus";
			break;
		case 20:
			arg2.l = org.a.a.i.e;
			arg2.h = "InCaseOfNecessity";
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
