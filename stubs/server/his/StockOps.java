package his;

/**
 * Part of the stand-in of the hospital information service: consumables and medicines used on the
 * patient. Its operations: GetConsumables, GetMedicines, GetPatientConsumables,
 * DeletePatientMaterial, SaveConsumable, GetPatientMedicines, DeletePatientMedicine,
 * SaveMedicine.
 */
public class StockOps extends Ops {
    public StockOps(Store store) {
        super(store);
    }
}
