package his;

/**
 * Part of the stand-in of the hospital information service: inpatient orders. Its operations: GetUsages,
 * GetOrderWarehouses, GetOrderMedicines, GetMedicineOrders, SaveMedicineOrder,
 * SaveMedicineOrderPlan, LoadMedicineOrderDetail, SaveMedicineOrderDetail,
 * LoadNurseOrderDefinitions, LoadNurseOrder, SaveNurseOrder, SaveNurseOrderPlan,
 * LoadNurseOrderDetail, SaveNurseOrderDetail, GetNurseObservations, UpdateNurseObservation,
 * LoadPatientDiary, SavePatientDiary.
 */
public class OrderOps extends Ops {
    public OrderOps(Store store) {
        super(store);
    }
}
