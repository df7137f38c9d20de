package com.alrevel.mdasist.records;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The field indexes are 0 for warehouseId and 1 for warehouseName. The count in getPropertyCount(), getProperty(int) and
 * getPropertyInfo must all agree on this order.
 */
public class Warehouse implements KvmSerializable {
    public int warehouseId;
    public String warehouseName;

	public Warehouse()
    {
    }

    public Warehouse(SoapObject j)
    {
        if(j == null)
            return;

        if(j.hasProperty("WarehouseID"))
        {
            Object v1 = j.getProperty("WarehouseID");
            // A SoapPrimitive value is parsed from its text, so non-numeric text throws
            // NumberFormatException. If the check fails or the type is neither, the field stays 0.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                warehouseId = Integer.parseInt(((SoapPrimitive)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                warehouseId = (Integer)v1;
        }

        if(j.hasProperty("WarehouseName"))
        {
            Object v1 = j.getProperty("WarehouseName");
            // Any other type leaves warehouseName null.
            if(v1 != null && v1.getClass().equals(SoapPrimitive.class))
                warehouseName = ((SoapPrimitive)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                warehouseName = (String)v1;
        }
    }

	public String getInnerText()
    {
        return null;
    }

	public int getPropertyCount()
    {
        // This must equal the number of indexed cases below.
        return 2;
    }

	public Object getProperty(int i)
    {
        Object v1 = null;
        // An index outside 0..1 returns null.
        switch(i)
        {
        case 0: 
            v1 = warehouseId;
            break;

        case 1: 
            v1 = warehouseName;
            break;
        }
        return v1;
    }

	public void setProperty(int i, Object obj)
    {
    }

	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.type = PropertyInfo.INTEGER_CLASS;
            i1.name = "WarehouseID";
            break;

        case 1:
            i1.type = PropertyInfo.STRING_CLASS;
            i1.name = "WarehouseName";
            break;
        }
    }

	public void setInnerText(String s)
    {
    }
}
