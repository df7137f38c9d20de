package com.alrevel.mdasist.records;

import java.util.Hashtable;

/**
 * The field indexes are 0 for warehouseId and 1 for warehouseName. The count in a(), a(int) and
 * the three-argument a must all agree on this order.
 */
public class Warehouse implements org.a.a.f {
    public int warehouseId;
    public String warehouseName;

	public Warehouse()
    {
    }

    public Warehouse(org.a.a.j j)
    {
        if(j == null)
            return;

        if(j.e("WarehouseID"))
        {
            Object v1 = j.d("WarehouseID");
            // An org.a.a.k value is parsed from its text, so non-numeric text throws
            // NumberFormatException. If the check fails or the type is neither, the field stays 0.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                warehouseId = Integer.parseInt(((org.a.a.k)v1).toString());
            else if(v1 != null && (v1 instanceof Number))
                warehouseId = (Integer)v1;
        }

        if(j.e("WarehouseName"))
        {
            Object v1 = j.d("WarehouseName");
            // Any other type leaves warehouseName null.
            if(v1 != null && v1.getClass().equals(org.a.a.k.class))
                warehouseName = ((org.a.a.k)v1).toString();
            else if(v1 != null && (v1 instanceof String))
                warehouseName = (String)v1;
        }
    }

	public String b()
    {
        return null;
    }

	public int a()
    {
        // This must equal the number of indexed cases below.
        return 2;
    }

	public Object a(int i)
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

	public void a(int i, Object obj)
    {
    }

	public void a(int i, Hashtable hashtable, org.a.a.i i1)
    {
        switch(i)
        {
        default:
            break;

        case 0:
            i1.l = org.a.a.i.c;
            i1.h = "WarehouseID";
            break;

        case 1:
            i1.l = org.a.a.i.b;
            i1.h = "WarehouseName";
            break;
        }
    }

	public void a(String s)
    {
    }
}
