/*
 * Converts one order record between a ksoap2 SOAP payload and plain public fields. Going in, the
 * SoapObject constructor looks up each wire name and fills the matching field. It parses text from
 * SoapPrimitive values and takes values that already have the right Java type as they are. Going
 * out, ksoap2 reads the record by index. getPropertyCount gives the range, getProperty gives the
 * value and getPropertyInfo gives the wire name and type at that same index. Those three methods
 * and the field order share one index table, so a new field needs a case in both switches, a
 * higher count and a block in the constructor.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.KvmSerializable;

/**
 * Order record exposed through the KvmSerializable indexed methods. Each field has one index from 0 to
 * 31, in declaration order.
 */
public class MedicineOrder implements Serializable, KvmSerializable
{
    /**
     * getPropertyInfo gives each field's wire name at its index. Most names are the field name
     * with its first letter capitalised, but usageMethod travels as KullanimSekli. The constructor
     * reads the same names, so a renamed wire property has to be changed in both places.
     */
    public int objectId;
    public int ownerOid;
    public int noOfChildren;
    public boolean isDeleted;
    public int medicineId;
    public int amountPerDay;
    public int validFor;
    /**
     * This is the only floating-point field. The constructor widens any Number into it, and
     * getProperty hands it back boxed as a Double.
     */
    public double dose;
    public String receipt;
    public String orderDate;
    public String orderTime;
    /**
     * status and statusText come from separate SOAP properties, and nothing here derives one from
     * the other or checks that they agree.
     */
    public int status;
    public int doctorId;
    public String recordDate;
    public String statusText;
    /**
     * medicineText is read as its own property and is not looked up from medicineId, so the two
     * can disagree if the response says so.
     */
    public String medicineText;
    public int unitId;
    public int warehouseId;
    public boolean infectionApproved;
    public boolean warehouseUsage;
    public boolean inCaseOfNecessity;
    /**
     * Filled from the wire name KullanimSekli and published under it at index 21, so a search for
     * a property built from this field's name finds nothing.
     */
    public int usageMethod;
    public int boundedId;
    public int infectionInfoObjectId;
    public int medicineRequestId;
    public String purposeOfInfection;
    public String focusOfInfection;
    public String reservoirOfInfection;
    public String doctorDescription;
    public int day;
    public int infectionDose;
    public int period;

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null. Those are the same values the
     * SOAP constructor leaves for any property the response lacks.
     */
    public MedicineOrder() {

    }

