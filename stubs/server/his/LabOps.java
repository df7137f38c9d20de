package his;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Part of the stand-in of the hospital information service: laboratory tests and imaging (PACS). Its
 * operations: GetLisLaboratories, GetRadiologyLaboratories, GetLaboratoryOperations,
 * GetPatientLisOperations, GetPatientPacsOperations, GetPacsReport, and NewOperation (saveType 2
 * and 3) and DeletePatientOperation for laboratory and imaging rows, answering PASS for the others.
 * The lab result PDFs and the imaging viewer pages whose URLs the lists hand out are made from the
 * store when handed out and served under /sarusmobilestorage/ (store.files).
 */
public class LabOps extends Ops {
    /** "All dates", as the app sends it. */
    static final String ALL = "01.01.2000";
    /** Imaging statuses a request may still be deleted in. */
    static final List<String> PACS_DELETABLE = Arrays.asList("Yapılmayacaklar", "İstekte", "Randevuda", "Sevkte");

    public LabOps(Store store) {
        super(store);
    }

    public Object GetLisLaboratories(Soap.Request r) {
        return list("laboratory", store.where("Laboratory", "Kind", "LIS"), "LaboratoryID", "LaboratoryName");
    }

    public Object GetRadiologyLaboratories(Soap.Request r) {
        return list("laboratory", store.where("Laboratory", "Kind", "RAD"), "LaboratoryID", "LaboratoryName");
    }

    /** The tests of a laboratory (labId). */
    public Object GetLaboratoryOperations(Soap.Request r) {
        return list("laboperation", store.where("LabOperation", "LaboratoryID", r.integer("labId")), "LabOperationID", "LabOperationName");
    }

    /** The lab tests of a reception requested on a day (date), all with ALL; each with its results and PDF URL. */
    public Object GetPatientLisOperations(Soap.Request r) {
        List<Map<String, Object>> ops = new ArrayList<>();
        for (Map<String, Object> row : ofDay(store.where("Operation", "ReceptionID", r.integer("receptionId")), r.text("date"))) {
            if (!"LIS".equals(row.get("Kind")))
                continue;
            List<Map<String, Object>> results = store.where("TestResult", "OperationID", row.get("OperationID"));
            Map<String, Object> op = pick(row, "OperationID", "OperationTitle", "RequestDate", "OperationDate", "OperationStatus",
                    "OperationPerformer", "PathologyObjectID", "PathologyProtocolNo", "SampleNo");
            op.put("Results", list("lisoperationresult", results, "TestName", "TestUnit", "TestResult", "TestResultRange",
                    "ReportDoctorFullName"));
            op.put("LabResultURL", handOut(r, (String) row.get("LabResultURL"), () -> pdf(row, results)));
            ops.add(op);
        }
        return new Soap.Items("patientoperation", ops);
    }

    /** The imaging requests of a reception on a day (date), all with ALL; reported ones with their viewer URL. */
    public Object GetPatientPacsOperations(Soap.Request r) {
        Map<String, Object> reception = store.first("Reception", "ReceptionID", r.integer("receptionId"));
        List<Map<String, Object>> ops = new ArrayList<>();
        if (reception != null)
            for (Map<String, Object> row : ofDay(store.where("PacsOperation", "ReceptionID", reception.get("ReceptionID")), r.text("date"))) {
                String name = (String) reception.get("PatientFullName");
                Map<String, Object> op = pick(row, "AccessionNumber");
                op.put("PatientID", reception.get("PatientID"));
                op.put("PatientName", name.substring(0, Math.max(0, name.lastIndexOf(' '))));
                op.put("PatientSurname", name.substring(name.lastIndexOf(' ') + 1));
                op.put("PatientSex", reception.get("PatientGender"));
                op.put("PatientNumber", reception.get("ReceptionNo"));
                op.put("PatientTRId", "");
                op.put("ViewerURL", handOut(r, (String) row.get("ViewerURL"), () -> viewer(row, name)));
                op.putAll(pick(row, "OperationReportHTML", "OperationReportText", "OperationID", "OperationTitle", "RequestDate",
                        "OperationDate", "OperationStatus", "OperationPerformer"));
                op.put("PathologyObjectID", 0);
                op.put("PathologyProtocolNo", "");
                op.put("SampleNo", "");
                ops.add(op);
            }
        return new Soap.Items("patientpacsoperation", ops);
    }

    /** The report of an imaging operation (operationId); nil while none is written. */
    public Object GetPacsReport(Soap.Request r) {
        Map<String, Object> report = store.first("PacsReport", "PacsOperationID", r.integer("operationId"));
        return report == null ? null : pick(report, "PacsOperationID", "ReportDoctorID", "ReportDoctorFullName", "ReportDataText",
                "ReportDataHTML", "AccessionNumber", "OperationStatus");
    }

