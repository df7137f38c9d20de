/*
 * Lets the user create a consultation for the reception passed in the "reception" extra. Each
 * start loads clinics into the clinic autocomplete. Picking a clinic finds its Clinic by name and
 * fetches that clinic's doctors into the doctor autocomplete. Picking a doctor finds its Doctor by
 * name. The save menu item checks that both were picked, then sends the reception, clinic, doctor,
 * reason, both checkbox states and the user id. A reply of "1" sets RESULT_OK and finishes. The
 * shared state ties the dropdown strings back to objects by exact name: clinics, doctors,
 * selectedClinic and selectedDoctor.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.Clinic;
import com.alrevel.mdasist.records.Doctor;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.alrevel.mdasist.util.views.AutoCompleteAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class NewConsultationActivity extends BaseActivity
{
    private AutoComplateTvCustom clinicList, doctorList;
    /**
     * Clinics from the last loadClinics reply, null until the first one arrives. The clinic
     * dropdown lists their names in this order, and findClinicByName searches this list.
     */
    List<Clinic> clinics;
    CheckBox urgentCheckBox, onSiteCheckBox;
    EditText reasonInput;
    /**
     * Read once in onCreate from the caller's extras; only its receptionId is sent when saving.
     */
    ReceptionDetail reception;
    /**
     * Doctors of the clinic chosen last, copied from the last loadDoctors reply; the doctor
     * dropdown lists their full names in this order.
     */
    List<Doctor> doctors;
    /**
     * Set only by a dropdown pick, not by typed text; saveConsultation sends nothing while this or
     * selectedDoctor is null.
     */
    Clinic selectedClinic;
    Doctor selectedDoctor;
    private ImageView docArrow,clinicArrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consultation);
        clinicList = (AutoComplateTvCustom) findViewById(R.id.clinic_list);
        urgentCheckBox = (CheckBox) findViewById(R.id.acil);
        onSiteCheckBox = (CheckBox) findViewById(R.id.yerinde);
        reasonInput = (EditText) findViewById(R.id.reason);
        doctorList = (AutoComplateTvCustom) findViewById(R.id.doc_list);
        docArrow = (ImageView) findViewById(R.id.docArrow);
        clinicArrow = (ImageView) findViewById(R.id.clinic_arrow);
        // The caller must start this screen with a ReceptionDetail under the "reception" extra.
        reception =  (ReceptionDetail) getIntent().getExtras().getSerializable("reception");

        // A threshold of 1 shows suggestions once a single character has been typed.
        clinicList.setThreshold(1);
        doctorList.setThreshold(1);
        // The clear action only blanks the field text; selectedDoctor and selectedClinic keep
        // whatever object they last held.
        doctorList.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                doctorList.setText("");
            }
        });
        clinicList.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                clinicList.setText("");
            }
        });
        // The arrow hides the keyboard, then toggles the dropdown: it closes an open list and
        // opens a closed one.
        clinicArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if(clinicList.isPopupShowing())
                    clinicList.dismissDropDown();
                else
                    clinicList.showDropDown();
            }
        });
        docArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if(doctorList.isPopupShowing())
                    doctorList.dismissDropDown();
                else
                    doctorList.showDropDown();
            }
        });
        // A tap on the doctor field itself toggles its list like the arrow does; the clinic field
        // gets no such click handler here.
        doctorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if(doctorList.isPopupShowing())
                    doctorList.dismissDropDown();
                else
                    doctorList.showDropDown();
            }
        });
        // Dropdown entries are clinic names in the same order as clinics. Picking one resolves the
        // Clinic by name, drops the doctor picked for the earlier clinic and reloads the doctor
        // list for it.
        clinicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                String selectedItem = (String)arg0.getItemAtPosition(arg2);
                selectedClinic = findClinicByName(selectedItem);
                // Resetting the doctor means a doctor must be picked again from the list loaded
                // for the new clinic before saving.
                selectedDoctor = null;
                doctorList.setText("");
                loadDoctors(selectedClinic.clinicId);
            }
        });
        doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                String selectedItem = (String)arg0.getItemAtPosition(arg2);
                // The first doctor whose full name equals the picked string wins. If none matches,
                // selectedDoctor keeps its previous value.
                for (Doctor d : doctors) {
                    if(d.doctorFullName.equals(selectedItem)) {
                        selectedDoctor = d;
                        break;
                    }
                }
            }
        });

    }

    /**
     * Fetches the doctors of one clinic and rebuilds the doctor dropdown. Each call builds a new
     * HospitalServiceClient with its own callback.
     */
    private void loadDoctors(int clinicId) {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(Exception p1) {
                p1.printStackTrace();
                // The failure toast goes through runOnUiThread, so it can be raised from whatever
                // thread reports the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewConsultationActivity.this,"Hata",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String name, Object value) {
                // The reply is cast to a Vector of Doctor and copied into a new ArrayList, which
                // replaces doctors wholesale.
                Vector<Doctor> arrayList = (Vector<Doctor>) value;
                doctors = new ArrayList<Doctor>(arrayList);
                // items mirrors doctors by index; for example, three doctors give a three-entry
                // array of their full names in the same order.
                String items[] = new String[doctors.size()];
                for(int i = 0; i < doctors.size(); i++) {
                    items[i] = doctors.get(i).doctorFullName;
                }
                AutoCompleteAdapter adapter = new AutoCompleteAdapter(NewConsultationActivity.this , android.R.layout.simple_dropdown_item_1line , items);
                doctorList.setAdapter(adapter);
            }

            @Override
            public void onCancel() {

            }
        },MDApplication.getServiceUrl());
        // An exception while starting the request is only printed, and the doctor dropdown keeps
        // its earlier adapter.
        try {
            client.getConsultationDoctorsAsync("YOUR_DEVICE_ID",clinicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Scans clinics for an exact, case-sensitive name match and returns the first one, or null
     * when no clinic has that name.
     */
    private Clinic findClinicByName(String selectedItem) {
        for (Clinic c : clinics) {
            if(c.clinicName.equals(selectedItem)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Fetches the clinic list, stores it as clinics and installs a new clinic adapter in place of
     * any earlier one.
     */
    private void loadClinics() {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(Exception p1) {
                p1.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewConsultationActivity.this,"Hata",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String name, Object value) {
                // The reply list itself becomes clinics. The names array follows its order, so
                // each dropdown entry maps back by name.
                clinics = (List<Clinic>) value;
                String items[] = new String[clinics.size()];
                for(int i = 0; i < clinics.size(); i++) {
                    items[i] = clinics.get(i).clinicName;
                }
                AutoCompleteAdapter adapter = new AutoCompleteAdapter(NewConsultationActivity.this , android.R.layout.simple_dropdown_item_1line , items);
                clinicList.setAdapter(adapter);
            }

            @Override
            public void onCancel() {

            }
        },MDApplication.getServiceUrl());
        try {
            client.getConsultationClinicsAsync("YOUR_DEVICE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_consultation, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for save and home, which are handled here; any other item goes to the
        // superclass, whose answer is returned.
        int id = item.getItemId();
        boolean retValue = true;
        if (id == R.id.save) {
            saveConsultation();
        } else if (id==android.R.id.home) {
            finish();
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    private void saveConsultation() {
        // The clinic is checked before the doctor, so with neither picked only the clinic field
        // shows the error. Each check returns before any request is built.
        if(selectedClinic == null) {
            clinicList.setError("Lütfen Doldurun");
            return;
        }
        if(selectedDoctor == null) {
            doctorList.setError("Lütfen Doldurun");
            return;
        }
        String reason = reasonInput.getText().toString();
        // A user id that was never stored is sent as "0".
        String userId = getPrefs().getInt("userid")+"";
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // This callback shows a progress dialog, and onFailure and onCancel dismiss it.
                DialogUtils.showProgressDialog(NewConsultationActivity.this,"Kaydediliyor...").show();
            }

            @Override
            public void onFailure(Exception p1) {
                p1.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Toast.makeText(NewConsultationActivity.this,"Hata",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String name, Object value) {
                String s = (String) value;
                // A reply of "1" counts as saved: an empty result Intent with RESULT_OK is set and
                // the screen closes. Any other reply string is shown to the user as it is.
                if(s.equals("1")) {
                    Toast.makeText(NewConsultationActivity.this,"Kaydedildi",Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    setResult(RESULT_OK,i);
                    finish();
                } else {
                    Toast.makeText(NewConsultationActivity.this,s,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        },MDApplication.getServiceUrl());
        try {
            // Arguments follow this order: reception id, clinic id, doctor id, reason text, urgent
            // and on-site checkbox states, then the user id string.
            client.newConsultationAsync("YOUR_DEVICE_ID",reception.receptionId,selectedClinic.clinicId,selectedDoctor.doctorId,reason,urgentCheckBox.isChecked(),onSiteCheckBox.isChecked(),userId);
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    /**
     * Clinics are refetched on every start, so coming back to the screen rebuilds the clinic
     * dropdown and replaces clinics.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadClinics();
    }

    /**
     * Hides the soft keyboard through the window tokens of both autocomplete fields; every
     * dropdown toggle calls this first.
     */
    public void hideKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(clinicList.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(doctorList.getWindowToken(), 0);

    }
}
