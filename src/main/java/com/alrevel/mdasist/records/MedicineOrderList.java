/*
 * Holds Prescription entries in a Vector that ksoap2 can serialize as one property per element.
 * The list can be filled from an existing List, keeping its order, or from a SOAP response whose
 * nested child objects each become a new Prescription. A null SOAP response leaves the list empty.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.KvmSerializable;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MedicineOrderList extends Vector<Prescription> implements KvmSerializable {
	public MedicineOrderList() {}
	/**
	 * A null list throws NullPointerException in the for-each loop; null elements are added as
	 * they are.
	 */
	public MedicineOrderList(List<Prescription> nol) {
		for(Prescription prescription : nol) {
			add(prescription);
		}
	}
	public MedicineOrderList(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject != null) {
			int items = soapObject.getPropertyCount();
			for(int i=0; i < items; i++) {
				Object property2 = soapObject.getProperty(i);
				// Only entries whose class is exactly SoapObject are kept; nulls, other types and
				// subclasses are skipped.
				if (property2 !=null && property2.getClass().equals(SoapObject.class)) {
					SoapObject curentry = (SoapObject) soapObject.getProperty(i);
					this.add(new Prescription(curentry));
				}
			}
		}
	}
	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public Object getProperty(int index) {
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
		return this.get(index);
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every index reports the name "MedicineOrder" and type Prescription, so all elements are
        // described alike.
        info.name = "MedicineOrder";
        info.type = Prescription.class;
	}

	@Override
	public void setInnerText(String value) {
		
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
