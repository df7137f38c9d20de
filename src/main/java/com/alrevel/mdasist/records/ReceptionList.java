/*
 * Builds a list of ReceptionSummary records from the nested entries of one SoapObject and exposes
 * it to ksoap2 as an indexed property set. The list's size is its property count, and all elements
 * share one element name and type.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReceptionList extends Vector<ReceptionSummary> implements KvmSerializable {
	public ReceptionList(
	) {

	}

	public ReceptionList(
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
			// Only entries whose class is exactly SoapObject become ReceptionSummary elements.
			// Nulls and other types are skipped, so the list may be shorter than size.
			if ((obj0 != null) && obj0.getClass().equals(SoapObject.class)){
				SoapObject j0 = (SoapObject) obj.getProperty(i0);

				add(new ReceptionSummary(j0));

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

	public void setProperty( int index, java.lang.Object obj2){

	}

	public void getPropertyInfo(int index, Hashtable hashmap, PropertyInfo info){
		// The index is ignored, so every element is described as reception of type
		// ReceptionSummary.
		info.name =   "reception" ;
		info.type = ReceptionSummary.class;
	}

	public void setInnerText(String namespace){
	}

	public String getInnerText(){
		return null;
	}
}
