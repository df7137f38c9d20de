package com.alrevel.mdasist.records;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Carries one stock entry as an Android Parcelable and through the org.a.a.f methods below.
 * enabled travels only in the parcel, since the indexed methods expose just three fields.
 */
public class MedicineStock implements Parcelable, org.a.a.f {
    public double stockAmount;
    public String medicineTitle;
    public int medicineId;
    public boolean enabled;

    /**
     * Reads in exactly the order writeToParcel writes: int, String, double, then one byte.
     * Changing either side alone shifts every later field.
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
    public MedicineStock(j fromSoap) {
        Object obj;
        String s;

        // A null argument leaves every field at its default: 0, null, 0.0 and false.
        if(fromSoap != null)
        {
            if(fromSoap.e("MedicineID")) {
                obj = fromSoap.d("MedicineID");

                // Only a value whose class is exactly k is converted from its text. Any other
                // value is taken only when it is already a Number, so null keeps the default.
                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        medicineId = ((Number) obj).intValue();
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    // Text such as "12.5" or "" throws NumberFormatException out of the
                    // constructor.
                    medicineId = Integer.parseInt(s);
                }
            }

            if(fromSoap.e("MedicineTitle")) 
            {
                obj = fromSoap.d("MedicineTitle");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof String)
                    {
                        medicineTitle = (String) obj;
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    medicineTitle = s;
                }

            }

            if(fromSoap.e("StockAmount")) 
            {
                obj = fromSoap.d("StockAmount");

                if (obj == null || !obj.getClass().equals(k.class))
                {
                    if(obj != null && obj instanceof Number)
                    {
                        stockAmount = ((Number) obj).doubleValue();
                    }
                }
                else
                {
                    s = ((k) obj).toString();
                    // Accepts text like "3", "3.25" or "1e2" (100.0); other text throws
                    // NumberFormatException.
                    stockAmount = Double.parseDouble(s);
                }
            }
        }
   }

    @Override
    public int a() {
        return 3;
    }

    @Override
    public Object a(int i) {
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
    public void a(int i, Object o) {
        
    }

    @Override
    public void a(int index, Hashtable hashtable, i PropertyInfo) {
        switch (index)
        {
            case 0:
                PropertyInfo.l = i.c;
                PropertyInfo.h = "MedicineID";
                break;
            case 1:
                PropertyInfo.l = i.b;
                PropertyInfo.h = "MedicineTitle";
                break;
            case 2:
                PropertyInfo.l = Double.class;
                PropertyInfo.h = "StockAmount";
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
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
