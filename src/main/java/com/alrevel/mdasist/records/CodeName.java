package com.alrevel.mdasist.records;

import java.util.Hashtable;

/**
 * A code and name pair, in the index order 0 = Code, 1 = Name for both indexed methods.
 */
public class CodeName implements org.a.a.f
{
	//Code
	public int code;
	//Name
	public String name;

	public CodeName(){
	}
	
	/**
	 * A missing or null property leaves code at 0 and name at null. Non-numeric Code text throws
	 * NumberFormatException.
	 */
	public CodeName(org.a.a.j o) 
	{
		if (o != null) {
			if (o.e("Code")) {
				Object obj = o.d("Code");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					code  = Integer.parseInt(((org.a.a.k)obj).toString());
				else if (obj != null && obj instanceof Number)
					code  = (Integer) obj;
			}
			if (o.e("Name")) {
				Object obj = o.d("Name");
				if (obj != null && obj.getClass().equals(org.a.a.k.class))
					name  = ((org.a.a.k)obj).toString();
				else if (obj != null && obj instanceof String)
					name  = (String) obj;
			}
		}
	}

	@Override
	public int a() {
		// Must equal the number of cases in both switches below.
		return 2;
	}

	@Override
	public Object a(int arg0) {
		Object result = null;
		switch(arg0){
		case 0:
			result = code;
			break;
		case 1:
			result = name;
			break;
		}
		return result;
	}

	@Override
	public void a(int arg0, Object arg1) {
	}

	@Override
	public void a(int arg0, Hashtable arg1, org.a.a.i arg2) {
		switch(arg0){
		case 0:
			arg2.l = org.a.a.i.c;
			arg2.h = "Code";
			break;
		case 1:
			arg2.l = org.a.a.i.b;
			arg2.h = "Name";
			break;
		}
	}
	
	@Override
	public void a(String arg0) {
	}
	
	@Override
	public String b() {
		return null;
	}

}
