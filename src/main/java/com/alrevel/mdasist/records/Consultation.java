/*
 * Holds one consultation record exchanged with a SOAP service through the ksoap2 library. The
 * SoapObject constructor copies each named element it finds into a public field. The
 * KvmSerializable methods hand the same eleven fields back to ksoap2 by index: getProperty
 * supplies each value and getPropertyInfo supplies its element name and type, from index 0 for
 * ConsultationID to index 10 for IsImmobile. Reading and writing use the same element names, so a
 * record built from a response can be written back under the same keys. The class also implements
 * java.io.Serializable, so instances can go through Java serialization.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Every field is a String, int or boolean, so default Java serialization writes all of the state
 * without extra hooks.
 */
public class Consultation implements Serializable, KvmSerializable {



    /**
     * Stays 0 when ConsultationID is missing or null in the response, so this class alone cannot
     * tell an absent id from a real id of 0.
     */
    public int consultationId;
    public String consultationClinic;
    public int consultationClinicId;
    public String consultationDoctor;
    /**
     * Kept as the raw text of the response; no date parsing or format check happens here, so
     * callers get whatever format the service sent.
     */
    public String consultationDate;
    public String consultationStatus;
    public String senderDoctor;
    public String consultationResult;
    public String consultationReason;
    /**
     * Both flags default to false, which is also the result when the element is missing or its
     * text is anything but "true".
     */
    public boolean isUrgent;
    public boolean isImmobile;


    /**
     * Leaves every field at its Java default (0, null or false); since setProperty stores nothing,
     * fields are then set by direct assignment.
     */
    public Consultation() {
    }

