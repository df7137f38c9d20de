/*
 * Models one consumable item entry sent over SOAP with ksoap2, holding an integer id, three
 * strings and a decimal amount. The SoapObject constructor copies the five named elements into
 * fields, converting numbers either from text or from any Java Number. The KvmSerializable methods
 * expose the same five fields by index 0 to 4 for ksoap2 to write out.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PatientConsumable implements KvmSerializable {

    public int patientConsumableId;
    public String patientConsumableName;
    public String patientConsumableBarcode;
    public String patientConsumableDate;
    /**
     * A double, so fractional amounts such as 2.5 keep their fraction; it is 0.0 when the element
     * is absent.
     */
    public double patientConsumableAmount;

    /**
     * Leaves the id at 0, the strings null and the amount 0.0.
     */
    public PatientConsumable()
    {
    }

    public PatientConsumable(SoapObject soapObject) {
        // A null argument returns at once with those same defaults.
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("PatientConsumableID")) {
            Object patientConsumableID_raw = soapObject.getProperty("PatientConsumableID");
            if (patientConsumableID_raw != null && patientConsumableID_raw.getClass().equals(SoapPrimitive.class)) {
                // The text must be a plain integer: "12" gives 12, while non-integer text throws
                // NumberFormatException out of the constructor.
                patientConsumableId = Integer.parseInt(((SoapPrimitive) patientConsumableID_raw).toString());
            } else if (patientConsumableID_raw != null && patientConsumableID_raw instanceof Number) {
                // intValue accepts any Number subtype and truncates toward zero, so a Double of
                // 3.9 becomes 3.
                patientConsumableId = ((Number) patientConsumableID_raw).intValue();
            }
        }
        if (soapObject.hasProperty("PatientConsumableName")) {
            Object patientConsumableName_raw = soapObject.getProperty("PatientConsumableName");
            if (patientConsumableName_raw != null && patientConsumableName_raw.getClass().equals(SoapPrimitive.class)) {
                patientConsumableName = ((SoapPrimitive) patientConsumableName_raw).toString();
            } else if (patientConsumableName_raw != null && patientConsumableName_raw instanceof String) {
                patientConsumableName = (String)patientConsumableName_raw;
            }
        }
        if (soapObject.hasProperty("PatientConsumableBarcode")) {
            Object patientConsumableBarcode_raw = soapObject.getProperty("PatientConsumableBarcode");
            if (patientConsumableBarcode_raw != null && patientConsumableBarcode_raw.getClass().equals(SoapPrimitive.class)) {
                patientConsumableBarcode = ((SoapPrimitive) patientConsumableBarcode_raw).toString();
            } else if (patientConsumableBarcode_raw != null && patientConsumableBarcode_raw instanceof String) {
                patientConsumableBarcode = (String)patientConsumableBarcode_raw;
            }
        }
        if (soapObject.hasProperty("PatientConsumableDate")) {
            Object patientConsumableDate_raw = soapObject.getProperty("PatientConsumableDate");
            if (patientConsumableDate_raw != null && patientConsumableDate_raw.getClass().equals(SoapPrimitive.class)) {
                // The date stays as raw text; no parsing or format check is done.
                patientConsumableDate = ((SoapPrimitive) patientConsumableDate_raw).toString();
            } else if (patientConsumableDate_raw != null && patientConsumableDate_raw instanceof String) {
                patientConsumableDate = (String)patientConsumableDate_raw;
            }
        }
        if (soapObject.hasProperty("PatientConsumableAmount")) {
            Object patientConsumableAmount_raw = soapObject.getProperty("PatientConsumableAmount");
            if (patientConsumableAmount_raw != null && patientConsumableAmount_raw.getClass().equals(SoapPrimitive.class)) {
                // Double.parseDouble accepts text like "2.5" or "1e3", which gives 1000.0;
                // non-numeric text throws NumberFormatException.
                patientConsumableAmount = Double.parseDouble(((SoapPrimitive) patientConsumableAmount_raw).toString());
            } else if (patientConsumableAmount_raw != null && patientConsumableAmount_raw instanceof Number) {
                // doubleValue converts any Number, so an Integer of 4 becomes 4.0.
                patientConsumableAmount = ((Number) patientConsumableAmount_raw).doubleValue();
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
        // Five properties, matching cases 0 to 4 in getProperty and getPropertyInfo.
        return 5;
    }

    /**
     * Index 4 returns the amount boxed as a Double and index 0 the id as an Integer; an index
     * outside 0 to 4 gives null.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        Object result;
        switch (propertyIndex)
        {

            case 0:
                result = patientConsumableId;
                break;
            case 1:
                result = patientConsumableName;
                break;
            case 2:
                result = patientConsumableBarcode;
                break;
            case 3:
                result = patientConsumableDate;
                break;
            case 4:
                result = patientConsumableAmount;
                break;
            default:
                result =  null;
                break;
        }

        return result;
    }

    /**
     * Does nothing, so values ksoap2 passes by index are discarded.
     */
    @Override
    public void setProperty(int index, Object value)
    {

    }

    /**
     * Uses the same order and names as getProperty and the constructor. metaDataTable is unused,
     * and an unknown index leaves propertyInfo as it was given.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable metaDataTable, PropertyInfo propertyInfo)
    {
        switch (propertyIndex)
        {

            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "PatientConsumableID";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PatientConsumableName";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PatientConsumableBarcode";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PatientConsumableDate";
                break;
            case 4:
                // The type is the Double class object itself, while the other cases use
                // PropertyInfo constants; it matches the boxed Double that getProperty returns for
                // index 4.
                propertyInfo.type = Double.class;
                propertyInfo.name = "PatientConsumableAmount";
                break;
        }
    }

    /**
     * Ignored, as getInnerText always returns null.
     */
    @Override
    public void setInnerText(String key)
    {

    }

    //endregion
}
