package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The field indexes are 0 for diagnosisId, 1 for diagnosisCode and 2 for diagnosisName. The count
 * returned by getPropertyCount(), getProperty(int) and getPropertyInfo must keep this order.
 */
public class Diagnosis implements KvmSerializable {

    public int diagnosisId;
    public String diagnosisCode;
    public String diagnosisName;

	public Diagnosis()
    {
    }

    public Diagnosis(SoapObject j)
    {
        if(j == null)
            return;

        if(j.hasProperty("DiagnosisID"))
        {
            Object v1 = j.getProperty("DiagnosisID");
            // A SoapPrimitive value is parsed from its text, so non-numeric text throws
            // NumberFormatException. A failed check or another type leaves the id at 0.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                diagnosisId = Integer.parseInt(((SoapPrimitive)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                diagnosisId = (Integer)v1;
        }

        if(j.hasProperty("DiagnosisCode"))
        {
            Object v1 = j.getProperty("DiagnosisCode");
            // Each string field accepts a SoapPrimitive value through toString or a plain String.
            // Otherwise it stays null.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                diagnosisCode = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                diagnosisCode = (String)v1;
        }

        if(j.hasProperty("DiagnosisName"))
        {
            Object v1 = j.getProperty("DiagnosisName");
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                diagnosisName = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                diagnosisName = (String)v1;
        }
    }

	public String getInnerText()
    {
        return null;
    }

	public int getPropertyCount()
    {
        // This must match the three cases handled by the indexed methods.
        return 3;
    }

	public Object getProperty(int i)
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

	public void setProperty(int i, Object obj)
    {
    }

	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.type = PropertyInfo.INTEGER_CLASS;
            i1.name = "DiagnosisID";
            break;

        case 1:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "DiagnosisCode";
            break;

        case 2:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "DiagnosisName";
            break;
        }
    }

	public void setInnerText(String s)
    {
    }
}
