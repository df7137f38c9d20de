/*
 * Represents one pathology report record for SOAP exchange with ksoap2. The SoapObject constructor
 * reads thirteen named elements into public fields: nine text fields, three ints and one boolean
 * edit flag. Any element that is missing or null leaves its field at the default. The
 * KvmSerializable methods list the same fields by index 0 to 12 with matching element names and
 * types, so a record read from a response can be written back under the same keys.
 */
package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PathologyReport implements KvmSerializable {

    /**
     * Free-text fields hold the element text exactly as received, with no trimming or
     * reformatting.
     */
    public String material;
    public String organ;
    public String findings;
    public String macroscopicalResult;
    public String microscopicalResult;
    public String pathologicalDiagnosis;
    public String pathologicalEpicrisis;
    /**
     * Text for the specialist, read from PathologicalSpecialist; the numeric id arrives separately
     * as PathologicalSpecialistID.
     */
    public String pathologicalSpecialist;
    public int pathologicalSpecialistId;
    /**
     * 0 when OperationStatus is absent; the value is only copied through and never interpreted in
     * this class.
     */
    public int operationStatus;
    /**
     * 0 when PathologyObjectID is absent or null.
     */
    public int pathologyObjectId;

    /**
     * Kept as a String, so leading zeros or letters in the protocol number survive, unlike the int
     * fields.
     */
    public String pathologyProtocolNo;
    /**
     * False unless the response holds "true" in some letter case; a missing element also gives
     * false.
     */
    public boolean userCanEditResult;


    /**
     * Leaves strings null, ints 0 and the flag false; fields are then set directly, since
     * setProperty stores nothing.
     */
    public PathologyReport() {
    }

    /**
     * Walks the elements in the same order as the index table below. Each block is independent, so
     * the order of elements in the response does not matter.
     */
    public PathologyReport(SoapObject soapObject) {
        // A null argument returns immediately with every field at its default.
        if (soapObject == null) {
            return;
        }

        if (soapObject.hasProperty("Material")) {
            Object material_raw = soapObject.getProperty("Material");
            // Exact-class check: only a SoapPrimitive takes the text branch, while a plain Java
            // String takes the cast branch.
            if (material_raw != null && material_raw.getClass().equals(SoapPrimitive.class)) {
                material = ((SoapPrimitive) material_raw).toString();
            } else if (material_raw != null && material_raw instanceof String) {
                material = (String) material_raw;
            }
        }
        if (soapObject.hasProperty("Organ")) {
            Object organ_raw = soapObject.getProperty("Organ");
            if (organ_raw != null && organ_raw.getClass().equals(SoapPrimitive.class)) {
                organ = ((SoapPrimitive) organ_raw).toString();
            } else if (organ_raw != null && organ_raw instanceof String) {
                organ = (String) organ_raw;
            }
        }
        if (soapObject.hasProperty("Findings")) {
            Object findings_raw = soapObject.getProperty("Findings");
            if (findings_raw != null && findings_raw.getClass().equals(SoapPrimitive.class)) {
                findings = ((SoapPrimitive) findings_raw).toString();
            } else if (findings_raw != null && findings_raw instanceof String) {
                findings = (String) findings_raw;
            }
        }
        if (soapObject.hasProperty("MacroscopicalResult")) {
            Object macroscopicalResult_raw = soapObject.getProperty("MacroscopicalResult");
            if (macroscopicalResult_raw != null && macroscopicalResult_raw.getClass().equals(SoapPrimitive.class)) {
                macroscopicalResult = ((SoapPrimitive) macroscopicalResult_raw).toString();
            } else if (macroscopicalResult_raw != null && macroscopicalResult_raw instanceof String) {
                macroscopicalResult = (String) macroscopicalResult_raw;
            }
        }
        if (soapObject.hasProperty("MicroscopicalResult")) {
            Object microscopicalResult_raw = soapObject.getProperty("MicroscopicalResult");
            if (microscopicalResult_raw != null && microscopicalResult_raw.getClass().equals(SoapPrimitive.class)) {
                microscopicalResult = ((SoapPrimitive) microscopicalResult_raw).toString();
            } else if (microscopicalResult_raw != null && microscopicalResult_raw instanceof String) {
                microscopicalResult = (String) microscopicalResult_raw;
            }
        }
        if (soapObject.hasProperty("PathologicalDiagnosis")) {
            Object pathologicalDiagnosis_raw = soapObject.getProperty("PathologicalDiagnosis");
            if (pathologicalDiagnosis_raw != null && pathologicalDiagnosis_raw.getClass().equals(SoapPrimitive.class)) {
                pathologicalDiagnosis = ((SoapPrimitive) pathologicalDiagnosis_raw).toString();
            } else if (pathologicalDiagnosis_raw != null && pathologicalDiagnosis_raw instanceof String) {
                pathologicalDiagnosis = (String) pathologicalDiagnosis_raw;
            }
        }
        if (soapObject.hasProperty("PathologicalEpicrisis")) {
            Object pathologicalEpicrisis_raw = soapObject.getProperty("PathologicalEpicrisis");
            if (pathologicalEpicrisis_raw != null && pathologicalEpicrisis_raw.getClass().equals(SoapPrimitive.class)) {
                pathologicalEpicrisis = ((SoapPrimitive) pathologicalEpicrisis_raw).toString();
            } else if (pathologicalEpicrisis_raw != null && pathologicalEpicrisis_raw instanceof String) {
                pathologicalEpicrisis = (String) pathologicalEpicrisis_raw;
            }
        }
        if (soapObject.hasProperty("PathologicalSpecialist")) {
            Object pathologicalSpecialist_raw = soapObject.getProperty("PathologicalSpecialist");
            if (pathologicalSpecialist_raw != null && pathologicalSpecialist_raw.getClass().equals(SoapPrimitive.class)) {
                pathologicalSpecialist = ((SoapPrimitive) pathologicalSpecialist_raw).toString();
            } else if (pathologicalSpecialist_raw != null && pathologicalSpecialist_raw instanceof String) {
                pathologicalSpecialist = (String) pathologicalSpecialist_raw;
            }
        }
        if (soapObject.hasProperty("PathologicalSpecialistID")) {
            Object pathologicalSpecialistID_raw = soapObject.getProperty("PathologicalSpecialistID");
            if (pathologicalSpecialistID_raw != null && pathologicalSpecialistID_raw.getClass().equals(SoapPrimitive.class)) {
                // Integer.parseInt needs plain decimal text: "315" gives 315, but " 315" with a
                // space or "315.0" throws NumberFormatException out of the constructor.
                pathologicalSpecialistId = Integer.parseInt(((SoapPrimitive) pathologicalSpecialistID_raw).toString());
            } else if (pathologicalSpecialistID_raw != null && pathologicalSpecialistID_raw instanceof Number) {
                pathologicalSpecialistId = (Integer) pathologicalSpecialistID_raw;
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

        if (soapObject.hasProperty("PathologyObjectID")) {
            Object pathologyObjectID_raw = soapObject.getProperty("PathologyObjectID");
            if (pathologyObjectID_raw != null && pathologyObjectID_raw.getClass().equals(SoapPrimitive.class)) {
                pathologyObjectId = Integer.parseInt(((SoapPrimitive) pathologyObjectID_raw).toString());
            } else if (pathologyObjectID_raw != null && pathologyObjectID_raw instanceof Number) {
                pathologyObjectId = (Integer) pathologyObjectID_raw;
            }
        }

        // The protocol number is read as text rather than parsed, so no number format error can
        // arise here.
        if (soapObject.hasProperty("PathologyProtocolNo")) {
            Object pathologyProtocolNo_raw = soapObject.getProperty("PathologyProtocolNo");
            if (pathologyProtocolNo_raw != null && pathologyProtocolNo_raw.getClass().equals(SoapPrimitive.class)) {
                pathologyProtocolNo = ((SoapPrimitive) pathologyProtocolNo_raw).toString();
            } else if (pathologyProtocolNo_raw != null && pathologyProtocolNo_raw instanceof String) {
                pathologyProtocolNo = (String)pathologyProtocolNo_raw;
            }
        }

        if (soapObject.hasProperty("UserCanEditResult")) {
            Object userCanEditResult_raw = soapObject.getProperty("UserCanEditResult");
            if (userCanEditResult_raw != null && userCanEditResult_raw.getClass().equals(SoapPrimitive.class)) {
                // parseBoolean ignores case, so "True" gives true, and any other text, including
                // "1", gives false without an error.
                userCanEditResult = Boolean.parseBoolean(((SoapPrimitive) userCanEditResult_raw).toString());
            } else if (userCanEditResult_raw != null && userCanEditResult_raw instanceof Boolean) {
                userCanEditResult = (Boolean) userCanEditResult_raw;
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
        // Thirteen entries, matching cases 0 to 12 in both getProperty and getPropertyInfo; ksoap2
        // uses this count to decide how many indices to ask for.
        return 13;
    }

    /**
     * Maps each index to its field with boxing. Index 12 yields a Boolean, indices 8 to 10
     * Integers, and the rest Strings, which may be null. An index outside 0 to 12 returns null.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        Object result;
        switch (propertyIndex)
        {

            case 0:
                result = material;
                break;
            case 1:
                result = organ;
                break;
            case 2:
                result = findings;
                break;
            case 3:
                result = macroscopicalResult;
                break;
            case 4:
                result = microscopicalResult;
                break;
            case 5:
                result = pathologicalDiagnosis;
                break;
            case 6:
                result = pathologicalEpicrisis;
                break;
            case 7:
                result = pathologicalSpecialist;
                break;
            case 8:
                result = pathologicalSpecialistId;
                break;
            case 9:
                result = operationStatus;
                break;

            case 10:
                result = pathologyObjectId;
                break;
            case 11:
                result = pathologyProtocolNo;
                break;
            case 12:
                result = userCanEditResult;
                break;
            default:
                result =  null;
                break;
        }

        return result;
    }

    /**
     * Empty, so values ksoap2 passes in by index are not stored.
     */
    @Override
    public void setProperty(int index, Object value)
    {

    }

    /**
     * Names must stay in step with the constructor's keys and getProperty's order; for example
     * index 10 pairs PathologyObjectID with pathologyObjectId. An unlisted index leaves
     * propertyInfo untouched, and metaDataTable is never read.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable metaDataTable, PropertyInfo propertyInfo)
    {
        switch (propertyIndex)
        {

            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Material";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Organ";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Findings";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MacroscopicalResult";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MicroscopicalResult";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PathologicalDiagnosis";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PathologicalEpicrisis";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PathologicalSpecialist";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "PathologicalSpecialistID";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "OperationStatus";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "PathologyObjectID";
                break;
            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PathologyProtocolNo";
                break;
            case 12:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "UserCanEditResult";
                break;
        }
    }

    /**
     * Ignored, consistent with getInnerText returning null.
     */
    @Override
    public void setInnerText(String key)
    {

    }

    //endregion
}
