package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Order record exposed through the org.a.a.f indexed methods. Each field has one index from 0 to
 * 31, in declaration order.
 */
public class MedicineOrder implements Serializable, org.a.a.f
{
    public int objectId;
    public int ownerOid;
    public int noOfChildren;
    public boolean isDeleted;
    public int medicineId;
    public int amountPerDay;
    public int validFor;
    public double dose;
    public String receipt;
    public String orderDate;
    public String orderTime;
    public int status;
    public int doctorId;
    public String recordDate;
    public String statusText;
    public String medicineText;
    public int unitId;
    public int warehouseId;
    public boolean infectionApproved;
    public boolean warehouseUsage;
    public boolean inCaseOfNecessity;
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

    public MedicineOrder() {

    }

    // Reads the known properties from a SOAP response object; primitives arrive as text.
    public MedicineOrder(j fromSoap) {
        super();

        Object obj;
        String s;

        // A null argument leaves all fields at their defaults: 0, 0.0, false and null.
        if(fromSoap != null) 
        {
            // Every block below follows the same rule. When e(name) is false, the field keeps its
            // default. A value whose class is exactly k is converted from its text. Any other
            // value is used only when it already has the expected kind (Number, Boolean or
            // String), so null keeps the default.
            if(fromSoap.e("ObjectID")) 
            {
                obj = fromSoap.d("ObjectID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        objectId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    // Text such as "7.0" or "" throws NumberFormatException. The constructor then
                    // exits without producing an object, and later properties are never read.
                    objectId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("OwnerOID")) 
            {
                obj = fromSoap.d("OwnerOID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        ownerOid = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    ownerOid = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("NoOfChildren")) 
            {
                obj = fromSoap.d("NoOfChildren");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        noOfChildren = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    noOfChildren = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("IsDeleted")) 
            {
                obj = fromSoap.d("IsDeleted");

                // Flags follow the same rule, with Boolean in place of Number.
                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        isDeleted = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    // Only "true", in any letter case, gives true. "1", "yes" and "" all give
                    // false, without an exception.
                    isDeleted = Boolean.parseBoolean(s);
                }
            }

            if(fromSoap.e("MedicineID")) 
            {
                obj = fromSoap.d("MedicineID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        medicineId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    medicineId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("AmountPerDay")) 
            {
                obj = fromSoap.d("AmountPerDay");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        amountPerDay = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    amountPerDay = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("ValidFor")) 
            {
                obj = fromSoap.d("ValidFor");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        validFor = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    validFor = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("Dose")) 
            {
                obj = fromSoap.d("Dose");

                // Dose is the only double field. Its text goes through Double.parseDouble instead
                // of Integer.parseInt.
                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        dose = ((Number) obj).doubleValue();
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    // Accepts "2", "0.5" or "1e1" (10.0); other text throws NumberFormatException.
                    dose = Double.parseDouble(s);
                }
            }

            if(fromSoap.e("Receipt")) 
            {
                obj = fromSoap.d("Receipt");

                // For text fields, a non-String value such as a Number is ignored and the field
                // stays null.
                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        receipt = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    // Whatever toString of k returns is stored without trimming or parsing, so
                    // empty text stays empty.
                    receipt = s;
                }
            }

            if(fromSoap.e("OrderDate")) 
            {
                obj = fromSoap.d("OrderDate");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        orderDate = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    orderDate = s;
                }
            }

            if(fromSoap.e("OrderTime")) 
            {
                obj = fromSoap.d("OrderTime");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        orderTime = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    orderTime = s;
                }
            }

            if(fromSoap.e("Status")) 
            {
                obj = fromSoap.d("Status");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        status = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    status = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("DoctorID")) 
            {
                obj = fromSoap.d("DoctorID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        doctorId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    doctorId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("RecordDate")) 
            {
                obj = fromSoap.d("RecordDate");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        recordDate = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    recordDate = s;
                }
            }

            if(fromSoap.e("StatusText")) 
            {
                obj = fromSoap.d("StatusText");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        statusText = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    statusText = s;
                }
            }

            if(fromSoap.e("MedicineText")) 
            {
                obj = fromSoap.d("MedicineText");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        medicineText = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    medicineText = s;
                }
            }

            if(fromSoap.e("UnitID")) 
            {
                obj = fromSoap.d("UnitID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        unitId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    unitId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("WarehouseID")) 
            {
                obj = fromSoap.d("WarehouseID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        warehouseId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    warehouseId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("InfectionApproved")) 
            {
                obj = fromSoap.d("InfectionApproved");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        infectionApproved = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    infectionApproved = Boolean.parseBoolean(s);
                }
            }

            if(fromSoap.e("WarehouseUsage")) 
            {
                obj = fromSoap.d("WarehouseUsage");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        warehouseUsage = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    warehouseUsage = Boolean.parseBoolean(s);
                }
            }

            if(fromSoap.e("InCaseOfNecessity")) 
            {
                obj = fromSoap.d("InCaseOfNecessity");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Boolean)
                    {
                        inCaseOfNecessity = (Boolean) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    inCaseOfNecessity = Boolean.parseBoolean(s);
                }
            }

            // The property name KullanimSekli differs from the field name usageMethod. Index 21 of
            // the property-info method uses the same name, so both must change together.
            if(fromSoap.e("KullanimSekli")) 
            {
                obj = fromSoap.d("KullanimSekli");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        usageMethod = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    usageMethod = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("BoundedID")) 
            {
                obj = fromSoap.d("BoundedID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        boundedId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    boundedId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("InfectionInfoObjectID")) 
            {
                obj = fromSoap.d("InfectionInfoObjectID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        infectionInfoObjectId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    infectionInfoObjectId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("MedicineRequestID")) 
            {
                obj = fromSoap.d("MedicineRequestID");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        medicineRequestId = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    medicineRequestId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("PurposeOfInfection")) 
            {
                obj = fromSoap.d("PurposeOfInfection");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        purposeOfInfection = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    purposeOfInfection = s;
                }
            }

            if(fromSoap.e("FocusOfInfection")) 
            {
                obj = fromSoap.d("FocusOfInfection");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        focusOfInfection = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    focusOfInfection = s;
                }
            }

            if(fromSoap.e("ReservoirOfInfection")) 
            {
                obj = fromSoap.d("ReservoirOfInfection");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        reservoirOfInfection = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    reservoirOfInfection = s;
                }
            }

            if(fromSoap.e("DoctorDescription")) 
            {
                obj = fromSoap.d("DoctorDescription");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        doctorDescription = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    doctorDescription = s;
                }
            }

            if(fromSoap.e("Day")) 
            {
                obj = fromSoap.d("Day");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        day = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    day = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("InfectionDose")) 
            {
                obj = fromSoap.d("InfectionDose");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        infectionDose = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    infectionDose = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("Period")) 
            {
                obj = fromSoap.d("Period");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        period = (Integer) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    period = Integer.parseInt(s);
                }
            }

        }
    }

    @Override
    public int a() {
        // Must equal the number of indexes served by the two switches below, 0 to 31. A larger
        // count without matching cases makes the extra indexes read as null.
        return 32;
    }

    @Override
    public Object a(int i) {

        // An index outside 0 to 31 returns null. Primitive fields come back boxed: ints as
        // Integer, dose as Double, and flags as Boolean.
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
    public void a(int i, Object o) {

    }

    @Override
    public void a(int index, Hashtable hashtable, i PropertyInfo) {
        switch (index)
        {
            case 0:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "ObjectID";
                break;
            case 1:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "OwnerOID";
                break;
            case 2:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "NoOfChildren";
                break;
            case 3:
                PropertyInfo.l = i.e;
                PropertyInfo.h = "IsDeleted";
                break;
            case 4:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "MedicineID";
                break;
            case 5:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "AmountPerDay";
                break;
            case 6:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "ValidFor";
                break;
            case 7:
                // Dose is the only entry given Double.class. All int fields use i.c, all flags i.e
                // and all text fields i.b.
                PropertyInfo.l = Double.class;
                PropertyInfo.h = "Dose";
                break;
            case 8:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "Receipt";
                break;
            case 9:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "OrderDate";
                break;
            case 10:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "OrderTime";
                break;
            case 11:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "Status";
                break;
            case 12:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "DoctorID";
                break;
            case 13:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "RecordDate";
                break;
            case 14:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "StatusText";
                break;
            case 15:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "MedicineText";
                break;
            case 16:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "UnitID";
                break;
            case 17:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "WarehouseID";
                break;
            case 18:
                PropertyInfo.l = i.e;
                PropertyInfo.h = "InfectionApproved";
                break;
            case 19:
                PropertyInfo.l = i.e;
                PropertyInfo.h = "WarehouseUsage";
                break;
            case 20:
                PropertyInfo.l = i.e;
                PropertyInfo.h = "InCaseOfNecessity";
                break;
            case 21:
                // Pairs with the constructor's KullanimSekli lookup that fills usageMethod.
                PropertyInfo.l = i.c;
                PropertyInfo.h = "KullanimSekli";
                break;
            case 22:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "BoundedID";
                break;
            case 23:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "InfectionInfoObjectID";
                break;
            case 24:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "MedicineRequestID";
                break;
            case 25:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "PurposeOfInfection";
                break;
            case 26:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "FocusOfInfection";
                break;
            case 27:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "ReservoirOfInfection";
                break;
            case 28:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "DoctorDescription";
                break;
            case 29:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "Day";
                break;
            case 30:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "InfectionDose";
                break;
            case 31:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "Period";
                break;
        }
    }

    @Override
    public void a(String s) {

    }

    @Override
    public String b() {
        return null;
    }
}