    // Reads the known properties from a SOAP response object; primitives arrive as text.
    public MedicineOrder(SoapObject fromSoap) {
        super();

        // Scratch variables shared by every block below. Each block assigns obj before reading it,
        // and assigns s before using it, so no value carries over from one property to the next.
        Object obj;
        String s;

        // A null fromSoap gives the same all-default object as the empty constructor and does not
        // throw.
        if(fromSoap != null) 
        {
            // Every block below follows the same rule. When e(name) is false, the field keeps its
            // default. A value whose class is exactly SoapPrimitive is converted from its text. Any other
            // value is used only when it already has the expected kind (Number, Boolean or
            // String), so null keeps the default.
            if(fromSoap.hasProperty("ObjectID")) 
            {
                obj = fromSoap.getProperty("ObjectID");

                // The test uses exact class equality rather than instanceof. So only a plain
                // SoapPrimitive goes to text parsing, and a subclass of SoapPrimitive is handled
                // like any other object in the first branch.
                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        // This cast unboxes only an Integer. Any other Number kind, such as a
                        // Long, throws ClassCastException here. The dose block is different
                        // because it goes through doubleValue.
                        objectId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    // Integer.parseInt needs plain decimal text with an optional sign. "42" gives
                    // 42, but "", " 42" or "4.0" throw NumberFormatException. That exception
                    // leaves the constructor, so no partly filled object is returned.
                    objectId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("OwnerOID")) 
            {
                obj = fromSoap.getProperty("OwnerOID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        ownerOid = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    ownerOid = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("NoOfChildren")) 
            {
                obj = fromSoap.getProperty("NoOfChildren");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        noOfChildren = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    noOfChildren = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("IsDeleted")) 
            {
                obj = fromSoap.getProperty("IsDeleted");

                // Only a Boolean object is taken on this path. A Number 1, or a String "true" that
                // is not a SoapPrimitive, leaves isDeleted false.
                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        isDeleted = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    // Boolean.parseBoolean gives true only for "true" in any letter case. "1",
                    // "yes" or empty text all give false and throw nothing, so a bad flag is
                    // indistinguishable from false.
                    isDeleted = Boolean.parseBoolean(s);
                }
            }

            if(fromSoap.hasProperty("MedicineID")) 
            {
                obj = fromSoap.getProperty("MedicineID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        medicineId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    medicineId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("AmountPerDay")) 
            {
                obj = fromSoap.getProperty("AmountPerDay");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        amountPerDay = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    amountPerDay = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("ValidFor")) 
            {
                obj = fromSoap.getProperty("ValidFor");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        validFor = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    validFor = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("Dose")) 
            {
                obj = fromSoap.getProperty("Dose");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        // Any Number kind is accepted and widened, so an Integer 3 becomes 3.0.
                        // This is the only numeric block that does not depend on an exact Integer.
                        dose = ((Number) obj).doubleValue();
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    // Double.parseDouble trims surrounding whitespace and accepts forms such as
                    // "2.5" or "1e2", which gives 100.0. Empty or non-numeric text throws
                    // NumberFormatException.
                    dose = Double.parseDouble(s);
                }
            }

            if(fromSoap.hasProperty("Receipt")) 
            {
                obj = fromSoap.getProperty("Receipt");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    // A value that is not a primitive is kept only if it is a String. For example,
                    // a nested SoapObject under this name leaves receipt null.
                    if(obj != null && obj instanceof String)
                    {
                        receipt = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    // Whatever toString of SoapPrimitive returns is stored without trimming or parsing, so
                    // empty text stays empty.
                    receipt = s;
                }
            }

            if(fromSoap.hasProperty("OrderDate")) 
            {
                obj = fromSoap.getProperty("OrderDate");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        // Dates and times stay as the raw text received, with no parsing or format
                        // check, so any string is accepted.
                        orderDate = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    orderDate = s;
                }
            }

            if(fromSoap.hasProperty("OrderTime")) 
            {
                obj = fromSoap.getProperty("OrderTime");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        orderTime = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    orderTime = s;
                }
            }

            if(fromSoap.hasProperty("Status")) 
            {
                obj = fromSoap.getProperty("Status");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        status = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    status = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("DoctorID")) 
            {
                obj = fromSoap.getProperty("DoctorID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        doctorId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    doctorId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("RecordDate")) 
            {
                obj = fromSoap.getProperty("RecordDate");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        recordDate = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    recordDate = s;
                }
            }

            if(fromSoap.hasProperty("StatusText")) 
            {
                obj = fromSoap.getProperty("StatusText");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        statusText = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    statusText = s;
                }
            }

            if(fromSoap.hasProperty("MedicineText")) 
            {
                obj = fromSoap.getProperty("MedicineText");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        medicineText = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    medicineText = s;
                }
            }

            if(fromSoap.hasProperty("UnitID")) 
            {
                obj = fromSoap.getProperty("UnitID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        unitId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    unitId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("WarehouseID")) 
            {
                obj = fromSoap.getProperty("WarehouseID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        warehouseId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    warehouseId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("InfectionApproved")) 
            {
                obj = fromSoap.getProperty("InfectionApproved");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        infectionApproved = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    infectionApproved = Boolean.parseBoolean(s);
                }
            }

            if(fromSoap.hasProperty("WarehouseUsage")) 
            {
                obj = fromSoap.getProperty("WarehouseUsage");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        warehouseUsage = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    warehouseUsage = Boolean.parseBoolean(s);
                }
            }

            if(fromSoap.hasProperty("InCaseOfNecessity")) 
            {
                obj = fromSoap.getProperty("InCaseOfNecessity");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        inCaseOfNecessity = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    inCaseOfNecessity = Boolean.parseBoolean(s);
                }
            }

            // The wire name differs from the field name usageMethod. Index 21 in getPropertyInfo
            // uses the same spelling, so reading and writing stay matched.
            if(fromSoap.hasProperty("KullanimSekli")) 
            {
                obj = fromSoap.getProperty("KullanimSekli");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        usageMethod = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    usageMethod = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("BoundedID")) 
            {
                obj = fromSoap.getProperty("BoundedID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        boundedId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    boundedId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("InfectionInfoObjectID")) 
            {
                obj = fromSoap.getProperty("InfectionInfoObjectID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        infectionInfoObjectId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    infectionInfoObjectId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("MedicineRequestID")) 
            {
                obj = fromSoap.getProperty("MedicineRequestID");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        medicineRequestId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    medicineRequestId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("PurposeOfInfection")) 
            {
                obj = fromSoap.getProperty("PurposeOfInfection");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        purposeOfInfection = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    purposeOfInfection = s;
                }
            }

            if(fromSoap.hasProperty("FocusOfInfection")) 
            {
                obj = fromSoap.getProperty("FocusOfInfection");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        focusOfInfection = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    focusOfInfection = s;
                }
            }

            if(fromSoap.hasProperty("ReservoirOfInfection")) 
            {
                obj = fromSoap.getProperty("ReservoirOfInfection");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        reservoirOfInfection = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    reservoirOfInfection = s;
                }
            }

            if(fromSoap.hasProperty("DoctorDescription")) 
            {
                obj = fromSoap.getProperty("DoctorDescription");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        doctorDescription = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    doctorDescription = s;
                }
            }

            if(fromSoap.hasProperty("Day")) 
            {
                obj = fromSoap.getProperty("Day");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        day = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    day = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("InfectionDose")) 
            {
                obj = fromSoap.getProperty("InfectionDose");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        infectionDose = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    infectionDose = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("Period")) 
            {
                obj = fromSoap.getProperty("Period");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        period = (Integer) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    // This is the last property read. A NumberFormatException or
                    // ClassCastException in any earlier block ends the constructor before it gets
                    // here.
                    period = Integer.parseInt(s);
                }
            }

        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo, which are 0 to 31.
        // When writing, ksoap2 asks for each index from 0 up to this count minus one, so a field
        // whose case lies at or beyond the count is never sent.
        return 32;
    }

