/*
 * Copies a Clinic's id and name into a Realm row; clinicID is the primary key, so Realm holds at
 * most one row per id.
 */
package com.alrevel.mdasist.backbone.realm;

import com.alrevel.mdasist.records.Clinic;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A clinic of the logged-in user, cached in clinics.realm for the clinic field of the query screen. */
public class RClinic extends RealmObject {

    @PrimaryKey
    private int clinicID;
    private String clinicName;

    /**
     * Realm needs this no-argument constructor to build the objects it reads back from
     * clinics.realm.
     */
    public RClinic() {
    }

    public RClinic(Clinic clinic) {
        this.clinicID = clinic.clinicId;
        this.clinicName = clinic.clinicName;
    }

    public int getClinicID() {
        return clinicID;
    }

    public String getClinicName() {
        return clinicName;
    }
}
