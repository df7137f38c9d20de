package com.alrevel.mdasist.records;

import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

import java.util.Hashtable;

/**
 * Index 0 is clinicId and index 1 is clinicName in both a(int) and a(int, Hashtable, i); keep them
 * in step.
 */
public class Clinic implements org.a.a.f {
	public int clinicId;
	public String clinicName;
	
	public Clinic() {}
	public Clinic(j soapObject) {
		if (soapObject == null)
			return;
		// If this check fails, or the value is null or of another type, clinicId stays 0;
		// clinicName likewise stays null.
		if (soapObject.e("ClinicID")) {
			Object value = soapObject.d("ClinicID");
			if (value!= null && value.getClass().equals(k.class))
			{
				// Text that is not a whole number throws NumberFormatException out of the
				// constructor.
				this.clinicId = Integer.parseInt(((k) value).toString());
			}
			else if (value != null && value instanceof Number)
			{
				this.clinicId = (Integer) value;
			}
		}
		if (soapObject.e("ClinicName")) {
			Object value = soapObject.d("ClinicName");
			if (value!= null && value.getClass().equals(k.class))
			{
				this.clinicName = ((k) value).toString();
			}
			else if (value != null && value instanceof String)
			{
				this.clinicName = (String) value;
			}
		}
	}

	@Override
	public int a() {
		// Must match the switch cases below; any index outside 0 and 1 gives null.
		return 2;
	}

	@Override
	public Object a(int index) {
		switch(index){
			case 0: return clinicId;
			case 1: return clinicName;
		}
		return null;
	}

	@Override
	public void a(int index, Object value) {
		
	}

	@Override
	public void a(int index, Hashtable properties, i info) {
		switch(index) {
			case 0: 
				{ info.l = i.c; info.h = "ClinicID";
				break; }
			case 1:
				{ info.l = i.b; info.h = "ClinicName";
				break; }
		}
	}

	@Override
	public void a(String value) {
		
	}

	@Override
	public String b() {
		return null;
	}
}