    @Override
    public Object getProperty(int i) {

        // An index outside 0..31 matches no case and returns null. Primitive fields come back
        // boxed: isDeleted as a Boolean, dose as a Double and the rest of the numbers as Integer.
        Object result = null;
        switch (i)
        {
            case 0:
                result = objectId;
                break;
            case 1:
                result = ownerOid;
                break;
            case 2:
                result = noOfChildren;
                break;
            case 3:
                result = isDeleted;
                break;
            case 4:
                result = medicineId;
                break;
            case 5:
                result = amountPerDay;
                break;
            case 6:
                result = validFor;
                break;
            case 7:
                result = dose;
                break;
            case 8:
                result = receipt;
                break;
            case 9:
                result = orderDate;
                break;
            case 10:
                result = orderTime;
                break;
            case 11:
                result = status;
                break;
            case 12:
                result = doctorId;
                break;
            case 13:
                result = recordDate;
                break;
            case 14:
                result = statusText;
                break;
            case 15:
                result = medicineText;
                break;
            case 16:
                result = unitId;
                break;
            case 17:
                result = warehouseId;
                break;
            case 18:
                result = infectionApproved;
                break;
            case 19:
                result = warehouseUsage;
                break;
            case 20:
                result = inCaseOfNecessity;
                break;
            case 21:
                result = usageMethod;
                break;
            case 22:
                result = boundedId;
                break;
            case 23:
                result = infectionInfoObjectId;
                break;
            case 24:
                result = medicineRequestId;
                break;
            case 25:
                result = purposeOfInfection;
                break;
            case 26:
                result = focusOfInfection;
                break;
            case 27:
                result = reservoirOfInfection;
                break;
            case 28:
                result = doctorDescription;
                break;
            case 29:
                result = day;
                break;
            case 30:
                result = infectionDose;
                break;
            case 31:
                result = period;
                break;
        }

        return result;
    }

    @Override
    public void setProperty(int i, Object o) {

    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // Only type and name are filled in. Each case has to sit at the same index as the matching
        // getProperty case, or a value goes out under another field's name. For example, swapping
        // cases 0 and 1 would send ownerOid as ObjectID. An index with no case leaves info as it
        // was passed in.
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ObjectID";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "OwnerOID";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "NoOfChildren";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsDeleted";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MedicineID";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "AmountPerDay";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ValidFor";
                break;
            case 7:
                // Dose is the only entry given Double.class. All int fields use PropertyInfo.INTEGER_CLASS, all flags PropertyInfo.BOOLEAN_CLASS
                // and all text fields PropertyInfo.STRING_CLASS.
                info.type = Double.class;
                info.name = "Dose";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Receipt";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OrderDate";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OrderTime";
                break;
            case 11:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Status";
                break;
            case 12:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "DoctorID";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RecordDate";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StatusText";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MedicineText";
                break;
            case 16:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "UnitID";
                break;
            case 17:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "WarehouseID";
                break;
            case 18:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "InfectionApproved";
                break;
            case 19:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "WarehouseUsage";
                break;
            case 20:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "InCaseOfNecessity";
                break;
            case 21:
                // This is the same name the constructor reads into usageMethod.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "KullanimSekli";
                break;
            case 22:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "BoundedID";
                break;
            case 23:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "InfectionInfoObjectID";
                break;
            case 24:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MedicineRequestID";
                break;
            case 25:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PurposeOfInfection";
                break;
            case 26:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FocusOfInfection";
                break;
            case 27:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ReservoirOfInfection";
                break;
            case 28:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DoctorDescription";
                break;
            case 29:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Day";
                break;
            case 30:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "InfectionDose";
                break;
            case 31:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Period";
                break;
        }
    }

    @Override
    public void setInnerText(String s) {

    }

    @Override
    public String getInnerText() {
        // Always null, because this record keeps no text content beyond its indexed properties.
        return null;
    }
}
