/*
 * Holds one stock entry that can be built from a SOAP response, sent through ksoap2 by index, and
 * passed between Android components in a Parcel. The SoapObject constructor fills medicineId,
 * medicineTitle and stockAmount, and the three indexed methods expose those same fields at indices
 * 0 to 2. writeToParcel and the private Parcel constructor carry all four fields. They only work
 * as a pair if both keep the same order: int, String, double, then one byte for enabled.
 */
package com.alrevel.mdasist.records;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.KvmSerializable;

/**
 * Carries one stock entry as an Android Parcelable and through the KvmSerializable methods below.
 * enabled travels only in the parcel, since the indexed methods expose just three fields.
 */
public class MedicineStock implements Parcelable, KvmSerializable {
    public double stockAmount;
    public String medicineTitle;
    public int medicineId;
    public boolean enabled;

    /**
     * Reads in exactly the order writeToParcel writes. Parcel values carry no names, so a change
     * to either side has to be mirrored on the other. Any nonzero byte counts as enabled.
     */
    private MedicineStock(Parcel in) {
        medicineId = in.readInt();
        medicineTitle = in.readString();
        stockAmount = in.readDouble();
        enabled = in.readByte() != 0;
    }

    public MedicineStock() {
       
    }

    // Reads the known properties from a SOAP response object; primitives arrive as text.
    public MedicineStock(SoapObject fromSoap) {
        Object obj;
        String s;

        if(fromSoap != null)
        {
            if(fromSoap.hasProperty("MedicineID")) {
                obj = fromSoap.getProperty("MedicineID");

                // Only a value whose class is exactly SoapPrimitive is converted from its text. Any other
                // value is taken only when it is already a Number, so null keeps the default.
                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        // intValue accepts any Number kind, so a Long 7 gives 7 and a Double 7.9
                        // is truncated to 7.
                        medicineId = ((Number) obj).intValue();
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    medicineId = Integer.parseInt(s);
                }
            }

            if(fromSoap.hasProperty("MedicineTitle")) 
            {
                obj = fromSoap.getProperty("MedicineTitle");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        medicineTitle = (String) obj;
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    medicineTitle = s;
                }

            }

            if(fromSoap.hasProperty("StockAmount")) 
            {
                obj = fromSoap.getProperty("StockAmount");

                if (obj == null || !obj.getClass().equals(SoapPrimitive.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        stockAmount = ((Number) obj).doubleValue();
                    }
                }
                else
                {
                    s = ((SoapPrimitive) obj).toString();
                    // Empty or non-numeric text throws NumberFormatException, which ends
                    // construction. Text such as "12.50" gives 12.5.
                    stockAmount = Double.parseDouble(s);
                }
            }
        }
   }

    @Override
    public int getPropertyCount() {
        // Matches cases 0 to 2 in getProperty and getPropertyInfo. A new indexed field needs all
        // three methods changed together.
        return 3;
    }

    @Override
    public Object getProperty(int i) {
        // Any other index returns null. medicineId and stockAmount come back boxed as Integer and
        // Double.
        Object result = null;
        switch (i)
        {
            case 0:
                result = medicineId;
                break;
            case 1:
                result = medicineTitle;
                break;
            case 2:
                result = stockAmount;
                break;
           
        }
        return result;
    }

    @Override
    public void setProperty(int i, Object o) {
        
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MedicineID";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MedicineTitle";
                break;
            case 2:
                info.type = Double.class;
                info.name = "StockAmount";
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

    /**
     * Android rebuilds objects from a Parcel through this, using the private constructor. newArray
     * only allocates, so every slot starts null.
     */
    public static final Creator<MedicineStock> CREATOR = new Creator<MedicineStock>() {
        @Override
        public MedicineStock createFromParcel(Parcel in) {
            return new MedicineStock(in);
        }

        @Override
        public MedicineStock[] newArray(int size) {
            return new MedicineStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(medicineId);
        dest.writeString(medicineTitle);
        dest.writeDouble(stockAmount);
        // Written as 1 or 0, and read back by comparing the byte with 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
