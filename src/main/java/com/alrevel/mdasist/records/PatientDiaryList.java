/*
 * Builds a list of Appointment records from the nested entries of one SoapObject and presents it
 * to ksoap2 as an indexed property set. The list's size is its property count, and every element
 * is described with the same name and type.
 */
package com.alrevel.mdasist.records;

import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class PatientDiaryList extends Vector<Appointment> implements KvmSerializable {
	public PatientDiaryList(
	) {

	}

	public PatientDiaryList(
		final SoapObject obj
	) {
		super();

		// A null argument gives an empty list.
		if (obj == null) {
			return;
		}

		if (obj == null) {
			return;
		}

		int size = obj.getPropertyCount();
		for (int i0=0;i0 < size;i0++){
			java.lang.Object obj0 = obj.getProperty(i0);
			// Only entries whose class is exactly SoapObject become Appointment elements. Nulls and
			// other types are dropped, so the list may be shorter than size.
			if ((obj0 != null) && obj0.getClass().equals(SoapObject.class)){
				SoapObject j0 = (SoapObject) obj.getProperty(i0);

				add(new Appointment(j0));

			}
		}
	}

	public int getPropertyCount(){
		return size();
	}

	public java.lang.Object getProperty(int index){
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1
		// instead of returning null.
		return (java.lang.Object) get(index);
	}

	public void setProperty( int index, Object obj2){

	}

	/**
	 * The index is ignored, so every element is described as PatientDiary of type Appointment.
	 */
	public void getPropertyInfo(int index, java.util.Hashtable hashmap, PropertyInfo info){
		info.name =   "PatientDiary" ;
		info.type = Appointment.class;
	}

	public void setInnerText(
            String s		){
	}

	public String getInnerText(){
		return null;
	}
}
