package com.alrevel.mdasist.records;

import org.a.a.i;
import org.a.a.j;

import java.util.Hashtable;
import java.util.Vector;

public class ConsumableList extends Vector<MedicineStock> implements org.a.a.f {
	public ConsumableList() {}
	public ConsumableList(j soapObject) {
		// A null argument leaves the list empty.
		if (soapObject == null)
			return;
		if (soapObject != null) {
			int items = soapObject.a();
			for(int i=0; i < items; i++) {
				Object property2 = soapObject.a(i);
				// The exact class test skips nulls, other types and subclasses of j, so fewer
				// elements than soapObject.a() is normal.
				if (property2 !=null && property2.getClass().equals(j.class)) {
					j curentry = (j) soapObject.a(i);
					this.add(new MedicineStock(curentry));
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
        info.h = "consumable";
        info.l = MedicineStock.class;
	}

	@Override
	public void a(String value) {
		
	}

	@Override
	public String b() {
		return null;
	}
}
