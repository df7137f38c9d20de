/*
 * Builds a five-field summary from a SoapObject and returns it as numbered KvmSerializable slots.
 * The constructor reads ReceptionID as an int, through Integer.parseInt when it arrives as
 * SoapPrimitive text, and reads the other four properties as text. getPropertyCount(),
 * getProperty(int) and getPropertyInfo(int, Hashtable, PropertyInfo) share one slot layout and
 * must change together.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Five-slot record. Slot 0 is the int receptionId and slots 1–4 are text, in the same order in
 * getProperty(int) and in getPropertyInfo(int, Hashtable, PropertyInfo).
 */
public class ReceptionSummary implements Serializable, KvmSerializable {

	/**
	 * Stays 0 when ReceptionID is absent, so an absent ID and an ID of 0 look the same to a
	 * caller.
	 */
	public int receptionId;
	public String receptionNo;
	public String patientFullName;
	public String receptionStatus;
	public String receptionType;

	public ReceptionSummary() {
		
	}
	
	/**
	 * A null soapObject leaves every field at its default. A ReceptionID SoapPrimitive such as
	 * "31" gives 31, while non-numeric text makes Integer.parseInt throw NumberFormatException out
	 * of the constructor. Each property is read only when hasProperty reports it.
	 */
	public ReceptionSummary(SoapObject soapObject) {
		if (soapObject == null)
			return;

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

		if (soapObject.hasProperty("ReceptionStatus")) {
			Object property = soapObject.getProperty("ReceptionStatus");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionStatus = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionStatus = (String) property;
		}

		if (soapObject.hasProperty("ReceptionType")) {
			Object property = soapObject.getProperty("ReceptionType");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				receptionType = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				receptionType = (String) property;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must match cases 0–4 in both switch statements below; callers pass indexes from 0 up to,
		// but not including, this count.
		return 5;
	}

	@Override
	public Object getProperty(int index) {

		// An index outside 0–4 matches no case and returns null. Slot 0 comes back as an autoboxed
		// Integer, for example Integer 31.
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
			retVal = receptionStatus;
			break;
		case 4:
			retVal = receptionType;
			break;
		}
		return retVal;
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	/**
	 * Fills the caller's PropertyInfo in place. The hashtable is not read, and an index outside
	 * 0–4 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		// type is PropertyInfo.INTEGER_CLASS for the int slot 0 and PropertyInfo.STRING_CLASS for the text slots. Names match those read in the
		// constructor.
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
			info.name = "ReceptionStatus";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReceptionType";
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
