package com.alrevel.mdasist.records;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Each element is a Diagnosis2 built from one nested entry of the constructor's argument.
 */
public class PatientDiagnosisList extends java.util.Vector <Diagnosis2> implements KvmSerializable {
	public PatientDiagnosisList(
	) {

	}

	public PatientDiagnosisList(
		final SoapObject obj
	) {
		super();

		if (obj == null) {
			return;
		}

		if (obj == null) {
			return;
		}

		int size = obj.getPropertyCount();
		for (int i0=0;i0 < size;i0++){
			java.lang.Object obj0 = obj.getProperty(i0);
			// Only entries whose class is exactly SoapObject are kept. Nulls and other types are
			// skipped, so the list can end up shorter than size.
			if ((obj0 != null) && obj0.getClass().equals(SoapObject.class)){
				SoapObject j0 = (SoapObject) obj.getProperty(i0);

				add(new Diagnosis2(j0));

			}
		}
	}

	public int getPropertyCount(){
		return size();
	}

	public java.lang.Object getProperty(int index){
		return (java.lang.Object) get(index);
	}

	public void setProperty(int index, java.lang.Object value) {

	}

	public void getPropertyInfo( int index, java.util.Hashtable arg1, PropertyInfo info){
		// This is the same for every index, because all elements share one type.
		info.name =   "patientdiagnosis" ;
		info.type = Diagnosis2.class;
	}

	public void setInnerText(
		java.lang.String namespace		){
	}

	public java.lang.String getInnerText(){
		return null;
	}
}
