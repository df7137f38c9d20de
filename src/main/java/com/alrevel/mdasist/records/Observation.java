/*
 * Maps one observation record between a ksoap2 SoapObject and public fields. The SoapObject
 * constructor pulls twenty-two keys one by one into the fields. getPropertyCount, getProperty and
 * getPropertyInfo then present the same fields by index 0 to 21 for writing back. Most values are
 * kept as raw text; only the two ids, the child count and the user id are converted to int, and
 * the deleted flag to a boolean. The class also implements Java serialization, so a whole record
 * can go through an object stream.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Flat record of one observation entry. Each field travels under a fixed key name and index. The
 * key names read in the SoapObject constructor and the names written in the info switch must stay spelled
 * alike, or that field is silently left at its default.
 */
public class Observation implements Serializable, KvmSerializable {
	/**
	 * The int fields default to 0 and the string fields to null until the constructor or a caller
	 * sets them. A 0 id therefore cannot be told apart from a missing ObjectID key.
	 */
	public int objectId;
	public int ownerOid;
	public String date;
	/**
	 * Measurements are held as the exact text received, so "36.6" stays a string, and any unit or
	 * decimal format from the source is kept as it is.
	 */
	public String bodyTemperature;
	public String pulse;
	public String respiration;
	public String bloodPressure;
	public String urine;
	public String stomachLiquid;
	public String excrement;
	public String vomit;
	public String weight;
	public String liquidTaken;
	public String medicinesDietsNotes;
	public int noOfChildren;
	public boolean isDeleted;
	public String time;
	/**
	 * userId and userName come from separate keys, UserID and UserName, and nothing here checks
	 * that they refer to the same user.
	 */
	public int userId;
	public String liquid;
	public String sugarMonitoring;
	public String so2;
	public String userName;
	
	/**
	 * Creates an empty record with every field at its default.
	 */
	public Observation() {		
	}
	
