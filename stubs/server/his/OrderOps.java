package his;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the hospital information service: inpatient orders. Its operations: GetUsages,
 * GetOrderWarehouses, GetOrderMedicines, GetMedicineOrders, SaveMedicineOrder,
 * SaveMedicineOrderPlan, LoadMedicineOrderDetail, SaveMedicineOrderDetail,
 * LoadNurseOrderDefinitions, LoadNurseOrder, SaveNurseOrder, SaveNurseOrderPlan,
 * LoadNurseOrderDetail, SaveNurseOrderDetail, GetNurseObservations, UpdateNurseObservation,
 * LoadPatientDiary, SavePatientDiary. The lists of a reception answer the rows of one day
 * (dd.MM.yyyy); the app's "show all" row asks for 01.01.2000, which answers every day. Status of
 * an order: 1 new (editable, plannable), 2 planned; of a planned row: 2 planned, 4 given, 5 missed.
 */
public class OrderOps extends Ops {
    /** The day the order lists send for "all days". */
    static final String ALL_DAYS = "01.01.2000";

    static final String[] MEDICINE_ORDER = { "ObjectID", "OwnerOID", "NoOfChildren", "IsDeleted", "MedicineID",
            "AmountPerDay", "ValidFor", "Dose", "Receipt", "OrderDate", "OrderTime", "Status", "DoctorID", "RecordDate",
            "StatusText", "MedicineText", "UnitID", "WarehouseID", "InfectionApproved", "WarehouseUsage",
            "InCaseOfNecessity", "KullanimSekli", "BoundedID", "InfectionInfoObjectID", "MedicineRequestID",
            "PurposeOfInfection", "FocusOfInfection", "ReservoirOfInfection", "DoctorDescription", "Day",
            "InfectionDose", "Period" };
    static final String[] PRESCRIPTION = { "EUExplanation", "KullanimSekli", "PatientName", "ObjectID", "OwnerOID",
            "NoOfChildren", "IsDeleted", "OrderDate", "OrderTime", "Status", "NurseObservation", "PatientApproved",
            "MedicineText", "AmountPerDay", "ValidFor", "Dose", "Receipt", "DoctorText", "MedicineID", "ChangeStatus",
            "InCaseOfNecessity" };
    static final String[] NURSE_ORDER = { "ObjectID", "OwnerOID", "NoOfChildren", "IsDeleted", "OrderID", "OrderDate",
            "AmountPerDay", "ValidFor", "Description", "DoctorID", "Status", "RecordDate", "StatusText" };
    static final String[] MEDICATION_ORDER = { "ObjectID", "OwnerOID", "NoOfChildren", "IsDeleted", "OrderDate",
            "OrderTime", "Status", "NurseObservation", "OrderID", "AmountPerDay", "ValidFor", "Description", "DoctorText" };
    static final String[] OBSERVATION = { "ObjectID", "OwnerOID", "Date", "BodyTemperature", "Pulse", "Respiration",
            "BloodPressure", "Urine", "StomachLiquid", "Excrement", "Vomit", "Weight", "LiquidTaken",
            "MedicinesDietsNotes", "NoOfChildren", "IsDeleted", "Time", "UserID", "Liquid", "SugarMonitoring", "So2",
            "UserName" };
    static final String[] DIARY = { "ObjectID", "OwnerOID", "NoOfChildren", "IsDeleted", "DoctorID", "Date", "Time",
            "Description" };

    public OrderOps(Store store) {
        super(store);
    }

    /** True when the row's day (dd.MM.yyyy) is the asked day, or every day is asked for. */
    private static boolean onDay(Object rowDay, String day) {
        return day == null || ALL_DAYS.equals(day) || day.equals(rowDay);
    }

    /** The reception's rows of a table (by column) on the day, leaving out deleted ones. */
    private List<Map<String, Object>> ofDay(String table, String column, int receptionId, String dateColumn, String day) {
        List<Map<String, Object>> rows = store.where(table, column, receptionId);
        rows.removeIf(row -> Boolean.TRUE.equals(row.get("IsDeleted")) || !onDay(row.get(dateColumn), day));
        return rows;
    }

    private Map<String, Object> reception(int receptionId) {
        Map<String, Object> reception = store.first("Reception", "ReceptionID", receptionId);
        if (reception == null)
            throw new Soap.Fault("Kabul bulunamadı: " + receptionId);
        return reception;
    }

    /** The medicine usages (CodeName). */
    public Object GetUsages(Soap.Request r) {
        return list("MedicineUsageInfo", store.rows("Usage"), "Code", "Name");
    }

    /** The warehouses an inpatient's orders may draw from. */
    public Object GetOrderWarehouses(Soap.Request r) {
        reception(r.integer("receptionId"));
        return list("Warehouse", store.rows("Warehouse"), "WarehouseID", "WarehouseName");
    }

    /** The stock of a warehouse (MedicineStock). */
    public Object GetOrderMedicines(Soap.Request r) {
        return list("medicine", store.where("Medicine", "WarehouseID", r.integer("warehouseId")), "MedicineID",
                "MedicineTitle", "StockAmount");
    }

