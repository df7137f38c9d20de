package com.alrevel.mdasist.records;

import org.a.a.f;
import org.a.a.i;
import org.a.a.j;
import org.a.a.k;

import java.util.Hashtable;

/**
 * The patient's history and examination for one reception: read by getAnamnesis and sent by
 * saveAnamnesis. Each key read here is paired with a property index in a(int) and
 * a(int, Hashtable, i).
 */
public class Anamnesis implements f {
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
	public Anamnesis(j o) {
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

	private static String text(j o, String key) {
		Object obj = o.e(key) ? o.d(key) : null;
		if (obj != null && obj.getClass().equals(k.class)) {
			return ((k) obj).toString();
		}
		return obj instanceof String ? (String) obj : null;
	}

	private static boolean flag(j o, String key) {
		Object obj = o.e(key) ? o.d(key) : null;
		if (obj != null && obj.getClass().equals(k.class)) {
			return Boolean.parseBoolean(((k) obj).toString());
		}
		return obj instanceof Boolean && (Boolean) obj;
	}

	@Override
	public int a() {
		return NAMES.length;
	}

	@Override
	public Object a(int index) {
		switch (index) {
		case 0: return chiefComplaint;
		case 1: return historyOfPresentIllness;
		case 2: return pastMedicalHistory;
		case 3: return presentMedication;
		case 4: return familyDiseases;
		case 5: return examinationDetail;
		case 6: return examinationResult;
		case 7: return alcoholUse;
		case 8: return tobaccoUse;
		}
		return null;
	}

	@Override
	public void a(int index, Object value) {
	}

	// Indices 7 and 8 are the booleans; the rest are strings.
	@Override
	public void a(int index, Hashtable properties, i info) {
		if (index < 0 || index >= NAMES.length) {
			return;
		}
		info.l = index >= 7 ? i.e : i.b;
		info.h = NAMES[index];
	}

	@Override
	public void a(String name) {
	}

	@Override
	public String b() {
		return null;
	}
}
