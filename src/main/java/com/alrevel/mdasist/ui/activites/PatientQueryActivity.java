/*
 * Lets the user look up patients either by clinic and date or by application number, and opens
 * PatientListActivity with the resulting list. onCreate binds the views, runs init to wire the
 * date picker and the clinic drop-down, and registers with the SerializerHolder bus. onStart loads
 * the stored clinics from the clinics.realm database into the drop-down. Picking a clinic reads
 * its RClinic record into selectedClinic, which the date and consultation searches need. Each
 * search builds a HospitalServiceClient whose callback puts a Vector result into a Bundle for the
 * list screen, and a barcode posted by SimpleScannerActivity fills the application number and
 * starts that search.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.backbone.event.ValueHolder;
import com.alrevel.mdasist.backbone.realm.RClinic;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoCompleteAdapter;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class PatientQueryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Every RClinic in the clinics database, read again on each onStart; its names fill the
     * drop-down in this same order.
     */
    List<RClinic> clinics;
    /**
     * Opened in onStart, swapped for a fresh instance when a clinic is picked, and closed in
     * onDestroy.
     */
    Realm realm;
    AutoComplateTvCustom clinicInput;
    AutoComplateTvCustom dateInput;
    Button getPatientListButton;
    Button getPatientButton;

    ImageView clinicArrow;
    EditText applyNumberInput;
    RadioButton clinicRadio;
    RadioButton consultationRadio;
    private ViewGroup consultTypeContainer;
    CheckBox finishedCheckBox;
    CheckBox waitingCheckBox;


    ViewGroup logoutView;
    ViewGroup barcodeContainer;

     /**
      * Clears all stored preferences, then opens SplashActivty and finishes this screen so it
      * leaves the back stack.
      */
     void logout() {
        getPrefs().clear();
        startActivity(new Intent(PatientQueryActivity.this, SplashActivty.class));
        finish();
    }
     /**
      * The scanner does not return an activity result; it posts the text on the bus, and
      * onBarcodeRead picks it up while this screen stays open underneath.
      */
     void scanBarcode() {
        startActivity(new Intent(PatientQueryActivity.this,SimpleScannerActivity.class));
    }


    /**
     * Stays null until an item is picked from the drop-down, because typing a name does not set
     * it; submitSearch refuses to search while it is null, and the searches send its clinic ID.
     */
    RClinic selectedClinic;

    /**
     * Holds the chosen date: the picker opens on it and onDateSet writes the new day into it.
     */
    private Calendar calendar;
    /**
     * Day and month padded to two digits and a four-digit year, joined by dots; this text is both
     * shown and sent to the service.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private java.text.DateFormat localizedDateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * monthOfYear comes back on the same zero-based scale the dialog was opened with from
     * calendar.get(Calendar.MONTH), so it goes to Calendar.set unchanged; the field text is then
     * rebuilt from the calendar.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
    }




    /**
     * Must run after onCreate has found the views, since it attaches listeners to them; it also
     * fills the date field with today's date so a search can start without opening the picker.
     */
    protected void init() {
        calendar = Calendar.getInstance();
        localizedDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Touching the date field opens the date picker
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                // The picker opens on the date last stored in calendar, so reopening it shows the
                // previous choice.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        PatientQueryActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "datePicker");
            }
        });

        // Suggestions appear after the first typed character.
        clinicInput.setThreshold(1);
        // For the clinic field, the clear callback only empties the text; selectedClinic keeps the
        // clinic picked last.
        clinicInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                clinicInput.setText("");
            }
        });
        // The arrow toggles the full suggestion list and hides the soft keyboard first.
        clinicArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (clinicInput.isPopupShowing()) {
                    clinicInput.dismissDropDown();
                } else {
                    clinicInput.showDropDown();
                }
            }
        });
        clinicInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds plain clinic names, so the record is looked up by name; if two
                // clinics share a name, findFirst returns the first match.
                String clinicName = (String) adapterView.getItemAtPosition(i);
                // The realm opened in onStart is closed and a new instance is opened; this new
                // instance is the one onDestroy later closes.
                realm.close();
                realm = Realm.getInstance(PatientQueryActivity.this, "clinics.realm");
                realm.beginTransaction();
                selectedClinic = realm.where(RClinic.class).equalTo("clinicName", clinicName).findFirst();
                realm.commitTransaction();
                hideKeyboard();
            }
        });
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
    }


    protected void onQueryPatient() {
        submitSearch();
    }

     void getPatientWithApplyNo() {
       searchByApplyNumber();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        SerializerHolder.getSerializer().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_query);
        logoutView = (ViewGroup) findViewById(R.id.logout);
        barcodeContainer = (ViewGroup) findViewById(R.id.barcodeContainer);
        clinicInput = (AutoComplateTvCustom) findViewById(R.id.clinic_list);
        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        getPatientListButton = (Button) findViewById(R.id.getPatientListbtn);
        getPatientButton = (Button) findViewById(R.id.getPatient);
        clinicArrow = (ImageView) findViewById(R.id.clinic_arrow);
        applyNumberInput = (EditText) findViewById(R.id.applyno);
        clinicRadio = (RadioButton) findViewById(R.id.radio_clinic);
        consultationRadio = (RadioButton) findViewById(R.id.radio_consultation);
        consultTypeContainer = (ViewGroup) findViewById(R.id.consultType);
        finishedCheckBox = (CheckBox) findViewById(R.id.finishedCb);
        waitingCheckBox = (CheckBox) findViewById(R.id.waitingCb);
        // init runs only after every view it touches has been found, and before the click
        // listeners are set.
        init();
        getPatientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQueryPatient();
            }
        });
        getPatientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPatientWithApplyNo();
            }
        });
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        barcodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanBarcode();
            }
        });
        // Registering is what lets onBarcodeRead receive the value SimpleScannerActivity posts;
        // onDestroy undoes it.
        SerializerHolder.getSerializer().register(this);
    }

    /**
     * Takes the scanned text as the application number and runs the same search as the button,
     * including its check for an empty value.
     */
    @Subscribe public void onBarcodeRead(ValueHolder event) {
        applyNumberInput.setText(event.value);
        searchByApplyNumber();
    }

    /**
     * Checks run in order: first a clinic must have been picked from the list, then the date field
     * must be non-empty. Only the first failing check shows an error. With both set, the clinic
     * radio picks the date search, and any other state picks the consultation search.
     */
    private void submitSearch() {
        if (selectedClinic == null) {
            clinicInput.setError("Hatalı Klinik");
        } else if (dateInput.getText().toString().equals("")) {
            dateInput.setError("Lütfen Tarih giriniz");
        } else {
            // Clears a clinic error left over from an earlier attempt.
            clinicInput.setError(null);
            if(clinicRadio.isChecked()) {
                searchPatientsByDate();
            } else {
                searchConsultations();
            }
        }
    }

    /**
     * Passes the type value 6 to queryPatients, whose results are flagged as consultations for the
     * list screen.
     */
    private void searchConsultations() {
        queryPatients(6);
    }

    /**
     * Shows a progress dialog, then asks the service for the user's patients at the selected
     * clinic on the entered date, filtered by amb_type. A failure shows a short toast on the UI
     * thread. A non-empty Vector goes to PatientListActivity under list with isConsults true, and
     * an empty one shows a no-patients toast.
     */
    private void queryPatients(int amb_type) {
        DialogUtils.showProgressDialog(PatientQueryActivity.this, "Hastalar sorgulanıyor...").show();
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Exception pE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PatientQueryActivity.this, "Hata", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String pIp, Object pEvent) {
                // The result arrives as a plain Object and is cast to Vector; Vector is
                // Serializable, so it can travel in the Bundle.
                final Vector patientList = (Vector) pEvent;
                if (patientList.size() == 0) {
                    Toast.makeText(PatientQueryActivity.this, "Hiç hasta bulunamadı", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", patientList);
                    bundle.putBoolean("isConsults",true);
                    openPatientList(bundle);
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        // Exceptions thrown while starting the call are only printed, and the progress dialog
        // shown above stays as it is.
        try {
            client.getPatientsByType("YOUR_SERVICE_KEY", getUserId(), selectedClinic.getClinicID(), dateInput.getText().toString(), "", amb_type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The caller's extras are copied onto the intent as they are, so list and, where set,
     * isConsults reach the list screen.
     */
    private void openPatientList(Bundle extras) {
        Intent intent = new Intent(PatientQueryActivity.this, PatientListActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Needs a non-empty application number and marks the field otherwise. The progress dialog is
     * shown only while isScreenResumed() is true. The request sends the user ID, clinic 0, an
     * empty date and the typed number, and a non-empty result opens the list without an isConsults
     * flag.
     */
    private void searchByApplyNumber() {
       if(applyNumberInput.getText().toString().equals("")) {
           applyNumberInput.setError("Başvuru Numarası Girin");
        } else {
           if (isScreenResumed())
               DialogUtils.showProgressDialog(PatientQueryActivity.this, "Hastalar alınıyor...").show();
           HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
               @Override
               public void onComplete() {
               }
               @Override
               public void onFailure(Exception pE) {
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           Toast.makeText(PatientQueryActivity.this, "Hata", Toast.LENGTH_SHORT).show();
                       }
                   });

               }
               @Override
               public void onUpdate(String pIp, Object pEvent) {
                   final Vector patientList = (Vector) pEvent;
                   if (patientList.size() == 0) {
                       Toast.makeText(PatientQueryActivity.this, "Hiç hasta bulunamadı", Toast.LENGTH_SHORT).show();
                   } else {
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("list", patientList);
                       openPatientList(bundle);
                   }
               }

               @Override
               public void onCancel() {
                   DialogUtils.dismissDialog();
               }
           }, MDApplication.getServiceUrl());

           try {
               // Here userid is read straight from the preferences, while queryPatients uses
               // getUserId().
               client.getPatients("YOUR_SERVICE_KEY", getPrefs().getInt("userid").intValue(), 0, "", applyNumberInput.getText().toString());
           } catch (Exception ex) {
               ex.printStackTrace();
           }
       }
    }


    public void onRadioButtonClicked(View view) {
        switch(view.getId()) {
            case R.id.radio_clinic:

                break;
        }
    }

    /**
     * Follows the same flow as queryPatients but through getPatients, with isConsults false;
     * unlike the other two callbacks, this one also treats a null result as empty.
     */
    private void searchPatientsByDate() {
        DialogUtils.showProgressDialog(PatientQueryActivity.this, "Hastalar sorgulanıyor...").show();
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Exception pE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PatientQueryActivity.this, "Hata", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String pIp, Object pEvent) {
                final Vector patientList = (Vector) pEvent;
                if (patientList == null || patientList.size() == 0) {
                    Toast.makeText(PatientQueryActivity.this, "Hiç hasta bulunamadı", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", patientList);
                    bundle.putBoolean("isConsults", false);
                    openPatientList(bundle);
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            client.getPatients("YOUR_SERVICE_KEY", getPrefs().getInt("userid").intValue(), selectedClinic.getClinicID(), dateInput.getText().toString(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // One instance for the screen's life, closed in onDestroy; each transaction reads the
        // stored clinics again.
        if (realm == null)
            realm = Realm.getInstance(this, "clinics.realm");
        realm.beginTransaction();
        clinics = realm.where(RClinic.class).findAll();
        realm.commitTransaction();
        // Names are copied into a plain array in query order, which is the order the drop-down
        // lists them.
        String[] items = new String[clinics.size()];
        for (int i = 0; i < clinics.size(); i++)
            items[i] = clinics.get(i).getClinicName();
        AutoCompleteAdapter<String> adapter = new AutoCompleteAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items);
        clinicInput.setAdapter(adapter);
    }

    /**
     * Any view's window token identifies the whole window, so the clinic field's token is enough
     * to close the keyboard for this screen.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(clinicInput.getWindowToken(), 0);
    }
}
