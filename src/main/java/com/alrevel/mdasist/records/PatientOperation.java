/*
 * Copies nineteen named properties of a ksoap2 SoapObject into public fields, then hands them back
 * as numbered KvmSerializable slots. The SoapObject constructor looks up each property by its wire
 * name and converts SoapPrimitive text to a String. For the two int fields it converts the text to
 * int through Integer.parseInt instead. getPropertyCount(), getProperty(int) and
 * getPropertyInfo(int, Hashtable, PropertyInfo) describe one slot layout and must be edited
 * together whenever a field is added, removed or moved. The record keeps no state beyond its own
 * fields, and its getters may be called in any order.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Record filled from a response object and read back through KvmSerializable by position. Indexes 0–18 in getProperty(int)
 * and getPropertyInfo(int, Hashtable, PropertyInfo) refer to the same field, in declaration order. getPropertyCount() reports how many
 * slots there are.
 */
public class PatientOperation implements Serializable, KvmSerializable {

	/**
	 * Slot numbers live in the switch statements, not in this declaration order, so reordering
	 * fields here changes nothing by itself; a new field needs a new case in both switches and a
	 * larger getPropertyCount().
	 */
	public String accessionNumber;
	public String patientId;
	public String patientName;
	public String patientSurname;
	public String patientSex;
	public String patientNumber;
	public String patientTrId;
	public String viewerUrl;
	/**
	 * Slot 8; the text is stored exactly as received, with no HTML processing or unescaping here.
	 */
	public String operationReportHtml;
	public String operationReportText;
	/**
	 * Slot 10, one of only two ints; it stays 0 both when OperationID is absent and when the
	 * service sends 0, so those two cases look the same to a caller.
	 */
	public int operationId;
	public String operationTitle;
	public String requestDate;
	public String operationDate;
	public String operationStatus;
	public String operationPerformer;
	/**
	 * Slot 16, the other int, filled the same way as operationId from the PathologyObjectID
	 * property.
	 */
	public int pathologyObjectId;
	public String pathologyProtocolNo;
	public String sampleNo;

	/**
	 * Leaves every String null and both ints 0, so getProperty returns null for the text slots and
	 * Integer 0 for slots 10 and 16.
	 */
	public PatientOperation() {

	}

