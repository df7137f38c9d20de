package com.alrevel.mdasist.records;

import java.util.Vector;

public class PatientInfoList extends Vector<SpecialInfo> implements org.a.a.f {
	public PatientInfoList(
	) {

	}

	public PatientInfoList(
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
			// Entries whose class is exactly org.a.a.j become SpecialInfo elements. Nulls and any
			// other type are dropped, so the list can be shorter than size.
			if ((obj0 != null) && obj0.getClass().equals(org.a.a.j.class)){
				org.a.a.j j0 = (org.a.a.j) obj.a(i0);

				add(new SpecialInfo(j0));

			}
		}
	}

	public int a(){
		return size();
	}

	public java.lang.Object a(int index){
		return (java.lang.Object) get(index);
	}

	public void a( int index, Object obj2){

	}

	public void a(int index, java.util.Hashtable hashmap, org.a.a.i info){
		// This is identical for every index.
		info.h =   "PatientInfo" ;
		info.l = SpecialInfo.class;
	}

	public void a(
            String s		){
	}

	public String b(){
		return null;
	}
}
