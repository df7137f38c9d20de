/*
 * Turns a SoapObject into sixteen scalar fields plus one nested PatientInfoList, and returns them
 * as KvmSerializable slots 0–16. The constructor converts SoapPrimitive text to String, or to int
 * through Integer.parseInt for receptionId, patientAgeGroup and receptionDoctorId. It passes the
 * PatientSpecialInfo sub-object to PatientInfoList's own constructor. getProperty(int) and
 * getPropertyInfo(int, Hashtable, PropertyInfo) pair each slot with its field and wire name. Both
 * must stay in step with each other and with getPropertyCount().
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Seventeen slots, 0–16. Slot 16 holds a nested PatientInfoList rather than text or an int.
 */
public class ReceptionDetail implements Serializable, KvmSerializable {

	/**
	 * Slot 0, one of three ints along with patientAgeGroup at slot 5 and receptionDoctorId at slot
	 * 12; each stays 0 when its property is absent.
	 */
	public int receptionId;
	public String receptionNo;
	public String patientFullName;
	public String patientGender;
	/**
	 * Kept as text, unlike patientAgeGroup: whatever the SoapPrimitive holds is copied without
	 * parsing, so a non-numeric age never throws here.
	 */
	public String patientAge;
	public int patientAgeGroup;
	public String insuranceType;
	public String receptionDate;
	public String receptionDoctor;
	public String receptionClinic;
	public String receptionType;
	public String receptionStatus;
	public int receptionDoctorId;
	public String receptionReason;
	/**
	 * Slot 14, filled from "PatientID", the same wire name PatientOperation reads into its own
	 * patientId.
	 */
	public String patientId;
	public String patientDebitStatus;
	/**
	 * Stays null when soapObject is null or its PatientSpecialInfo is missing or not a nested object.
	 */
	public PatientInfoList patientSpecialInfo;
	
	/**
	 * Leaves every String and patientSpecialInfo null and the three ints 0.
	 */
	public ReceptionDetail() {
		
	}
	
