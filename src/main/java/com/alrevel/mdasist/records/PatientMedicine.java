/*
 * Builds a patient medicine record from a ksoap2 SoapObject and exposes its five values back to
 * ksoap2 through KvmSerializable, with indices 0 to 4 shared by getProperty and getPropertyInfo.
 * Each property is copied by name when present, and absent or null values leave the defaults of 0,
 * 0.0 or null. Unlike the other records here, it does not implement Serializable.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class PatientMedicine implements KvmSerializable {
    public int id;
    public String name,barcode,date;
    /**
     * Kept as a double, so fractional values survive.
     */
    public double amount;

    public PatientMedicine() {
    }

    /**
     * A null response yields an empty record with all defaults.
     */
    public PatientMedicine(SoapObject response) {
        if (response != null) {
            if (response.hasProperty("PatientMedicineID")) {
                Object pr = response.getProperty("PatientMedicineID");
                // Text is parsed with Integer.parseInt, while any Number is narrowed with
                // intValue, so 7.9 becomes 7.
                if (pr != null && pr.getClass().equals(SoapPrimitive.class))
                    id = Integer.parseInt(((SoapPrimitive) pr).toString());
                else if (pr != null && pr instanceof Number)
                    id = ((Number) pr).intValue();
            }
            // Name and barcode take the primitive's text or an existing String; other types are
            // ignored.
            if (response.hasProperty("PatientMedicineName")) {
                Object pr = response.getProperty("PatientMedicineName");
                if (pr != null && pr.getClass().equals(SoapPrimitive.class))
                    name = ((SoapPrimitive) pr).toString();
                else if (pr != null && pr instanceof String)
                    name = (String) pr;
            }
            if (response.hasProperty("PatientMedicineBarcode")) {
                Object pr = response.getProperty("PatientMedicineBarcode");
                if (pr != null && pr.getClass().equals(SoapPrimitive.class))
                    barcode = ((SoapPrimitive) pr).toString();
                else if (pr != null && pr instanceof String)
                    barcode = (String) pr;
            }
            // date keeps the response text as it is, and no date format is applied.
            if (response.hasProperty("PatientMedicineDate")) {
                Object pr = response.getProperty("PatientMedicineDate");
                if (pr != null && pr.getClass().equals(SoapPrimitive.class))
                    date = ((SoapPrimitive) pr).toString();
                else if (pr != null && pr instanceof String)
                    date = (String) pr;
            }
            if (response.hasProperty("PatientMedicineAmount")) {
                Object pr = response.getProperty("PatientMedicineAmount");
                // Double.parseDouble reads "2.5" as 2.5 but throws NumberFormatException on "2,5";
                // a Number is converted through doubleValue.
                if (pr != null && pr.getClass().equals(SoapPrimitive.class))
                    amount = Double.parseDouble(((SoapPrimitive) pr).toString());
                else if (pr != null && pr instanceof Number)
                    amount = ((Number) pr).doubleValue();
            }
        }
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the number of indices handled below, here 0 to 4.
        return 5;
    }

    @Override
    public Object getProperty(int i) {
        // id comes back boxed as an Integer and amount as a Double.
        switch (i) {
            case 0:
                return id;
            case 1:
                return name;
            case 2:
                return barcode;
            case 3:
                return date;
            case 4:
                return amount;
            default:
                return null;
        }
    }

    @Override
    public void setProperty(int index, Object value) {

    }

    @Override
    public void getPropertyInfo(int i, @SuppressWarnings("rawtypes") Hashtable hashtable,
                  PropertyInfo property) {
        switch (i) {
            case 0:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "PatientMedicineID";
                break;
            case 1:
                property.type = PropertyInfo.STRING_CLASS;
                property.name = "PatientMedicineName";
                break;
            case 2:
                property.type = PropertyInfo.STRING_CLASS;
                property.name = "PatientMedicineBarcode";
                break;
            case 3:
                property.type = PropertyInfo.STRING_CLASS;
                property.name = "PatientMedicineDate";
                break;
            case 4:
                // Index 4 pairs with getProperty(4) and is declared as Double to match the boxed
                // amount.
                property.type = Double.class;
                property.name = "PatientMedicineAmount";
                break;
            default:
                // Unknown indices leave property unchanged.
                break;
        }
    }

    @Override
    public void setInnerText(String s) {
    }

    @Override
    public String getInnerText() {
        return null;
    }
}
