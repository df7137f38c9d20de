package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Record filled from a response object and read back through f by position. Indexes 0–18 in a(int)
 * and a(int, Hashtable, i) refer to the same field, in declaration order. a() reports how many
 * slots there are.
 */
public class PatientOperation implements Serializable, f {

	public String accessionNumber;
	public String patientId;
	public String patientName;
	public String patientSurname;
	public String patientSex;
	public String patientNumber;
	public String patientTrId;
	public String viewerUrl;
	public String operationReportHtml;
	public String operationReportText;
	public int operationId;
	public String operationTitle;
	public String requestDate;
	public String operationDate;
	public String operationStatus;
	public String operationPerformer;
	public int pathologyObjectId;
	public String pathologyProtocolNo;
	public String sampleNo;

	public PatientOperation() {

	}

	/**
	 * A field is filled only when e(name) reports its property present. A field whose property is
	 * absent, or whose value is neither a k nor the expected Java type, keeps its default: null
	 * for text, 0 for ints. A null soapObject gives an all-default record, the same as the
	 * no-argument constructor.
	 */
	public PatientOperation(j soapObject) {
		if (soapObject == null)
			return;

		if (soapObject.e("AccessionNumber")) {
			Object property = soapObject.d("AccessionNumber");
			// This class test is exact, so a subclass of k does not take this branch. Such a value
			// falls through to the instanceof test below.
			if (property != null && property.getClass().equals(k.class))
				accessionNumber = ((k) property).toString();
			else if (property != null && property instanceof String)
				accessionNumber = (String) property;
		}

		if (soapObject.e("PatientID")) {
			Object property = soapObject.d("PatientID");
			if (property != null && property.getClass().equals(k.class))
				patientId = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientId = (String) property;
		}

		if (soapObject.e("PatientName")) {
			Object property = soapObject.d("PatientName");
			if (property != null && property.getClass().equals(k.class))
				patientName = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientName = (String) property;
		}

		if (soapObject.e("PatientSurname")) {
			Object property = soapObject.d("PatientSurname");
			if (property != null && property.getClass().equals(k.class))
				patientSurname = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientSurname = (String) property;
		}

		if (soapObject.e("PatientSex")) {
			Object property = soapObject.d("PatientSex");
			if (property != null && property.getClass().equals(k.class))
				patientSex = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientSex = (String) property;
		}

		if (soapObject.e("PatientNumber")) {
			Object property = soapObject.d("PatientNumber");
			if (property != null && property.getClass().equals(k.class))
				patientNumber = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientNumber = (String) property;
		}

		if (soapObject.e("PatientTRId")) {
			Object property = soapObject.d("PatientTRId");
			if (property != null && property.getClass().equals(k.class))
				patientTrId = ((k) property).toString();
			else if (property != null && property instanceof String)
				patientTrId = (String) property;
		}

		if (soapObject.e("ViewerURL")) {
			Object property = soapObject.d("ViewerURL");
			if (property != null && property.getClass().equals(k.class))
				viewerUrl = ((k) property).toString();
			else if (property != null && property instanceof String)
				viewerUrl = (String) property;
		}

		if (soapObject.e("OperationReportHTML")) {
			Object property = soapObject.d("OperationReportHTML");
			if (property != null && property.getClass().equals(k.class))
				operationReportHtml = ((k) property).toString();
			else if (property != null && property instanceof String)
				operationReportHtml = (String) property;
		}

		if (soapObject.e("OperationReportText")) {
			Object property = soapObject.d("OperationReportText");
			if (property != null && property.getClass().equals(k.class))
				operationReportText = ((k) property).toString();
			else if (property != null && property instanceof String)
				operationReportText = (String) property;
		}

		if (soapObject.e("OperationID")) {
			Object property = soapObject.d("OperationID");
			// Integer.parseInt throws NumberFormatException for text such as "" or "12.5". The
			// exception leaves the constructor, so no record is produced. "0042" parses to 42.
			if (property != null && property.getClass().equals(k.class))
				operationId = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				operationId = (Integer) property;
		}

		if (soapObject.e("OperationTitle")) {
			Object property = soapObject.d("OperationTitle");
			if (property != null && property.getClass().equals(k.class))
				operationTitle = ((k) property).toString();
			else if (property != null && property instanceof String)
				operationTitle = (String) property;
		}

		if (soapObject.e("RequestDate")) {
			Object property = soapObject.d("RequestDate");
			if (property != null && property.getClass().equals(k.class))
				requestDate = ((k) property).toString();
			else if (property != null && property instanceof String)
				requestDate = (String) property;
		}

		if (soapObject.e("OperationDate")) {
			Object property = soapObject.d("OperationDate");
			if (property != null && property.getClass().equals(k.class))
				operationDate = ((k) property).toString();
			else if (property != null && property instanceof String)
				operationDate = (String) property;
		}

		if (soapObject.e("OperationStatus")) {
			Object property = soapObject.d("OperationStatus");
			if (property != null && property.getClass().equals(k.class))
				operationStatus = ((k) property).toString();
			else if (property != null && property instanceof String)
				operationStatus = (String) property;
		}

		if (soapObject.e("OperationPerformer")) {
			Object property = soapObject.d("OperationPerformer");
			if (property != null && property.getClass().equals(k.class))
				operationPerformer = ((k) property).toString();
			else if (property != null && property instanceof String)
				operationPerformer = (String) property;
		}

		if (soapObject.e("PathologyObjectID")) {
			Object property = soapObject.d("PathologyObjectID");
			// Same parsing rule as OperationID: non-numeric text throws out of the constructor.
			if (property != null && property.getClass().equals(k.class))
				pathologyObjectId = Integer.parseInt(((k) property).toString());
			else if (property != null && property instanceof Number)
				pathologyObjectId = (Integer) property;
		}

		if (soapObject.e("PathologyProtocolNo")) {
			Object property = soapObject.d("PathologyProtocolNo");
			if (property != null && property.getClass().equals(k.class))
				pathologyProtocolNo = ((k) property).toString();
			else if (property != null && property instanceof String)
				pathologyProtocolNo = (String) property;
		}

		if (soapObject.e("SampleNo")) {
			Object property = soapObject.d("SampleNo");
			if (property != null && property.getClass().equals(k.class))
				sampleNo = ((k) property).toString();
			else if (property != null && property instanceof String)
				sampleNo = (String) property;
		}
	}