    /** The doctor's medicine orders of a reception (OwnerOID) on a day. */
    public Object GetMedicineOrders(Soap.Request r) {
        return list("MedicineDoctorOrder", ofDay("MedicineOrder", "OwnerOID", r.integer("receptionId"), "OrderDate",
                r.text("date")), MEDICINE_ORDER);
    }

    /** Saves a new order (ObjectID 0) or edits a new one; the medicine must be in the order's warehouse. */
    public Object SaveMedicineOrder(Soap.Request r) {
        Map<String, String> order = r.record("order");
        int receptionId = r.integer("receptionId");
        reception(receptionId);
        Map<String, Object> medicine = null;
        for (Map<String, Object> row : store.where("Medicine", "MedicineID", Integer.valueOf(order.get("MedicineID"))))
            if (String.valueOf(row.get("WarehouseID")).equals(order.get("WarehouseID")))
                medicine = row;
        if (medicine == null)
            return "Seçilen ilaç " + order.get("WarehouseID") + " numaralı depoda yok.";
        order.put("MedicineText", (String) medicine.get("MedicineTitle"));
        return saveNewOrder("MedicineOrder", "OwnerOID", receptionId, order);
    }

    /** Plans a new medicine order (orderId): its administrations, each status 2; the order becomes planned. */
    public Object SaveMedicineOrderPlan(Soap.Request r) {
        Map<String, Object> order = store.first("MedicineOrder", "ObjectID", r.integer("orderId"));
        List<Map<String, String>> plan = r.items("plan");
        String refusal = planRefusal(order, plan);
        if (refusal != null)
            return refusal;
        Object patient = reception((Integer) order.get("OwnerOID")).get("PatientFullName");
        for (Map<String, String> item : plan) {
            item.put("ObjectID", String.valueOf(store.nextId("Prescription", "ObjectID")));
            item.put("OwnerOID", String.valueOf(order.get("ObjectID")));
            item.put("PatientName", (String) patient);
            item.put("AmountPerDay", String.valueOf(order.get("AmountPerDay")));
            item.put("ValidFor", String.valueOf(order.get("ValidFor")));
            store.insert("Prescription", item);
        }
        store.update("MedicineOrder", order, Map.of("Status", 2, "StatusText", "Planlandı", "NoOfChildren", plan.size()));
        return "1";
    }

    /** The planned administrations of a medicine order (orderId). */
    public Object LoadMedicineOrderDetail(Soap.Request r) {
        return list("MedicineOrder", store.where("Prescription", "OwnerOID", r.integer("orderId")), PRESCRIPTION);
    }

    /** Records an administration: its status and the nurse's note; given and missed ones stay as they are. */
    public Object SaveMedicineOrderDetail(Soap.Request r) {
        return saveDetail("Prescription", r.record("detail"), r.integer("orderId"));
    }

    private Object saveDetail(String table, Map<String, String> detail, int orderId) {
        Map<String, Object> row = store.first(table, "ObjectID", Integer.valueOf(detail.get("ObjectID")));
        if (row == null || !row.get("OwnerOID").equals(orderId))
            return "Kayıt bulunamadı.";
        if (row.get("Status").equals(4) || row.get("Status").equals(5))
            return "Uygulanmış ya da zamanı geçmiş kayıt değiştirilemez.";
        store.update(table, row, Map.of("Status", detail.get("Status"),
                "NurseObservation", detail.getOrDefault("NurseObservation", "")));
        return "1";
    }

    /** The nurse order definitions (directives, CodeEntry). */
    public Object LoadNurseOrderDefinitions(Soap.Request r) {
        return list("NurseOrderDefinitionShortInfo", store.rows("NurseOrderDefinition"), "ObjectID", "Code", "Description");
    }

    /** The nurse orders (OrderRecord) of a reception on a day. */
    public Object LoadNurseOrder(Soap.Request r) {
        return list("NurseDoctorOrder", ofDay("NurseOrder", "ReceptionID", r.integer("receptionId"), "OrderDate",
                r.text("date")), NURSE_ORDER);
    }

    /** Saves a new nurse order (ObjectID 0) or edits a new one; its OrderID must be a directive. */
    public Object SaveNurseOrder(Soap.Request r) {
        Map<String, String> order = r.record("order");
        int receptionId = r.integer("receptionId");
        reception(receptionId);
        if (store.first("NurseOrderDefinition", "ObjectID", Integer.valueOf(order.get("OrderID"))) == null)
            return "Lütfen bir direktif seçin.";
        return saveNewOrder("NurseOrder", "ReceptionID", receptionId, order);
    }

    /** Inserts a new order (ObjectID 0) of the reception (owner column), or edits one that is still new. */
    private Object saveNewOrder(String table, String owner, int receptionId, Map<String, String> order) {
        order.put(owner, String.valueOf(receptionId));
        order.put("Status", "1");
        order.put("StatusText", "Yeni");
        int id = Integer.parseInt(order.get("ObjectID"));
        if (id == 0) {
            order.put("ObjectID", String.valueOf(store.nextId(table, "ObjectID")));
            store.insert(table, order);
            return "1";
        }
        Map<String, Object> row = store.first(table, "ObjectID", id);
        if (row == null || !row.get(owner).equals(receptionId))
            return "Order bulunamadı.";
        if (!row.get("Status").equals(1))
            return row.get("StatusText") + " order değiştirilemez.";
        store.update(table, row, order);
        return "1";
    }

