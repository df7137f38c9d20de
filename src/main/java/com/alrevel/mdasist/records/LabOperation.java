/*
 * Carries a lab operation's id, name and enabled flag and converts it three ways: it can be built
 * from a SoapObject, written to and read from an Android Parcel, and read by ksoap2 through the
 * indexed property methods. The Parcel round trip goes writeToParcel, then
 * CREATOR.createFromParcel, then the private Parcel constructor, which must read the fields in the
 * order they were written.
 */
package com.alrevel.mdasist.records;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * enabled travels only through the Parcel or Java serialization. The indexed methods expose just
 * labOperationId and labOperationName, so getPropertyCount() returns 2.
 */
public class LabOperation implements Parcelable, KvmSerializable, java.io.Serializable {

	/**
	*Fields
	*/
	public int labOperationId;
	public String labOperationName;
	/**
	 * Only the Parcel constructor or direct assignment sets this flag. The SoapObject constructor
	 * never touches it, so there it starts false.
	 */
	public boolean enabled;

	/**
	 * Android looks up this static field, which must be named CREATOR, to rebuild single instances
	 * and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<LabOperation> CREATOR = new Creator<LabOperation>()
	{

		@Override
		public LabOperation createFromParcel(Parcel parcel)
		{
			return LabOperation.fromParcel(parcel);
		}

		@Override
		public LabOperation[] newArray(int i)
		{
			return LabOperation.arrayOf(i);
		}
	};

	public LabOperation()
    {
    }

    public LabOperation(SoapObject j)
    {
        // A null SoapObject gives id 0, a null name and enabled false.
        if(j == null)
            return;

        if(j.hasProperty("LabOperationID"))
        {
            Object v1 = j.getProperty("LabOperationID");
            // A SoapPrimitive value is parsed from its text, so non-numeric text throws
            // NumberFormatException. If the check fails or the type differs, the id stays 0.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                labOperationId = Integer.parseInt(((SoapPrimitive)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                labOperationId = (Integer)v1;
        }

        if(j.hasProperty("LabOperationName"))
        {
            Object v1 = j.getProperty("LabOperationName");
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                labOperationName = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                labOperationName = (String)v1;
        }
    }

    /**
     * Reads an int, a string, then a byte, in exactly the order writeToParcel writes them;
     * changing one order without the other misaligns every later value. Any nonzero byte reads as
     * true.
     */
    private LabOperation(Parcel parcel)
	{
        labOperationId = parcel.readInt();
		labOperationName = parcel.readString();
		enabled = parcel.readByte() != 0;
	}

	static LabOperation fromParcel(Parcel parcel)
	{
		return new LabOperation(parcel);
	}

	static LabOperation[] arrayOf(int size)
	{
		return new LabOperation[size];
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeInt(labOperationId);
		parcel.writeString(labOperationName);
		// The flag is stored as one byte, 1 for true and 0 for false, which the != 0 test on read
		// reverses.
		parcel.writeByte(enabled == true ? (byte) 1 : (byte) 0);
	}

	@Override
	public int getPropertyCount()
	{
		return 2;
	}

	/**
	 * Index 0 returns the id boxed as an Integer and index 1 returns the name. Any other index
	 * returns null.
	 */
	public Object getProperty(int i)
    {
        Object v1 = null;
        switch(i)
        {
        case 0:
            v1 = labOperationId;
            break;

        case 1:
            v1 = labOperationName;
            break;
        }
        return v1;
    }

	/**
	 * Ignores its arguments, so the indexed path never writes a field.
	 */
	public void setProperty(int i, Object obj)
    {
    }

	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.type = PropertyInfo.INTEGER_CLASS;
            i1.name = "LabOperationID";
            break;

        case 1:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "LabOperationName";
            break;
        }
    }

	public void setInnerText(String s)
    {
    }

	public String getInnerText()
	{
		return null;
	}

}
