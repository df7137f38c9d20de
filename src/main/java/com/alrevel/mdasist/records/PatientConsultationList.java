/*
 * Collects Consultation records from a SOAP response into a Vector that ksoap2 can serialize back
 * as one property per element. The SoapObject constructor walks the children by index and builds a
 * Consultation from each nested object. A null response leaves the list empty, and count and
 * lookup delegate to the Vector.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.KvmSerializable;

import java.util.Hashtable;
import java.util.Vector;

public class PatientConsultationList extends Vector<Consultation> implements KvmSerializable {
	public PatientConsultationList() {}
	public PatientConsultationList(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject != null) {
			int items = soapObject.getPropertyCount();
			for(int i=0; i < items; i++) {
				Object property2 = soapObject.getProperty(i);
				// The exact class test skips nulls, other types and subclasses of SoapObject, so list and
				// source indexes can differ.
				if (property2 !=null && property2.getClass().equals(SoapObject.class)) {
					SoapObject curentry = (SoapObject) soapObject.getProperty(i);
					this.add(new Consultation(curentry));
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
		// Vector.get throws ArrayIndexOutOfBoundsException for out-of-range indexes.
		return this.get(index);
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Each index reports the same name "patientconsultation" and type Consultation, so all
        // elements are described alike.
        info.name = "patientconsultation";
        info.type = Consultation.class;
	}

	@Override
	public void setInnerText(String value) {
		
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
