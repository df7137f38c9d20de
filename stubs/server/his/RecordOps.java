package his;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in of the hospital information service: the patient record: anamnesis, diagnoses and
 * consultations. Its operations: GetAnamnesis, GetExaminationResults, SaveAnamnesis,
 * GetPatientDiagnosis, FetchDiagnoses, GetDiagnosis, AddDiagnosis, DeleteDiagnosis,
 * GetPatientConsultations, GetConsultationClinics, GetConsultationDoctors, FetchClinicDoctors, NewConsultation,
 * SaveConsultation, DeleteConsultation.
 */
public class RecordOps extends Ops {
    private static final String[] TYPES = { "Ön tanı", "Kesin Tanı" };
    private static final List<String> STATUSES = Arrays.asList("Sırada", "Takipte", "Bitirildi", "Reddedildi");
    private static final String[] ANAMNESIS = { "ChiefComplaint", "HistoryOfPresentIllness", "PastMedicalHistory",
            "PresentMedication", "FamilyDiseases", "ExaminationDetail", "ExaminationResult", "AlcoholUse", "TobaccoUse" };

    public RecordOps(Store store) {
        super(store);
    }

    private Map<String, Object> reception(Soap.Request r) {
        return store.first("Reception", "ReceptionID", r.integer("receptionId"));
    }

    /** The reception's Anamnesis; one not yet written has nil fields; an unknown receptionId answers nil. */
    public Object GetAnamnesis(Soap.Request r) {
        if (reception(r) == null)
            return null;
        Map<String, Object> row = store.first("Anamnesis", "ReceptionID", r.integer("receptionId"));
        return pick(row == null ? new LinkedHashMap<String, Object>() : row, ANAMNESIS);
    }

    /** The choices of the examination result field (ObjectRecord). */
    public Object GetExaminationResults(Soap.Request r) {
        return list("examinationresult", store.rows("ExaminationResult"), "ObjectID", "Title");
    }

    /** Writes the reception's anamnesis (a new row or over the old one). */
    public Object SaveAnamnesis(Soap.Request r) {
        Map<String, String> anamnesis = r.record("anamnesis");
        if (reception(r) == null || anamnesis == null)
            return "Başvuru bulunamadı";
        Map<String, Object> values = new LinkedHashMap<>();
        for (String column : ANAMNESIS)
            values.put(column, anamnesis.getOrDefault(column, ""));
        Map<String, Object> row = store.first("Anamnesis", "ReceptionID", r.integer("receptionId"));
        if (row == null) {
            values.put("ReceptionID", r.integer("receptionId"));
            store.insert("Anamnesis", values);
        } else
            store.update("Anamnesis", row, values);
        return "1";
    }

    /** The reception's diagnoses (Diagnosis2). */
    public Object GetPatientDiagnosis(Soap.Request r) {
        return list("patientdiagnosis", store.where("PatientDiagnosis", "ReceptionID", r.integer("receptionId")),
                "DiagnosisID", "DiagnosisType", "DiagnosisCodeName", "DiagnosisOrderID");
    }

    /** The same list, as the diagnosis screen reloads it. */
    public Object FetchDiagnoses(Soap.Request r) {
        return GetPatientDiagnosis(r);
    }

