package com.alrevel.mdasist.records;

import java.util.Hashtable;
import java.util.Vector;

public class PatientOperationList extends Vector<Operation> implements org.a.a.f {
	public PatientOperationList(
	) {

	}

	public PatientOperationList(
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
			// Only entries whose class is exactly org.a.a.j become Operation elements. Nulls and
			// other types are skipped, so the final count can be below size.
			if ((obj0 != null) && obj0.getClass().equals(org.a.a.j.class)){
				org.a.a.j j0 = (org.a.a.j) obj.a(i0);

				add(new Operation(j0));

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
		// Every index gets this same name and class.
		info.h =   "patientoperation" ;
		info.l = Operation.class;
	}

	public void a(String namespace){
	}

	public String b(){
		return null;
	}
}
