package com.alrevel.mdasist.records;

import java.util.Hashtable;

/**
 * The field indexes are 0 for diagnosisId, 1 for diagnosisCode and 2 for diagnosisName. The count
 * returned by a(), a(int) and the three-argument a must keep this order.
 */
public class Diagnosis implements org.a.a.f {

    public int diagnosisId;
    public String diagnosisCode;
    public String diagnosisName;

	public Diagnosis()
    {
    }

    public Diagnosis(org.a.a.j j)
    {
        if(j == null)
            return;

        if(j.e("DiagnosisID"))
        {
            Object v1 = j.d("DiagnosisID");
            // An org.a.a.k value is parsed from its text, so non-numeric text throws
            // NumberFormatException. A failed check or another type leaves the id at 0.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                diagnosisId = Integer.parseInt(((org.a.a.k)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                diagnosisId = (Integer)v1;
        }

        if(j.e("DiagnosisCode"))
        {
            Object v1 = j.d("DiagnosisCode");
            // Each string field accepts an org.a.a.k value through toString or a plain String.
            // Otherwise it stays null.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                diagnosisCode = ((org.a.a.k)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                diagnosisCode = (String)v1;
        }

        if(j.e("DiagnosisName"))
        {
            Object v1 = j.d("DiagnosisName");
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                diagnosisName = ((org.a.a.k)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                diagnosisName = (String)v1;
        }
    }

	public String b()
    {
        return null;
    }

	public int a()
    {
        // This must match the three cases handled by the indexed methods.
        return 3;
    }

	public Object a(int i)
    {
        Object v1 = null;
        // Any index other than 0, 1 or 2 yields null.
        switch(i)
        {
        case 0:
            v1 = diagnosisId;
            break;

        case 1:
            v1 = diagnosisCode;
            break;

        case 2:
            v1 = diagnosisName;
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
            i1.h = "DiagnosisID";
            break;

        case 1:
            i1.l = org.a.a.i.b;
            i1.h = "DiagnosisCode";
            break;

        case 2:
            i1.l = org.a.a.i.b;
            i1.h = "DiagnosisName";
            break;
        }
    }

	public void a(String s)
    {
    }
}
