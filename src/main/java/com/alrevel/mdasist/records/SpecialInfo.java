package com.alrevel.mdasist.records;

import org.a.a.j;
import org.a.a.k;

import java.io.Serializable;
import java.util.Hashtable;

public class SpecialInfo implements Serializable, org.a.a.f {
	public String specialInfo;

	public SpecialInfo() {
	}

	public SpecialInfo(j response) {
		if (response != null) {
			if (response.e("SpecialInfo")) {
				Object pr = response.d("SpecialInfo");
				if (pr != null && pr.getClass().equals(k.class))
					specialInfo = ((k) pr).toString();
				else if (pr != null && pr instanceof String)
					specialInfo = (String) pr;
			}
		}
	}

	@Override
	public int a() {
		return 1;
	}

	@Override
	public Object a(int i) {
		switch (i) {
		case 0:
			return specialInfo;
		default:
			return null;
		}
	}

	@Override
	public void a(int index, Object value) {

	}

	@Override
	public void a(int i, @SuppressWarnings("rawtypes") Hashtable hashtable,
			org.a.a.i property) {
		switch (i) {
		case 0:
			property.l = org.a.a.i.b;
			property.h = "SpecialInfo";
			break;
		default:
			break;
		}
	}

	@Override
	public void a(String s) {
	}

	@Override
	public String b() {
		return null;
	}
}
