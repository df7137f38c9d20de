/*
 * Moves nine history and examination values between a reply and this object: the SoapObject
 * constructor reads each one by key through text and flag, and the KvmSerializable methods give
 * them back by index when the object is written. NAMES, the getProperty switch and the index >= 7
 * rule in getPropertyInfo share one order, so adding or moving a field means changing all three
 * together.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import java.util.Hashtable;

/**
 * The patient's history and examination for one reception: read by getAnamnesis and sent by
 * saveAnamnesis. Each key read here is paired with a property index in getProperty(int) and
 * getPropertyInfo(int, Hashtable, PropertyInfo).
 */
public class Anamnesis implements KvmSerializable {
	public String	chiefComplaint;
	public String	historyOfPresentIllness;
	public String	pastMedicalHistory;
	public String	presentMedication;
	public String	familyDiseases;
	public String	examinationDetail;
	public String	examinationResult;
	public boolean	alcoholUse;
	public boolean	tobaccoUse;

	private static final String[] NAMES = { "ChiefComplaint", "HistoryOfPresentIllness",
			"PastMedicalHistory", "PresentMedication", "FamilyDiseases", "ExaminationDetail",
			"ExaminationResult", "AlcoholUse", "TobaccoUse" };

	public Anamnesis() {
	}

	/**
	 * A null o leaves every field at its Java default. A key that is absent, null or of another
	 * type also leaves its field at the default.
	 */
	public Anamnesis(SoapObject o) {
		if (o == null) {
			return;
		}
		chiefComplaint = text(o, "ChiefComplaint");
		historyOfPresentIllness = text(o, "HistoryOfPresentIllness");
		pastMedicalHistory = text(o, "PastMedicalHistory");
		presentMedication = text(o, "PresentMedication");
		familyDiseases = text(o, "FamilyDiseases");
		examinationDetail = text(o, "ExaminationDetail");
		examinationResult = text(o, "ExaminationResult");
		alcoholUse = flag(o, "AlcoholUse");
		tobaccoUse = flag(o, "TobaccoUse");
	}

	/**
	 * Only an object of exactly the SoapPrimitive class gives its text, not a subclass; a String
	 * is used as is; anything else, such as a nested SoapObject, yields null.
	 */
	private static String text(SoapObject o, String key) {
		Object obj = o.hasProperty(key) ? o.getProperty(key) : null;
		if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
			return ((SoapPrimitive) obj).toString();
		}
		return obj instanceof String ? (String) obj : null;
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so a reply value of "1" or
	 * "yes" reads as false.
	 */
	private static boolean flag(SoapObject o, String key) {
		Object obj = o.hasProperty(key) ? o.getProperty(key) : null;
		if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
			return Boolean.parseBoolean(((SoapPrimitive) obj).toString());
		}
		return obj instanceof Boolean && (Boolean) obj;
	}

	@Override
	public int getPropertyCount() {
		return NAMES.length;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return chiefComplaint;
		case 1: return historyOfPresentIllness;
		case 2: return pastMedicalHistory;
		case 3: return presentMedication;
		case 4: return familyDiseases;
		case 5: return examinationDetail;
		case 6: return examinationResult;
		// The two booleans go out boxed as Boolean objects.
		case 7: return alcoholUse;
		case 8: return tobaccoUse;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	// Indices 7 and 8 are the booleans; the rest are strings.
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// An out-of-range index returns at once and leaves info exactly as it came in.
		if (index < 0 || index >= NAMES.length) {
			return;
		}
		info.type = index >= 7 ? PropertyInfo.BOOLEAN_CLASS : PropertyInfo.STRING_CLASS;
		info.name = NAMES[index];
	}

	@Override
	public void setInnerText(String name) {
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
