package com.alrevel.mdasist.records;

import org.a.a.j;
import org.a.a.k;

import java.io.Serializable;
import java.util.Hashtable;

public class Operation implements Serializable,org.a.a.f {
	public int id;
	public String title,requestDate,operationDate,status,performer;
	public int pathologyObjectId;
	public String protocolNo,sampleNo;

    public LisOperationResultList results;

    public String labResultUrl;
	
	public Operation(){	
	}
		
	public Operation(j response){
		if(response != null){
		
			if(response.e("OperationID")){
				Object pr = response.d("OperationID");
				if(pr != null && pr.getClass().equals(k.class))
					id = Integer.parseInt(((k)pr).toString());
				else if(pr != null && pr instanceof Number)
					id = (Integer)pr;
			}
			
			if(response.e("OperationTitle")){
				Object pr = response.d("OperationTitle");
				if(pr != null && pr.getClass().equals(k.class))
					title = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					title = (String)pr;
			}
		
			if(response.e("RequestDate")){
				Object pr = response.d("RequestDate");
				if(pr != null && pr.getClass().equals(k.class))
					requestDate = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					requestDate = (String)pr;
			}
	
			if(response.e("OperationDate")){
				Object pr = response.d("OperationDate");
				if(pr != null && pr.getClass().equals(k.class))
					operationDate = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					operationDate = (String)pr;
			}
		
			if(response.e("OperationStatus")){
				Object pr = response.d("OperationStatus");
				if(pr != null && pr.getClass().equals(k.class))
					status = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					status = (String)pr;
			}
		
			if(response.e("OperationPerformer")){
				Object pr = response.d("OperationPerformer");
				if(pr != null && pr.getClass().equals(k.class))
					performer = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					performer = (String)pr;
			}
		
			if(response.e("PathologyObjectID")){
				Object pr = response.d("PathologyObjectID");
				if(pr != null && pr.getClass().equals(k.class))
					pathologyObjectId = Integer.parseInt(((k)pr).toString());
				else if(pr != null && pr instanceof Number)
					pathologyObjectId = (Integer)pr;
			}
				
			if(response.e("PathologyProtocolNo")){
				Object pr = response.d("PathologyProtocolNo");
				if(pr != null && pr.getClass().equals(k.class))
					protocolNo = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					protocolNo = (String)pr;
			}
	
			if(response.e("SampleNo")){
				Object pr = response.d("SampleNo");
				if(pr != null && pr.getClass().equals(k.class))
					sampleNo = ((k)pr).toString();
				else if(pr != null && pr instanceof String)
					sampleNo = (String)pr;
			}

            if (response.e("Results")) {
                j r = (j) response.d("Results");
                results = new LisOperationResultList(r);
            }

            if(response.e("LabResultURL")){
                Object pr = response.d("LabResultURL");
                if(pr != null && pr.getClass().equals(k.class))
                    labResultUrl = ((k)pr).toString();
                else if(pr != null && pr instanceof String)
                    labResultUrl = (String)pr;
            }
		}
	}

	@Override
	public int a() {
		return 11;
	}

	@Override
	public Object a(int i) {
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
	public void a(int index, Object value) {
		
	}

	@Override
	public void a(int i, @SuppressWarnings("rawtypes") Hashtable hashtable,
			org.a.a.i property) {
		switch(i){
		case 0:
			property.l = org.a.a.i.c;
			property.h = "OperationID";
			break;
		case 1:
			property.l = org.a.a.i.b;
			property.h = "OperationTitle";
			break;
		case 2:
			property.l = org.a.a.i.b;
			property.h = "RequestDate";
			break;
		case 3:
			property.l = org.a.a.i.b;
			property.h = "OperationDate";
			break;
		case 4:
			property.l = org.a.a.i.b;
			property.h = "OperationStatus";
			break;
		case 5:
			property.l = org.a.a.i.b;
			property.h = "OperationPerformer";
			break;
		case 6:
			property.l = org.a.a.i.c;
			property.h = "PathologyObjectID";
			break;
		case 7:
			property.l = org.a.a.i.b;
			property.h = "PathologyProtocolNo";
			break;
		case 8:
			property.l = org.a.a.i.b;
			property.h = "SampleNo";
			break;
        case 9:
            property.l = org.a.a.i.f;
            property.h = "Results";
            break;
        case 10:
            property.l = org.a.a.i.b;
            property.h = "LabResultURL";
            break;
		default:
			break;
		}
	}

	@Override
	public void a(String s) {
		
	}

	@Override
	public String b() {
		return null;
	}
}