	/**
	 * Reads a property only when hasProperty reports it. Text comes from SoapPrimitive.toString or
	 * a String cast, and ints come from Integer.parseInt or a Number cast to Integer. A
	 * non-numeric SoapPrimitive for ReceptionID, PatientAgeGroup or ReceptionDoctorID, such as
	 * "x1", makes parseInt throw NumberFormatException out of the constructor. A null soapObject
	 * returns at once with every field at its default.
	 */
	public ReceptionDetail(SoapObject soapObject) {
		if (soapObject == null)
			return;

		// The exact-class test runs first, so a plain SoapPrimitive "15" becomes receptionId 15
		// and never reaches the Number branch.
		if (soapObject.hasProperty("ReceptionID")) {
			Object property = soapObject.getProperty("ReceptionID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionId = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				receptionId = (Integer) property;
		}
		
		if (soapObject.hasProperty("ReceptionNo")) {
			Object property = soapObject.getProperty("ReceptionNo");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionNo = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionNo = (String) property;
		}
		
		if (soapObject.hasProperty("PatientFullName")) {
			Object property = soapObject.getProperty("PatientFullName");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientFullName = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientFullName = (String) property;
		}
		
		if (soapObject.hasProperty("PatientGender")) {
			Object property = soapObject.getProperty("PatientGender");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientGender = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientGender = (String) property;
		}

		if (soapObject.hasProperty("PatientAge")) {
			Object property = soapObject.getProperty("PatientAge");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientAge = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientAge = (String) property;
		}

		// A PatientAgeGroup of "2" yields 2; the conversion is the same as for ReceptionID,
		// including the throw on non-numeric text.
		if (soapObject.hasProperty("PatientAgeGroup")) {
			Object property = soapObject.getProperty("PatientAgeGroup");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientAgeGroup = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				patientAgeGroup = (Integer) property;
		}
		
		if (soapObject.hasProperty("InsuranceType")) {
			Object property = soapObject.getProperty("InsuranceType");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				insuranceType = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				insuranceType = (String) property;
		}
		
		if (soapObject.hasProperty("ReceptionDate")) {
			Object property = soapObject.getProperty("ReceptionDate");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionDate = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionDate = (String) property;
		}

		if (soapObject.hasProperty("ReceptionDoctor")) {
			Object property = soapObject.getProperty("ReceptionDoctor");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionDoctor = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionDoctor = (String) property;
		}

		if (soapObject.hasProperty("ReceptionClinic")) {
			Object property = soapObject.getProperty("ReceptionClinic");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionClinic = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionClinic = (String) property;
		}

		if (soapObject.hasProperty("ReceptionType")) {
			Object property = soapObject.getProperty("ReceptionType");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionType = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionType = (String) property;
		}

		if (soapObject.hasProperty("ReceptionStatus")) {
			Object property = soapObject.getProperty("ReceptionStatus");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionStatus = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionStatus = (String) property;
		}

		if (soapObject.hasProperty("ReceptionDoctorID")) {
			Object property = soapObject.getProperty("ReceptionDoctorID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionDoctorId = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				receptionDoctorId = (Integer) property;
		}

		if (soapObject.hasProperty("ReceptionReason")) {
			Object property = soapObject.getProperty("ReceptionReason");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionReason = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionReason = (String) property;
		}

		if (soapObject.hasProperty("PatientID")) {
			Object property = soapObject.getProperty("PatientID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				this.patientId = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				this.patientId = (String) property;
		}

		if (soapObject.hasProperty("PatientDebitStatus")) {
			Object property = soapObject.getProperty("PatientDebitStatus");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientDebitStatus = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientDebitStatus = (String) property;
		}

		// Presence alone does not fill the field: the value must also be a nested SoapObject, and
		// reading its contents is left entirely to PatientInfoList's constructor.
		if (soapObject.hasProperty("PatientSpecialInfo")) {
			
			// Like the scalar fields, a value of another type (an empty or plain value) leaves the
			// default, null.
			Object specialInfo = soapObject.getProperty("PatientSpecialInfo");
			// instanceof is false for null, so a property that is present but null also leaves
			// patientSpecialInfo null without a separate null check.
			if (specialInfo instanceof SoapObject)
				this.patientSpecialInfo = new PatientInfoList((SoapObject) specialInfo);
		}
		
	}
	
	@Override
	public int getPropertyCount() {
		// Counts slots 0–16, including the nested object at 16; callers use it as the exclusive
		// upper bound for the indexes they pass.
		return 17;
	}

	@Override
	public Object getProperty(int index) {

		// Stays null for any index outside 0–16.
		Object retVal = null;
		switch (index) {
		case 0:
			// Autoboxed, so slot 0 yields an Integer (15 for a ReceptionID of "15"); slots 5 and
			// 12 are boxed the same way.
			retVal = receptionId;
			break;
		case 1:
			retVal = receptionNo;
			break;
		case 2:
			retVal = patientFullName;
			break;
		case 3:
			retVal = patientGender;
			break;
		case 4:
			retVal = patientAge;
			break;
		case 5:
			retVal = patientAgeGroup;
			break;
		case 6:
			retVal = insuranceType;
			break;
		case 7:
			retVal = receptionDate;
			break;
		case 8:
			retVal = receptionDoctor;
			break;
		case 9:
			retVal = receptionClinic;
			break;
		case 10:
			retVal = receptionType;
			break;
		case 11:
			retVal = receptionStatus;
			break;
		case 12:
			retVal = receptionDoctorId;
			break;
		case 13:
			retVal = receptionReason;
			break;
		case 14:
			retVal = this.patientId;
			break;
		case 15:
			retVal = patientDebitStatus;
			break;
		case 16:
			// Returns the PatientInfoList object itself, or null when none was parsed, so code
			// walking the slots must allow for null and for a value that is not a scalar here.
			retVal = patientSpecialInfo;
			break;
		}
		return retVal;
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	/**
	 * Writes type and name into the caller's PropertyInfo in place; the hashtable argument is
	 * never read.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		// type is PropertyInfo.INTEGER_CLASS for the int slots 0, 5 and 12, PropertyInfo.STRING_CLASS for text, and PropertyInfo.VECTOR_CLASS for the nested object at
		// 16. Names match those read in the constructor. An unknown index leaves info unchanged.
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ReceptionID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionNo";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientFullName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientGender";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientAge";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PatientAgeGroup";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "InsuranceType";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionDate";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionDoctor";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionClinic";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionType";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionStatus";
			break;
		case 12:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ReceptionDoctorID";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionReason";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientID";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientDebitStatus";
			break;
		case 16:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "PatientSpecialInfo";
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
