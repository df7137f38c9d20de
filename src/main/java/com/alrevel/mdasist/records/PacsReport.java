/*
 * Carries one report record between the app and a SOAP service through ksoap2. Unlike Consultation
 * and Diagnosis2, it does not implement java.io.Serializable. The SoapObject constructor fills
 * seven public fields from named elements. getPropertyCount, getProperty and getPropertyInfo
 * describe the same fields by index 0 to 6 when ksoap2 writes the object out. The element
 * ReportDataHTML maps to the field reportDataHtml, so the element name and the Java name differ in
 * case.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PacsReport implements KvmSerializable {

    public int pacsOperationId;
    public int reportDoctorId;
    public String reportDoctorFullName;
    public String reportDataText;
    /**
     * Filled from the ReportDataHTML element; the markup is kept as plain text here, with no
     * parsing or escaping.
     */
    public String reportDataHtml;
    public String accessionNumber;
    /**
     * An integer status code, 0 when the element is absent; this class attaches no meaning to its
     * values.
     */
    public int operationStatus;

    /**
     * Leaves the ints at 0 and the strings null; since setProperty stores nothing, fields are set
     * directly after this.
     */
    public PacsReport()
    {
    }

    public PacsReport(SoapObject soapObject) {
        // A null SoapObject returns right away, leaving the same defaults.
        if (soapObject == null) {
            return;
        }

        if (soapObject.hasProperty("PacsOperationID")) {
            Object pacsOperationID_raw = soapObject.getProperty("PacsOperationID");
            // Only an exact SoapPrimitive is parsed as text; for example "1005" becomes 1005,
            // while non-integer text throws NumberFormatException out of the constructor.
            if (pacsOperationID_raw != null && pacsOperationID_raw.getClass().equals(SoapPrimitive.class)) {
                pacsOperationId = Integer.parseInt(((SoapPrimitive) pacsOperationID_raw).toString());
            } else if (pacsOperationID_raw != null && pacsOperationID_raw instanceof Number) {
                pacsOperationId = (Integer) pacsOperationID_raw;
            }
        }
        if (soapObject.hasProperty("ReportDoctorID")) {
            Object reportDoctorID_raw = soapObject.getProperty("ReportDoctorID");
            if (reportDoctorID_raw != null && reportDoctorID_raw.getClass().equals(SoapPrimitive.class)) {
                reportDoctorId = Integer.parseInt(((SoapPrimitive) reportDoctorID_raw).toString());
            } else if (reportDoctorID_raw != null && reportDoctorID_raw instanceof Number) {
                reportDoctorId = (Integer) reportDoctorID_raw;
            }
        }
        if (soapObject.hasProperty("ReportDoctorFullName")) {
            Object reportDoctorFullName_raw = soapObject.getProperty("ReportDoctorFullName");
            if (reportDoctorFullName_raw != null && reportDoctorFullName_raw.getClass().equals(SoapPrimitive.class)) {
                reportDoctorFullName = ((SoapPrimitive) reportDoctorFullName_raw).toString();
            } else if (reportDoctorFullName_raw != null && reportDoctorFullName_raw instanceof String) {
                reportDoctorFullName = (String) reportDoctorFullName_raw;
            }
        }
        if (soapObject.hasProperty("ReportDataText")) {
            Object reportDataText_raw = soapObject.getProperty("ReportDataText");
            if (reportDataText_raw != null && reportDataText_raw.getClass().equals(SoapPrimitive.class)) {
                reportDataText = ((SoapPrimitive) reportDataText_raw).toString();
            } else if (reportDataText_raw != null && reportDataText_raw instanceof String) {
                reportDataText = (String) reportDataText_raw;
            }
        }
        // Reads ReportDataHTML in capitals; renaming the field must not change this key, which
        // getPropertyInfo also uses for index 4.
        if (soapObject.hasProperty("ReportDataHTML")) {
            Object reportDataHTML_raw = soapObject.getProperty("ReportDataHTML");
            if (reportDataHTML_raw != null && reportDataHTML_raw.getClass().equals(SoapPrimitive.class)) {
                reportDataHtml = ((SoapPrimitive) reportDataHTML_raw).toString();
            } else if (reportDataHTML_raw != null && reportDataHTML_raw instanceof String) {
                reportDataHtml = (String) reportDataHTML_raw;
            }
        }
        if (soapObject.hasProperty("AccessionNumber")) {
            Object accessionNumber_raw = soapObject.getProperty("AccessionNumber");
            if (accessionNumber_raw != null && accessionNumber_raw.getClass().equals(SoapPrimitive.class)) {
                accessionNumber = ((SoapPrimitive) accessionNumber_raw).toString();
            } else if (accessionNumber_raw != null && accessionNumber_raw instanceof String) {
                accessionNumber = (String) accessionNumber_raw;
            }
        }
        if (soapObject.hasProperty("OperationStatus")) {
            Object operationStatus_raw = soapObject.getProperty("OperationStatus");
            if (operationStatus_raw != null && operationStatus_raw.getClass().equals(SoapPrimitive.class)) {
                operationStatus = Integer.parseInt(((SoapPrimitive) operationStatus_raw).toString());
            } else if (operationStatus_raw != null && operationStatus_raw instanceof Number) {
                operationStatus = (Integer) operationStatus_raw;
            }
        }
    }

    @Override
    public String getInnerText() {
        // Returns null: the report has no text body, only child properties.
        return null;
    }

    //region KSOAP SERIALIZATION
    @Override
    public int getPropertyCount() {
        // Seven properties, matching cases 0 to 6 below; changing one of these without the others
        // shifts or drops elements when ksoap2 writes the object.
        return 7;
    }

    /**
     * Returns the field for an index with ints boxed; for example index 6 gives an Integer holding
     * operationStatus, and index 7 gives null.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        Object result;
        switch (propertyIndex)
        {

            case 0:
                result = pacsOperationId;
                break;
            case 1:
                result = reportDoctorId;
                break;
            case 2:
                result = reportDoctorFullName;
                break;
            case 3:
                result = reportDataText;
                break;
            case 4:
                result = reportDataHtml;
                break;
            case 5:
                result = accessionNumber;
                break;
            case 6:
                result = operationStatus;
                break;
            default:
                result =  null;
                break;
        }

        return result;
    }

    /**
     * Discards incoming values, so the object is never filled through this path.
     */
    @Override
    public void setProperty(int index, Object value)
    {

    }

    /**
     * An index-to-name table that mirrors getProperty. The three ints are typed INTEGER_CLASS and
     * the four strings STRING_CLASS. metaDataTable is not used, and an index outside 0 to 6 leaves
     * propertyInfo untouched.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable metaDataTable, PropertyInfo propertyInfo)
    {
        switch (propertyIndex)
        {

            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "PacsOperationID";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ReportDoctorID";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ReportDoctorFullName";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ReportDataText";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ReportDataHTML";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AccessionNumber";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "OperationStatus";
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
