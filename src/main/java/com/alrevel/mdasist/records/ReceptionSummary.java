package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Five-slot record. Slot 0 is the int receptionId and slots 1–4 are text, in the same order in
 * a(int) and in a(int, Hashtable, i).
 */
public class ReceptionSummary implements Serializable, f {

	public int receptionId;
	public String receptionNo;
	public String patientFullName;
	public String receptionStatus;
	public String receptionType;

	public ReceptionSummary() {
		
	}
	
	/**
	 * A field whose property is absent or of another type keeps its default. A null soapObject
	 * leaves every field at null or 0.
	 */
	public ReceptionSummary(j soapObject) {
		if (soapObject == null)
			return;

		if (soapObject.e("ReceptionID")) {
			Object property = soapObject.d("ReceptionID");
			// parseInt throws NumberFormatException on non-numeric text, and the exception escapes
			// the constructor.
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

		if (soapObject.e("ReceptionStatus")) {
			Object property = soapObject.d("ReceptionStatus");
			if (property != null && property.getClass().equals(k.class))
				receptionStatus = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionStatus = (String) property;
		}

		if (soapObject.e("ReceptionType")) {
			Object property = soapObject.d("ReceptionType");
			if (property != null && property.getClass().equals(k.class))
				receptionType = ((k) property).toString();
			else if (property != null && property instanceof String)
				receptionType = (String) property;
		}
	}

	@Override
	public int a() {
		// Equals the slot count 0–4 served by both switches; change it together with them.
		return 5;
	}

	@Override
	public Object a(int index) {

		Object retVal = null;
		switch (index) {
		case 0:
			// Boxed as Integer; 0 when the property was absent.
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
	public void a(int index, Object value) {

	}

	@Override
	public void a(int index, Hashtable hashtable, i info) {
		// l is i.c for the int slot 0 and i.b for the text slots. Names match those read in the
		// constructor.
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
			info.h = "ReceptionStatus";
			break;
		case 4:
			info.l = i.b;
			info.h = "ReceptionType";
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