    /**
     * Reads each field by its element name in its own independent block, so a missing element only
     * leaves that field at its default and the order of elements in the response does not matter.
     */
    public Consultation(SoapObject soapObject) {
        // A null argument returns at once, giving the same defaults as the no-arg constructor.
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("ConsultationID")) {
            Object consultationID_raw = soapObject.getProperty("ConsultationID");
            // getClass().equals matches SoapPrimitive exactly, not subclasses; its text is parsed,
            // so "42" gives 42, while text such as "4.2" makes Integer.parseInt throw
            // NumberFormatException out of the constructor.
            if (consultationID_raw != null && consultationID_raw.getClass().equals(SoapPrimitive.class)) {
                consultationId = Integer.parseInt(((SoapPrimitive) consultationID_raw).toString());
            } else if (consultationID_raw != null && consultationID_raw instanceof Number) {
                // Reached when ksoap2 has already turned the element into a Java number rather
                // than leaving it as a SoapPrimitive.
                consultationId = (Integer) consultationID_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationClinic")) {
            Object consultationClinic_raw = soapObject.getProperty("ConsultationClinic");
            if (consultationClinic_raw != null && consultationClinic_raw.getClass().equals(SoapPrimitive.class)) {
                // String elements take the SoapPrimitive's text verbatim, with no trimming.
                consultationClinic = ((SoapPrimitive) consultationClinic_raw).toString();
            } else if (consultationClinic_raw != null && consultationClinic_raw instanceof String) {
                consultationClinic = (String)consultationClinic_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationClinicID")) {
            Object consultationClinicID_raw = soapObject.getProperty("ConsultationClinicID");
            if (consultationClinicID_raw != null && consultationClinicID_raw.getClass().equals(SoapPrimitive.class)) {
                consultationClinicId = Integer.parseInt(((SoapPrimitive) consultationClinicID_raw).toString());
            } else if (consultationClinicID_raw != null && consultationClinicID_raw instanceof Number) {
                consultationClinicId = (Integer) consultationClinicID_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationDoctor")) {
            Object consultationDoctor_raw = soapObject.getProperty("ConsultationDoctor");
            if (consultationDoctor_raw != null && consultationDoctor_raw.getClass().equals(SoapPrimitive.class)) {
                consultationDoctor = ((SoapPrimitive) consultationDoctor_raw).toString();
            } else if (consultationDoctor_raw != null && consultationDoctor_raw instanceof String) {
                consultationDoctor = (String)consultationDoctor_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationDate")) {
            Object consultationDate_raw = soapObject.getProperty("ConsultationDate");
            if (consultationDate_raw != null && consultationDate_raw.getClass().equals(SoapPrimitive.class)) {
                consultationDate = ((SoapPrimitive) consultationDate_raw).toString();
            } else if (consultationDate_raw != null && consultationDate_raw instanceof String) {
                consultationDate = (String)consultationDate_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationStatus")) {
            Object consultationStatus_raw = soapObject.getProperty("ConsultationStatus");
            if (consultationStatus_raw != null && consultationStatus_raw.getClass().equals(SoapPrimitive.class)) {
                consultationStatus = ((SoapPrimitive) consultationStatus_raw).toString();
            } else if (consultationStatus_raw != null && consultationStatus_raw instanceof String) {
                consultationStatus = (String)consultationStatus_raw;
            }
        }
        if (soapObject.hasProperty("SenderDoctor")) {
            Object senderDoctor_raw = soapObject.getProperty("SenderDoctor");
            if (senderDoctor_raw != null && senderDoctor_raw.getClass().equals(SoapPrimitive.class)) {
                senderDoctor = ((SoapPrimitive) senderDoctor_raw).toString();
            } else if (senderDoctor_raw != null && senderDoctor_raw instanceof String) {
                senderDoctor = (String)senderDoctor_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationResult")) {
            Object consultationResult_raw = soapObject.getProperty("ConsultationResult");
            if (consultationResult_raw != null && consultationResult_raw.getClass().equals(SoapPrimitive.class)) {
                consultationResult = ((SoapPrimitive) consultationResult_raw).toString();
            } else if (consultationResult_raw != null && consultationResult_raw instanceof String) {
                consultationResult = (String)consultationResult_raw;
            }
        }
        if (soapObject.hasProperty("ConsultationReason")) {
            Object consultationReason_raw = soapObject.getProperty("ConsultationReason");
            if (consultationReason_raw != null && consultationReason_raw.getClass().equals(SoapPrimitive.class)) {
                consultationReason = ((SoapPrimitive) consultationReason_raw).toString();
            } else if (consultationReason_raw != null && consultationReason_raw instanceof String) {
                consultationReason = (String)consultationReason_raw;
            }
        }

        if (soapObject.hasProperty("IsUrgent")) {
            Object isUrgent_raw = soapObject.getProperty("IsUrgent");
            if (isUrgent_raw != null && isUrgent_raw.getClass().equals(SoapPrimitive.class)) {
                // Boolean.parseBoolean ignores case, so "True" gives true, and any other text such
                // as "1" or "yes" gives false rather than an error, unlike the integer fields.
                isUrgent = Boolean.parseBoolean(((SoapPrimitive) isUrgent_raw).toString());
            } else if (isUrgent_raw != null && isUrgent_raw instanceof Boolean) {
                isUrgent = (Boolean) isUrgent_raw;
            }
        }

        if (soapObject.hasProperty("IsImmobile")) {
            Object isImmobile_raw = soapObject.getProperty("IsImmobile");
            if (isImmobile_raw != null && isImmobile_raw.getClass().equals(SoapPrimitive.class)) {
                isImmobile = Boolean.parseBoolean(((SoapPrimitive) isImmobile_raw).toString());
            } else if (isImmobile_raw != null && isImmobile_raw instanceof Boolean) {
                isImmobile = (Boolean) isImmobile_raw;
            }
        }
    }

    @Override
    public String getInnerText() {
        // Returns null: the record carries no text body of its own, only child properties.
        return null;
    }

    //region KSOAP SERIALIZATION
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo; ksoap2 walks indices
        // 0 to count-1, so a field added without raising this is never written.
        return 11;
    }

    /**
     * Returns the field at an index, boxing int and boolean to Integer and Boolean; for example
     * index 9 gives Boolean.valueOf(isUrgent), and any index outside 0 to 10 gives null.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        Object result;
        switch (propertyIndex)
        {
            case 0:
                result = consultationId;
                break;
            case 1:
                result = consultationClinic;
                break;
            case 2:
                result = consultationClinicId;
                break;
            case 3:
                result = consultationDoctor;
                break;
            case 4:
                result = consultationDate;
                break;
            case 5:
                result = consultationStatus;
                break;
            case 6:
                result = senderDoctor;
                break;
            case 7:
                result = consultationResult;
                break;
            case 8:
                result = consultationReason;
                break;
            case 9:
                result = isUrgent;
                break;
            case 10:
                result = isImmobile;
                break;
            default:
                result =  null;
                break;
        }

        return result;
    }

    /**
     * Empty: values passed in by index are discarded, so fields are filled only by the SoapObject
     * constructor or by direct assignment.
     */
    @Override
    public void setProperty(int index, Object value)
    {

    }

    /**
     * Sets the element name and type for each index in the same order as getProperty, using the
     * names the constructor reads. metaDataTable is not used, and an index outside 0 to 10 leaves
     * propertyInfo as it was passed in.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable metaDataTable, PropertyInfo propertyInfo)
    {
        switch (propertyIndex)
        {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ConsultationID";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ConsultationClinic";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ConsultationClinicID";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ConsultationDoctor";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ConsultationDate";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ConsultationStatus";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "SenderDoctor";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ConsultationResult";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ConsultationReason";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "IsUrgent";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "IsImmobile";
                break;
        }
    }

    /**
     * Ignores its argument, matching getInnerText returning null.
     */
    @Override
    public void setInnerText(String key)
    {

    }
    //endregion
}
