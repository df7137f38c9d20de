package his;

/**
 * Part of the stand-in of the hospital information service: pathology and the patient's procedures. Its
 * operations: GetPatientPathologyOperations, ValidateUser (the pathology result),
 * SavePathologyOperationResult, GetPatientOperations, GetConsultationClinics with a receptionId
 * (the doctors who may sign a pathology result), and NewOperation and DeletePatientOperation for
 * pathology and procedure rows, answering PASS for the others.
 */
public class PathologyOps extends Ops {
    public PathologyOps(Store store) {
        super(store);
    }
}
