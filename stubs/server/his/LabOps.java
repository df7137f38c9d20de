package his;

/**
 * Part of the stand-in of the hospital information service: laboratory tests and imaging (PACS). Its
 * operations: GetLisLaboratories, GetRadiologyLaboratories, GetLaboratoryOperations,
 * GetPatientLisOperations, GetPatientPacsOperations, GetPacsReport, GetPathologicalDoctors (the
 * client's PACS delete), and NewOperation (saveType 2 and 3) and DeletePatientOperation for
 * laboratory rows, answering PASS for the others.
 */
public class LabOps extends Ops {
    public LabOps(Store store) {
        super(store);
    }
}
