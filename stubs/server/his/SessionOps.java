package his;

import java.util.ArrayList;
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
}
