package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The field indexes are 0 for laboratoryId and 1 for laboratoryName. a(), a(int) and the
 * three-argument a must agree on this order.
 */
public class Laboratory implements Serializable, org.a.a.f {
    public int laboratoryId;
    public String laboratoryName;

    public Laboratory()
    {
    }

    public Laboratory(org.a.a.j j)
    {
        if(j == null)
            return;

        if(j.e("LaboratoryID"))
        {
            Object v1 = j.d("LaboratoryID");
            // An org.a.a.k value is parsed from its text, so non-numeric text throws
            // NumberFormatException. A failed check or another type leaves the id at 0.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                laboratoryId = Integer.parseInt(((org.a.a.k)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                laboratoryId = (Integer)v1;
        }

        if(j.e("LaboratoryName"))
        {
            Object v1 = j.d("LaboratoryName");
            // Any other type leaves laboratoryName null.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                laboratoryName = ((org.a.a.k)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                laboratoryName = (String)v1;
        }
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
            v1 = laboratoryId;
            break;

        case 1:
            v1 = laboratoryName;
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
            i1.h = "LaboratoryID";
            break;

        case 1:
            i1.l = org.a.a.i.b;
            i1.h = "LaboratoryName";
            break;
        }
    }

    public void a(String s)
    {
    }

    public String b()
    {
        return null;
    }
}
