/*
 * Pairs a numeric objectId with a title string. Both are read from the SoapObject properties
 * ObjectID and Title and handed back to ksoap2 through the indexed methods. Index 0 is objectId
 * and index 1 is title, and getPropertyCount, getProperty and getPropertyInfo must keep that
 * order.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ObjectRecord implements KvmSerializable {
    public int objectId;
    public String title;

	public ObjectRecord()
    {
    }

    public ObjectRecord(SoapObject j)
    {
        // A null argument leaves objectId 0 and title null.
        if(j == null)
            return;

        if(j.hasProperty("ObjectID"))
        {
            Object v1 = j.getProperty("ObjectID");
            // A SoapPrimitive value is parsed from its text, so non-numeric text throws
            // NumberFormatException. A failed check or another type leaves the id at 0.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                objectId = Integer.parseInt(((SoapPrimitive)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                objectId = (Integer)v1;
        }

        if(j.hasProperty("Title"))
        {
            Object v1 = j.getProperty("Title");
            // The title accepts a SoapPrimitive through toString or a plain String. Any other type
            // leaves it null.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                title = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                title = (String)v1;
        }
    }

	public String getInnerText()
    {
        return null;
    }

	public int getPropertyCount()
    {
        return 2;
    }

	/**
	 * Returns objectId boxed as an Integer for index 0, title for index 1, and null otherwise.
	 */
	public Object getProperty(int i)
    {
        Object v1 = null;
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

	/**
	 * Ignores its arguments; the fields are set only by the constructor or by direct assignment.
	 */
	public void setProperty(int i, Object obj)
    {
    }

	/**
	 * An index outside 0 and 1 leaves i1 unchanged.
	 */
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.type = PropertyInfo.INTEGER_CLASS;
            i1.name = "ObjectID";
            break;

        case 1:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "Title";
            break;
        }
    }

	public void setInnerText(String s)
    {
    }
}