    /** Diagnosis codes whose code or name holds the query (any case). */
    public Object GetDiagnosis(Soap.Request r) {
        String query = String.valueOf(r.text("query")).toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store.rows("Diagnosis"))
            if ((row.get("DiagnosisCode") + " " + row.get("DiagnosisName")).toLowerCase(Locale.ROOT).contains(query))
                found.add(row);
        return list("diagnosis", found, "DiagnosisID", "DiagnosisCode", "DiagnosisName");
    }

    /** Adds a code to the reception as type 1 (Ön tanı) or 2 (Kesin Tanı), once per type. */
    public Object AddDiagnosis(Soap.Request r) {
        Map<String, Object> code = store.first("Diagnosis", "DiagnosisID", r.integer("diagnosisId"));
        int type = r.integer("diagnosisType");
        if (reception(r) == null || code == null || type < 1 || type > 2)
            return "Başvuru, tanı veya tanı türü bulunamadı";
        if (diagnosis(r) != null)
            return "Bu tanı hastaya " + TYPES[type - 1] + " olarak zaten eklenmiş";
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("DiagnosisOrderID", store.nextId("PatientDiagnosis", "DiagnosisOrderID"));
        row.put("ReceptionID", r.integer("receptionId"));
        row.put("DiagnosisID", code.get("DiagnosisID"));
        row.put("DiagnosisType", TYPES[type - 1]);
        row.put("DiagnosisCodeName", code.get("DiagnosisCode") + " " + code.get("DiagnosisName"));
        store.insert("PatientDiagnosis", row);
        return "1";
    }

    /** Removes the reception's diagnosis of that code and type. */
    public Object DeleteDiagnosis(Soap.Request r) {
        Map<String, Object> row = diagnosis(r);
        if (row == null)
            return "Tanı bulunamadı";
        store.delete("PatientDiagnosis", "DiagnosisOrderID", row.get("DiagnosisOrderID"));
        return "1";
    }

    /** The reception's row of the request's diagnosisId and diagnosisType, or null. */
    private Map<String, Object> diagnosis(Soap.Request r) {
        int type = r.integer("diagnosisType");
        for (Map<String, Object> row : store.where("PatientDiagnosis", "ReceptionID", r.integer("receptionId")))
            if (row.get("DiagnosisID").equals(r.integer("diagnosisId")) && type >= 1 && type <= 2
                    && TYPES[type - 1].equals(row.get("DiagnosisType")))
                return row;
        return null;
    }

    /** The reception's consultations. */
    public Object GetPatientConsultations(Soap.Request r) {
        return list("patientconsultation", store.where("Consultation", "ReceptionID", r.integer("receptionId")),
                "ConsultationID", "ConsultationClinic", "ConsultationClinicID", "ConsultationDoctor", "ConsultationDate",
                "ConsultationStatus", "SenderDoctor", "ConsultationResult", "ConsultationReason", "IsUrgent", "IsImmobile");
    }

    /** The clinics a consultation can be asked of. */
    public Object GetConsultationClinics(Soap.Request r) {
        return list("clinic", store.rows("Clinic"), "ClinicID", "ClinicName");
    }

    /** The doctors of a clinic (clinicId). */
    public Object GetConsultationDoctors(Soap.Request r) {
        return list("doctor", store.where("Doctor", "ClinicID", r.integer("clinicId")), "DoctorID", "DoctorFullName");
    }

    public Object FetchClinicDoctors(Soap.Request r) {
        return GetConsultationDoctors(r);
    }

    /** Asks a doctor of a clinic for a consultation on the reception; it starts "Sırada". */
    public Object NewConsultation(Soap.Request r) {
        Map<String, Object> clinic = store.first("Clinic", "ClinicID", r.integer("clinicId"));
        Map<String, Object> doctor = store.first("Doctor", "DoctorID", r.integer("doctorId"));
        if (reception(r) == null || clinic == null || doctor == null)
            return "Başvuru, klinik veya doktor bulunamadı";
        if (!doctor.get("ClinicID").equals(clinic.get("ClinicID")))
            return doctor.get("DoctorFullName") + " " + clinic.get("ClinicName") + " kliniğinde çalışmıyor";
        Map<String, Object> user = null;
        if (String.valueOf(r.text("userId")).matches("\\d+"))
            user = store.first("User", "UserID", Integer.valueOf(r.text("userId")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ConsultationID", store.nextId("Consultation", "ConsultationID"));
        row.put("ReceptionID", r.integer("receptionId"));
        row.put("ConsultationClinicID", clinic.get("ClinicID"));
        row.put("ConsultationClinic", clinic.get("ClinicName"));
        row.put("ConsultationDoctor", doctor.get("DoctorFullName"));
        row.put("ConsultationDate", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        row.put("ConsultationStatus", "Sırada");
        row.put("SenderDoctor", user == null ? "" : user.get("UserFullName"));
        row.put("ConsultationResult", "");
        row.put("ConsultationReason", r.text("reason") == null ? "" : r.text("reason"));
        row.put("IsUrgent", r.bool("isUrgent"));
        row.put("IsImmobile", r.bool("isImmobile"));
        store.insert("Consultation", row);
        return "1";
    }

    /** Writes a consultation's result and status; the answering doctor is personnelId where a doctor has it. */
    public Object SaveConsultation(Soap.Request r) {
        Map<String, Object> row = store.first("Consultation", "ConsultationID", r.integer("consultationId"));
        if (row == null)
            return "Konsültasyon bulunamadı";
        if (!STATUSES.contains(r.text("status")))
            return "Geçersiz durum: " + r.text("status");
        if ("Bitirildi".equals(row.get("ConsultationStatus")))
            return "Bitirilmiş konsültasyon değiştirilemez";
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("ConsultationResult", r.text("result") == null ? "" : r.text("result"));
        values.put("ConsultationStatus", r.text("status"));
        Map<String, Object> doctor = store.first("Doctor", "DoctorID", r.integer("personnelId"));
        if (doctor != null)
            values.put("ConsultationDoctor", doctor.get("DoctorFullName"));
        store.update("Consultation", row, values);
        return "1";
    }

    public Object DeleteConsultation(Soap.Request r) {
        return store.delete("Consultation", "ConsultationID", r.integer("consultationId")) > 0 ? "1"
                : "Konsültasyon bulunamadı";
    }
}
