/*
 * Holds one diagnosis entry exchanged over SOAP with ksoap2. The SoapObject constructor copies the
 * DiagnosisID, DiagnosisType, DiagnosisCodeName and DiagnosisOrderID elements into fields, and the
 * KvmSerializable methods list the same four back by index 0 to 3 in that order. A missing element
 * leaves its field at 0 or null.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Diagnosis2 implements Serializable, KvmSerializable {


    public int diagnosisId;
    public String diagnosisType;
    public String diagnosisCodeName;
    public int diagnosisOrderId;


    /**
     * Leaves all four fields at 0 or null; setProperty stores nothing, so fields are set directly
     * afterwards.
     */
    public Diagnosis2() {
    }

    public Diagnosis2(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        // Each block is independent: a missing or null element skips only its own field.
        if (soapObject.hasProperty("DiagnosisID")) {
            Object diagnosisID_raw = soapObject.getProperty("DiagnosisID");
            if (diagnosisID_raw != null && diagnosisID_raw.getClass().equals(SoapPrimitive.class)) {
                // Text like "7" parses to 7; non-numeric text throws NumberFormatException out of
                // the constructor, so no object is produced.
                diagnosisId = Integer.parseInt(((SoapPrimitive) diagnosisID_raw).toString());
            } else if (diagnosisID_raw != null && diagnosisID_raw instanceof Number) {
                diagnosisId = (Integer) diagnosisID_raw;
            }
        }
        if (soapObject.hasProperty("DiagnosisType")) {
            Object diagnosisType_raw = soapObject.getProperty("DiagnosisType");
            if (diagnosisType_raw != null && diagnosisType_raw.getClass().equals(SoapPrimitive.class)) {
                // The text is taken as is, with no trimming or validation of the code name.
                diagnosisType = ((SoapPrimitive) diagnosisType_raw).toString();
            } else if (diagnosisType_raw != null && diagnosisType_raw instanceof String) {
                diagnosisType = (String)diagnosisType_raw;
            }
        }
        if (soapObject.hasProperty("DiagnosisCodeName")) {
            Object diagnosisCodeName_raw = soapObject.getProperty("DiagnosisCodeName");
            if (diagnosisCodeName_raw != null && diagnosisCodeName_raw.getClass().equals(SoapPrimitive.class)) {
                diagnosisCodeName = ((SoapPrimitive) diagnosisCodeName_raw).toString();
            } else if (diagnosisCodeName_raw != null && diagnosisCodeName_raw instanceof String) {
                diagnosisCodeName = (String)diagnosisCodeName_raw;
            }
        }
        if (soapObject.hasProperty("DiagnosisOrderID")) {
            Object diagnosisOrderID_raw = soapObject.getProperty("DiagnosisOrderID");
            if (diagnosisOrderID_raw != null && diagnosisOrderID_raw.getClass().equals(SoapPrimitive.class)) {
                diagnosisOrderId = Integer.parseInt(((SoapPrimitive) diagnosisOrderID_raw).toString());
            } else if (diagnosisOrderID_raw != null && diagnosisOrderID_raw instanceof Number) {
                diagnosisOrderId = (Integer) diagnosisOrderID_raw;
            }
        }
    }

    @Override
    public String getInnerText() {
        return null;
    }

    //region KSOAP SERIALIZATION
    @Override
    public int getPropertyCount() {
        // Kept equal to the cases in getProperty and getPropertyInfo so that ksoap2 visits exactly
        // indices 0 to 3.
        return 4;
    }

    /**
     * The ints come back boxed as Integer; an index below 0 or above 3 gives null.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        Object result;
        switch (propertyIndex)
        {

            case 0:
                result = diagnosisId;
                break;
            case 1:
                result = diagnosisType;
                break;
            case 2:
                result = diagnosisCodeName;
                break;
            case 3:
                result = diagnosisOrderId;
                break;
            default:
                result =  null;
                break;
        }

        return result;
    }

    /**
     * Does nothing, so values ksoap2 passes by index are not stored.
     */
    @Override
    public void setProperty(int index, Object value)
    {

    }

    /**
     * The names here must stay the element names the constructor reads, so a parsed entry is
     * written back under the same keys; an unknown index leaves propertyInfo unchanged and
     * metaDataTable is unused.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable metaDataTable, PropertyInfo propertyInfo)
    {
        switch (propertyIndex)
        {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "DiagnosisID";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DiagnosisType";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DiagnosisCodeName";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "DiagnosisOrderID";
                break;
        }
    }

    @Override
    public void setInnerText(String key)
    {

    }
    //endregion
}
