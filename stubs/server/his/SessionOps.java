package his;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the hospital information service: sign-in, the user's clinics,
 * patients and receptions, and uploads. Its operations: Login, GetClinics, GetPatientsByType,
 * GetPatients, GetReceptionDetails, UploadFile (stored in store.files, served under
 * /sarusmobilestorage/).
 */
public class SessionOps extends Ops {
    public SessionOps(Store store) {
        super(store);
    }

    /** A UserInfo; a wrong user name or password is a fault. */
    public Object Login(Soap.Request r) {
        for (Map<String, Object> user : store.where("User", "UserName", r.text("userName")))
            if (user.get("Password").equals(r.text("password")))
                return pick(user, "UserID", "UserFullName", "Title", "UserType", "PersonnelID");
        throw new Soap.Fault("Kullanıcı adı veya şifre hatalı");
    }

    /** The clinics of the user (userId). */
    public Object GetClinics(Soap.Request r) {
        List<Map<String, Object>> clinics = new ArrayList<>();
        for (Map<String, Object> link : store.where("UserClinic", "UserID", r.integer("userId")))
            clinics.add(store.first("Clinic", "ClinicID", link.get("ClinicID")));
        return list("clinic", clinics, "ClinicID", "ClinicName");
    }

    /** Receptions by reception number (applyNo), else those of a clinic (clinicId) on a day (date). */
    public Object GetPatients(Soap.Request r) {
        String applyNo = r.text("applyNo");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store.rows("Reception"))
            if (applyNo != null && !applyNo.isEmpty() ? applyNo.equals(row.get("ReceptionNo"))
                    : row.get("ClinicID").equals(r.integer("clinicId")) && row.get("ReceptionDate").equals(r.text("date")))
                found.add(row);
        return list("reception", found, "ReceptionID", "ReceptionNo", "PatientFullName", "ReceptionStatus", "ReceptionType");
    }

    /**
     * The consultation requests (type 6) sent to a clinic (clinicId) on a day (date), or those of a
     * reception number (applyNo), as receptions. ReceptionStatus tells the request's state:
     * Reddedildi, Tamamlandı (Bitirildi), else Acil, Yerinde, Acil & Yerinde or Bekliyor.
     */
    public Object GetPatientsByType(Soap.Request r) {
        if (r.integer("type") != 6)
            throw new Soap.Fault("Bilinmeyen liste tipi: " + r.integer("type"));
        String applyNo = r.text("applyNo");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : store.rows("Consultation")) {
            Map<String, Object> row = store.first("Reception", "ReceptionID", c.get("ReceptionID"));
            if (row == null || !(applyNo != null && !applyNo.isEmpty() ? applyNo.equals(row.get("ReceptionNo"))
                    : c.get("ConsultationClinicID").equals(r.integer("clinicId")) && c.get("ConsultationDate").equals(r.text("date"))))
                continue;
            Map<String, Object> item = pick(row, "ReceptionID", "ReceptionNo", "PatientFullName", "ReceptionStatus", "ReceptionType");
            boolean urgent = Boolean.TRUE.equals(c.get("IsUrgent")), immobile = Boolean.TRUE.equals(c.get("IsImmobile"));
            item.put("ReceptionStatus", "Reddedildi".equals(c.get("ConsultationStatus")) ? "Reddedildi"
                    : "Bitirildi".equals(c.get("ConsultationStatus")) ? "Tamamlandı"
                    : urgent && immobile ? "Acil & Yerinde" : urgent ? "Acil" : immobile ? "Yerinde" : "Bekliyor");
            found.add(item);
        }
        return list("reception", found, "ReceptionID", "ReceptionNo", "PatientFullName", "ReceptionStatus", "ReceptionType");
    }

    /** A ReceptionDetail with its special info notes; an unknown receptionId answers nil. */
    public Object GetReceptionDetails(Soap.Request r) {
        Map<String, Object> row = store.first("Reception", "ReceptionID", r.integer("receptionId"));
        if (row == null)
            return null;
        Map<String, Object> detail = pick(row, "ReceptionID", "ReceptionNo", "PatientFullName", "PatientGender",
                "PatientAge", "PatientAgeGroup", "InsuranceType", "ReceptionDate", "ReceptionDoctor", "ReceptionClinic",
                "ReceptionType", "ReceptionStatus", "ReceptionDoctorID", "ReceptionReason", "PatientID", "PatientDebitStatus");
        detail.put("PatientSpecialInfo", list("PatientInfo", store.where("SpecialInfo", "ReceptionID", row.get("ReceptionID")), "SpecialInfo"));
        return detail;
    }

    /** Stores the file (base64Binary, line breaks allowed) under its name in the storage. */
    public Object UploadFile(Soap.Request r) {
        String name = r.text("fileName");
        if (name == null || name.trim().isEmpty() || r.text("file") == null)
            return "Dosya adı veya içeriği boş";
        store.files.put(name, Base64.getMimeDecoder().decode(r.text("file")));
        return "1";
    }
}
