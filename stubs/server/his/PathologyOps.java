package his;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the hospital information service: pathology and the patient's procedures. Its
 * operations: GetPatientPathologyOperations, GetPathologyLaboratories (their operations come from
 * LabOps' GetLaboratoryOperations), ValidateUser (the pathology result and whether the user may edit
 * it), GetPathologicalDoctors (those who may sign a result), SavePathologyOperationResult,
 * GetPatientOperations, GetOperations (the procedure catalogue), and NewOperation (saveType 1, a
 * procedure, and 4, a pathology request) and DeletePatientOperation for procedure and pathology
 * rows, answering PASS for the others.
 */
public class PathologyOps extends Ops {
    static final String GENERAL = "GEN", PATHOLOGY = "PAT";
    static final int SAVE_OPERATION = 1, SAVE_PATHOLOGY = 4;
    /** Pathology result status codes 1..4 as the operation list shows them. */
    static final String[] STATUS = { "", "Sırada", "Bitirildi", "Onaylandı", "Raporlandı" };
    static final String[] OPERATION_COLUMNS = { "OperationID", "OperationTitle", "RequestDate", "OperationDate",
            "OperationStatus", "OperationPerformer", "PathologyObjectID", "PathologyProtocolNo", "SampleNo" };

    public PathologyOps(Store store) {
        super(store);
    }