	@Override
	public int a() {
		// Must equal the number of slots, 0 through 18, served by both switches. Adding a field
		// means changing this count and both switches together.
		return 19;
	}

	@Override
	public Object a(int index) {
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
			// Unset means 0 here, not null.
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
	public void a(int index, Object value) {

	}

	@Override
	public void a(int index, Hashtable hashtable, i info) {
		switch (index) {
		case 0:
			info.l = i.b;
			info.h = "AccessionNumber";
			break;
		case 1:
			info.l = i.b;
			info.h = "PatientID";
			break;
		case 2:
			info.l = i.b;
			info.h = "PatientName";
			break;
		case 3:
			info.l = i.b;
			info.h = "PatientSurname";
			break;
		case 4:
			info.l = i.b;
			info.h = "PatientSex";
			break;
		case 5:
			info.l = i.b;
			info.h = "PatientNumber";
			break;
		case 6:
			info.l = i.b;
			info.h = "PatientTRId";
			break;
		case 7:
			info.l = i.b;
			info.h = "ViewerURL";
			break;
		case 8:
			info.l = i.b;
			info.h = "OperationReportHTML";
			break;
		case 9:
			info.l = i.b;
			info.h = "OperationReportText";
			break;
		case 10:
			info.l = i.c;
			info.h = "OperationID";
			break;
		case 11:
			info.l = i.b;
			info.h = "OperationTitle";
			break;
		case 12:
			info.l = i.b;
			info.h = "RequestDate";
			break;
		case 13:
			info.l = i.b;
			info.h = "OperationDate";
			break;
		case 14:
			info.l = i.b;
			info.h = "OperationStatus";
			break;
		case 15:
			info.l = i.b;
			info.h = "OperationPerformer";
			break;
		case 16:
			info.l = i.c;
			info.h = "PathologyObjectID";
			break;
		case 17:
			info.l = i.b;
			info.h = "PathologyProtocolNo";
			break;
		case 18:
			info.l = i.b;
			info.h = "SampleNo";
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
