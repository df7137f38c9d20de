package his;

/**
 * Part of the stand-in of the hospital information service: the patient record: anamnesis, diagnoses and
 * consultations. Its operations: GetAnamnesis, GetExaminationResults, SaveAnamnesis,
 * GetPatientDiagnosis, FetchDiagnoses, GetDiagnosis, AddDiagnosis, DeleteDiagnosis,
 * GetPatientConsultations, GetConsultationClinics (without a receptionId; PathologyOps answers
 * the form with one), GetConsultationDoctors, FetchClinicDoctors, NewConsultation,
 * SaveConsultation, DeleteConsultation.
 */
public class RecordOps extends Ops {
    public RecordOps(Store store) {
        super(store);
    }
}
