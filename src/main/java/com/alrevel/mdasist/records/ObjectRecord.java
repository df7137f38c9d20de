package com.alrevel.mdasist.records;

import java.util.Hashtable;

/**
 * The field indexes are 0 for objectId and 1 for title. The count and both indexed methods must
 * stay in step.
 */
public class ObjectRecord implements org.a.a.f {
    public int objectId;
    public String title;

	public ObjectRecord()
    {
    }

    public ObjectRecord(org.a.a.j j)
    {
        if(j == null)
            return;

        if(j.e("ObjectID"))
        {
            Object v1 = j.d("ObjectID");
            // An org.a.a.k value is parsed from its text, so non-numeric text throws
            // NumberFormatException. A failed check or another type leaves the id at 0.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                objectId = Integer.parseInt(((org.a.a.k)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                objectId = (Integer)v1;
        }

        if(j.e("Title"))
        {
            Object v1 = j.d("Title");
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                title = ((org.a.a.k)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                title = (String)v1;
        }
    }

	public String b()
    {
        return null;
    }

	public int a()
    {
        // This must match the two cases in the indexed methods.
        return 2;
    }

	public Object a(int i)
    {
        Object v1 = null;
        // An index outside 0..1 returns null.
        switch(i)
        {
        case 0:
            v1 = objectId;
            break;

        case 1:
            v1 = title;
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
            i1.h = "ObjectID";
            break;

        case 1:
            i1.l = org.a.a.i.b;
            i1.h = "Title";
            break;
        }
    }

	public void a(String s)
    {
    }
}
