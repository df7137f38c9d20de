/*
 * Holds one test line as five strings: name, unit, result, reference range and reporting doctor.
 * The SoapObject constructor copies each string from the property with the same capitalised name,
 * and ksoap2 reads them back through the indexed methods under those names. Because every field is
 * a String, no value is parsed, so any text is stored as it arrives. Java serialization also
 * carries all five fields.
 */
package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * All five fields are strings, with indexes 0 testName, 1 testUnit, 2 testResult, 3
 * testResultRange and 4 reportDoctorFullName. getPropertyCount(), getProperty(int) and getPropertyInfo must keep this
 * order.
 */
public class TestResult implements Serializable, KvmSerializable {
    public String testName;
    public String testUnit;
    public String testResult;
    public String testResultRange;
    public String reportDoctorFullName;

	/**
	 * Constructors
	 */
	public TestResult()
	{
	}

	public TestResult(SoapObject jSoap)
    {
        // A null argument leaves all five fields null. A missing property leaves only that field
        // null.
        if(jSoap == null)
            return;

        if(jSoap.hasProperty("TestName")){
            Object jSoapPropName = jSoap.getProperty("TestName");
			// A value of class SoapPrimitive is stored through toString and a plain String is stored
			// as is. Any other type, or a failed check, leaves the field null.
			if(jSoapPropName != null && jSoapPropName.getClass().equals(SoapPrimitive.class)){
				this.testName = ((SoapPrimitive) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testName = (String) jSoapPropName;
			}
		}

		// Each of the following blocks applies the TestName rule to its own property name and
		// field.
		if(jSoap.hasProperty("TestUnit")){
            Object jSoapPropName = jSoap.getProperty("TestUnit");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(SoapPrimitive.class)){
				this.testUnit = ((SoapPrimitive) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testUnit = (String) jSoapPropName;
			}
		}

		if(jSoap.hasProperty("TestResult")){
            Object jSoapPropName = jSoap.getProperty("TestResult");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(SoapPrimitive.class)){
				this.testResult = ((SoapPrimitive) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testResult = (String) jSoapPropName;
			}
		}

		if(jSoap.hasProperty("TestResultRange")){
            Object jSoapPropName = jSoap.getProperty("TestResultRange");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(SoapPrimitive.class)){
				this.testResultRange = ((SoapPrimitive) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testResultRange = (String) jSoapPropName;
			}
		}

		// Each block writes a separate field, so the order of these blocks does not change the
		// result.
		if(jSoap.hasProperty("ReportDoctorFullName")){
            Object jSoapPropName = jSoap.getProperty("ReportDoctorFullName");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(SoapPrimitive.class)){
				this.reportDoctorFullName = ((SoapPrimitive) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.reportDoctorFullName = (String) jSoapPropName;
			}
		}

	}

	/**
	 * Always returns null, because the record has no text content of its own; setInnerText
	 * likewise ignores its input.
	 */
	public String getInnerText(){
		return null;
	}

	public int getPropertyCount(){
		return 5;
	}

	/**
	 * Returns the field at the given index. It returns null for any index outside 0..4 and also
	 * for a field the constructor never set, so the value alone cannot tell the two cases apart.
	 */
	public Object getProperty(int i){
		Object out = null;
		switch(i){
		case 0:
			out = this.testName ;
			break;
		case 1:
			out = this.testUnit ;
			break;
		case 2:
			out = this.testResult ;
			break;
		case 3:
			out = this.testResultRange ;
			break;
		case 4:
			out = this.reportDoctorFullName ;
			break;
		default:
			break;

		}
		return out;
	}

	/**
	 * Ignores its arguments; the fields change only through the constructor or by direct
	 * assignment.
	 */
	public void setProperty( int i, Object obj){
	}

	public void getPropertyInfo(
		int i,
        java.util.Hashtable hashtable,
		PropertyInfo ai		){
		// Every index uses PropertyInfo.STRING_CLASS. An index outside 0..4 leaves ai unchanged.
		switch(i){
		case 0:
			ai.type = PropertyInfo.STRING_CLASS ;
			ai.name = "TestName" ;
			break;
		case 1:
			ai.type = PropertyInfo.STRING_CLASS ;
			ai.name = "TestUnit" ;
			break;
		case 2:
			ai.type = PropertyInfo.STRING_CLASS ;
			ai.name = "TestResult" ;
			break;
		case 3:
			ai.type = PropertyInfo.STRING_CLASS ;
			ai.name = "TestResultRange" ;
			break;
		case 4:
			ai.type = PropertyInfo.STRING_CLASS ;
			ai.name = "ReportDoctorFullName" ;
			break;
		default:
			break;

		}
	}

	public void setInnerText(
            String s		){
	}
}
