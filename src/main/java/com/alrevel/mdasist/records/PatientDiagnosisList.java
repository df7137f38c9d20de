package com.alrevel.mdasist.records;

/**
 * Each element is a Diagnosis2 built from one nested entry of the constructor's argument.
 */
public class PatientDiagnosisList extends java.util.Vector <Diagnosis2> implements org.a.a.f {
	public PatientDiagnosisList(
	) {

	}

	public PatientDiagnosisList(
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
			// Only entries whose class is exactly org.a.a.j are kept. Nulls and other types are
			// skipped, so the list can end up shorter than size.
			if ((obj0 != null) && obj0.getClass().equals(org.a.a.j.class)){
				org.a.a.j j0 = (org.a.a.j) obj.a(i0);

				add(new Diagnosis2(j0));

			}
		}
	}

	public int a(){
		return size();
	}

	public java.lang.Object a(int index){
		return (java.lang.Object) get(index);
	}

	public void a(int index, java.lang.Object value) {

	}

	public void a( int index, java.util.Hashtable arg1, org.a.a.i info){
		// This is the same for every index, because all elements share one type.
		info.h =   "patientdiagnosis" ;
		info.l = Diagnosis2.class;
	}

	public void a(
		java.lang.String namespace		){
	}

	public java.lang.String b(){
		return null;
	}
}
