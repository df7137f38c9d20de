/*
 * Builds an operation record from a ksoap2 SoapObject and exposes the same eleven values back to
 * ksoap2 through KvmSerializable. getPropertyCount, getProperty and getPropertyInfo must agree on
 * indices 0 to 10. The constructor fills fields by property name, and getPropertyInfo returns
 * those same names, so a record read from a response is written out under the same keys. Nested
 * lab results are handed to LisOperationResultList.
 */
package com.alrevel.mdasist.records;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class Operation implements Serializable,KvmSerializable {
	public int id;
	/**
	 * Dates, status and performer are kept as the raw text of the response; nothing here parses
	 * them.
	 */
	public String title,requestDate,operationDate,status,performer;
	public int pathologyObjectId;
	public String protocolNo,sampleNo;

    public LisOperationResultList results;

    public String labResultUrl;
	
	public Operation(){	
	}
		
	/**
	 * A null response leaves every field at its default: ids are 0, and the strings and results
	 * are null.
	 */
	public Operation(SoapObject response){
		if(response != null){
		
			// Each property is read only if present; a SoapPrimitive is parsed from its text, and
			// a null value leaves the field untouched. For example, text "42" gives 42, while
			// non-numeric text makes Integer.parseInt throw NumberFormatException.
			if(response.hasProperty("OperationID")){
				Object pr = response.getProperty("OperationID");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					id = Integer.parseInt(((SoapPrimitive)pr).toString());
				else if(pr != null && pr instanceof Number)
					id = (Integer)pr;
			}
			
			// String fields take the primitive's text, or the value itself when it is already a
			// String; any other type is ignored.
			if(response.hasProperty("OperationTitle")){
				Object pr = response.getProperty("OperationTitle");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					title = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					title = (String)pr;
			}
		
			if(response.hasProperty("RequestDate")){
				Object pr = response.getProperty("RequestDate");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					requestDate = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					requestDate = (String)pr;
			}
	
			if(response.hasProperty("OperationDate")){
				Object pr = response.getProperty("OperationDate");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					operationDate = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					operationDate = (String)pr;
			}
		
			if(response.hasProperty("OperationStatus")){
				Object pr = response.getProperty("OperationStatus");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					status = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					status = (String)pr;
			}
		
			if(response.hasProperty("OperationPerformer")){
				Object pr = response.getProperty("OperationPerformer");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					performer = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					performer = (String)pr;
			}
		
			if(response.hasProperty("PathologyObjectID")){
				Object pr = response.getProperty("PathologyObjectID");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					pathologyObjectId = Integer.parseInt(((SoapPrimitive)pr).toString());
				else if(pr != null && pr instanceof Number)
					pathologyObjectId = (Integer)pr;
			}
				
			if(response.hasProperty("PathologyProtocolNo")){
				Object pr = response.getProperty("PathologyProtocolNo");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					protocolNo = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					protocolNo = (String)pr;
			}
	
			if(response.hasProperty("SampleNo")){
				Object pr = response.getProperty("SampleNo");
				if(pr != null && pr.getClass().equals(SoapPrimitive.class))
					sampleNo = ((SoapPrimitive)pr).toString();
				else if(pr != null && pr instanceof String)
					sampleNo = (String)pr;
			}

            // Results is taken as a nested SoapObject and parsed whole by LisOperationResultList;
            // when the property is absent, results stays null.
            if (response.hasProperty("Results")) {
                SoapObject r = (SoapObject) response.getProperty("Results");
                results = new LisOperationResultList(r);
            }

            if(response.hasProperty("LabResultURL")){
                Object pr = response.getProperty("LabResultURL");
                if(pr != null && pr.getClass().equals(SoapPrimitive.class))
                    labResultUrl = ((SoapPrimitive)pr).toString();
                else if(pr != null && pr instanceof String)
                    labResultUrl = (String)pr;
            }
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indices handled by getProperty and getPropertyInfo, so adding a
		// field means updating all three.
		return 11;
	}

	@Override
	public Object getProperty(int i) {
		// Integer fields are returned boxed, and an index outside 0 to 10 yields null.
		switch(i){
		case 0:
			return id;
		case 1:
			return title;
		case 2:
			return requestDate;
		case 3:
			return operationDate;
		case 4:
			return status;
		case 5:
			return performer;
		case 6:
			return pathologyObjectId;
		case 7:
			return protocolNo;
		case 8:
			return sampleNo;
        case 9:
            return results;
        case 10:
            return labResultUrl;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	@Override
	public void getPropertyInfo(int i, @SuppressWarnings("rawtypes") Hashtable hashtable,
			PropertyInfo property) {
		// Fills in the type and wire name for index i. For example, i = 6 gives an integer named
		// "PathologyObjectID", which pairs with getProperty(6) returning pathologyObjectId.
		switch(i){
		case 0:
			property.type = PropertyInfo.INTEGER_CLASS;
			property.name = "OperationID";
			break;
		case 1:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "OperationTitle";
			break;
		case 2:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "RequestDate";
			break;
		case 3:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "OperationDate";
			break;
		case 4:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "OperationStatus";
			break;
		case 5:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "OperationPerformer";
			break;
		case 6:
			property.type = PropertyInfo.INTEGER_CLASS;
			property.name = "PathologyObjectID";
			break;
		case 7:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "PathologyProtocolNo";
			break;
		case 8:
			property.type = PropertyInfo.STRING_CLASS;
			property.name = "SampleNo";
			break;
        case 9:
            // Results is declared to ksoap2 as a vector type.
            property.type = PropertyInfo.VECTOR_CLASS;
            property.name = "Results";
            break;
        case 10:
            property.type = PropertyInfo.STRING_CLASS;
            property.name = "LabResultURL";
            break;
		// Unknown indices leave property as it was passed in.
		default:
			break;
		}
	}

	@Override
	public void setInnerText(String s) {
		
	}

	@Override
	public String getInnerText() {
		return null;
	}
}
