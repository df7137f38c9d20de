/*
 * Wraps each service operation in one method that picks a Reader for its result and passes its
 * parameters as name-value pairs to request, which does all the SOAP work. Read methods wrap the
 * reply in a record or list type, while most writes use TEXT and hand back the reply string. The
 * worker thread is static and shared by every instance, while each instance keeps its own
 * TaskCallback, endpoint url and main-thread Handler. A caller builds a client with a callback,
 * calls a method, and reacts in onUpdate by the method name it gets back.
 */
package com.alrevel.mdasist.records;

import android.os.Handler;
import android.os.Looper;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the hospital information service (SOAP 1.1, document/literal). Calls run one after
 * another on one worker thread, so replies come back in the order the calls were made and a late
 * reply never replaces a newer one. onComplete() runs at once, on the calling (UI) thread. A
 * failure (a SOAP fault, an HTTP or I/O error, a reply that does not read) calls onFailure(e) on
 * the worker, then onCancel() on the UI thread. A success calls onCancel() and
 * then onUpdate(method name, value) on the UI thread. The operation is the method name without
 * "Async", first letter upper case; a write answers "1" on success, else a message to show.
 */
public class HospitalServiceClient {
	/**
	 * Used both as the namespace of the request element and as the prefix of the SOAPAction sent
	 * with each call.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";

	/** Turns the operation's result (a SoapObject, a String, a number, or null) into the callback value. */
	private interface Reader {
		Object read(Object result);
	}

	/**
	 * A null reply passes through as null and becomes a failure at request's null check; a reply
	 * that is not a String fails the cast and also goes to onFailure.
	 */
	private static final Reader TEXT = r -> (String) r;

