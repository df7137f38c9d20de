package his;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the hospital information service: consumables and medicines used on the
 * patient. Its operations: GetConsumables, GetMedicines, GetPatientConsumables,
 * DeletePatientMaterial, SaveConsumable, GetPatientMedicines, DeletePatientMedicine,
 * SaveMedicine. A usage saved takes its amount off the item's stock; a usage deleted puts it back.
 */
public class StockOps extends Ops {
    /** The date the app sends to ask for every date. */
    static final String ALL_DATES = "01.01.2000";

    public StockOps(Store store) {
        super(store);
    }

    /** The consumables in stock (MedicineStock list) that may be used on the reception. */
    public Object GetConsumables(Soap.Request r) {
        return list("consumable", store.rows("Consumable"), "MedicineID", "MedicineTitle", "StockAmount");
    }

    /** The medicines in stock (MedicineStock list) that may be used on the reception. */
    public Object GetMedicines(Soap.Request r) {
        return list("medicine", store.rows("Medicine"), "MedicineID", "MedicineTitle", "StockAmount");
    }

    /** The consumables used on the reception (receptionId) on a day (date), or on any day. */
    public Object GetPatientConsumables(Soap.Request r) {
        return list("patientconsumable", used("PatientConsumable", r), "PatientConsumableID", "PatientConsumableName",
                "PatientConsumableBarcode", "PatientConsumableDate", "PatientConsumableAmount");
    }

    /** The medicines used on the reception (receptionId) on a day (date), or on any day. */
    public Object GetPatientMedicines(Soap.Request r) {
        return list("patientmedicine", used("PatientMedicine", r), "PatientMedicineID", "PatientMedicineName",
                "PatientMedicineBarcode", "PatientMedicineDate", "PatientMedicineAmount");
    }

    /** Records amount of a consumable (medicineId) as used today on the reception. */
    public Object SaveConsumable(Soap.Request r) {
        return use("Consumable", "PatientConsumable", r, "Sarf malzemesi");
    }

    /** Records amount of a medicine (medicineId) as used today on the reception. */
    public Object SaveMedicine(Soap.Request r) {
        return use("Medicine", "PatientMedicine", r, "İlaç");
    }

    /** Deletes a consumable usage (patientConsumableId); its amount goes back to stock. */
    public Object DeletePatientMaterial(Soap.Request r) {
        return unuse("Consumable", "PatientConsumable", r.integer("patientConsumableId"), "Sarf malzemesi");
    }

    /** Deletes a medicine usage (patientMedicineId); its amount goes back to stock. */
    public Object DeletePatientMedicine(Soap.Request r) {
        return unuse("Medicine", "PatientMedicine", r.integer("patientMedicineId"), "İlaç");
    }

    private List<Map<String, Object>> used(String table, Soap.Request r) {
        String date = r.text("date");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store.where(table, "ReceptionID", r.integer("receptionId")))
            if (date == null || ALL_DATES.equals(date) || date.equals(row.get(table + "Date")))
                found.add(row);
        return found;
    }

    private Object use(String stock, String usage, Soap.Request r, String what) {
        synchronized (store) {
            if (store.first("Reception", "ReceptionID", r.integer("receptionId")) == null)
                return "Hasta kaydı bulunamadı";
            Map<String, Object> item = store.first(stock, "MedicineID", r.integer("medicineId"));
            if (item == null)
                return what + " bulunamadı";
            long amount = r.number("amount");
            double left = (Double) item.get("StockAmount");
            if (amount <= 0)
                return "Adet 0'dan büyük olmalı";
            if (amount > left)
                return item.get("MedicineTitle") + " için yeterli stok yok (stok: " + left + ")";
            store.update(stock, item, Map.of("StockAmount", left - amount));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(usage + "ID", store.nextId(usage, usage + "ID"));
            row.put("ReceptionID", r.integer("receptionId"));
            row.put("MedicineID", item.get("MedicineID"));
            row.put(usage + "Name", item.get("MedicineTitle"));
            row.put(usage + "Barcode", String.format("869%010d", (Integer) item.get("MedicineID")));
            row.put(usage + "Date", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
            row.put(usage + "Amount", (double) amount);
            store.insert(usage, row);
            return "1";
        }
    }

    private Object unuse(String stock, String usage, int id, String what) {
        synchronized (store) {
            Map<String, Object> row = store.first(usage, usage + "ID", id);
            if (row == null)
                return what + " kaydı bulunamadı";
            Map<String, Object> item = store.first(stock, "MedicineID", row.get("MedicineID"));
            if (item != null)
                store.update(stock, item, Map.of("StockAmount", (Double) item.get("StockAmount") + (Double) row.get(usage + "Amount")));
            store.delete(usage, usage + "ID", id);
        }
        return "1";
    }
}
