package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Seventeen slots, 0–16. Slot 16 holds a nested PatientInfoList rather than text or an int.
 */
public class ReceptionDetail implements Serializable, f {

	public int receptionId;
	public String receptionNo;
	public String patientFullName;
	public String patientGender;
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
	public String patientId;
	public String patientDebitStatus;
	/**
	 * Stays null when soapObject is null or its PatientSpecialInfo is missing or not a nested object.
	 */
	public PatientInfoList patientSpecialInfo;
	
	public ReceptionDetail() {
		
	}
	
	/**
	 * Each scalar property is read only when e(name) is true, and a value of any other type leaves
	 * the default. patientAge is kept as text, while patientAgeGroup is parsed as an int.
	 */
	public ReceptionDetail(j soapObject) {
		if (soapObject == null)
			return;

		if (soapObject.e("ReceptionID")) {
			Object property = soapObject.d("ReceptionID");
			if (property != null && property.getClass().equals(k.class))
				receptionId = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				receptionId = (Integer) property;
		}
		
		if (soapObject.e("ReceptionNo")) {
			Object property = soapObject.d("ReceptionNo");
			if (property != null && property.getClass().equals(k.class))
				receptionNo = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionNo = (String) property;
		}
		
		if (soapObject.e("PatientFullName")) {
			Object property = soapObject.d("PatientFullName");
			if (property != null && property.getClass().equals(k.class))
				patientFullName = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientFullName = (String) property;
		}
		
		if (soapObject.e("PatientGender")) {
			Object property = soapObject.d("PatientGender");
			if (property != null && property.getClass().equals(k.class))
				patientGender = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientGender = (String) property;
		}

		if (soapObject.e("PatientAge")) {
			Object property = soapObject.d("PatientAge");
			if (property != null && property.getClass().equals(k.class))
				patientAge = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientAge = (String) property;
		}

		if (soapObject.e("PatientAgeGroup")) {
			Object property = soapObject.d("PatientAgeGroup");
			// parseInt throws NumberFormatException on non-numeric text such as "", and the
			// exception escapes the constructor. The same holds for ReceptionID and
			// ReceptionDoctorID.
			if (property != null && property.getClass().equals(k.class))
				patientAgeGroup = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				patientAgeGroup = (Integer) property;
		}
		
		if (soapObject.e("InsuranceType")) {
			Object property = soapObject.d("InsuranceType");
			if (property != null && property.getClass().equals(k.class))
				insuranceType = ((k) property).toString();
			else if (property != null && property instanceof String)
				insuranceType = (String) property;
		}
		
		if (soapObject.e("ReceptionDate")) {
			Object property = soapObject.d("ReceptionDate");
			if (property != null && property.getClass().equals(k.class))
				receptionDate = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionDate = (String) property;
		}

		if (soapObject.e("ReceptionDoctor")) {
			Object property = soapObject.d("ReceptionDoctor");
			if (property != null && property.getClass().equals(k.class))
				receptionDoctor = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionDoctor = (String) property;
		}

		if (soapObject.e("ReceptionClinic")) {
			Object property = soapObject.d("ReceptionClinic");
			if (property != null && property.getClass().equals(k.class))
				receptionClinic = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionClinic = (String) property;
		}

		if (soapObject.e("ReceptionType")) {
			Object property = soapObject.d("ReceptionType");
			if (property != null && property.getClass().equals(k.class))
				receptionType = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionType = (String) property;
		}

		if (soapObject.e("ReceptionStatus")) {
			Object property = soapObject.d("ReceptionStatus");
			if (property != null && property.getClass().equals(k.class))
				receptionStatus = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionStatus = (String) property;
		}

		if (soapObject.e("ReceptionDoctorID")) {
			Object property = soapObject.d("ReceptionDoctorID");
			if (property != null && property.getClass().equals(k.class))
				receptionDoctorId = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				receptionDoctorId = (Integer) property;
		}

		if (soapObject.e("ReceptionReason")) {
			Object property = soapObject.d("ReceptionReason");
			if (property != null && property.getClass().equals(k.class))
				receptionReason = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionReason = (String) property;
		}

		if (soapObject.e("PatientID")) {
			Object property = soapObject.d("PatientID");
			if (property != null && property.getClass().equals(k.class))
				this.patientId = ((k) property).toString();
			else if (property != null && property instanceof String)
				this.patientId = (String) property;
		}

		if (soapObject.e("PatientDebitStatus")) {
			Object property = soapObject.d("PatientDebitStatus");
			if (property != null && property.getClass().equals(k.class))
				patientDebitStatus = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientDebitStatus = (String) property;
		}

		if (soapObject.e("PatientSpecialInfo")) {
			
			// Like the scalar fields, a value of another type (an empty or plain value) leaves the
			// default, null.
			Object specialInfo = soapObject.d("PatientSpecialInfo");
			if (specialInfo instanceof j)
				this.patientSpecialInfo = new PatientInfoList((j) specialInfo);
		}
		
	}
	
	@Override
	public int a() {
		// Equals the slot count 0–16 served by both switches; change it together with them.
		return 17;
	}

	@Override
	public Object a(int index) {

		// Int slots 0, 5 and 12 return a boxed Integer, which is 0 when unset. Slot 16 returns the
		// nested object, or null.
		Object retVal = null;
		switch (index) {
		case 0:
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
			retVal = patientSpecialInfo;
			break;
		}
		return retVal;
	}

	@Override
	public void a(int index, Object value) {

	}

	@Override
	public void a(int index, Hashtable hashtable, i info) {
		// l is i.c for the int slots 0, 5 and 12, i.b for text, and i.f for the nested object at
		// 16. Names match those read in the constructor. An unknown index leaves info unchanged.
		switch (index) {
		case 0:
			info.l = i.c;
			info.h = "ReceptionID";
			break;
		case 1:
			info.l = i.b;
			info.h = "ReceptionNo";
			break;
		case 2:
			info.l = i.b;
			info.h = "PatientFullName";
			break;
		case 3:
			info.l = i.b;
			info.h = "PatientGender";
			break;
		case 4:
			info.l = i.b;
			info.h = "PatientAge";
			break;
		case 5:
			info.l = i.c;
			info.h = "PatientAgeGroup";
			break;
		case 6:
			info.l = i.b;
			info.h = "InsuranceType";
			break;
		case 7:
			info.l = i.b;
			info.h = "ReceptionDate";
			break;
		case 8:
			info.l = i.b;
			info.h = "ReceptionDoctor";
			break;
		case 9:
			info.l = i.b;
			info.h = "ReceptionClinic";
			break;
		case 10:
			info.l = i.b;
			info.h = "ReceptionType";
			break;
		case 11:
			info.l = i.b;
			info.h = "ReceptionStatus";
			break;
		case 12:
			info.l = i.c;
			info.h = "ReceptionDoctorID";
			break;
		case 13:
			info.l = i.b;
			info.h = "ReceptionReason";
			break;
		case 14:
			info.l = i.b;
			info.h = "PatientID";
			break;
		case 15:
			info.l = i.b;
			info.h = "PatientDebitStatus";
			break;
		case 16:
			info.l = i.f;
			info.h = "PatientSpecialInfo";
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
