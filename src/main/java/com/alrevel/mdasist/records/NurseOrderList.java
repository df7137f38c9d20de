package com.alrevel.mdasist.records;

import org.a.a.i;
import org.a.a.j;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NurseOrderList extends Vector<MedicationOrder> implements org.a.a.f {
	public NurseOrderList() {}
	/**
	 * Copies in iteration order; a null list throws NullPointerException, and null elements are
	 * added unchanged.
	 */
	public NurseOrderList(List<MedicationOrder> nurseOrderList) {
		for(MedicationOrder medicationOrder : nurseOrderList) {
			add(medicationOrder);
		}
	}
	public NurseOrderList(j soapObject) {
		// A null argument leaves the list empty.
		if (soapObject == null)
			return;
		if (soapObject != null) {
			int items = soapObject.a();
			for(int i=0; i < items; i++) {
				Object property2 = soapObject.a(i);
				// Only entries whose class is exactly j are kept; nulls, other types and
				// subclasses are skipped.
				if (property2 !=null && property2.getClass().equals(j.class)) {
					j curentry = (j) soapObject.a(i);
					this.add(new MedicationOrder(curentry));
				}
			}
		}
	}
	@Override
	public int a() {
		return this.size();
	}

	@Override
	public Object a(int index) {
		return this.get(index);
	}

	@Override
	public void a(int index, Object value) {
		
	}

	@Override
	public void a(int index, Hashtable properties, i info) {
        info.h = "NurseOrder";
        info.l = MedicationOrder.class;
	}

	@Override
	public void a(String value) {
		
	}

	@Override
	public String b() {
		return null;
	}
}