	/**
	 * Each key block runs on its own, so a key that is absent, null or of an unexpected type
	 * leaves only its own field unset while the others still fill in. A null instance yields the
	 * same all-default record as the no-argument constructor.
	 */
	public Observation(SoapObject instance) {
		if (instance != null) {
			if (instance.hasProperty("ObjectID")) {
				Object obj = instance.getProperty("ObjectID");
				// The exact-class test means a subclass of SoapPrimitive skips this branch and falls through
				// to the type check below it.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					// A SoapPrimitive is converted from its text, so "15" becomes 15. Text such as
					// "15.0" or "abc" makes Integer.parseInt throw NumberFormatException, which
					// ends the constructor before any later key is read.
					this.objectId = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					// The Number branch casts to Integer, so a Long or Double value here throws
					// ClassCastException rather than being narrowed.
					this.objectId = (Integer) obj;
				}
			}
			if (instance.hasProperty("OwnerOID")) {
				Object obj = instance.getProperty("OwnerOID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.ownerOid = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.ownerOid = (Integer) obj;
				}
			}
			if (instance.hasProperty("Date")) {
				Object obj = instance.getProperty("Date");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					// Text fields take the SoapPrimitive's string form unchanged, and a plain
					// String value is used directly. Anything else leaves the field null.
					this.date = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.date = (String) obj;
				}
			}
			if (instance.hasProperty("BodyTemperature")) {
				Object obj = instance.getProperty("BodyTemperature");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.bodyTemperature = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.bodyTemperature = (String) obj;
				}
			}
			if (instance.hasProperty("Pulse")) {
				Object obj = instance.getProperty("Pulse");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.pulse = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.pulse = (String) obj;
				}
			}
			if (instance.hasProperty("Respiration")) {
				Object obj = instance.getProperty("Respiration");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.respiration = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.respiration = (String) obj;
				}
			}
			if (instance.hasProperty("BloodPressure")) {
				Object obj = instance.getProperty("BloodPressure");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.bloodPressure = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.bloodPressure = (String) obj;
				}
			}
			if (instance.hasProperty("Urine")) {
				Object obj = instance.getProperty("Urine");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.urine = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.urine = (String) obj;
				}
			}
			if (instance.hasProperty("StomachLiquid")) {
				Object obj = instance.getProperty("StomachLiquid");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.stomachLiquid = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.stomachLiquid = (String) obj;
				}
			}
			if (instance.hasProperty("Excrement")) {
				Object obj = instance.getProperty("Excrement");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.excrement = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.excrement = (String) obj;
				}
			}
			if (instance.hasProperty("Vomit")) {
				Object obj = instance.getProperty("Vomit");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.vomit = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.vomit = (String) obj;
				}
			}
			if (instance.hasProperty("Weight")) {
				Object obj = instance.getProperty("Weight");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.weight = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.weight = (String) obj;
				}
			}
			if (instance.hasProperty("LiquidTaken")) {
				Object obj = instance.getProperty("LiquidTaken");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.liquidTaken = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.liquidTaken = (String) obj;
				}
			}
			if (instance.hasProperty("MedicinesDietsNotes")) {
				Object obj = instance.getProperty("MedicinesDietsNotes");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.medicinesDietsNotes = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.medicinesDietsNotes = (String) obj;
				}
			}
			if (instance.hasProperty("NoOfChildren")) {
				Object obj = instance.getProperty("NoOfChildren");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					// The child count is parsed like the ids, so non-numeric text throws here as
					// well.
					this.noOfChildren = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.noOfChildren = (Integer) obj;
				}
			}
			if (instance.hasProperty("IsDeleted")) {
				Object obj = instance.getProperty("IsDeleted");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					// Boolean.parseBoolean gives true only for "true", regardless of case. "1",
					// "yes" or any other text gives false, so an unexpected encoding reads as not
					// deleted.
					this.isDeleted = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Boolean) {
					this.isDeleted = (Boolean) obj;
				}
			}
			// Date and Time arrive as separate keys and are stored separately; nothing here
			// combines or validates them.
			if (instance.hasProperty("Time")) {
				Object obj = instance.getProperty("Time");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.time = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.time = (String) obj;
				}
			}
			if (instance.hasProperty("UserID")) {
				Object obj = instance.getProperty("UserID");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.userId = Integer.parseInt(((SoapPrimitive)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.userId = (Integer) obj;
				}
			}
			if (instance.hasProperty("Liquid")) {
				Object obj = instance.getProperty("Liquid");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.liquid = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.liquid = (String) obj;
				}
			}
			if (instance.hasProperty("SugarMonitoring")) {
				Object obj = instance.getProperty("SugarMonitoring");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.sugarMonitoring = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.sugarMonitoring = (String) obj;
				}
			}
			if (instance.hasProperty("So2")) {
				Object obj = instance.getProperty("So2");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.so2 = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.so2 = (String) obj;
				}
			}
			if (instance.hasProperty("UserName")) {
				Object obj = instance.getProperty("UserName");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					this.userName = ((SoapPrimitive)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.userName = (String) obj;
				}
			}
		}
	}
	
	@Override
	public void setInnerText(String alias) {
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and in getPropertyInfo, 22 each. Raising
		// it without adding cases would hand a serializer a null value and an untouched info for
		// the new index.
		return 22;
	}

	@Override
	public void setProperty(int index, Object instance) {
	}

	@Override
	public Object getProperty(int index) {
		// The field order here defines the index layout. Indices 0 and 1 are the two ids, 2 to 13
		// are the date and the text measurements, 14 is the child count, 15 the deleted flag, 16
		// the time, 17 the user id, and 18 to 21 the remaining text fields. Primitive fields come
		// back boxed, and an index outside 0 to 21 returns null.
		switch (index) {
			case 0: {
				return objectId;
			}
			case 1: {
				return ownerOid;
			}
			case 2: {
				return date;
			}
			case 3: {
				return bodyTemperature;
			}
			case 4: {
				return pulse;
			}
			case 5: {
				return respiration;
			}
			case 6: {
				return bloodPressure;
			}
			case 7: {
				return urine;
			}
			case 8: {
				return stomachLiquid;
			}
			case 9: {
				return excrement;
			}
			case 10: {
				return vomit;
			}
			case 11: {
				return weight;
			}
			case 12: {
				return liquidTaken;
			}
			case 13: {
				return medicinesDietsNotes;
			}
			case 14: {
				return noOfChildren;
			}
			case 15: {
				return isDeleted;
			}
			case 16: {
				return time;
			}
			case 17: {
				return userId;
			}
			case 18: {
				return liquid;
			}
			case 19: {
				return sugarMonitoring;
			}
			case 20: {
				return so2;
			}
			case 21: {
				return userName;
			}
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable map, PropertyInfo info) {
		// Sets the key name and info.type for one index: PropertyInfo.INTEGER_CLASS for every int field, PropertyInfo.STRING_CLASS for every
		// String field and PropertyInfo.BOOLEAN_CLASS for the boolean. The names must match the keys read in the SoapObject
		// constructor. An index outside 0..21 leaves info unchanged.
		switch (index) {
			// Each case must use the same index as getProperty; for example, case 14 names
			// NoOfChildren because getProperty returns noOfChildren at 14.
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "ObjectID";
				return;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "OwnerOID";
				return;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Date";
				return;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BodyTemperature";
				return;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Pulse";
				return;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Respiration";
				return;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BloodPressure";
				return;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Urine";
				return;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "StomachLiquid";
				return;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Excrement";
				return;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Vomit";
				return;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Weight";
				return;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LiquidTaken";
				return;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MedicinesDietsNotes";
				return;
			case 14:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "NoOfChildren";
				return;
			case 15:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "IsDeleted";
				return;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Time";
				return;
			case 17:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "UserID";
				return;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Liquid";
				return;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SugarMonitoring";
				return;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "So2";
				return;
			case 21:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "UserName";
				return;
		}
	}

	@Override
	public String getInnerText() {
		// No inner text is carried, so the record's content lives entirely in its indexed
		// properties.
		return null;
	}
	
}
