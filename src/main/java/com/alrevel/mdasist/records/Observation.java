package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

/**
 * Flat record of one observation entry. Each field travels under a fixed key name and index. The
 * key names read in the j constructor and the names written in the info switch must stay spelled
 * alike, or that field is silently left at its default.
 */
public class Observation implements Serializable, f {
	public int objectId;
	public int ownerOid;
	public String date;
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
	public int userId;
	public String liquid;
	public String sugarMonitoring;
	public String so2;
	public String userName;
	
	public Observation() {		
	}
	
	/**
	 * Copies every key the instance holds into the matching field. A key that is absent, holds
	 * null, or holds neither expected type leaves the field at its Java default of 0, false or
	 * null. A null instance gives an all-default record.
	 */
	public Observation(j instance) {
		if (instance != null) {
			if (instance.e("ObjectID")) {
				Object obj = instance.d("ObjectID");
				// The exact-class test means a subclass of k skips this branch and falls through
				// to the type check below it.
				if (obj != null && obj.getClass().equals(k.class)) {
					// Text that is not a decimal integer, such as "12a", makes parseInt throw
					// NumberFormatException and aborts the whole constructor.
					this.objectId = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.objectId = (Integer) obj;
				}
			}
			if (instance.e("OwnerOID")) {
				Object obj = instance.d("OwnerOID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.ownerOid = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.ownerOid = (Integer) obj;
				}
			}
			if (instance.e("Date")) {
				Object obj = instance.d("Date");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.date = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.date = (String) obj;
				}
			}
			if (instance.e("BodyTemperature")) {
				Object obj = instance.d("BodyTemperature");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.bodyTemperature = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.bodyTemperature = (String) obj;
				}
			}
			if (instance.e("Pulse")) {
				Object obj = instance.d("Pulse");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.pulse = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.pulse = (String) obj;
				}
			}
			if (instance.e("Respiration")) {
				Object obj = instance.d("Respiration");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.respiration = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.respiration = (String) obj;
				}
			}
			if (instance.e("BloodPressure")) {
				Object obj = instance.d("BloodPressure");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.bloodPressure = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.bloodPressure = (String) obj;
				}
			}
			if (instance.e("Urine")) {
				Object obj = instance.d("Urine");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.urine = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.urine = (String) obj;
				}
			}
			if (instance.e("StomachLiquid")) {
				Object obj = instance.d("StomachLiquid");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.stomachLiquid = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.stomachLiquid = (String) obj;
				}
			}
			if (instance.e("Excrement")) {
				Object obj = instance.d("Excrement");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.excrement = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.excrement = (String) obj;
				}
			}
			if (instance.e("Vomit")) {
				Object obj = instance.d("Vomit");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.vomit = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.vomit = (String) obj;
				}
			}
			if (instance.e("Weight")) {
				Object obj = instance.d("Weight");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.weight = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.weight = (String) obj;
				}
			}
			if (instance.e("LiquidTaken")) {
				Object obj = instance.d("LiquidTaken");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.liquidTaken = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.liquidTaken = (String) obj;
				}
			}
			if (instance.e("MedicinesDietsNotes")) {
				Object obj = instance.d("MedicinesDietsNotes");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.medicinesDietsNotes = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.medicinesDietsNotes = (String) obj;
				}
			}
			if (instance.e("NoOfChildren")) {
				Object obj = instance.d("NoOfChildren");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.noOfChildren = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.noOfChildren = (Integer) obj;
				}
			}
			if (instance.e("IsDeleted")) {
				Object obj = instance.d("IsDeleted");
				if (obj != null && obj.getClass().equals(k.class)) {
					// parseBoolean gives true only for "true" in any letter case. Any other text,
					// including "1" or "yes", reads as false.
					this.isDeleted = Boolean.parseBoolean(((k)obj).toString());
				} else if (obj != null && obj instanceof Boolean) {
					this.isDeleted = (Boolean) obj;
				}
			}
			if (instance.e("Time")) {
				Object obj = instance.d("Time");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.time = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.time = (String) obj;
				}
			}
			if (instance.e("UserID")) {
				Object obj = instance.d("UserID");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.userId = Integer.parseInt(((k)obj).toString());
				} else if (obj != null && obj instanceof Number) {
					this.userId = (Integer) obj;
				}
			}
			if (instance.e("Liquid")) {
				Object obj = instance.d("Liquid");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.liquid = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.liquid = (String) obj;
				}
			}
			if (instance.e("SugarMonitoring")) {
				Object obj = instance.d("SugarMonitoring");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.sugarMonitoring = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.sugarMonitoring = (String) obj;
				}
			}
			if (instance.e("So2")) {
				Object obj = instance.d("So2");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.so2 = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.so2 = (String) obj;
				}
			}
			if (instance.e("UserName")) {
				Object obj = instance.d("UserName");
				if (obj != null && obj.getClass().equals(k.class)) {
					this.userName = ((k)obj).toString();
				} else if (obj != null && obj instanceof String) {
					this.userName = (String) obj;
				}
			}
		}
	}
	
	@Override
	public void a(String alias) {
	}

	@Override
	public int a() {
		// Count of exposed fields. It must equal the number of indexes, 0 through 21, that both
		// switches below handle. Adding a field means raising this number and adding a case to
		// each switch.
		return 22;
	}

	@Override
	public void a(int index, Object instance) {
	}

	@Override
	public Object a(int index) {
		// Index order follows field declaration order and must match the info switch, so that
		// index 5 is Respiration in both. Int and boolean fields come back boxed.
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
		// Any index outside 0..21 yields null rather than throwing.
		return null;
	}

	@Override
	public void a(int index, Hashtable map, i info) {
		// Sets the key name and info.l for one index: i.c for every int field, i.b for every
		// String field and i.e for the boolean. The names must match the keys read in the j
		// constructor. An index outside 0..21 leaves info unchanged.
		switch (index) {
			case 0:
				info.l = i.c;
				info.h = "ObjectID";
				return;
			case 1:
				info.l = i.c;
				info.h = "OwnerOID";
				return;
			case 2:
				info.l = i.b;
				info.h = "Date";
				return;
			case 3:
				info.l = i.b;
				info.h = "BodyTemperature";
				return;
			case 4:
				info.l = i.b;
				info.h = "Pulse";
				return;
			case 5:
				info.l = i.b;
				info.h = "Respiration";
				return;
			case 6:
				info.l = i.b;
				info.h = "BloodPressure";
				return;
			case 7:
				info.l = i.b;
				info.h = "Urine";
				return;
			case 8:
				info.l = i.b;
				info.h = "StomachLiquid";
				return;
			case 9:
				info.l = i.b;
				info.h = "Excrement";
				return;
			case 10:
				info.l = i.b;
				info.h = "Vomit";
				return;
			case 11:
				info.l = i.b;
				info.h = "Weight";
				return;
			case 12:
				info.l = i.b;
				info.h = "LiquidTaken";
				return;
			case 13:
				info.l = i.b;
				info.h = "MedicinesDietsNotes";
				return;
			case 14:
				info.l = i.c;
				info.h = "NoOfChildren";
				return;
			case 15:
				info.l = i.e;
				info.h = "IsDeleted";
				return;
			case 16:
				info.l = i.b;
				info.h = "Time";
				return;
			case 17:
				info.l = i.c;
				info.h = "UserID";
				return;
			case 18:
				info.l = i.b;
				info.h = "Liquid";
				return;
			case 19:
				info.l = i.b;
				info.h = "SugarMonitoring";
				return;
			case 20:
				info.l = i.b;
				info.h = "So2";
				return;
			case 21:
				info.l = i.b;
				info.h = "UserName";
				return;
		}
	}

	@Override
	public String b() {
		return null;
	}
	
}
