/*
 * Lets a nurse record or edit a set of patient observations, such as temperature, pulse, blood
 * pressure and fluid values, for one reception, and sends them with updateNurseObservationAsync.
 * onCreate binds the fourteen text inputs, reads the reception and an optional Observation from
 * the intent, and fills the form when one was given. The ok menu item leads through save to
 * saveObservation. That method builds a new Observation from the inputs and copies identifiers
 * from the edited record if there is one. A save the service accepts closes the screen and posts a
 * DateSelectedEvent for today.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.Observation;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNewObserveActivity extends BaseActivity {

    private MaterialEditText bloodPressureInput;
    private MaterialEditText bodyTemperatureInput;
    private MaterialEditText excrementInput;
    private MaterialEditText liquidInput;
    private MaterialEditText liquidTakenInput;
    private MaterialEditText medicinesDietsNotesInput;
    /**
     * Observation passed in for editing; null means a new observation is created on save.
     */
    private Observation observation;
    /**
     * Reception read from the "reception" extra in onCreate; its receptionId is sent with every
     * save.
     */
    ReceptionDetail reception25;
    private MaterialEditText pulseInput;
    private MaterialEditText respirationInput;
    private MaterialEditText so2Input;
    private MaterialEditText stomachLiquidInput;
    private MaterialEditText sugarMonitoringInput;
    private MaterialEditText urineInput;
    private MaterialEditText vomitInput;
    private MaterialEditText weightInput;
    /**
     * dateFormat (dd.MM.yyyy) is used only for the event posted after a save, while isoDateFormat
     * (yyyy-MM-dd) and timeFormat (HH:mm) stamp new observations.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat isoDateFormat;
    private SimpleDateFormat timeFormat;


    /**
     * Copies each stored string into its input with no conversion, because every observation value
     * is handled as text.
     */
    private void fillForm(Observation observation) {
        bodyTemperatureInput.setText(observation.bodyTemperature);
        pulseInput.setText(observation.pulse);
        respirationInput.setText(observation.respiration);
        bloodPressureInput.setText(observation.bloodPressure);
        urineInput.setText(observation.urine);
        stomachLiquidInput.setText(observation.stomachLiquid);
        excrementInput.setText(observation.excrement);
        vomitInput.setText(observation.vomit);
        weightInput.setText(observation.weight);
        liquidTakenInput.setText(observation.liquidTaken);
        medicinesDietsNotesInput.setText(observation.medicinesDietsNotes);
        liquidInput.setText(observation.liquid);
        sugarMonitoringInput.setText(observation.sugarMonitoring);
        so2Input.setText(observation.so2);
    }


    private void save() {
        saveObservation();
    }

    private void saveObservation() {
        // When showPendingMessage returns true, nothing is sent.
        if (showPendingMessage()) {
            return;
        }
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // Shows a progress dialog; onCancel dismisses it again through DialogUtils.
                DialogUtils.showProgressDialog(AddNewObserveActivity.this, "Gözlem kaydediliyor...").show();
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddNewObserveActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String methodName, Object result) {
                // A String result other than "1" is treated as the service's message and shown;
                // anything else counts as saved.
                if (result instanceof String && !((String) result).equals("1")) {
                    Toast.makeText(AddNewObserveActivity.this, (String) result, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddNewObserveActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                    finish();
                    // The event carries today's date in dd.MM.yyyy form, not the observation's own
                    // yyyy-MM-dd date.
                    SerializerHolder.getSerializer().post(new DateSelectedEvent(dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()))));
                }
            }
        }, MDApplication.getServiceUrl());
        try {
            // No field is validated, so empty inputs are sent as empty strings. This local object
            // shadows the field, which is read below through this.observation.
            Observation observation = new Observation();
            observation.bodyTemperature = bodyTemperatureInput.getText().toString();
            observation.pulse = pulseInput.getText().toString();
            observation.respiration = respirationInput.getText().toString();
            observation.bloodPressure = bloodPressureInput.getText().toString();
            observation.urine = urineInput.getText().toString();
            observation.stomachLiquid = stomachLiquidInput.getText().toString();
            observation.excrement = excrementInput.getText().toString();
            observation.vomit = vomitInput.getText().toString();
            observation.weight = weightInput.getText().toString();
            observation.liquidTaken = liquidTakenInput.getText().toString();
            observation.medicinesDietsNotes = medicinesDietsNotesInput.getText().toString();
            observation.userId = getUserId();
            observation.liquid = liquidInput.getText().toString();
            observation.sugarMonitoring = sugarMonitoringInput.getText().toString();
            observation.so2 = so2Input.getText().toString();
            // An edited observation keeps its identifiers and original date and time
            if (this.observation == null) {
                // A new observation is stamped with the current moment, for example a time of
                // 14:05 for five past two in the afternoon.
                observation.date = isoDateFormat.format(new Date());
                observation.time = timeFormat.format(new Date());
            } else {
                observation.objectId = this.observation.objectId;
                observation.ownerOid = this.observation.ownerOid;
                observation.isDeleted = this.observation.isDeleted;
                observation.noOfChildren = this.observation.noOfChildren;
                observation.date = this.observation.date;
                observation.time = this.observation.time;
            }

            // The same service call handles both new and edited observations; the copied objectId
            // is what ties an edit to its record.
            hospitalServiceClient.updateNurseObservationAsync("YOUR_SERVICE_KEY", observation, reception25.receptionId, getUserId());
        } catch (Exception e2) {
            // Exceptions while building or sending are only printed, and no toast is shown.
            e2.printStackTrace();
        }
    }


    private void bindViews() {
        bodyTemperatureInput = (MaterialEditText) findViewById(R.id.BodyTemperature);
        pulseInput = (MaterialEditText) findViewById(R.id.Pulse);
        respirationInput = (MaterialEditText) findViewById(R.id.Respiration);
        bloodPressureInput = (MaterialEditText) findViewById(R.id.BloodPressure);
        urineInput = (MaterialEditText) findViewById(R.id.Urine);
        stomachLiquidInput = (MaterialEditText) findViewById(R.id.Stomachliquid);
        excrementInput = (MaterialEditText) findViewById(R.id.Excrement);
        vomitInput = (MaterialEditText) findViewById(R.id.Vomit);
        weightInput = (MaterialEditText) findViewById(R.id.Weight);
        liquidTakenInput = (MaterialEditText) findViewById(R.id.LiquidTaken);
        medicinesDietsNotesInput = (MaterialEditText) findViewById(R.id.MedicinesDietsNotes);
        liquidInput = (MaterialEditText) findViewById(R.id.Liquid);
        sugarMonitoringInput = (MaterialEditText) findViewById(R.id.SugarMonitoring);
        so2Input = (MaterialEditText) findViewById(R.id.So2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_observe);
        bindViews();
        // The reception extra is read without a presence check, unlike the observation extra
        // below.
        reception25 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");

        // An observation extra that is present but null is ignored, leaving the screen in create
        // mode.
        if (getIntent().hasExtra("observation") && getIntent().getExtras().getSerializable("observation") != null) {
            observation = (Observation) getIntent().getExtras().getSerializable("observation");
            setTitle("Gözlem Düzenle");
        }
        if (observation != null) {
            fillForm(observation);
        }
        // The formats are created after fillForm, which does not use them; they are only needed
        // once saving starts.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the patient diary screen; its ok item triggers the save.
        getMenuInflater().inflate(R.menu.menu_add_new_patient_diary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // ok saves and home closes the screen; both report the item as handled by returning true.
        if (id == R.id.ok) {
            save();
        } else {
            if (id == android.R.id.home) {
                finish();
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
}
