/*
 * Holds one doctor's numeric id and full name for ksoap2 transfer. The SoapObject constructor
 * fills both fields from the properties DoctorID and DoctorFullName. The indexed methods hand the
 * same two values back to the serializer under those names. The fields are public and have no
 * other setter, because setProperty ignores its arguments.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The field indexes are 0 for doctorId and 1 for doctorFullName. getPropertyCount(), getProperty(int) and
 * getPropertyInfo depend on this order.
 */
public class Doctor implements KvmSerializable {
    public int doctorId;
    public String doctorFullName;

	public Doctor()
    {
    }

    public Doctor(SoapObject j)
    {
        // A null argument returns at once, leaving doctorId 0 and doctorFullName null. A property
        // the SoapObject lacks leaves its field at the same default.
        if(j == null)
            return;

        if(j.hasProperty("DoctorID"))
        {
            Object v1 = j.getProperty("DoctorID");
            // A SoapPrimitive value is parsed from its text, so non-numeric text throws
            // NumberFormatException. If the check fails or the type differs, the id stays 0.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                doctorId = Integer.parseInt(((SoapPrimitive)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                doctorId = (Integer)v1;
        }

        if(j.hasProperty("DoctorFullName"))
        {
            Object v1 = j.getProperty("DoctorFullName");
            // The name follows the id's rule without parsing: SoapPrimitive text through toString,
            // or a plain String. Any other type leaves it null.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                doctorFullName = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                doctorFullName = (String)v1;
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
	 * Index 0 returns doctorId boxed as an Integer and index 1 returns the name. Any other index
	 * returns null.
	 */
	public Object getProperty(int i)
    {
        Object v1 = null;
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

	public void setProperty(int i, Object obj)
    {
    }

	/**
	 * An index other than 0 or 1 leaves i1 untouched.
	 */
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.type = PropertyInfo.INTEGER_CLASS;
            i1.name = "DoctorID";
            break;

        case 1:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "DoctorFullName";
            break;
        }
    }

	public void setInnerText(String s)
    {
    }
}
