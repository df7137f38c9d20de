/*
 * Pairs a MedicineStock with a warehouse id for bus subscribers; both values are fixed at
 * construction and never change.
 */
package com.alrevel.mdasist.backbone.event;

import com.alrevel.mdasist.records.MedicineStock;

/** Posted on the bus with the stock item picked and the warehouse it was picked from. */
public class MedicineSelectedEvent {

    private MedicineStock medicine;
    private int warehouseId;

    public MedicineSelectedEvent(MedicineStock medicine, int warehouseId) {
        this.medicine = medicine;
        this.warehouseId = warehouseId;
    }

    public MedicineStock getMedicine() {
        return medicine;
    }

    /**
     * Returns the warehouseId given to the constructor; nothing is read from the medicine.
     */
    public int getMedicineCode() {
        return warehouseId;
    }
}
