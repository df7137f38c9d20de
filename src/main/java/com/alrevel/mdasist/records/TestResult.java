package com.alrevel.mdasist.records;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * All five fields are strings, with indexes 0 testName, 1 testUnit, 2 testResult, 3
 * testResultRange and 4 reportDoctorFullName. a(), a(int) and the three-argument a must keep this
 * order.
 */
public class TestResult implements Serializable, org.a.a.f {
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

	public TestResult(org.a.a.j jSoap)
    {
        if(jSoap == null)
            return;

        if(jSoap.e("TestName")){
            Object jSoapPropName = jSoap.d("TestName");
			// A value of class org.a.a.k is stored through toString and a plain String is stored
			// as is. Any other type, or a failed check, leaves the field null.
			if(jSoapPropName != null && jSoapPropName.getClass().equals(org.a.a.k.class)){
				this.testName = ((org.a.a.k) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testName = (String) jSoapPropName;
			}
		}

		if(jSoap.e("TestUnit")){
            Object jSoapPropName = jSoap.d("TestUnit");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(org.a.a.k.class)){
				this.testUnit = ((org.a.a.k) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testUnit = (String) jSoapPropName;
			}
		}

		if(jSoap.e("TestResult")){
            Object jSoapPropName = jSoap.d("TestResult");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(org.a.a.k.class)){
				this.testResult = ((org.a.a.k) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testResult = (String) jSoapPropName;
			}
		}

		if(jSoap.e("TestResultRange")){
            Object jSoapPropName = jSoap.d("TestResultRange");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(org.a.a.k.class)){
				this.testResultRange = ((org.a.a.k) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.testResultRange = (String) jSoapPropName;
			}
		}

		if(jSoap.e("ReportDoctorFullName")){
            Object jSoapPropName = jSoap.d("ReportDoctorFullName");
			if(jSoapPropName != null && jSoapPropName.getClass().equals(org.a.a.k.class)){
				this.reportDoctorFullName = ((org.a.a.k) jSoapPropName).toString();
			}else if(jSoapPropName != null && jSoapPropName instanceof String){
				this.reportDoctorFullName = (String) jSoapPropName;
			}
		}

	}

	public String b(){
		return null;
	}

	public int a(){
		// This must equal the five cases in the indexed methods.
		return 5;
	}

	public Object a(int i){
		Object out = null;
		// Indexes outside 0..4 fall to default and return null.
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

	public void a( int i, Object obj){
	}

	public void a(
		int i,
        java.util.Hashtable hashtable,
		org.a.a.i ai		){
		// Every index uses org.a.a.i.b. An index outside 0..4 leaves ai unchanged.
		switch(i){
		case 0:
			ai.l = org.a.a.i.b ;
			ai.h = "TestName" ;
			break;
		case 1:
			ai.l = org.a.a.i.b ;
			ai.h = "TestUnit" ;
			break;
		case 2:
			ai.l = org.a.a.i.b ;
			ai.h = "TestResult" ;
			break;
		case 3:
			ai.l = org.a.a.i.b ;
			ai.h = "TestResultRange" ;
			break;
		case 4:
			ai.l = org.a.a.i.b ;
			ai.h = "ReportDoctorFullName" ;
			break;
		default:
			break;

		}
	}

	public void a(
            String s		){
	}
}
