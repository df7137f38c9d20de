package com.alrevel.mdasist.records;

import java.util.Hashtable;
import java.util.Vector;

public class PatientPacsOperationList extends Vector<PatientOperation> implements org.a.a.f {
	public PatientPacsOperationList(
	) {

	}

	public PatientPacsOperationList(
		final org.a.a.j obj
	) {
		super();

		if (obj == null) {
			return;
		}

		if (obj == null) {
			return;
		}

		int size = obj.a();
		for (int i0=0;i0 < size;i0++){
			java.lang.Object obj0 = obj.a(i0);
			// Entries whose class is exactly org.a.a.j become PatientOperation elements. Nulls and
			// other types are skipped, so the list may hold fewer than size items.
			if ((obj0 != null) && obj0.getClass().equals(org.a.a.j.class)){
				org.a.a.j j0 = (org.a.a.j) obj.a(i0);

				add(new PatientOperation(j0));

			}
		}
	}

	public int a(){
		return size();
	}

	public java.lang.Object a(int index){
		return (java.lang.Object) get(index);
	}

	public void a( int index, java.lang.Object obj2){

	}

	public void a(int index, Hashtable hashmap, org.a.a.i info){
		// The same name and class are set for every index.
		info.h =   "patientpacsoperation" ;
		info.l = PatientOperation.class;
	}

	public void a(String namespace){
	}

	public String b(){
		return null;
	}
}
