/*
 * Turns the nested entries of a SOAP response into Diagnosis objects held in a Vector, and lets
 * ksoap2 serialize that Vector as an indexed property list. The constructor reads children by
 * index and converts each nested object through the Diagnosis constructor; a null response
 * produces an empty list. Property count and lookup follow the Vector's current contents.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.KvmSerializable;

import java.util.Hashtable;
import java.util.Vector;

public class DiagnosisList extends Vector<Diagnosis> implements KvmSerializable {
	public DiagnosisList() {}
	public DiagnosisList(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject != null) {
			int items = soapObject.getPropertyCount();
			for(int i=0; i < items; i++) {
				Object property2 = soapObject.getProperty(i);
				// Kept only when the class is exactly SoapObject; skipped entries leave no gap, so list
				// index and source index can differ.
				if (property2 !=null && property2.getClass().equals(SoapObject.class)) {
					SoapObject curentry = (SoapObject) soapObject.getProperty(i);
					this.add(new Diagnosis(curentry));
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
		// Throws ArrayIndexOutOfBoundsException when index is negative or not below size().
		return this.get(index);
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The name and type do not depend on index, so all elements share the "diagnosis"
        // description.
        info.name = "diagnosis";
        info.type = Diagnosis.class;
	}

	@Override
	public void setInnerText(String value) {
		
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
