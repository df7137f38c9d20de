package com.alrevel.mdasist.records;

import java.util.Hashtable;

/**
 * The field indexes are 0 for doctorId and 1 for doctorFullName. a(), a(int) and the
 * three-argument a depend on this order.
 */
public class Doctor implements org.a.a.f {
    public int doctorId;
    public String doctorFullName;

	public Doctor()
    {
    }

    public Doctor(org.a.a.j j)
    {
        if(j == null)
            return;

        if(j.e("DoctorID"))
        {
            Object v1 = j.d("DoctorID");
            // An org.a.a.k value is parsed from its text, so non-numeric text throws
            // NumberFormatException. If the check fails or the type differs, the id stays 0.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                doctorId = Integer.parseInt(((org.a.a.k)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                doctorId = (Integer)v1;
        }

        if(j.e("DoctorFullName"))
        {
            Object v1 = j.d("DoctorFullName");
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                doctorFullName = ((org.a.a.k)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                doctorFullName = (String)v1;
        }
    }

	public String b()
    {
        return null;
    }

	public int a()
    {
        // This must equal the number of cases in the indexed methods.
        return 2;
    }

	public Object a(int i)
    {
        Object v1 = null;
        // An index outside 0..1 returns null.
        switch(i)
        {
        case 0:
            v1 = doctorId;
            break;

        case 1:
            v1 = doctorFullName;
            break;
        }
        return v1;
    }

	public void a(int i, Object obj)
    {
    }

	public void a(int i, Hashtable hashtable, org.a.a.i i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.l = org.a.a.i.c;
            i1.h = "DoctorID";
            break;

        case 1:
            i1.l = org.a.a.i.b;
            i1.h = "DoctorFullName";
            break;
        }
    }

	public void a(String s)
    {
    }
}