    private static Date day(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The reception's operations of a kind requested on the date or later ("01.01.2000": all). */
    private Soap.Items operations(Soap.Request r, String kind) {
        Date from = day(r.text("date"));
        if (from == null)
            throw new Soap.Fault("Geçersiz tarih: " + r.text("date"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store.where("Operation", "ReceptionID", r.integer("receptionId")))
            if (kind.equals(row.get("Kind")) && !day((String) row.get("RequestDate")).before(from))
                found.add(row);
        return list("patientoperation", found, OPERATION_COLUMNS);
    }

    public Object GetPatientPathologyOperations(Soap.Request r) {
        return operations(r, PATHOLOGY);
    }

    public Object GetPatientOperations(Soap.Request r) {
        return operations(r, GENERAL);
    }

    /** The procedures that may be recorded (Operation2). */
    public Object GetOperations(Soap.Request r) {
        return list("operation", store.rows("Procedure"), "OperationID", "OperationTitle");
    }

    public Object GetPathologyLaboratories(Soap.Request r) {
        return list("laboratory", store.where("Laboratory", "Kind", PATHOLOGY), "LaboratoryID", "LaboratoryName");
    }

    /** The doctors who may sign pathology results (Doctor records). */
    public Object GetPathologicalDoctors(Soap.Request r) {
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> link : store.rows("PathologicalDoctor"))
            doctors.add(store.first("Doctor", "DoctorID", link.get("DoctorID")));
        return list("doctor", doctors, "DoctorID", "DoctorFullName");
    }

    /** A doctor user whose personnel is among the pathological doctors may edit an unreported result. */
    private boolean maySign(int userId) {
        Map<String, Object> user = store.first("User", "UserID", userId);
        return user != null && Integer.valueOf(2).equals(user.get("UserType"))
                && store.first("PathologicalDoctor", "DoctorID", user.get("PersonnelID")) != null;
    }

    private Map<String, Object> pathologyOperation(int pathologyObjectId) {
        for (Map<String, Object> row : store.where("Operation", "PathologyObjectID", pathologyObjectId))
            if (PATHOLOGY.equals(row.get("Kind")))
                return row;
        return null;
    }

    /** The result of a pathology operation (an empty one, status 1, until one is saved) and whether the user may edit it. */
    public Object ValidateUser(Soap.Request r) {
        Map<String, Object> op = pathologyOperation(r.integer("pathologyObjectId"));
        if (op == null || !op.get("OperationID").equals(r.integer("operationId")))
            return null;
        Map<String, Object> report = store.first("PathologyReport", "PathologyObjectID", op.get("PathologyObjectID"));
        Map<String, Object> result = report != null ? pick(report, "Material", "Organ", "Findings", "MacroscopicalResult",
                "MicroscopicalResult", "PathologicalDiagnosis", "PathologicalEpicrisis", "PathologicalSpecialist",
                "PathologicalSpecialistID", "OperationStatus") : new LinkedHashMap<>(Map.of("OperationStatus", 1));
        result.put("PathologyObjectID", op.get("PathologyObjectID"));
        result.put("PathologyProtocolNo", op.get("PathologyProtocolNo"));
        result.put("UserCanEditResult", maySign(r.integer("userId")) && (Integer) result.get("OperationStatus") != 4);
        return result;
    }

    /** Saves the result (groupId: its pathology object); the operation takes its status and signer. */
    public Object SavePathologyOperationResult(Soap.Request r) {
        Map<String, String> sent = r.record("report");
        Map<String, Object> op = pathologyOperation(r.integer("groupId"));
        if (sent == null || op == null)
            return "Patoloji işlemi bulunamadı.";
        Map<String, Object> report = store.first("PathologyReport", "PathologyObjectID", op.get("PathologyObjectID"));
        if (!maySign(r.integer("userId")))
            return "Bu sonucu düzenleme yetkiniz yok.";
        if (report != null && Integer.valueOf(4).equals(report.get("OperationStatus")))
            return "Raporlanmış sonuç değiştirilemez.";
        int status = Integer.parseInt(sent.getOrDefault("OperationStatus", "1"));
        if (status < 1 || status > 4)
            return "Geçersiz sonuç durumu: " + status;
        Map<String, Object> values = new LinkedHashMap<>(sent);
        values.keySet().retainAll(List.of("Material", "Organ", "Findings", "MacroscopicalResult", "MicroscopicalResult",
                "PathologicalDiagnosis", "PathologicalEpicrisis", "PathologicalSpecialist", "PathologicalSpecialistID",
                "OperationStatus"));
        values.put("OperationID", op.get("OperationID"));
        values.put("PathologyObjectID", op.get("PathologyObjectID"));
        values.put("PathologyProtocolNo", op.get("PathologyProtocolNo"));
        if (report == null)
            store.insert("PathologyReport", values);
        else
            store.update("PathologyReport", report, values);
        store.update("Operation", op, Map.of("OperationStatus", STATUS[status],
                "OperationPerformer", sent.getOrDefault("PathologicalSpecialist", "")));
        return "1";
    }

    /** Records count rows of a procedure (saveType 1) or a pathology request (saveType 4) on the date. */
    public Object NewOperation(Soap.Request r) {
        int saveType = r.integer("saveType");
        if (saveType != SAVE_OPERATION && saveType != SAVE_PATHOLOGY)
            return PASS;
        if (store.first("Reception", "ReceptionID", r.integer("receptionId")) == null)
            return "Hasta kabulü bulunamadı.";
        String title = null;
        if (saveType == SAVE_OPERATION) {
            Map<String, Object> procedure = store.first("Procedure", "OperationID", r.integer("operationId"));
            title = procedure == null ? null : (String) procedure.get("OperationTitle");
        } else {
            Map<String, Object> lab = store.first("Laboratory", "LaboratoryID", r.integer("labId"));
            Map<String, Object> test = store.first("LabOperation", "LabOperationID", r.integer("operationId"));
            if (lab != null && PATHOLOGY.equals(lab.get("Kind")) && test != null && test.get("LaboratoryID").equals(lab.get("LaboratoryID")))
                title = (String) test.get("LabOperationName");
        }
        if (title == null)
            return "İşlem bulunamadı.";
        if (day(r.text("date")) == null)
            return "Geçersiz tarih: " + r.text("date");
        if (r.integer("count") < 1)
            return "Adet en az 1 olmalıdır.";
        for (int n = 0; n < r.integer("count"); n++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("OperationID", store.nextId("Operation", "OperationID"));
            row.put("ReceptionID", r.integer("receptionId"));
            row.put("LaboratoryID", r.integer("labId"));
            row.put("LabOperationID", r.integer("operationId"));
            row.put("OperationTitle", title);
            row.put("RequestDate", r.text("date"));
            row.put("OperationStatus", "İstekte");
            row.put("OperationPerformer", "");
            if (saveType == SAVE_OPERATION) {
                row.put("Kind", GENERAL);
                row.put("OperationDate", r.text("date"));
            } else {
                int objectId = store.nextId("Operation", "PathologyObjectID");
                row.put("Kind", PATHOLOGY);
                row.put("OperationDate", "");
                row.put("PathologyObjectID", objectId);
                row.put("PathologyProtocolNo", "P-" + objectId);
            }
            store.insert("Operation", row);
        }
        return "1";
    }

    /** Deletes a procedure or pathology row that has not started yet (Başlanmadı or İstekte). */
    public Object DeletePatientOperation(Soap.Request r) {
        Map<String, Object> op = store.first("Operation", "OperationID", r.integer("operationId"));
        if (op == null || !(GENERAL.equals(op.get("Kind")) || PATHOLOGY.equals(op.get("Kind"))))
            return PASS;
        String status = (String) op.get("OperationStatus");
        if (!status.equals("Başlanmadı") && !status.equals("İstekte"))
            return status + " durumundaki işlemler silinemez.";
        store.delete("Operation", "OperationID", op.get("OperationID"));
        if (PATHOLOGY.equals(op.get("Kind")))
            store.delete("PathologyReport", "PathologyObjectID", op.get("PathologyObjectID"));
        return "1";
    }
}
