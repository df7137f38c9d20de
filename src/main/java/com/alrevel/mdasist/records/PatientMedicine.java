package com.alrevel.mdasist.records;

import org.a.a.j;
import org.a.a.k;

import java.util.Hashtable;

public class PatientMedicine implements org.a.a.f {
    public int id;
    public String name,barcode,date;
    public double amount;

    public PatientMedicine() {
    }

    public PatientMedicine(j response) {
        if (response != null) {
            if (response.e("PatientMedicineID")) {
                Object pr = response.d("PatientMedicineID");
                if (pr != null && pr.getClass().equals(k.class))
                    id = Integer.parseInt(((k) pr).toString());
                else if (pr != null && pr instanceof Number)
                    id = ((Number) pr).intValue();
            }
            if (response.e("PatientMedicineName")) {
                Object pr = response.d("PatientMedicineName");
                if (pr != null && pr.getClass().equals(k.class))
                    name = ((k) pr).toString();
                else if (pr != null && pr instanceof String)
                    name = (String) pr;
            }
            if (response.e("PatientMedicineBarcode")) {
                Object pr = response.d("PatientMedicineBarcode");
                if (pr != null && pr.getClass().equals(k.class))
                    barcode = ((k) pr).toString();
                else if (pr != null && pr instanceof String)
                    barcode = (String) pr;
            }
            if (response.e("PatientMedicineDate")) {
                Object pr = response.d("PatientMedicineDate");
                if (pr != null && pr.getClass().equals(k.class))
                    date = ((k) pr).toString();
                else if (pr != null && pr instanceof String)
                    date = (String) pr;
            }
            if (response.e("PatientMedicineAmount")) {
                Object pr = response.d("PatientMedicineAmount");
                if (pr != null && pr.getClass().equals(k.class))
                    amount = Double.parseDouble(((k) pr).toString());
                else if (pr != null && pr instanceof Number)
                    amount = ((Number) pr).doubleValue();
            }
        }
    }

    @Override
    public int a() {
        return 5;
    }

    @Override
    public Object a(int i) {
        switch (i) {
            case 0:
                return id;
            case 1:
                return name;
            case 2:
                return barcode;
            case 3:
                return date;
            case 4:
                return amount;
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
        switch (i) {
            case 0:
                property.l = org.a.a.i.c;
                property.h = "PatientMedicineID";
                break;
            case 1:
                property.l = org.a.a.i.b;
                property.h = "PatientMedicineName";
                break;
            case 2:
                property.l = org.a.a.i.b;
                property.h = "PatientMedicineBarcode";
                break;
            case 3:
                property.l = org.a.a.i.b;
                property.h = "PatientMedicineDate";
                break;
            case 4:
                property.l = Double.class;
                property.h = "PatientMedicineAmount";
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
