/*
 * Holds one laboratory's numeric id and name. The fields are built from a SoapObject and read back
 * by ksoap2 through the indexed methods under the names LaboratoryID and LaboratoryName. Because
 * the class is also Serializable, both public fields travel through Java serialization as well.
 * Only the constructor fills the fields, since setProperty ignores its arguments.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The field indexes are 0 for laboratoryId and 1 for laboratoryName. getPropertyCount(), getProperty(int) and
 * getPropertyInfo must agree on this order.
 */
public class Laboratory implements Serializable, KvmSerializable {
    public int laboratoryId;
    public String laboratoryName;

    public Laboratory()
    {
    }

    public Laboratory(SoapObject j)
    {
        // With a null argument the id stays 0 and the name null, as happens for any property the
        // SoapObject lacks.
        if(j == null)
            return;

        if(j.hasProperty("LaboratoryID"))
        {
            Object v1 = j.getProperty("LaboratoryID");
            // A SoapPrimitive value is parsed from its text, so non-numeric text throws
            // NumberFormatException. A failed check or another type leaves the id at 0.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                laboratoryId = Integer.parseInt(((SoapPrimitive)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                laboratoryId = (Integer)v1;
        }

        if(j.hasProperty("LaboratoryName"))
        {
            Object v1 = j.getProperty("LaboratoryName");
            // The name comes from a SoapPrimitive through toString or from a plain String, with no
            // parsing. Any other type leaves it null.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                laboratoryName = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                laboratoryName = (String)v1;
        }
    }

    public int getPropertyCount()
    {
        return 2;
    }

    /**
     * Index 0 returns the id boxed as an Integer and index 1 returns the name. Any other index
     * gives null.
     */
    public Object getProperty(int i)
    {
        Object v1 = null;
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

    public void setProperty(int i, Object obj)
    {
    }

    /**
     * An index other than 0 or 1 leaves i1 unchanged.
     */
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.type = PropertyInfo.INTEGER_CLASS;
            i1.name = "LaboratoryID";
            break;

        case 1:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "LaboratoryName";
            break;
        }
    }

    public void setInnerText(String s)
    {
    }

    public String getInnerText()
    {
        return null;
    }
}
