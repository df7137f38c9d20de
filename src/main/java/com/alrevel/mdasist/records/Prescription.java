/*
 * Carries one prescription row of twenty-one fields, mixing text, int, boolean and one double
 * dose, read from a ksoap2 SoapObject and described back to ksoap2 by index. The constructor reads
 * the named properties one after another, each on its own, so a missing one keeps its Java
 * default. getPropertyCount, getProperty and getPropertyInfo must list the same fields in the same
 * order, indexes 0 to 20, using the same property names the constructor reads. Writes through
 * setProperty are dropped, and compareTo orders prescriptions by status alone.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Prescription implements Comparable,KvmSerializable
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
	
	public Prescription(SoapObject o) 
	{
		// A null SoapObject yields a Prescription whose Strings are null, ints 0, dose 0.0 and
		// booleans false. Because properties are read in sequence, an exception from any parse
		// ends the constructor and the caller never receives the object.
		if (o != null) {
			// Every property follows this pattern. A SoapPrimitive value is read through toString,
			// and a plain Java value of the expected type is taken as is; a value of any other
			// type is ignored.
			if (o.hasProperty("EUExplanation")) {
				Object obj = o.getProperty("EUExplanation");
				// This is an exact class match, so a subclass of SoapPrimitive does not take this
				// branch.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					explanation  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					explanation  = (String) obj;
			}
			// The service property KullanimSekli is stored in the usage field, so the field name
			// and the property name differ here.
			if (o.hasProperty("KullanimSekli")) {
				Object obj = o.getProperty("KullanimSekli");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					usage  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					usage  = (String) obj;
			}
			if (o.hasProperty("PatientName")) {
				Object obj = o.getProperty("PatientName");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					patientName  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					patientName  = (String) obj;
			}
			if (o.hasProperty("ObjectID")) {
				Object obj = o.getProperty("ObjectID");
				// Integer.parseInt throws NumberFormatException for text that is not a whole
				// number, such as 12.5 or an empty string. The Number branch unboxes through an
				// Integer cast.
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
					childCount  = ((Integer) obj);
			}
			if (o.hasProperty("IsDeleted")) {
				Object obj = o.getProperty("IsDeleted");
				// Boolean.parseBoolean returns true only for the text true, ignoring case, so 1,
				// yes or an empty string all read as false.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					deleted  = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					deleted = (Boolean)obj;
			}
			// Date and time stay as separate raw strings from the service, and nothing here parses
			// or combines them.
			if (o.hasProperty("OrderDate")) {
				Object obj = o.getProperty("OrderDate");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					orderDate  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					orderDate  = (String) obj;
			}
			if (o.hasProperty("OrderTime")) {
				Object obj = o.getProperty("OrderTime");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					orderTime  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					orderTime  = (String) obj;
			}
			if (o.hasProperty("Status")) {
				Object obj = o.getProperty("Status");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					status  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					status  = (Integer) obj;
			}
			// Text fields store the primitive's text unchanged, with no trimming or validation.
			if (o.hasProperty("NurseObservation")) {
				Object obj = o.getProperty("NurseObservation");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					nurseObservation  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					nurseObservation  = (String) obj;
			}
			if (o.hasProperty("PatientApproved")) {
				Object obj = o.getProperty("PatientApproved");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					patientApproved  = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					patientApproved = (Boolean)obj;
			}
			if (o.hasProperty("MedicineText")) {
				Object obj = o.getProperty("MedicineText");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					medicineText  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					medicineText  = (String) obj;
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
					validFor  = ((Integer) obj);
			}
			if (o.hasProperty("Dose")) {
				Object obj = o.getProperty("Dose");
				// Unlike the int fields, Dose converts through parseDouble or doubleValue. Text
				// such as 2.5 reads as 2.5, and any Number subtype, such as an Integer 2, becomes
				// 2.0.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					dose  = Double.parseDouble(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					dose  = ((Number) obj).doubleValue();
			}
			if (o.hasProperty("Receipt")) {
				Object obj = o.getProperty("Receipt");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					receipt  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					receipt  = (String) obj;
			}
			if (o.hasProperty("DoctorText")) {
				Object obj = o.getProperty("DoctorText");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					doctorText  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					doctorText  = (String) obj;
			}
			// MedicineID follows the same int rule as ObjectID, so a non-numeric value throws
			// before ChangeStatus and InCaseOfNecessity are read.
			if (o.hasProperty("MedicineID")) {
				Object obj = o.getProperty("MedicineID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					medicineId  = Integer.parseInt(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Number)
					medicineId  = (Integer) obj;
			}
			if (o.hasProperty("ChangeStatus")) {
				Object obj = o.getProperty("ChangeStatus");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					changeStatus  = ((SoapPrimitive)obj).toString();
				else if (obj != null && obj instanceof String)
					changeStatus  = (String) obj;
			}
			if (o.hasProperty("InCaseOfNecessity")) {
				Object obj = o.getProperty("InCaseOfNecessity");
				// As with the other flags, a missing InCaseOfNecessity, or a value that is neither
				// a SoapPrimitive nor a Boolean, leaves the field false.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
					inCaseOfNecessity  = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
				else if (obj != null && obj instanceof Boolean)
					inCaseOfNecessity = (Boolean)obj;
			}
		}
	}

	@Override
	public int getPropertyCount() {
		// Equals the number of fields, and ksoap2 visits indexes 0 to 20. Adding a field means
		// raising this count and adding matching cases in getProperty and getPropertyInfo.
		return 21;
	}

	/**
	 * Returns the raw status difference: status 2 against status 5 gives -3, so the first sorts
	 * before the second. Equal status gives 0 regardless of any other field.
	 */
	public int compareByStatus(Prescription another){
		return this.status-another.status;
	}
	
	@Override
	public int compareTo(Object o) {
		// Only another Prescription may be passed. Any other type throws ClassCastException, and
		// null throws NullPointerException when its status is read.
		return compareByStatus((Prescription)o);
	}
	
	@Override
	public Object getProperty(int arg0) {
		// Primitive fields come back boxed, so dose is returned as a Double and the flags as
		// Boolean. An index outside 0 to 20 returns null.
		Object result = null;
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

	/**
	 * Ignores both arguments, so values assigned through this interface method are lost. Fields
	 * change only through the SoapObject constructor or direct assignment.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		// Each case gives the property name and declared type for the same index that getProperty
		// returns, so the three index methods describe one list. An unknown index leaves arg2 as
		// it was, and arg1 is never used.
		switch(arg0){
		case 0:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "EUExplanation";
			break;
		case 1:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "KullanimSekli";
			break;
		case 2:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "PatientName";
			break;
		case 3:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "ObjectID";
			break;
		case 4:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "OwnerOID";
			break;
		case 5:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "NoOfChildren";
			break;
		case 6:
			arg2.type = PropertyInfo.BOOLEAN_CLASS;
			arg2.name = "IsDeleted";
			break;
		case 7:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "OrderDate";
			break;
		case 8:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "OrderTime";
			break;
		case 9:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "Status";
			break;
		case 10:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "NurseObservation";
			break;
		case 11:
			arg2.type = PropertyInfo.BOOLEAN_CLASS;
			arg2.name = "PatientApproved";
			break;
		case 12:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "MedicineText";
			break;
		case 13:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AmountPerDay";
			break;
		case 14:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "ValidFor";
			break;
		// Dose alone uses Double.class here rather than a constant from PropertyInfo.
		case 15:
			arg2.type = Double.class;
			arg2.name = "Dose";
			break;
		case 16:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "Receipt";
			break;
		case 17:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "DoctorText";
			break;
		case 18:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "MedicineID";
			break;
		case 19:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "ChangeStatus";
			break;
		case 20:
			arg2.type = PropertyInfo.BOOLEAN_CLASS;
			arg2.name = "InCaseOfNecessity";
			break;
		}
	}
	
	/**
	 * No inner text is held: setInnerText discards its argument and getInnerText always returns
	 * null.
	 */
	@Override
	public void setInnerText(String arg0) {
	}
	
	@Override
	public String getInnerText() {
		return null;
	}

}
