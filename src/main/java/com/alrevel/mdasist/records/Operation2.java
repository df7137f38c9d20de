/*
 * Holds an operation id, a title and an enabled flag. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order: an int, then a string, then a byte
 * for the flag. CREATOR is the entry point Android uses to rebuild instances from a Parcel, while
 * the keyed mapping covers only indices 0 and 1.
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
 * Can travel as a Parcel, through Java serialization or through the keyed mapping. Only the Parcel
 * and serialized forms carry enabled: neither the SoapObject constructor nor the index switches touch it, so
 * it is false after building from an instance.
 */
public class Operation2 implements Parcelable, KvmSerializable, java.io.Serializable {
	public int operationId;
	public String operationTitle;
	public boolean enabled;
	
	public Operation2() {
	}
	
	/**
	 * Reads back in exactly the order writeToParcel wrote, since reading out of order would
	 * misalign every value that follows. Any nonzero byte counts as enabled.
	 */
	private Operation2(Parcel in) {
		operationId = in.readInt();
		operationTitle = in.readString();
		enabled = in.readByte() != 0;
	}
	
	/**
	 * Non-numeric OperationID text makes Integer.parseInt throw. A missing key leaves operationId
	 * at 0 and operationTitle null.
	 */
	public Operation2(SoapObject instance) {
		if (instance != null) {
			if (instance.hasProperty("OperationID")) {
				Object obj = instance.getProperty("OperationID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.operationId = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.operationId = (Integer) obj;
				}
			}
			if (instance.hasProperty("OperationTitle")) {
				Object obj = instance.getProperty("OperationTitle");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.operationTitle = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.operationTitle = (String) obj;
				}
			}
		}
	}
	
	@Override
	public void setInnerText(String alias) {
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void setProperty(int index, Object instance) {
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: {
				return operationId;
			}
			case 1: {
				return operationTitle;
			}
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable map, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "OperationID";
				return;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OperationTitle";
				return;
		}
	}

	@Override
	public String getInnerText() {
		return null;
	}

	/**
	 * createFromParcel and newArray delegate to parseParcel and createArray, which do the actual
	 * work.
	 */
	public static final Parcelable.Creator<Operation2> CREATOR = new Parcelable.Creator<Operation2>() {
        public Operation2 parseParcel(Parcel in) {
            return new Operation2(in);
        }

        public Operation2[] createArray(int size) {
            return new Operation2[size];
        }

        @Override
        public Operation2 createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public Operation2[] newArray(int size) {
            return createArray(size);
        }
    };

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(operationId);
		dest.writeString(operationTitle);
		// The flag travels as a single byte, 1 for true and 0 for false, and the Parcel
		// constructor turns it back into a boolean.
		dest.writeByte((byte) (enabled ? 1 : 0));
	}
}