	private final TaskCallback callback;
	private final String url;
	/**
	 * Bound to the main looper, so the posted callbacks run on the UI thread whichever thread
	 * built the client.
	 */
	private final Handler ui = new Handler(Looper.getMainLooper());
	/**
	 * Static, so calls from all instances and all screens share one queue: a call made by one
	 * screen waits until earlier calls from any other screen have finished. The daemon flag keeps
	 * this thread from holding the process open.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "HospitalServiceClient");
		t.setDaemon(true);
		return t;
	});

	/**
	 * url is the endpoint every call of this instance posts to; NewOpActivity passes
	 * MDApplication.getServiceUrl().
	 */
	public HospitalServiceClient(TaskCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	/** params: parameter name, value, name, value ... in the operation's order. */
	private void request(final String method, final Reader reader, final Object... params) {
		// Runs before the call is queued, so anything shown here appears before any other callback
		// of the same call.
		callback.onComplete();
		WORKER.execute(() -> {
			try {
				// For "getConsultationClinicsAsync" the first letter is raised and the trailing
				// "Async" dropped, giving "GetConsultationClinics"; "login" gives "Login". Only an
				// "Async" at the very end is removed.
				String op = Character.toUpperCase(method.charAt(0)) + method.substring(1).replaceFirst("Async$", "");
				SoapObject request = new SoapObject(NAMESPACE, op);
				// Reads params two at a time; an odd count throws on the missing value, which
				// lands in the catch and is reported as a failure. Values are added as given, so
				// ints, longs, booleans, Strings and KvmSerializable records each keep their own
				// type.
				for (int n = 0; n < params.length; n += 2)
					request.addProperty((String) params[n], params[n + 1]);
				// A SOAP 1.1 envelope; dotNet writes the request in the style .NET services
				// expect, and implicitTypes leaves out the xsi:type attribute on each value.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.implicitTypes = true;
				envelope.setOutputSoapObject(request);
				// A new transport is made per call, and the SOAPAction is NAMESPACE followed by
				// op; SOAP faults and HTTP or I/O errors thrown here go to the catch.
				new HttpTransportSE(url).call(NAMESPACE + op, envelope);
				// The reader turns the response into the value for onUpdate; its cast to
				// SoapObject or String throws if the reply has another shape.
				final Object value = reader.read(envelope.getResponse());
				// A null value becomes an IOException naming the operation, for example "Login: no
				// result", so onUpdate never receives null.
				if (value == null)
					throw new IOException(op + ": no result");
				// One posted task runs onCancel and then onUpdate, so a screen can dismiss its
				// progress in onCancel and fill its views in onUpdate; method lets one callback
				// tell several calls apart.
				ui.post(() -> {
					callback.onCancel();
					callback.onUpdate(method, value);
				});
			} catch (Exception e) {
				// onFailure runs on the worker thread before onCancel is posted, so code in
				// onFailure that touches views must move to the UI thread, as
				// NewOpActivity.showFailure does.
				callback.onFailure(e);
				ui.post(callback::onCancel);
			}
		});
	}

	// Login and look-ups

	public void login(String key, String userName, String password) {
		// Only the methods that test r for null, like this one, turn an empty reply into a failure
		// without a cast; the list methods pass the reply straight to their list constructors.
		request("login", r -> r == null ? null : new UserInfo((SoapObject) r), "serviceKey", key, "userName", userName, "password", password);
	}

	public void getClinics(String key, int userId) {
		// Each look-up below follows the same shape: the reply is cast to SoapObject and wrapped
		// in its list type before it reaches onUpdate.
		request("getClinics", r -> new ClinicList((SoapObject) r), "serviceKey", key, "userId", userId);
	}

	public void getConsultationClinicsAsync(String key) {
		request("getConsultationClinicsAsync", r -> new ClinicList((SoapObject) r), "serviceKey", key);
	}

	public void getConsultationDoctorsAsync(String key, int clinicId) {
		request("getConsultationDoctorsAsync", r -> new DoctorList((SoapObject) r), "serviceKey", key, "clinicId", clinicId);
	}

	public void fetchClinicDoctors(String key, int clinicId) {
		request("fetchClinicDoctors", r -> new DoctorList((SoapObject) r), "serviceKey", key, "clinicId", clinicId);
	}

	public void getUsages(String key) {
		request("getUsages", r -> new MedicineUsageInfoList((SoapObject) r), "serviceKey", key);
	}

	public void loadNurseOrderDefinitionsAsync(String key) {
		request("loadNurseOrderDefinitionsAsync", r -> new NurseOrderDefinitionShortInfoList((SoapObject) r), "serviceKey", key);
	}

	public void getLisLaboratoriesAsync(String key) {
		request("getLisLaboratoriesAsync", r -> new LaboratoryList((SoapObject) r), "serviceKey", key);
	}

	public void getRadiologyLaboratoriesAsync(String key) {
		request("getRadiologyLaboratoriesAsync", r -> new LaboratoryList((SoapObject) r), "serviceKey", key);
	}

	/** The pathology laboratories (NewOpActivity). */
	public void getPathologyLaboratoriesAsync(String key) {
		request("getPathologyLaboratoriesAsync", r -> new LaboratoryList((SoapObject) r), "serviceKey", key);
	}

	public void getLaboratoryOperationsAsync(String key, int labId) {
		request("getLaboratoryOperationsAsync", r -> new LabOperationList((SoapObject) r), "serviceKey", key, "labId", labId);
	}

	public void getDiagnosisAsync(String key, String query) {
		request("getDiagnosisAsync", r -> new DiagnosisList((SoapObject) r), "serviceKey", key, "query", query);
	}

	public void getOrderWarehousesAsync(String key, int receptionId) {
		request("getOrderWarehousesAsync", r -> new WarehouseList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void getOrderMedicinesAsync(String key, int warehouseId) {
		request("getOrderMedicinesAsync", r -> new MedicineList((SoapObject) r), "serviceKey", key, "warehouseId", warehouseId);
	}

	public void getMedicinesAsync(String key, int receptionId) {
		request("getMedicinesAsync", r -> new MedicineList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void getConsumablesAsync(String key, int receptionId) {
		request("getConsumablesAsync", r -> new ConsumableList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	/** The operations that may be requested for the reception (NewOperationActivity). */
	public void getOperationsAsync(String key, int receptionId) {
		request("getOperationsAsync", r -> new OperationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	// Patients and receptions

	public void getPatientsByType(String key, int userId, int clinicId, String date, String applyNo, int type) {
		// Same parameters as getPatients, with type sent last.
		request("getPatientsByType", r -> new ReceptionList((SoapObject) r), "serviceKey", key, "userId", userId, "clinicId", clinicId,
				"date", date, "applyNo", applyNo, "type", type);
	}

	public void getPatients(String key, int userId, int clinicId, String date, String applyNo) {
		request("getPatients", r -> new ReceptionList((SoapObject) r), "serviceKey", key, "userId", userId, "clinicId", clinicId,
				"date", date, "applyNo", applyNo);
	}

	public void getReceptionDetailsAsync(String key, int receptionId) {
		request("getReceptionDetailsAsync", r -> r == null ? null : new ReceptionDetail((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	/** The bytes go as base64Binary text; the service stores the file under the storage URL. */
	public void uploadFileAsync(ByteList file, String fileName) {
		// The only call without a serviceKey parameter; the file goes out as the text returned by
		// file.toString().
		request("uploadFileAsync", TEXT, "file", file.toString(), "fileName", fileName);
	}

	// Diagnoses

	public void getPatientDiagnosisAsync(String key, int receptionId) {
		request("getPatientDiagnosisAsync", r -> new PatientDiagnosisList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void fetchDiagnoses(String key, int receptionId) {
		request("fetchDiagnoses", r -> new PatientDiagnosisList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void deleteDiagnosis(String key, int receptionId, int diagnosisId, int diagnosisType, int userId) {
		// Like the other writes, the answer reaches onUpdate as the reply string itself.
		request("deleteDiagnosis", TEXT, "serviceKey", key, "receptionId", receptionId, "diagnosisId", diagnosisId,
				"diagnosisType", diagnosisType, "userId", userId);
	}

	public void addDiagnosisAsync(String key, int receptionId, int diagnosisId, int diagnosisType, int userId) {
		request("addDiagnosisAsync", TEXT, "serviceKey", key, "receptionId", receptionId, "diagnosisId", diagnosisId,
				"diagnosisType", diagnosisType, "userId", userId);
	}

	// Consultations

	public void getPatientConsultationsAsync(String key, int receptionId) {
		request("getPatientConsultationsAsync", r -> new PatientConsultationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void deleteConsultationAsync(String key, int consultationId, int userId) {
		request("deleteConsultationAsync", TEXT, "serviceKey", key, "consultationId", consultationId, "userId", userId);
	}

	public void saveConsultationAsync(String key, int consultationId, String result, String status, int personnelId, int userId) {
		request("saveConsultationAsync", TEXT, "serviceKey", key, "consultationId", consultationId, "result", result,
				"status", status, "personnelId", personnelId, "userId", userId);
	}

	public void newConsultationAsync(String key, int receptionId, int clinicId, int doctorId, String reason, boolean isUrgent,
			boolean isImmobile, String userId) {
		// userId is a String here, unlike the int in the other calls, so it is written as text;
		// isUrgent and isImmobile are written as booleans.
		request("newConsultationAsync", TEXT, "serviceKey", key, "receptionId", receptionId, "clinicId", clinicId,
				"doctorId", doctorId, "reason", reason, "isUrgent", isUrgent, "isImmobile", isImmobile, "userId", userId);
	}

	// Anamnesis

	public void getAnamnesis(String key, int receptionId) {
		request("getAnamnesis", r -> r == null ? null : new Anamnesis((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void getExaminationResults(String key, int receptionId) {
		request("getExaminationResults", r -> new ExaminationResultList((SoapObject) r), "serviceKey", key, "receptionId", receptionId);
	}

	public void saveAnamnesis(String key, int receptionId, Anamnesis anamnesis, int userId) {
		// The Anamnesis is written through its KvmSerializable methods: nine child elements named
		// from its NAMES array, seven strings and two booleans.
		request("saveAnamnesis", TEXT, "serviceKey", key, "receptionId", receptionId, "anamnesis", anamnesis, "userId", userId);
	}

	// Operations: laboratory, general, pathology

	public void getPatientLisOperationsAsync(String key, int receptionId, String date) {
		// date is passed through as the caller's string; no formatting happens here.
		request("getPatientLisOperationsAsync", r -> new PatientOperationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "date", date);
	}

	public void getPatientOperationsAsync(String key, int receptionId, String date) {
		request("getPatientOperationsAsync", r -> new PatientOperationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "date", date);
	}

	public void getPatientPathologyOperationsAsync(String key, int receptionId, String date) {
		request("getPatientPathologyOperationsAsync", r -> new PatientOperationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId,
				"date", date);
	}

	public void deletePatientOperationAsync(String key, int operationId, int userId) {
		request("deletePatientOperationAsync", TEXT, "serviceKey", key, "operationId", operationId, "userId", userId);
	}

	/** saveType: 1 operation, 2 laboratory analysis, 3 imaging. */
	public void newOperationAsync(String key, int receptionId, int userId, int labId, int operationId, String description,
			String date, int count, int saveType) {
		request("newOperationAsync", TEXT, "serviceKey", key, "receptionId", receptionId, "userId", userId, "labId", labId,
				"operationId", operationId, "description", description, "date", date, "count", count, "saveType", saveType);
	}

	/** Answers the pathology result of the operation. */
	public void validateUserAsync(String key, int operationId, int pathologyObjectId, int userId) {
		// A null reply fails before a PathologyReport is built, so onUpdate only ever sees a
		// report.
		request("validateUserAsync", r -> r == null ? null : new PathologyReport((SoapObject) r), "serviceKey", key, "operationId", operationId,
				"pathologyObjectId", pathologyObjectId, "userId", userId);
	}

	/** groupId and groupAttribute are written by their own type. */
	public void savePathologyOperationResultAsync(String key, PathologyReport report, Object groupId, Object groupAttribute, int userId) {
		request("savePathologyOperationResultAsync", TEXT, "serviceKey", key, "report", report, "groupId", groupId,
				"groupAttribute", groupAttribute, "userId", userId);
	}

	// Imaging (PACS)

	public void getPatientPacsOperationsAsync(String key, int receptionId, String date) {
		request("getPatientPacsOperationsAsync", r -> new PatientPacsOperationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId,
				"date", date);
	}

	/** The doctors who may sign the operation's pathology result. */
	public void getPathologicalDoctors(String key, int operationId, int userId) {
		request("getPathologicalDoctors", r -> new DoctorList((SoapObject) r), "serviceKey", key, "operationId", operationId, "userId", userId);
	}

	public void getPacsReportAsync(String key, int operationId, int userId) {
		request("getPacsReportAsync", r -> r == null ? null : new PacsReport((SoapObject) r), "serviceKey", key, "operationId", operationId,
				"userId", userId);
	}

	// Consumables and medicines used on the patient

	public void getPatientConsumablesAsync(String key, int receptionId, String date) {
		request("getPatientConsumablesAsync", r -> new PatientConsumableList((SoapObject) r), "serviceKey", key, "receptionId", receptionId,
				"date", date);
	}

	public void deletePatientMaterialAsync(String key, int patientConsumableId, int userId) {
		request("deletePatientMaterialAsync", TEXT, "serviceKey", key, "patientConsumableId", patientConsumableId, "userId", userId);
	}

	public void saveConsumable(String key, int receptionId, int medicineId, int amount, int userId) {
		request("saveConsumable", TEXT, "serviceKey", key, "receptionId", receptionId, "medicineId", medicineId, "amount", amount,
				"userId", userId);
	}

	public void getPatientMedicinesAsync(String key, int receptionId, String date) {
		request("getPatientMedicinesAsync", r -> new PatientMedicineList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "date", date);
	}

	public void deletePatientMedicineAsync(String key, int patientMedicineId, int userId) {
		request("deletePatientMedicineAsync", TEXT, "serviceKey", key, "patientMedicineId", patientMedicineId, "userId", userId);
	}

	public void saveMedicine(String key, int receptionId, int medicineId, long amount, int userId) {
		// amount is a long here, while saveConsumable sends an int.
		request("saveMedicine", TEXT, "serviceKey", key, "receptionId", receptionId, "medicineId", medicineId, "amount", amount,
				"userId", userId);
	}

	// Medicine orders

	public void getMedicineOrders(String key, int receptionId, String date) {
		request("getMedicineOrders", r -> new MedicineDoctorOrderList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "date", date);
	}

	public void saveMedicineOrder(String key, MedicineOrder order, int receptionId, String date, int userId) {
		request("saveMedicineOrder", TEXT, "serviceKey", key, "order", order, "receptionId", receptionId, "date", date, "userId", userId);
	}

	public void saveMedicineOrderPlanAsync(String key, MedicineOrderList plan, int orderId, String date, int indexNo, String refreshType,
			int userId) {
		request("saveMedicineOrderPlanAsync", TEXT, "serviceKey", key, "plan", plan, "orderId", orderId, "date", date, "indexNo", indexNo,
				"refreshType", refreshType, "userId", userId);
	}

	public void loadMedicineOrderDetailAsync(String key, int orderId, String refreshType, String orderDate, int indexNo,
			String refreshRecordType, String resource) {
		request("loadMedicineOrderDetailAsync", r -> new MedicineOrderList((SoapObject) r), "serviceKey", key, "orderId", orderId,
				"refreshType", refreshType, "orderDate", orderDate, "indexNo", indexNo, "refreshRecordType", refreshRecordType,
				"resource", resource);
	}

	public void saveMedicineOrderDetailAsync(String key, Prescription detail, int orderId, String orderDate, int indexNo,
			String refreshType, int userId) {
		request("saveMedicineOrderDetailAsync", TEXT, "serviceKey", key, "detail", detail, "orderId", orderId, "orderDate", orderDate,
				"indexNo", indexNo, "refreshType", refreshType, "userId", userId);
	}

	// Nurse orders

	public void loadNurseOrderAsync(String key, int receptionId, String date) {
		request("loadNurseOrderAsync", r -> new NurseDoctorOrderList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "date", date);
	}

	public void saveNurseOrderAsync(String key, OrderRecord order, int receptionId, String date, int userId) {
		request("saveNurseOrderAsync", TEXT, "serviceKey", key, "order", order, "receptionId", receptionId, "date", date, "userId", userId);
	}

	public void saveNurseOrderPlanAsync(String key, NurseOrderList plan, int orderId, String date, int indexNo, int userId) {
		request("saveNurseOrderPlanAsync", TEXT, "serviceKey", key, "plan", plan, "orderId", orderId, "date", date, "indexNo", indexNo,
				"userId", userId);
	}

	public void loadNurseOrderDetailAsync(String key, int orderId, String refreshType, String orderDate, int indexNo,
			String refreshRecordType) {
		request("loadNurseOrderDetailAsync", r -> new NurseOrderList((SoapObject) r), "serviceKey", key, "orderId", orderId,
				"refreshType", refreshType, "orderDate", orderDate, "indexNo", indexNo, "refreshRecordType", refreshRecordType);
	}

	public void saveNurseOrderDetailAsync(String key, MedicationOrder detail, int orderId, String orderDate, int indexNo, int userId) {
		request("saveNurseOrderDetailAsync", TEXT, "serviceKey", key, "detail", detail, "orderId", orderId, "orderDate", orderDate,
				"indexNo", indexNo, "userId", userId);
	}

	// Observations and patient diary

	public void getNurseObservations(String key, int receptionId, String date) {
		request("getNurseObservations", r -> new NurseObservationList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "date", date);
	}

	public void updateNurseObservationAsync(String key, Observation observation, int receptionId, int userId) {
		request("updateNurseObservationAsync", TEXT, "serviceKey", key, "observation", observation, "receptionId", receptionId,
				"userId", userId);
	}

	public void loadPatientDiaryAsync(String key, int receptionId, int p3, int p4, String p5, String date, String recordType) {
		// p3, p4 and p5 go out under those literal parameter names.
		request("loadPatientDiaryAsync", r -> new PatientDiaryList((SoapObject) r), "serviceKey", key, "receptionId", receptionId, "p3", p3,
				"p4", p4, "p5", p5, "date", date, "recordType", recordType);
	}

	public void savePatientDiaryAsync(String key, Appointment diary, int receptionId, int p4, int flag, String p6, String date,
			int userId) {
		// p4, flag and p6 are likewise sent under those literal names.
		request("savePatientDiaryAsync", TEXT, "serviceKey", key, "diary", diary, "receptionId", receptionId, "p4", p4, "flag", flag,
				"p6", p6, "date", date, "userId", userId);
	}
}
