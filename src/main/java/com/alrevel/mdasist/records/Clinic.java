/*
 * Maps a SOAP record with ClinicID and ClinicName fields onto two public fields and hands them
 * back to ksoap2 as two indexed properties. The SoapObject constructor sets each field only when
 * that property is present and holds a usable value; otherwise the field keeps its Java default.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.KvmSerializable;

import java.util.Hashtable;

/**
 * Index 0 is clinicId and index 1 is clinicName in both getProperty(int) and getPropertyInfo(int, Hashtable, PropertyInfo); keep them
 * in step.
 */
public class Clinic implements KvmSerializable {
	public int clinicId;
	public String clinicName;
	
	public Clinic() {}
	/**
	 * A null response, or one with neither property, leaves clinicId at 0 and clinicName at null.
	 */
	public Clinic(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("ClinicID")) {
			Object value = soapObject.getProperty("ClinicID");
			if (value!= null && value.getClass().equals(SoapPrimitive.class))
			{
				// The primitive's text is parsed, so "17" gives 17; non-numeric text throws
				// NumberFormatException out of the constructor.
				this.clinicId = Integer.parseInt(((SoapPrimitive) value).toString());
			}
			else if (value != null && value instanceof Number)
			{
				this.clinicId = (Integer) value;
			}
		}
		if (soapObject.hasProperty("ClinicName")) {
			Object value = soapObject.getProperty("ClinicName");
			if (value!= null && value.getClass().equals(SoapPrimitive.class))
			{
				this.clinicName = ((SoapPrimitive) value).toString();
			}
			else if (value != null && value instanceof String)
			{
				this.clinicName = (String) value;
			}
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes that getProperty and getPropertyInfo handle.
		return 2;
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
			case 0: return clinicId;
			case 1: return clinicName;
		}
		// Any index other than 0 or 1 returns null.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// For any other index, info is left unchanged.
		switch(index) {
			case 0: 
				{ info.type = PropertyInfo.INTEGER_CLASS; info.name = "ClinicID";
				break; }
			case 1:
				{ info.type = PropertyInfo.STRING_CLASS; info.name = "ClinicName";
				break; }
		}
	}

	@Override
	public void setInnerText(String value) {
		
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
