package com.alrevel.mdasist.records;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Can travel as a Parcel, through Java serialization or through the keyed mapping. Only the Parcel
 * and serialized forms carry enabled: neither the j constructor nor the index switches touch it, so
 * it is false after building from an instance.
 */
public class Operation2 implements Parcelable, f, java.io.Serializable {
	public int operationId;
	public String operationTitle;
	public boolean enabled;
	
	public Operation2() {
	}
	
	/**
	 * Reads must run in the same order and types as writeToParcel: int, then string, then byte.
	 * Any mismatch shifts every later value.
	 */
	private Operation2(Parcel in) {
		operationId = in.readInt();
		operationTitle = in.readString();
		// A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
		enabled = in.readByte() != 0;
	}
	
	public Operation2(j instance) {
		if (instance != null) {
			if (instance.e("OperationID")) {
				Object obj = instance.d("OperationID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.operationId = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.operationId = (Integer) obj;
				}
			}
			if (instance.e("OperationTitle")) {
				Object obj = instance.d("OperationTitle");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.operationTitle = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.operationTitle = (String) obj;
				}
			}
		}
	}
	
	@Override
	public void a(String alias) {
	}

	@Override
	public int a() {
		// Two exposed fields at indexes 0 and 1. enabled is not counted.
		return 2;
	}

	@Override
	public void a(int index, Object instance) {
	}

	@Override
	public Object a(int index) {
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
	public void a(int index, Hashtable map, i info) {
		switch (index) {
			case 0:
				info.l = i.c;
				info.h = "OperationID";
				return;
			case 1:
				info.l = i.b;
				info.h = "OperationTitle";
				return;
		}
	}

	@Override
	public String b() {
		return null;
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparceling, so renaming it
	 * breaks reading Operation2 back from a Parcel.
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
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(operationId);
		dest.writeString(operationTitle);
		// Written as a single byte, 1 for true and 0 for false, which the Parcel constructor reads
		// back.
		dest.writeByte((byte) (enabled ? 1 : 0));
	}
}