	/**
	 * A field is filled only when e(name) reports its property present. A field whose property is
	 * absent, or whose value is neither a SoapPrimitive nor the expected Java type, keeps its default: null
	 * for text, 0 for ints. A null soapObject gives an all-default record, the same as the
	 * no-argument constructor.
	 */
	public PatientOperation(SoapObject soapObject) {
		if (soapObject == null)
			return;

		// Every block below follows one pattern: test presence, fetch the raw value, then convert
		// it according to its runtime class. Because hasProperty is checked first, getProperty is
		// only ever called for names the object reports.
		if (soapObject.hasProperty("AccessionNumber")) {
			Object property = soapObject.getProperty("AccessionNumber");
			// This class test is exact, so a subclass of SoapPrimitive does not take this branch. Such a value
			// falls through to the instanceof test below.
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				accessionNumber = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				accessionNumber = (String) property;
		}

		if (soapObject.hasProperty("PatientID")) {
			Object property = soapObject.getProperty("PatientID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientId = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientId = (String) property;
		}

		if (soapObject.hasProperty("PatientName")) {
			Object property = soapObject.getProperty("PatientName");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientName = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientName = (String) property;
		}

		if (soapObject.hasProperty("PatientSurname")) {
			Object property = soapObject.getProperty("PatientSurname");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientSurname = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientSurname = (String) property;
		}

		if (soapObject.hasProperty("PatientSex")) {
			Object property = soapObject.getProperty("PatientSex");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientSex = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientSex = (String) property;
		}

		if (soapObject.hasProperty("PatientNumber")) {
			Object property = soapObject.getProperty("PatientNumber");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientNumber = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientNumber = (String) property;
		}

		// The wire name spells "TRId" with a capital R while the field is patientTrId;
		// getPropertyInfo slot 6 repeats the wire spelling, so both strings must change together.
		if (soapObject.hasProperty("PatientTRId")) {
			Object property = soapObject.getProperty("PatientTRId");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				patientTrId = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				patientTrId = (String) property;
		}

		if (soapObject.hasProperty("ViewerURL")) {
			Object property = soapObject.getProperty("ViewerURL");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				viewerUrl = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				viewerUrl = (String) property;
		}

		if (soapObject.hasProperty("OperationReportHTML")) {
			Object property = soapObject.getProperty("OperationReportHTML");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationReportHtml = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				operationReportHtml = (String) property;
		}

		if (soapObject.hasProperty("OperationReportText")) {
			Object property = soapObject.getProperty("OperationReportText");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationReportText = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				operationReportText = (String) property;
		}

		// For an int, SoapPrimitive text goes through Integer.parseInt: "42" sets operationId to
		// 42, but text such as "4.2" or "abc" makes parseInt throw NumberFormatException, which
		// leaves the constructor so no object is built. The second branch casts a
		// non-SoapPrimitive Number to Integer and unboxes it.
		if (soapObject.hasProperty("OperationID")) {
			Object property = soapObject.getProperty("OperationID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationId = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				operationId = (Integer) property;
		}

		if (soapObject.hasProperty("OperationTitle")) {
			Object property = soapObject.getProperty("OperationTitle");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationTitle = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				operationTitle = (String) property;
		}

		if (soapObject.hasProperty("RequestDate")) {
			Object property = soapObject.getProperty("RequestDate");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				requestDate = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				requestDate = (String) property;
		}

		if (soapObject.hasProperty("OperationDate")) {
			Object property = soapObject.getProperty("OperationDate");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationDate = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				operationDate = (String) property;
		}

		if (soapObject.hasProperty("OperationStatus")) {
			Object property = soapObject.getProperty("OperationStatus");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationStatus = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				operationStatus = (String) property;
		}

		if (soapObject.hasProperty("OperationPerformer")) {
			Object property = soapObject.getProperty("OperationPerformer");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				operationPerformer = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				operationPerformer = (String) property;
		}

		// Uses the same conversion as OperationID: a PathologyObjectID of "7" sets 7, and
		// non-numeric text throws from this block.
		if (soapObject.hasProperty("PathologyObjectID")) {
			Object property = soapObject.getProperty("PathologyObjectID");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				pathologyObjectId = Integer.parseInt(((SoapPrimitive) property).toString());
			else if (property != null && property instanceof Number)
				pathologyObjectId = (Integer) property;
		}

		if (soapObject.hasProperty("PathologyProtocolNo")) {
			Object property = soapObject.getProperty("PathologyProtocolNo");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				pathologyProtocolNo = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				pathologyProtocolNo = (String) property;
		}

		if (soapObject.hasProperty("SampleNo")) {
			Object property = soapObject.getProperty("SampleNo");
			if (property != null && property.getClass().equals(SoapPrimitive.class))
				sampleNo = ((SoapPrimitive) property).toString();
			else if (property != null && property instanceof String)
				sampleNo = (String) property;
		}
	}

	/**
	 * KvmSerializable callers treat this count as the exclusive upper bound of the indexes they
	 * pass to getProperty and getPropertyInfo, so it must stay 19 while the cases run 0–18.
	 */
	@Override
	public int getPropertyCount() {
		return 19;
	}

	@Override
	public Object getProperty(int index) {
		// Starting from null means an index outside 0–18 matches no case and returns null rather
		// than throwing.
		Object result = null;
		switch (index) {
		case 0:
			result = accessionNumber;
			break;
		case 1:
			result = patientId;
			break;
		case 2:
			result = patientName;
			break;
		case 3:
			result = patientSurname;
			break;
		case 4:
			result = patientSex;
			break;
		case 5:
			result = patientNumber;
			break;
		case 6:
			result = patientTrId;
			break;
		case 7:
			result = viewerUrl;
			break;
		case 8:
			result = operationReportHtml;
			break;
		case 9:
			result = operationReportText;
			break;
		case 10:
			// operationId is autoboxed, so slot 10 yields an Integer (operationId 42 gives Integer
			// 42), which agrees with the INTEGER_CLASS that getPropertyInfo reports for this slot.
			result = operationId;
			break;
		case 11:
			result = operationTitle;
			break;
		case 12:
			result = requestDate;
			break;
		case 13:
			result = operationDate;
			break;
		case 14:
			result = operationStatus;
			break;
		case 15:
			result = operationPerformer;
			break;
		case 16:
			result = pathologyObjectId;
			break;
		case 17:
			result = pathologyProtocolNo;
			break;
		case 18:
			result = sampleNo;
			break;
		}
		return result;
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		// Writes type and name into the caller's PropertyInfo in place and never reads the
		// hashtable. An index outside 0–18 leaves info as it was. Each name here must equal the
		// key the constructor reads; slot 10, for example, is "OperationID".
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AccessionNumber";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientID";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientSurname";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientSex";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientNumber";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PatientTRId";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ViewerURL";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OperationReportHTML";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OperationReportText";
			break;
		case 10:
			// Only slots 10 and 16 get INTEGER_CLASS; every other slot gets STRING_CLASS, matching
			// the Java type of its field.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "OperationID";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OperationTitle";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RequestDate";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OperationDate";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OperationStatus";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OperationPerformer";
			break;
		case 16:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PathologyObjectID";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PathologyProtocolNo";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SampleNo";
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