    /** Why the order can't be planned with these items, or null when it can. */
    private static String planRefusal(Map<String, Object> order, List<?> plan) {
        if (order == null)
            return "Order bulunamadı.";
        if (!order.get("Status").equals(1))
            return order.get("StatusText") + " order planlanamaz.";
        return plan.isEmpty() ? "Plan boş." : null;
    }

    /** Plans a new nurse order (orderId): its tasks, each status 2; the order becomes planned. */
    public Object SaveNurseOrderPlan(Soap.Request r) {
        Map<String, Object> order = store.first("NurseOrder", "ObjectID", r.integer("orderId"));
        List<Map<String, String>> plan = r.items("plan");
        String refusal = planRefusal(order, plan);
        if (refusal != null)
            return refusal;
        for (Map<String, String> item : plan) {
            item.put("ObjectID", String.valueOf(store.nextId("MedicationOrder", "ObjectID")));
            item.put("OwnerOID", String.valueOf(order.get("ObjectID")));
            item.put("OrderID", String.valueOf(order.get("ObjectID")));
            item.put("AmountPerDay", String.valueOf(order.get("AmountPerDay")));
            item.put("ValidFor", String.valueOf(order.get("ValidFor")));
            item.put("Description", (String) order.get("Description"));
            store.insert("MedicationOrder", item);
        }
        store.update("NurseOrder", order, Map.of("Status", 2, "StatusText", "Planlandı", "NoOfChildren", plan.size()));
        return "1";
    }

    /** The planned tasks of a nurse order (orderId). */
    public Object LoadNurseOrderDetail(Soap.Request r) {
        return list("NurseOrder", store.where("MedicationOrder", "OwnerOID", r.integer("orderId")), MEDICATION_ORDER);
    }

    /** Records a nurse task: its status and the nurse's note; done and missed ones stay as they are. */
    public Object SaveNurseOrderDetail(Soap.Request r) {
        return saveDetail("MedicationOrder", r.record("detail"), r.integer("orderId"));
    }

    /** The nurse observations of a reception on a day (their Date is yyyy-MM-dd). */
    public Object GetNurseObservations(Soap.Request r) {
        String day = r.text("date");
        if (day != null && !ALL_DAYS.equals(day))
            day = day.substring(6) + "-" + day.substring(3, 5) + "-" + day.substring(0, 2);
        return list("NurseObservation", ofDay("Observation", "ReceptionID", r.integer("receptionId"), "Date", day),
                OBSERVATION);
    }

    /** Saves a new observation (ObjectID 0) under the nurse's name, or edits one of the reception. */
    public Object UpdateNurseObservation(Soap.Request r) {
        Map<String, String> observation = r.record("observation");
        int receptionId = r.integer("receptionId");
        reception(receptionId);
        Map<String, Object> user = store.first("User", "UserID", r.integer("userId"));
        if (user == null)
            return "Kullanıcı bulunamadı.";
        observation.put("UserName", (String) user.get("UserFullName"));
        int id = Integer.parseInt(observation.get("ObjectID"));
        if (id == 0) {
            observation.put("ObjectID", String.valueOf(store.nextId("Observation", "ObjectID")));
            observation.put("ReceptionID", String.valueOf(receptionId));
            observation.put("OwnerOID", String.valueOf(receptionId));
            store.insert("Observation", observation);
            return "1";
        }
        Map<String, Object> row = store.first("Observation", "ObjectID", id);
        if (row == null || !row.get("ReceptionID").equals(receptionId))
            return "Gözlem bulunamadı.";
        store.update("Observation", row, observation);
        return "1";
    }

    /** The patient diary (Appointment) of a reception on a day. */
    public Object LoadPatientDiary(Soap.Request r) {
        return list("PatientDiary", ofDay("Diary", "ReceptionID", r.integer("receptionId"), "Date", r.text("date")), DIARY);
    }

    /** Saves a new diary entry (ObjectID 0) or edits one of the reception; a description is needed. */
    public Object SavePatientDiary(Soap.Request r) {
        Map<String, String> diary = r.record("diary");
        int receptionId = r.integer("receptionId");
        reception(receptionId);
        if (diary.getOrDefault("Description", "").trim().isEmpty())
            return "Lütfen Açıklama Yazın";
        diary.put("ReceptionID", String.valueOf(receptionId));
        diary.put("OwnerOID", String.valueOf(receptionId));
        int id = Integer.parseInt(diary.get("ObjectID"));
        if (id == 0) {
            diary.put("ObjectID", String.valueOf(store.nextId("Diary", "ObjectID")));
            store.insert("Diary", diary);
            return "1";
        }
        Map<String, Object> row = store.first("Diary", "ObjectID", id);
        if (row == null || !row.get("ReceptionID").equals(receptionId))
            return "Günce bulunamadı.";
        store.update("Diary", row, diary);
        return "1";
    }
}