    /** Requests count tests (saveType 2) or imaging operations (saveType 3) of a laboratory for a reception. */
    public Object NewOperation(Soap.Request r) {
        int saveType = r.integer("saveType");
        if (saveType != 2 && saveType != 3)
            return PASS;
        Map<String, Object> lab = store.first("Laboratory", "LaboratoryID", r.integer("labId"));
        if (lab == null || !lab.get("Kind").equals(saveType == 2 ? "LIS" : "RAD"))
            return "Laboratuvar bulunamadı.";
        Map<String, Object> test = store.first("LabOperation", "LabOperationID", r.integer("operationId"));
        if (test == null || !test.get("LaboratoryID").equals(lab.get("LaboratoryID")))
            return "İşlem bu laboratuvarda yapılmıyor.";
        if (store.first("Reception", "ReceptionID", r.integer("receptionId")) == null)
            return "Hasta kaydı bulunamadı.";
        String date = r.text("date");
        if (date == null || !date.matches("\\d{2}\\.\\d{2}\\.\\d{4}"))
            return "Geçersiz tarih: " + date;
        if (r.integer("count") < 1)
            return "Adet en az 1 olmalıdır.";
        for (int n = 0; n < r.integer("count"); n++) {
            Map<String, Object> row = new HashMap<>();
            row.put("ReceptionID", r.integer("receptionId"));
            row.put("LaboratoryID", lab.get("LaboratoryID"));
            row.put("LabOperationID", test.get("LabOperationID"));
            row.put("OperationTitle", test.get("LabOperationName"));
            row.put("RequestDate", date);
            row.put("OperationDate", "");
            row.put("OperationPerformer", "");
            if (saveType == 2) {
                row.put("OperationID", store.nextId("Operation", "OperationID"));
                row.put("Kind", "LIS");
                row.put("OperationStatus", "Başlanmadı");
                row.put("PathologyObjectID", 0);
                row.put("PathologyProtocolNo", "");
                row.put("SampleNo", "0");
                row.put("LabResultURL", "");
                store.insert("Operation", row);
            } else {
                int id = store.nextId("PacsOperation", "OperationID");
                row.put("OperationID", id);
                row.put("AccessionNumber", "ACC" + id);
                row.put("OperationStatus", "İstekte");
                row.put("ViewerURL", "");
                row.put("OperationReportText", "");
                row.put("OperationReportHTML", "");
                store.insert("PacsOperation", row);
            }
        }
        return "1";
    }

    /** Deletes a lab test while not started, or an imaging request while in a deletable status. */
    public Object DeletePatientOperation(Soap.Request r) {
        int id = r.integer("operationId");
        Map<String, Object> lab = store.first("Operation", "OperationID", id);
        if (lab != null && !"LIS".equals(lab.get("Kind")))
            return PASS;
        Map<String, Object> row = lab != null ? lab : store.first("PacsOperation", "OperationID", id);
        if (row == null)
            return "İşlem bulunamadı.";
        String status = (String) row.get("OperationStatus");
        if (lab != null ? !status.equals("Başlanmadı") : !PACS_DELETABLE.contains(status))
            return status + " durumundaki işlemler silinemez.";
        store.delete(lab != null ? "Operation" : "PacsOperation", "OperationID", id);
        return "1";
    }

    /** The rows requested on date, or all of them for ALL. */
    private static List<Map<String, Object>> ofDay(List<Map<String, Object>> rows, String date) {
        if (!ALL.equals(date))
            rows.removeIf(row -> !row.get("RequestDate").equals(date));
        return rows;
    }

    /** The full URL of a storage file, made (again) from the store as it is handed out; "" for none. */
    private String handOut(Soap.Request r, String name, Supplier<byte[]> content) {
        if (name == null || name.isEmpty())
            return "";
        store.files.put(name, content.get());
        return "http://" + (r.host != null ? r.host : "127.0.0.1") + HisServer.STORAGE + name;
    }

    /** The viewer page of an imaging operation: its accession number, title and report. */
    private byte[] viewer(Map<String, Object> op, String patient) {
        Map<String, Object> report = store.first("PacsReport", "PacsOperationID", op.get("OperationID"));
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + op.get("AccessionNumber") + "</title></head><body><h1>"
                + op.get("OperationTitle") + "</h1><p>" + patient + " - " + op.get("OperationDate") + "</p>"
                + (report != null ? report.get("ReportDataHTML") : op.get("OperationReportHTML")) + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The result report of a lab test: a one-page PDF of its results. */
    private byte[] pdf(Map<String, Object> op, List<Map<String, Object>> results) {
        Map<String, Object> reception = store.first("Reception", "ReceptionID", op.get("ReceptionID"));
        List<String> lines = new ArrayList<>(Arrays.asList("Laboratuvar Sonuç Raporu",
                "Hasta: " + (reception != null ? reception.get("PatientFullName") : ""), "Tetkik: " + op.get("OperationTitle"),
                "Numune No: " + op.get("SampleNo") + "   Tarih: " + op.get("OperationDate"), ""));
        for (Map<String, Object> t : results)
            lines.add(t.get("TestName") + ": " + t.get("TestResult") + " " + t.get("TestUnit") + "  (" + t.get("TestResultRange") + ")");
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL");
        for (String line : lines) {
            for (int n = 0; n < "ıİşŞğĞ".length(); n++)
                line = line.replace("ıİşŞğĞ".charAt(n), "iIsSgG".charAt(n)); // not in the PDF's WinAnsi font encoding
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        byte[] stream = text.append(" ET").toString().getBytes(Charset.forName("windows-1252"));
        String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length + " >>\nstream\n" };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int n = 0; n < objects.length; n++) {
            offsets.add(out.size());
            out.writeBytes(((n + 1) + " 0 obj\n" + objects[n]).getBytes(StandardCharsets.US_ASCII));
            if (n == objects.length - 1)
                out.writeBytes(stream);
            out.writeBytes(((n == objects.length - 1 ? "\nendstream" : "") + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets)
            xref.append(String.format("%010d 00000 n \n", offset));
        xref.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(out.size())
                .append("\n%%EOF\n");
        out.writeBytes(xref.toString().getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }
}
